/*
 * Splits the blank dialog into a body and an optional bottom section. During initView it inflates
 * getLayoutId into the body frame and getBottomLayoutId into the bottom LinearLayout, each at full
 * width with wrapped height. Subclasses must supply the body layout; the bottom section stays
 * empty unless getBottomLayoutId returns a positive id.
 */
package com.m3839.sdk.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.m3839.sdk.common.R;

public abstract class AbstractBodyDialog extends AbstractBlankDialog {
    /**
     * Hides the parent's TAG with the same simple-name value.
     */
    public String TAG = this.getClass().getSimpleName();

    public LinearLayout bottomLayout;

    @Override
    public int getBlankLayoutId(){
        return R.layout.hykb_common_dialog_abstract_body;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 填充 LayoutId Bottom
        LayoutInflater mInflater = LayoutInflater.from(this.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        FrameLayout container = findViewById(R.id.common_dialog_blank_body);
        // Inflated without attaching so it can be added with the explicit full-width, wrap-height
        // params.
        container.addView(mInflater.inflate(getLayoutId(), container, false), params);

        bottomLayout = findViewById(R.id.common_dialog_blank_bottom);
        // The default of 0, or any value of 0 or less, adds nothing, leaving the bottom layout
        // empty.
        if (getBottomLayoutId() > 0)
            bottomLayout.addView(mInflater.inflate(getBottomLayoutId(), bottomLayout, false), params);
    }

    // ---------- 内容 ----------
    public abstract int getLayoutId();
    public int getBottomLayoutId(){
        return 0;
    }
}
