/*
 * Builds the voice-record dialog, which starts speech recognition or speech evaluation when it is
 * shown. The Builder inflates the layout and, only for the record layout, sizes the window, wires
 * the record button to a spinning loading animation, and starts the engine chosen by type when the
 * dialog shows. Both engines report through one OnStartIflytekListener: volume levels stretch six
 * bar views, end of speech stops the spin, and a result or an error closes the dialog two seconds
 * later. builder() returns the configured dialog for showing.
 */
package com.elrodex.gwcn.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenix.underWorld.kimi.GameSDK;
import com.elrodex.gwcn.android.hykb.R;
import com.elrodex.gwcn.persenter.EvaluatorPersenter;
import com.elrodex.gwcn.persenter.SpeechRecognizerPersenter;

public class CenterDialog extends Dialog {

    public CenterDialog(Context context) {
        super(context);
    }

    public CenterDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Type values for the Builder: 1 starts the recognizer, and any other value, 0 included,
     * starts the evaluator.
     */
    public static int Recognizer_Type = 1;
    public static int Evaluator_Type = 0;
    public static class Builder implements View.OnClickListener {

        private Activity context;
        private View view, view_left_1, view_left_2, view_right_1, view_right_2;
        /**
         * Package-visible so that ViewLoadingAnimatorListener can toggle it.
         */
        View view_loading;
        private ImageView iv_record;
        private LinearLayout ll_left_3, ll_right_3;
        private CenterDialog dialog;
        private SpeechRecognizerPersenter mRecognizerPersenter;
        ObjectAnimator objectAnimator;

