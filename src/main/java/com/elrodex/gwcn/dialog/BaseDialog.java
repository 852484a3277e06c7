/*
 * Base for full-screen, transparent, title-less dialogs that cannot be cancelled by back or by an
 * outside touch. The constructor inflates the layout that getLayout names and passes the view to
 * initView, where subclasses wire up their views.
 */
package com.elrodex.gwcn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    public Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        // The no-title feature has to be requested before setContentView below, or the window
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // getAttributes returns WindowManager.LayoutParams, so this cast back always holds.
        getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        final View view = View.inflate(mContext, getLayout(), null);          //layout转View
        setContentView(view);
        // initView runs before the subclass's field initializers and constructor body, so a
        // subclass field with an initializer would overwrite what initView stored in it.
        initView(view);
    }

    public abstract int getLayout();

    public abstract void initView(View view);
}
