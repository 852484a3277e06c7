/*
 * Dialog with a title, a content text and an optional tip line. Chained setters store values
 * before show; initUI finds the three views and applies the values, keeping layout defaults for
 * zero colors and gravity, sizes of 0 or less and an empty tip. Content links are handled by
 * TipLinkClickListener. AbstractDialog.initAfterUI then sets up the buttons.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.view.richtext.BetterLinkMovementMethod;
import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

public class TipDialog extends AbstractDialog {

    public LineSpaceExtraTextView contentTxt;
    /**
     * contentAdd and contentMult stay 0 unless setContentLineSpacing is called, and initUI passes
     * them to the content view's setText.
     */
    private float contentAdd;
    private String content;
    private float contentMult;
    private int contentGravity;
    /**
     * Title and content sizes are in sp; 0 or a negative value keeps the layout size.
     */
    private float contentSize;
    private int contentColor;

    public TextView tipTxt;
    private String tip;
    private int tipColor;
    private OnClickListener onClickTipListener;

    public TextView titleTxt;
    private String title;
    private float titleSize;
    private int titleColor;

    @Override
    public int getLayoutId(){
        return R.layout.hykb_common_dialog_tip;
    }

    @Override
    public void initUI() {
        super.initUI();
        titleTxt = findViewById(R.id.title_txt);
        contentTxt = findViewById(R.id.content_txt);
        tipTxt = findViewById(R.id.tip_txt);

        // A null title sets empty text.
        titleTxt.setText(title);
        if (titleColor != 0){
            titleTxt.setTextColor(titleColor);
        }
        if (titleSize > 0){
            // COMPLEX_UNIT_SP means a value such as 16 is scaled by the user's font-size setting.
            titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }

        contentTxt.setText(content, this.contentAdd, this.contentMult);
        if (contentColor != 0){
            contentTxt.setTextColor(contentColor);
        }
        if (contentGravity != 0){
            contentTxt.setGravity(contentGravity);
        }
        if (contentSize > 0){
            contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        }
        // 内容中的链接只打开合法的 http 地址
        BetterLinkMovementMethod method = BetterLinkMovementMethod.newInstance();
        method.setOnLinkClickListener(new TipLinkClickListener(this));
        contentTxt.setMovementMethod(method);

        // The tip is applied only when non-empty; otherwise the tip view keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(tip)){
            tipTxt.setVisibility(View.VISIBLE);
            tipTxt.setText(tip);
            if (tipColor != 0){
                tipTxt.setTextColor(tipColor);
            }
            tipTxt.setOnClickListener(onClickTipListener);
        }
    }

    // ---------- 尺寸 ----------
    @Override
    public int getDialogWidth(){
        return ScreenUtils.dip2px(getContext(), 320);
    }

    // ---------- 内容 ----------
    public TipDialog setContent(String content){
        this.content = content;
        return this;
    }

    public TipDialog setContentColor(int contentColor){
        this.contentColor = contentColor;
        return this;
    }

    public TipDialog setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    /**
     * Both values are stored until initUI passes them, with the content, to the content view.
     */
    public TipDialog setContentLineSpacing(float contentAdd, float contentMult) {
        this.contentAdd = contentAdd;
        this.contentMult = contentMult;
        return this;
    }

    public TipDialog setContentSize(float contentSize){
        this.contentSize = contentSize;
        return this;
    }


    // ---------- 提示 ----------
    public TipDialog setOnTipClickListener(OnClickListener onClickListener){
        this.onClickTipListener = onClickListener;
        return this;
    }

    public TipDialog setTip(String tip){
        this.tip = tip;
        return this;
    }

    public TipDialog setTipColor(int tipColor){
        this.tipColor = tipColor;
        return this;
    }



    // ---------- 标题 ----------
    public TipDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public TipDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public TipDialog setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        return this;
    }


    // ---------- 启动方式 ----------
    public TipDialog show(Activity activity) {
        // Narrows the return type so chained calls keep the TipDialog setters.
        super.show(activity);
        return this;
    }
}
