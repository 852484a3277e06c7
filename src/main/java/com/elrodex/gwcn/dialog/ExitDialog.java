/*
 * Exit prompt with the same confirm/cancel behaviour as ConfirmDialog but its own layout. Both
 * buttons close it, and only the confirm button calls the listener.
 */
package com.elrodex.gwcn.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrodex.gwcn.android.hykb.R;

public class ExitDialog extends BaseDialog {

    /**
     * Looked up at click time, so a listener set after the dialog is built still takes effect;
     * when it is null, confirming only dismisses.
     */
    private View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        TextView dialog_message = view.findViewById(R.id.dialog_message);
        TextView btn_ok_hycs = view.findViewById(R.id.btn_ok_hycs);
        TextView btn_cancel_hycs = view.findViewById(R.id.btn_cancel_hycs);
        btn_ok_hycs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener's action runs after the dialog has begun to
                // close.
                dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        btn_cancel_hycs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_exit_inu_layout;
    }
}
