package com.m3839.sdk.anti;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.AbstractWebDialog;

/**
 * Forwards real-name results and closes to callback. A callback that is not an
 * AntiManager.WebDialogCallback fails the cast.
 */
public final class AntiWebDialog extends AbstractWebDialog {
    public AntiWebCallback callback;

    public final native String getUrl();

    public final void onRealNameCallback(int reason, String detail) {
        super.onRealNameCallback(reason, detail);
        if (callback != null) {
            ((AntiManager.WebDialogCallback) callback).onRealNameResult(reason, detail);
        }
    }

    public final void onRealNameClose(int extra1, String extra2) {
        super.onRealNameClose(extra1, extra2);
        if (callback != null) {
            ((AntiManager.WebDialogCallback) callback).onClose();
        }
    }

    /**
     * The back key counts as a close, so the callback gets the same onClose as an explicit close.
     */
    public final void onKeyCodeBackListener() {
        super.onKeyCodeBackListener();
        if (callback != null) {
            CommonRespCodeBean errBean = CommonRespCodeBean.errorCloseAntiDialog();
            errBean.getCode();
            errBean.getMsg();
            ((AntiManager.WebDialogCallback) callback).onClose();
        }
    }


    public interface AntiWebCallback {}
}
