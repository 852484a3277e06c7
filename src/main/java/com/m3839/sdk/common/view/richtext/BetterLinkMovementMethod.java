/*
 * Keeps one gesture's state in pressedSpan across calls. On down it finds the clickable span under
 * the finger and, if there is one, highlights it and claims the touch; on up it clicks only when
 * the finger lifts on that same span, then clears the highlight; on cancel it only clears. Clicks
 * go through dispatchClick, which offers URL spans to the listener before falling back to the
 * span's own onClick.
 */
package com.m3839.sdk.common.view.richtext;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.m3839.sdk.common.R;

/**
 * Link movement that hands URL clicks to an OnLinkClickListener first. A touch that goes down and up
 * on the same link is a click; the link is highlighted while pressed (the highlight span is kept
 * in the view's tag bettermovementmethod_highlight_background_span).
 */
public class BetterLinkMovementMethod extends LinkMovementMethod {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#3323C268");

    private OnLinkClickListener onLinkClickListener;
    /**
     * Set on down and reset on up and cancel; it lives on the instance, so TextViews that share
     * one instance also share this state.
     */
    private ClickableSpan pressedSpan;

    public static BetterLinkMovementMethod newInstance() {
        return new BetterLinkMovementMethod();
    }

    public BetterLinkMovementMethod setOnLinkClickListener(OnLinkClickListener listener) {
        this.onLinkClickListener = listener;
        return this;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable text, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Returning false when no span is hit leaves the touch to the TextView's default
            // handling.
            pressedSpan = findSpan(textView, text, event);
            if (pressedSpan != null) {
                highlight(textView, text, pressedSpan);
                return true;
            }
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            ClickableSpan upSpan = findSpan(textView, text, event);
            // Counted as handled whenever the gesture started on a span, even if the finger slid
            // off and no click fires.
            boolean handled = pressedSpan != null;
            // Identity check: lifting on another link, or off any link, clicks nothing.
            if (pressedSpan != null && upSpan == pressedSpan) {
                dispatchClick(textView, pressedSpan);
            }
            clearHighlight(textView, text);
            pressedSpan = null;
            return handled;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            clearHighlight(textView, text);
            pressedSpan = null;
            return false;
        }
        return pressedSpan != null;
    }

    /**
     * URL links go to the listener; when it returns false (or there is none) the span opens itself.
     */
    public void dispatchClick(TextView textView, ClickableSpan span) {
        // Spans that are not URLSpan always run their own onClick.
        boolean handled = false;
        if (span instanceof URLSpan && onLinkClickListener != null) {
            handled = onLinkClickListener.onClick(textView, ((URLSpan) span).getURL());
        }
        if (!handled) {
            span.onClick(textView);
        }
    }

    private ClickableSpan findSpan(TextView textView, Spannable text, MotionEvent event) {
        // Maps view coordinates to layout coordinates by removing the padding and adding the
        // scroll.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        Layout layout = textView.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // Without this check, a tap in the blank space beside a short line would snap to the
        // nearest character and could hit a link at the line's end.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = text.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    private void highlight(TextView textView, Spannable text, ClickableSpan span) {
        BackgroundColorSpan highlight = new BackgroundColorSpan(HIGHLIGHT_COLOR);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the highlight from growing when text is inserted at the
        // link's edges.
        text.setSpan(highlight, text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Storing the span in the tag lets clearHighlight remove this exact span object later.
        textView.setTag(R.id.bettermovementmethod_highlight_background_span, highlight);
        Selection.setSelection(text, text.getSpanStart(span), text.getSpanEnd(span));
    }

    private void clearHighlight(TextView textView, Spannable text) {
        Object highlight = textView.getTag(R.id.bettermovementmethod_highlight_background_span);
        if (highlight != null) {
            text.removeSpan(highlight);
            textView.setTag(R.id.bettermovementmethod_highlight_background_span, null);
        }
        Selection.removeSelection(text);
    }

    /**
     * Return true when the click is handled, false to let the link open itself.
     */
    public interface OnLinkClickListener {
        boolean onClick(TextView textView, String url);
    }
}
