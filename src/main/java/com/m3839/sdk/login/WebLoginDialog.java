/*
 * A web dialog that loads the platform login page for the current game and reports its outcome to
 * a LoginDialogCallback. The back key and the close button are handled the same way: dismiss, then
 * onLoginCancel.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.dialog.AbstractWebDialog;

public final class WebLoginDialog extends AbstractWebDialog {

    /**
     * Typed as the empty interface, so each callback casts it back to the LoginDialogCallback
     * given to setListener.
     */
    public WebDialogListener listener;

    public void setListener(LoginDialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        // The page address is the SDK host's current host, followed by the login path and the
        // configured game id.
        return GlobalManager.getInstance().getApiConfig().apiSDK3839Host().currentHost
                + "page/login?gameId=" + CommonMananger.getInstance().getGameId();
    }

    @Override
    public void onLoginCallback(String accessToken, int expiresIn, String refreshToken) {
        super.onLoginCallback(accessToken, expiresIn, refreshToken);
        // The dialog closes only when expiresIn is 100. The listener is called in every case with
        // all three values.
        if (expiresIn == 100)
            dismiss();
        if (null != listener)
            ((LoginDialogCallback) listener).onVerifyFailed(accessToken, expiresIn, refreshToken);
    }

    // Back button exits
    @Override
    public void onKeyCodeBackListener() {
        // The base handling runs first, then the dialog closes and the listener hears of a cancel.
        super.onKeyCodeBackListener();
        dismiss();
        if (null != listener)
            ((LoginDialogCallback) listener).onLoginCancel();
    }

    // Close button exits
    @Override
    public void onLoginClose() {
        super.onLoginClose();
        dismiss();
        if (null != listener)
            ((LoginDialogCallback) listener).onLoginCancel();
    }

    public interface WebDialogListener {

    }
}
