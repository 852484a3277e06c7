/*
 * Shows a full-width popup edit field at the bottom of an activity for typing into one of the
 * activity's EditText fields, and closes the popup once the soft keyboard goes away. The
 * constructor first builds and configures the popup, then adds a global layout listener to the
 * decor view that compares the visible frame height from one layout pass to the next. show() hands
 * the target field to the popup, shows it and asks for the keyboard. Each instance adds its own
 * listener, which stays registered on the decor view's observer.
 */
package com.m3839.sdk.common.view.floatedit;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * 悬浮输入框管理类
 */
public class HykbFloatInput {

    private HykbFloatInputWindow inputWindow;
    private int mScreenHeight;
    /**
     * Both heights start at -1, meaning no layout pass has been measured yet.
     */
    private int mOldHeight = -1;
    private int mNowHeight = -1;

    public HykbFloatInput(Activity activity) {
        initInputWindow(activity);
        initGlobal(activity);
    }

    private void initGlobal(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        View contentView = activity.findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取当前Window内可视部分
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                // The previous reading is moved over before the new one is taken, so each pass
                // compares against the one before it; on the first pass mOldHeight is still -1 and
                // the height is only recorded.
                mOldHeight = mNowHeight;
                mNowHeight = r.height();
                if (mOldHeight == -1) {
                    return;
                }
                // 可视区域变高说明软键盘已收起，此时关闭插件编辑框
                if (mOldHeight != mNowHeight && inputWindow.isShowing() && mNowHeight > mOldHeight) {
                    inputWindow.dismiss();
                    inputWindow.setOpenKeyboard(true);
                }
            }
        });
    }

    private void initInputWindow(Activity context) {
        inputWindow = new HykbFloatInputWindow(context);
        // INPUT_METHOD_NEEDED and focusability let the popup's own field take the soft keyboard,
        // and ADJUST_RESIZE lets the popup be resized by it.
        inputWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        inputWindow.setFocusable(true);
        inputWindow.setOutsideTouchable(true);
        inputWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The target is set before showing so the popup field already holds the target's text;
     * openKeyboard() is also called inside show(), so the delayed keyboard request is posted
     * twice.
     */
    public void show(Activity context, View attachView, EditText edit) {
        if (inputWindow != null) {
            inputWindow.setTargetEdit(edit);
            inputWindow.show(attachView);
            inputWindow.openKeyboard();
        }
    }

}
