/*
 * Lays out children from percentages carried in their LayoutParams. Each measure pass first lets
 * PercentLayoutHelper adjust the children from the incoming specs, and only then measures as a
 * plain FrameLayout. A second measure pass runs when the helper asks for one. After layout, the
 * helper is called to restore the children's params.
 */
package com.elrodex.gwcn.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 示例: 通过 PercentLayoutHelper 按百分比排布子 View 的 FrameLayout。
 */
public class PercentFrameLayout extends FrameLayout {

    private final PercentLayoutHelper mHelper = new PercentLayoutHelper(this);

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Overriding this makes children inflated from XML get this LayoutParams, which also reads
        // the percent attributes.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must come before super.onMeasure so the frame measures with the params the helper has
        // adjusted.
        mHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The second pass runs only when the helper returns true, so most measures cost one pass.
        if (mHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout, so children are placed with the adjusted params before the
        // helper restores them.
        mHelper.restoreOriginalParams();
    }

    public static class LayoutParams extends FrameLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {

        private final PercentLayoutHelper.PercentLayoutInfo mPercentLayoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // The percent info is read once, from the same attributes, when the params are built.
            mPercentLayoutInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return mPercentLayoutInfo;
        }

        // 百分比给出宽高时, layout_width / layout_height 可以省略
        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // The base attributes are fetched through the helper instead of super.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }
}
