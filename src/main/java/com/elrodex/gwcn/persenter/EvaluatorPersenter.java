package com.elrodex.gwcn.persenter;

import android.app.Activity;

import com.lorlenix.underWorld.kimi.EvaluatorBean;
import com.elrodex.gwcn.dialog.CenterDialog;
import com.elrodex.gwcn.popup.IflytekPopup;

public class EvaluatorPersenter {
    /**
     * Package-private, so listeners in this package can reach it.
     */
    static String ret;

    /**
     * The overloads differ only in listener type: CenterDialog or IflytekPopup.
     */
    public static native void startEvaluator( Activity activity, EvaluatorBean bean, CenterDialog.Builder.OnStartIflytekListener listener);
    public static native void startEvaluator(Activity activity, EvaluatorBean bean, IflytekPopup.OnStartIflytekListener listener);

    public static native void parseXml(String xml) ;

    static String total_score;
}
