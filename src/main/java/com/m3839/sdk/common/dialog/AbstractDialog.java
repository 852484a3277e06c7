/*
 * Adds confirm and cancel buttons to the body dialog. Chained setters store texts, colors and
 * click listeners; initView binds the button views and the confirm click, and initAfterUI copies
 * the stored values onto the views. The cancel button and its divider are shown only when cancel
 * text is non-empty, and the buttons come from the fixed bottom layout. The width is fixed at 320
 * dp.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.ScreenUtils;

public abstract class AbstractDialog extends AbstractBodyDialog {

    public TextView confirmTxt;
    /**
     * Null or empty keeps the text from the layout.
     */
    private String confirm;

    public TextView cancelTxt;
    private String cancel;

    public View dividerView;

    /**
     * A value of 0 means the layout's color is kept, so a color whose int value is 0 cannot be
     * applied.
     */
    private int confirmColor;
    private int cancelColor;

    /**
     * Package-private so AbstractDialogCancelClickListener can read it when a click happens.
     */
    OnClickListener onClickCancelListener;
    private OnClickListener onClickConfirmListener;

    // ---------- 生命周期 ----------
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        confirmTxt = findViewById(R.id.confirm_txt);
        cancelTxt = findViewById(R.id.cancel_txt);
        dividerView = findViewById(R.id.divider_view);

        // The listener field is read at click time, so a confirm listener set after show still
        // takes effect.
        confirmTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickConfirmListener != null)
                    onClickConfirmListener.onClick(view);
            }
        });
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initAfterUI() {
        super.initAfterUI();
        if (!TextUtils.isEmpty(confirm)) {
            confirmTxt.setText(confirm);
        }
        if (confirmColor != 0) {
            confirmTxt.setTextColor(confirmColor);
        }
        // 没有取消文案时隐藏取消按钮和分割线
        if (TextUtils.isEmpty(cancel)) {
            cancelTxt.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            cancelTxt.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            cancelTxt.setText(cancel);
            if (cancelColor != 0) {
                cancelTxt.setTextColor(cancelColor);
            }
            // Cancel clicks go through a separate listener that reads onClickCancelListener at
            // click time.
            cancelTxt.setOnClickListener(new AbstractDialogCancelClickListener(this));
        }
    }

    // ---------- 背景资源 ----------
    @Override
    public int getBackground() {
        return R.drawable.hykb_bg_default_dialog;
    }

    // ---------- 底部 ----------
    @Override
    public int getBottomLayoutId() {
        return R.layout.hykb_common_dialog_abstract_bottom;
    }

    // ---------- 内容 ----------
    public abstract int getLayoutId();

    // ---------- 尺寸 ----------
    @Override
    public int getDialogWidth(){
        // Overrides the base full-screen width with a fixed 320 dp, converted to pixels for the
        // current context.
        return ScreenUtils.dip2px(getContext(), 320);
    }

    // ---------- 样式链 ----------
    public AbstractDialog setCancel(String cancel){
        this.cancel = cancel;
        return this;
    }
    public AbstractDialog setCancelColor(int cancelColor){
        this.cancelColor = cancelColor;
        return this;
    }
    public AbstractDialog setConfirm(String confirm){
        this.confirm = confirm;
        return this;
    }
    public AbstractDialog setConfirmColor(int confirmColor){
        this.confirmColor = confirmColor;
        return this;
    }

    public AbstractDialog setOnCancelClickListener(OnClickListener onClickListener){
        this.onClickCancelListener = onClickListener;
        return this;
    }
    public AbstractDialog setOnConfirmClickListener(OnClickListener onClickListener){
        this.onClickConfirmListener = onClickListener;
        return this;
    }

    // ---------- 启动方式 ----------
    public AbstractDialog show(Activity activity) {
        // Narrows the return type so chained calls keep the AbstractDialog setters.
        super.show(activity);
        return this;
    }

    public TextView getConfirmTxt() {
        return confirmTxt;
    }

    public TextView getCancelTxt() {
        return cancelTxt;
    }
}
