/*
 * Opens the real-name page for the current game and user and passes what the page reports to
 * callback. Each handler first runs the superclass handling and then, when callback is set,
 * forwards a result or a close. The back key counts as a close too.
 */
package com.m3839.sdk.anti;

import android.net.Uri;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.AbstractWebDialog;
import com.m3839.sdk.common.util.SharedDataUtil;

/**
 * Forwards real-name results and closes to callback, an AntiManager.WebDialogCallback.
 */
public final class AntiWebDialog extends AbstractWebDialog {
    public AntiWebCallback callback;

    /**
     * The real-name page under the SDK API host, for the current game and user.
     */
    public final String getUrl() {
        // gameId and uid are URL-encoded so their characters cannot break the query string.
        return GlobalManager.getInstance().getApiConfig().apiSDK3839Host().currentHost
                + "page/realname?gameId=" + Uri.encode(CommonMananger.getInstance().getGameId())
                + "&uid=" + Uri.encode(SharedDataUtil.getUserId());
    }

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
     * The callback gets onClose here, as it does when the page itself closes.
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


    /**
     * Adds nothing to AntiManager.WebDialogCallback; implementers get its methods through it.
     */
    public interface AntiWebCallback extends AntiManager.WebDialogCallback {}
}
