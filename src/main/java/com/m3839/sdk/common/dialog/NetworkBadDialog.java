/*
 * Confirm-only dialog whose body shows the privacy policy name in book-title brackets.
 * show(activity, statusCode) stores the code and sets the confirm text to the exit string before
 * showing. Because no cancel text is set, AbstractDialog hides the cancel button, and the back key
 * is consumed.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.R;

public class NetworkBadDialog extends AbstractDialog {
    private int statusCode;
    private TextView policyTv;
    private TextView tipTv;

    @Override
    public int getLayoutId() {
        return R.layout.hykb_common_dialog_network_bad;
    }

    @Override
    public void initUI() {
        super.initUI();
        // The string is read through CommonMananger's context rather than the dialog's activity.
        String privacyPolicyCustom = "《" + CommonMananger.getInstance().getContext().getString(R.string.hykb_common_privacy_policy) + "》";
        policyTv.setText(privacyPolicyCustom);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        policyTv = findViewById(R.id.tv_public_policy);
        // Bound in initView, which runs before initUI uses policyTv.
        tipTv = findViewById(R.id.tv_warm_tip);
    }

    public AbstractDialog show(Activity activity, final int statusCode) {
        this.statusCode = statusCode;
        // Set before super.show, because initAfterUI reads the confirm text while show builds the
        // view.
        setConfirm(CommonMananger.getInstance().getContext().getString(R.string.hykb_common_exit));
        return super.show(activity);
    }

    @Override
    public boolean isBanKeyCodeBack() {
        return true;
    }
}
