/*
 * Closes the popup, after hiding the keyboard, when a touch lands above the popup content.
 */
package com.m3839.sdk.common.view.floatedit;

import android.view.MotionEvent;
import android.view.View;

import com.m3839.sdk.common.util.KeyBoardUtils;

class OutsideTouchListener implements View.OnTouchListener {
    public final HykbFloatInputWindow window;

    public OutsideTouchListener(HykbFloatInputWindow window) {
        this.window = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches above the content view's top edge count as outside: y = -10 closes the
        // popup, y = 5 passes on to normal handling.
        if (event.getY() >= 0) {
            return false;
        }
        // 处理外部触摸事件：点击 PopupWindow 外部时关闭它
        KeyBoardUtils.hideInputKeyboard(window.context, window.inputEdit);
        window.dismiss();
        return true;
    }
}