        /**
         * With any layout other than the record layout, the view is inflated but never set as
         * content and no view fields are bound; the listener callbacks below rely on the record
         * layout.
         */
        public Builder(Activity activity, int layoutId, int type) {
            this.context = activity;
            dialog = new CenterDialog(activity, R.style.CenterDialogStyle);
            view = LayoutInflater.from(context).inflate(layoutId, null);
            if (layoutId == R.layout.dialog_record_center_layout) {
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // For example, a screen 1080 px wide gives a dialog 864 px wide.
                params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
                dialog.getWindow().setAttributes(params);
                iv_record = view.findViewById(R.id.iv_record);
                view_loading = view.findViewById(R.id.view_loading);
                view_left_1 = view.findViewById(R.id.view_left_1);
                view_left_2 = view.findViewById(R.id.view_left_2);
                ll_left_3 = view.findViewById(R.id.ll_left_3);
                view_right_1 = view.findViewById(R.id.view_right_1);
                view_right_2 = view.findViewById(R.id.view_right_2);
                ll_right_3 = view.findViewById(R.id.ll_right_3);
                iv_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the selected state: selecting starts the spin, and
                        // deselecting cancels it, if it is running, and hides the loading view.
                        iv_record.setSelected(!iv_record.isSelected());
                        if (iv_record.isSelected()) {
                            startAnimation(iv_record);
                        } else {
                            if (objectAnimator != null && objectAnimator.isRunning()) {
                                view_loading.setVisibility(View.INVISIBLE);
                                objectAnimator.cancel();
                            }
                        }
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Runs on every showing; the recognizer starts only once per Builder,
                        // while the evaluator starts again each time.
                        if (type == Recognizer_Type) {
                            startRecognizer();
                        }else {
                            startEvaluator();
                        }
                    }
                });
            }
        }

        public Builder setCanceledOnTouchOutside(boolean b) {
            dialog.setCanceledOnTouchOutside(b);
            return this;
        }

        public Builder setCancelable(boolean b) {
            dialog.setCancelable(b);
            return this;
        }

        public CenterDialog builder() {
            return dialog;
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Both engines report to this one listener, so the UI reacts the same way whichever engine
         * is running.
         */
        OnStartIflytekListener mOnStartIflytekListener = new OnStartIflytekListener() {
            @Override
            public void onValumeValue(int value) {
                onValumeValueChange(value);
            }

            @Override
            public void onEndOfSpeech() {
                if (objectAnimator != null && objectAnimator.isRunning()) {
                    objectAnimator.cancel();
                }
                if (view_loading != null && view_loading.getVisibility() == View.VISIBLE) {
                    view_loading.setVisibility(View.INVISIBLE);
                }
                // Passing 0 shrinks the bars to the floor of 15 applied in onValumeValueChange.
                onValumeValue(0);
            }

            @Override
            public void onResult() {
                if (dialog != null) {
                    // The dismiss is posted on view_loading, so it runs on the UI thread two
                    // seconds later.
                    view_loading.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    },2_000);
                }
            }

            @Override
            public void onError() {
                if (dialog != null) {
                    view_loading.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    },2_000);
                }
            }

            @Override
            public void onBeginOfSpeech() {
            }
        };
        private void startRecognizer() {
            // The recognizer is created and started only once; later calls do nothing while the
            // presenter exists.
            if (mRecognizerPersenter == null) {
                mRecognizerPersenter = new SpeechRecognizerPersenter();
                mRecognizerPersenter.startSpeechRecognizer(context, "", mOnStartIflytekListener);
            }
        }

        private void startEvaluator() {
            // The evaluation input is read from GameSDK.evaluatorBean at the moment the dialog
            // shows.
            EvaluatorPersenter.startEvaluator(context, GameSDK.evaluatorBean,mOnStartIflytekListener);
        }
        /**
         * onBeginOfSpeech is left empty in this Builder's listener.
         */
        public interface OnStartIflytekListener {
            void onBeginOfSpeech();
            void onEndOfSpeech();
            void onValumeValue(int value);
            void onResult();
            void onError();
        }
        private void onValumeValueChange(int value) {
            // A volume below 15 is raised to 15, and the value is taken as a percentage of the
            // record button's height. With a 200 px button, a value of 40 gives 80 px bars and a
            // value of 5 gives 30 px; values above 100 make the bars taller than the button.
            int weight = Math.max(value, 15);
            int height = (int) (iv_record.getHeight() / 100f * weight);
            ViewGroup.LayoutParams layoutParams = ll_left_3.getLayoutParams();
            layoutParams.height = height;
            ll_left_3.setLayoutParams(layoutParams);
            layoutParams = view_left_1.getLayoutParams();
            layoutParams.height = height;
            view_left_1.setLayoutParams(layoutParams);
            layoutParams = view_left_2.getLayoutParams();
            layoutParams.height = height;
            view_left_2.setLayoutParams(layoutParams);
            layoutParams = ll_right_3.getLayoutParams();
            layoutParams.height = height;
            ll_right_3.setLayoutParams(layoutParams);
            layoutParams = view_right_1.getLayoutParams();
            layoutParams.height = height;
            view_right_1.setLayoutParams(layoutParams);
            layoutParams = view_right_2.getLayoutParams();
            layoutParams.height = height;
            view_right_2.setLayoutParams(layoutParams);
        }

        public void startAnimation(View view) {
            String propertyName = "rotation";
            // A running animator is paused and resumed in place and the method returns, so
            // repeated taps never start a second animator.
            if (objectAnimator != null && objectAnimator.isRunning()) {
                objectAnimator.pause();
                objectAnimator.resume();
                return; // 避免重复点击
            }
            // The loading view shows at once, but the runnable reads the field 500 ms later and
            // starts whatever animator it holds then.
            objectAnimator = getObjectAnimator(view, propertyName);
            view_loading.setVisibility(View.VISIBLE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    objectAnimator.start();
                }
            }, 500);
        }

        private ObjectAnimator getObjectAnimator(View view, String propertyName) {
            // One full turn every 1.5 s at constant speed, repeated 1,500 more times: 1,501 × 1.5
            // s is about 37.5 minutes unless it is cancelled.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, propertyName, 0f, 360f);
            objectAnimator.setDuration(1_500);
            objectAnimator.setRepeatCount(1_500);
            objectAnimator.setInterpolator(new LinearInterpolator());
            // The listener keeps view_loading's visibility in step with the start and the cancel
            // of the animation.
            objectAnimator.addListener(new ViewLoadingAnimatorListener(this));
            return objectAnimator;
        }
    }
}
