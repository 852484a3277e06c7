/*
 * Fills a TipDialog with a fixed maintenance title, the given content and an exit button, then
 * shows it over the activity.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.dialog.TipDialog;

/**
 * 维护公告弹窗：按钮关闭弹窗并通知 closeListener
 */
public final class MaintenanceDialog extends TipDialog {

    public OnCloseListener closeListener;

    public interface OnCloseListener {
        void onClose();
    }

    public MaintenanceDialog show(Activity activity, String content) {
        setTitle("服务器维护中");
        setContent(content);
        setConfirm(activity.getString(R.string.hykb_common_exit));
        setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // closeListener is optional and is read at click time, so it must be set before
                // the button is tapped.
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        show(activity);
        return this;
    }
}
