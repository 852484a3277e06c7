package com.elrodex.gwcn.popup;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.lorlenix.underWorld.kimi.GameSDK;
import com.elrodex.gwcn.android.hykb.R;
import com.elrodex.gwcn.persenter.EvaluatorPersenter;
import com.elrodex.gwcn.persenter.SpeechRecognizerPersenter;

/**
 * Speech popup for recognition or evaluation. Only one PopupWindow is tracked at a time, in a
 * static field shared by all instances.
 */
public class IflytekPopup {

    /**
     * Static, so createPopWindow, getPopupWindow and the callbacks all read whichever window it
     * holds at that moment.
     */
    private static PopupWindow popupWindow;
    private Activity context;
    private LinearLayout ll_left_3;
    private View view_left_1, view_left_2;
    private LinearLayout ll_right_3;
    private View view_right_1, view_right_2;
    View view_loading;
    private ImageView iv_record;
    ObjectAnimator objectAnimator;
    private SpeechRecognizerPersenter mRecognizerPersenter;
    int type;
    /**
     * Values accepted as the type argument of createPopWindow.
     */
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
        // A showing popup is dismissed and dropped first so two never overlap. One that exists but
        // is hidden is left in the field.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // The instance itself is not kept; the caller gets whatever the static field holds
        // afterwards.
        new IflytekPopup(context, type);
        return popupWindow;
    }


    public static PopupWindow getPopupWindow() {
        return popupWindow;
    }

    private native PopupWindow initPopWindow();


    public native void startAnimation(View view);

    /**
     * Starts only once per instance; later calls do nothing while mRecognizerPersenter is set.
     */
    private void startRecognizer() {
        if (mRecognizerPersenter == null) {
            mRecognizerPersenter = new SpeechRecognizerPersenter();
            mRecognizerPersenter.startSpeechRecognizer(context, "", mOnStartIflytekListener);
        }
    }

    private void startEvaluator() {
        // Reads the shared GameSDK.evaluatorBean, so it must be filled before this runs. It is
        // logged as JSON first.
        LogUtils.i("unity 传入数据： " + new Gson().toJson(GameSDK.evaluatorBean));
        EvaluatorPersenter.startEvaluator(context, GameSDK.evaluatorBean, mOnStartIflytekListener);
    }

    /**
     * Hides the left and right indicator views and the loading view. iv_record stays visible so
     * the result icon can show.
     */
    void hideRecording() {
        view_left_1.setVisibility(View.INVISIBLE);
        view_left_2.setVisibility(View.INVISIBLE);
        ll_left_3.setVisibility(View.INVISIBLE);
        view_right_1.setVisibility(View.INVISIBLE);
        view_right_2.setVisibility(View.INVISIBLE);
        ll_right_3.setVisibility(View.INVISIBLE);
        // view_loading may be null, so it is only touched when present and visible.
        if (view_loading != null && view_loading.getVisibility() == View.VISIBLE) {
            view_loading.setVisibility(View.INVISIBLE);
        }
    }
    public IflytekPopup(final Activity context, int type) {
        this.context = context;
        this.type = type;
        // The return value is ignored; the window is reached through the static field.
        initPopWindow();

    }
    private native void onValumeValueChange(int value);
    /**
     * Shared by recognizer and evaluator. onResult, onError and noPass all end by dismissing the
     * window after 500 ms.
     */
    OnStartIflytekListener mOnStartIflytekListener = new OnStartIflytekListener() {

        public void onBeginOfSpeech() {
        }

        @Override
        public void onValumeValue(int volume) {
            onValumeValueChange(volume);
        }

        @Override
        public void onEndOfSpeech() {
            //启动动画
            startAnimation(view_loading);
        }

        @Override
        public void onResult() {
            LogUtils.i("OnStartIflytekListener onResult");
            hideRecording();
            // The Runnable reads popupWindow when it runs, so it dismisses whichever window is
            // current 500 ms later.
            if (popupWindow != null) {
                iv_record.setImageResource(R.drawable.icon_record_right);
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
        public void onError() {
            // Unlike onResult, the icon is set even when popupWindow is null.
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
