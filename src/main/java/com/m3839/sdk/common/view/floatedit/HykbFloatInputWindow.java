/*
 * A full-width popup whose own edit field stands in for a target EditText. setTargetEdit copies
 * the target's text, input type, filters and key listener into it, and text is written back to the
 * target in trimmed form on every change and on submit. initView wires the listener classes of
 * this package to the popup's views; each listener holds this window and uses inputEdit, context
 * and the package-private methods. setTargetEdit must be called before editing starts, because
 * until then targetEdit is null and nothing is written back. openKeyboard focuses the field at
 * once and asks for the soft keyboard 200 ms later.
 */
package com.m3839.sdk.common.view.floatedit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.KeyBoardUtils;

public class HykbFloatInputWindow extends PopupWindow {
    private View contentView;
    private boolean isOpenKeyboard = false;

    Context context;
    EditText inputEdit;
    private EditText targetEdit;

    public HykbFloatInputWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the width and height set on the popup below decide its
        // size.
        contentView = inflater.inflate(R.layout.hykb_widget_float_pop, null);
        setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT); // 窗口全屏
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // ARGB colour: black with alpha 0xb0, about 69% opaque.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        initView();
        if (isOpenKeyboard) {
            openKeyboard();
        }
    }

    private void initView() {
        inputEdit = contentView.findViewById(R.id.hykb_pop_edit);
        ImageView submit = contentView.findViewById(R.id.hykb_pop_submit);
        ImageView paste = contentView.findViewById(R.id.hykb_pop_paste);

        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        inputEdit.setOnEditorActionListener(new EditorActionListener(this));
        // The touch listener on the root content view handles touches above the popup's top edge.
        contentView.setOnTouchListener(new OutsideTouchListener(this)); // 处理外部触摸事件
        paste.setOnClickListener(new PasteClickListener(this));
        submit.setOnClickListener(new InputClickListener(this));


    }

    final void setTargetEditContent(String content) {
        if (targetEdit != null) {
            targetEdit.setText(content);
        }
    }

    /**
     * The part of pasted text the field accepts: when the field's key listener is also a
     * character filter (digits, for example), only the characters it lets through; otherwise the
     * text as is. Null gives "". The paste handler appends the result only when it is non-empty;
     * the field's own input filters then apply as for typed text.
     */
    final String getRightText(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        KeyListener keyListener = inputEdit.getKeyListener();
        if (keyListener instanceof InputFilter) {
            Editable dest = inputEdit.getText();
            // The filter gets the whole paste as source and an empty range at the end of the
            // current text as destination, as if the paste were appended there; with a digits-only
            // listener, "a1b2" gives "12", and a null return means accept unchanged.
            CharSequence filtered = ((InputFilter) keyListener).filter(content, 0, content.length(),
                    dest, dest.length(), dest.length());
            if (filtered != null) {
                return filtered.toString();
            }
        }
        return content;
    }

    /**
     * Sends the trimmed text to the target field, hides the keyboard and closes the window.
     */
    final void submit() {
        // Trimmed before sending, so "  hi " reaches the target as "hi".
        setTargetEditContent(inputEdit.getText().toString().trim());
        // The keyboard is hidden while the field is still in the showing popup, before dismiss()
        // removes it.
        KeyBoardUtils.hideInputKeyboard(context, inputEdit);
        dismiss();
    }

    public boolean isOpenKeyboard() {
        return this.isOpenKeyboard;
    }

    public void openKeyboard() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread.
        Handler handler = new Handler();
        if (inputEdit != null) {
            inputEdit.setFocusable(true);
            inputEdit.requestFocus();
        }
        // The delay lets the field take focus and the popup attach before the keyboard is
        // requested, which matters because show() calls this before showAtLocation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from the keyboard request is ignored and the keyboard simply does
                // not appear.
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputEdit, 0);
                } catch (Exception e) {
                }
            }
        }, 200);
    }

    public void setOpenKeyboard(boolean isOpenKeyboard) {
        this.isOpenKeyboard = isOpenKeyboard;
    }

    /**
     * targetEdit is assigned first, so the setText below fires InputTextWatcher, which writes the
     * trimmed copy straight back: a target holding " ab " ends up holding "ab".
     */
    public void setTargetEdit(EditText edit) {
        targetEdit = edit;
        inputEdit.setText(edit.getText());
        inputEdit.setSelection(targetEdit.length());
        inputEdit.setInputType(edit.getInputType());
        inputEdit.setFilters(edit.getFilters());
        inputEdit.setKeyListener(edit.getKeyListener());
    }

    public void show(View target) {
        openKeyboard(); // 不要在onGlobalLayout中处理，因为当点击不同的输入框会同时触发
        // Anchored to the bottom centre of the window that holds target, with no offset.
        showAtLocation(target, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
