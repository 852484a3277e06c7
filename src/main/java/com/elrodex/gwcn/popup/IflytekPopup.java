/*
 * Shows a small speech-input popup centred over an activity and runs one speech session through
 * it. The constructor inflates the view, shows it, and then starts either the recognizer or the
 * evaluator, with mOnStartIflytekListener as the callback. Volume callbacks resize six bars, and
 * the end of speech starts the spinner. A result, an error or a failed check hides the bars, swaps
 * the icon and dismisses the popup 500 ms later. The window sits in a static field shared by all
 * instances, while the animator and loading view are package fields that the click, dismiss and
 * animator listeners read and change.
 */
package com.elrodex.gwcn.popup;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.lorlenix.underWorld.kimi.GameSDK;
import com.elrodex.gwcn.android.hykb.R;
import com.elrodex.gwcn.persenter.EvaluatorPersenter;
import com.elrodex.gwcn.persenter.SpeechRecognizerPersenter;

public class IflytekPopup {

    /**
     * Holds the most recently built window for every instance; each constructor call replaces it,
     * and getPopupWindow returns it.
     */
    private static PopupWindow popupWindow;
    private Activity context;
    private LinearLayout ll_left_3;
    private View view_left_1, view_left_2;
    private LinearLayout ll_right_3;
    private View view_right_1, view_right_2;
    View view_loading;
    private ImageView iv_record;
    /**
     * Null until startAnimation first runs; the dismiss listener cancels a running one and sets it
     * back to null.
     */
    ObjectAnimator objectAnimator;
    private SpeechRecognizerPersenter mRecognizerPersenter;
    /**
     * Recognizer_Type (1) starts the recognizer; any other value, not only Evaluator_Type, starts
     * the evaluator.
     */
    int type;
    public static int Recognizer_Type = 1;
    public static int Evaluator_Type = 0;
    public interface OnStartIflytekListener {
        void onBeginOfSpeech();

        void onValumeValue(int volume);

        void onEndOfSpeech();

        void onResult();
        void onError();
        void noPass();
    }

    /**
     * 创建PopWindow
     */
    public static PopupWindow createPopWindow(Activity context, int type) {
        // Only a showing window is dismissed. The new instance overwrites the static field either
        // way, and the constructor has already shown the window before it is returned.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        new IflytekPopup(context, type);
        return popupWindow;
    }


