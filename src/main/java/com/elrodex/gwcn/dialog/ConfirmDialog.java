/*
 * A confirm/cancel dialog: both buttons close it, and only the confirm button then runs the
 * listener given through setListener.
 */
package com.elrodex.gwcn.dialog;

import android.content.Context;
import android.view.View;

import com.elrodex.gwcn.android.hykb.R;

public class ConfirmDialog extends BaseDialog {

    /**
     * Read at click time, so it may be set after construction; when it is null, confirming only
     * closes the dialog.
     */
    private View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.btn_ok_hycs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs.
                dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        view.findViewById(R.id.btn_cancel_hycs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_confirm_layout;
    }
}
