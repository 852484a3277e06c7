package com.m3839.sdk.common.view.richtext;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for rich dialog text: the content is HTML (links become clickable spans, "\n" a line
 * break) and the line spacing can be set with it.
 */
public class LineSpaceExtraTextView extends TextView {

    public LineSpaceExtraTextView(Context context) {
        super(context);
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * add and mult as in setLineSpacing; both 0 keep the spacing the view has. Null content shows
     * empty text.
     */
    public void setText(String content, float add, float mult) {
        if (add != 0 || mult != 0) {
            setLineSpacing(add, mult == 0 ? 1.0f : mult);
        }
        if (content == null) {
            setText("");
            return;
        }
        setText(Html.fromHtml(content.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY));
    }
}