    public static PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Shows the record popup over the activity, centred and moved by the bean's offsets, then
     * starts listening for this popup's type.
     */
    private PopupWindow initPopWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_iflytek_layout, null);
        iv_record = view.findViewById(R.id.iv_record);
        view_loading = view.findViewById(R.id.view_loading);
        view_left_1 = view.findViewById(R.id.view_left_1);
        view_left_2 = view.findViewById(R.id.view_left_2);
        ll_left_3 = view.findViewById(R.id.ll_left_3);
        view_right_1 = view.findViewById(R.id.view_right_1);
        view_right_2 = view.findViewById(R.id.view_right_2);
        ll_right_3 = view.findViewById(R.id.ll_right_3);
        // Taps on the record button toggle its spin through PopupClickListener.
        iv_record.setOnClickListener(new PopupClickListener(this));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // With Gravity.CENTER the offsets move the popup away from the screen centre.
        // GameSDK.evaluatorBean must already be set, because its offsets are read for both types.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER,
                offset(GameSDK.evaluatorBean.getxOff()), offset(GameSDK.evaluatorBean.getyOff()));
        if (type == Recognizer_Type) {
            startRecognizer();
        } else {
            startEvaluator();
        }
        return popupWindow;
    }

    /**
     * Offsets come from Unity as text, e.g. "120" or "-35.5" px; none means 0.
     */
    private static int offset(String value) {
        // The cast truncates toward zero, so "-35.5" gives -35; text that is not a number throws
        // NumberFormatException.
        return TextUtils.isEmpty(value) ? 0 : (int) Float.parseFloat(value);
    }

    /**
     * Like CenterDialog.Builder.startAnimation: a running animator is left in place; otherwise the
     * loading view shows at once and one turn per 1.5 s starts 500 ms later.
     */
    public void startAnimation(View view) {
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.pause();
            objectAnimator.resume();
            return; // 避免重复点击
        }
        objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        objectAnimator.setDuration(1_500);
        // A repeat count of 1,500 after the first turn gives 1,501 turns of 1.5 s, about 37.5
        // minutes, unless the animator is cancelled first.
        objectAnimator.setRepeatCount(1_500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new PopupAnimatorListener(this));
        view_loading.setVisibility(View.VISIBLE);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                objectAnimator.start();
            }
        }, 500);
    }

    private void startRecognizer() {
        // The guard keeps one recognizer presenter per popup, so a repeated call does not start a
        // second session.
        if (mRecognizerPersenter == null) {
            mRecognizerPersenter = new SpeechRecognizerPersenter();
            mRecognizerPersenter.startSpeechRecognizer(context, "", mOnStartIflytekListener);
        }
    }

    private void startEvaluator() {
        // Logs the shared bean as JSON, then hands the evaluator the same bean whose offsets
        // placed the popup.
        LogUtils.i("unity 传入数据： " + new Gson().toJson(GameSDK.evaluatorBean));
        EvaluatorPersenter.startEvaluator(context, GameSDK.evaluatorBean, mOnStartIflytekListener);
    }

    /**
     * INVISIBLE keeps the bars' space in the layout, so the popup keeps its size while they
     * vanish; the loading view is hidden too if it is showing.
     */
    void hideRecording() {
        view_left_1.setVisibility(View.INVISIBLE);
        view_left_2.setVisibility(View.INVISIBLE);
        ll_left_3.setVisibility(View.INVISIBLE);
        view_right_1.setVisibility(View.INVISIBLE);
        view_right_2.setVisibility(View.INVISIBLE);
        ll_right_3.setVisibility(View.INVISIBLE);
        if (view_loading != null && view_loading.getVisibility() == View.VISIBLE) {
            view_loading.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Building an instance shows the popup and starts listening at once; callers go through
     * createPopWindow to get the window back.
     */
    public IflytekPopup(final Activity context, int type) {
        this.context = context;
        this.type = type;
        initPopWindow();

    }
    /**
     * Bar height is a percentage of the record button height, with a floor of 15.
     */
    private void onValumeValueChange(int value) {
        // Example: a 200 px button and volume 40 give 200 / 100 × 40 = 80 px; volume 5 is raised
        // to 15 and gives 30 px. There is no upper cap, so volume 150 gives 300 px.
        int height = (int) (iv_record.getHeight() / 100f * Math.max(value, 15));
        for (View bar : new View[]{ll_left_3, view_left_1, view_left_2, ll_right_3, view_right_1, view_right_2}) {
            ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
            layoutParams.height = height;
            bar.setLayoutParams(layoutParams);
        }
    }
    OnStartIflytekListener mOnStartIflytekListener = new OnStartIflytekListener() {

        public void onBeginOfSpeech() {
        }

        @Override
        public void onValumeValue(int volume) {
            onValumeValueChange(volume);
        }

        // Spins the loading view while the result is pending; the spin ends when dismissal cancels
        // it.
        @Override
        public void onEndOfSpeech() {
            //启动动画
            startAnimation(view_loading);
        }

        @Override
        public void onResult() {
            LogUtils.i("OnStartIflytekListener onResult");
            // The bars hide first; the right icon and the delayed close happen only while a window
            // exists.
            hideRecording();
            if (popupWindow != null) {
                iv_record.setImageResource(R.drawable.icon_record_right);
                //延迟0.5秒后退出
                view_loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing runs PopupDismissListener, which cancels a running spin; the
                        // 500 ms delay keeps the icon on screen first.
                        popupWindow.dismiss();
                    }
                }, 500);
            }
        }

        @Override
        public void onError() {
            // The wrong icon is set whether or not a window exists, and the close follows after
            // the same 500 ms delay as onResult; noPass below does the same.
            iv_record.setImageResource(R.drawable.icon_record_wrong);
            LogUtils.i("OnStartIflytekListener onError");
            hideRecording();
            if (popupWindow != null) {
                //延迟0.5秒后退出
                view_loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }, 500);
            }
        }

        @Override
        public void noPass() {
            LogUtils.i("OnStartIflytekListener noPass");

            iv_record.setImageResource(R.drawable.icon_record_wrong);
            hideRecording();
            if (popupWindow != null) {
                //延迟0.5秒后退出
                view_loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }, 500);
            }
        }
    };
}
