package com.m3839.sdk.common.view.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A notice floating over the activity's content: the given layout is added on top of the
 * activity's decor view (no overlay permission needed) until cancel. Build, fill, then show:
 * new HykbFloatView(activity, layoutId).setText(id, text).setOnClickListener(id, l).show().
 */
public class HykbFloatView {

    public final Activity activity;
    public final View view;
    private int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    private int xOffset;
    private int yOffset;

    public HykbFloatView(Activity activity, int layoutId) {
        this.activity = activity;
        this.view = LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    public HykbFloatView setText(int viewId, CharSequence text) {
        TextView textView = findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    /**
     * The listener gets this float and the clicked view.
     */
    public HykbFloatView setOnClickListener(int viewId, final OnClickListener listener) {
        View child = findViewById(viewId);
        if (child != null) {
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(HykbFloatView.this, v);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Gravity inside the activity window, offsets in px (default top centre, no offset).
     */
    public HykbFloatView setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    /**
     * Shows the float; does nothing when already shown or the activity is finishing.
     */
    public HykbFloatView show() {
        if (isShowing() || activity.isFinishing()) {
            return this;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.leftMargin = xOffset;
        params.topMargin = yOffset;
        decor.addView(view, params);
        return this;
    }

    public boolean isShowing() {
        return view.getParent() != null;
    }

    /**
     * Removes the float; safe to call when not shown.
     */
    public void cancel() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
