/*
 * Builds a dialog fragment from a layout, then sizes and styles its window when it starts.
 * onCreateView inflates getBlankLayoutId, applies getBackground, then runs the subclass hooks
 * initView, initUI and initAfterUI in that order. onStart sizes the window from getDialogWidth and
 * getDialogHeight, applies immersive system UI flags, installs a back-key listener and sets the
 * soft-input mode. show(Activity) stores the activity that getContext later returns, so width
 * lookups and other context-based calls depend on show having run first. Before adding itself,
 * show removes any fragment already registered under this class's name, so one instance per class
 * holds that tag.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.ScreenUtils;

public abstract class AbstractBlankDialog extends DialogFragment {
    /**
     * Used as the log tag; a subclass that declares its own TAG field hides this one rather than
     * replacing it.
     */
    public String TAG = this.getClass().getSimpleName();
    /**
     * Assigned only in show(Activity); getContext returns this field, so it is null until show is
     * called.
     */
    public Activity activity;
    public View view;

    // ---------- 生命周期 ----------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getThemeId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getBlankLayoutId(), container);
        // A background id of 0 or less leaves the layout's own background in place.
        if (getBackground() > 0) view.setBackgroundResource(getBackground());
        // The hooks run in this fixed order, so views found in initView are ready for initUI and
        // initAfterUI.
        initView(savedInstanceState);
        initUI();
        initAfterUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Default width is the full screen width and default height wraps the content;
            // subclasses change these by overriding the two getters.
            window.setLayout(getDialogWidth(), getDialogHeight());
            if (window.getDecorView() != null)
                setSystemUi();
            // The back key is routed through AbstractBlankKeyListener, which consumes it by
            // default because isBanKeyCodeBack returns true.
            getDialog().setOnKeyListener(new AbstractBlankKeyListener(this));
            softInputAttribute();
            // A ColorDrawable with no color is transparent, so only the inflated view's own
            // background is visible.
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    // ---------- 初始化辅助 ----------
    public void initView(Bundle savedInstanceState) {}
    public void initUI() {}
    public void initAfterUI() {}
    @SuppressWarnings(value = "unchecked")
    public <T extends View> T findViewById(int id){
        return (T) view.findViewById(id);
    }

    /**
     * 全局样式或主题
     */
    public int getThemeId(){
        return R.style.CommonDlgTheme;
    }

    /**
     * 宽度
     */
    public int getDialogWidth(){
        // Relies on getContext, which returns the activity stored by show.
        return ScreenUtils.getScreenWidth(getContext());
    }

    /**
     * 高度
     */
    public int getDialogHeight(){
        return FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 背景图片资源ID
     * @return r.drawable.id
     */
    public abstract int getBackground();

    /**
     * 创建布局ID
     */
    public int getBlankLayoutId(){
        return R.layout.hykb_common_dialog_abstract_body;
    }

    // ---------- 对话框行为 ----------
    public void setCancelable(boolean cancelable) {
        // Changes the flag on the underlying Dialog rather than the fragment's own cancelable
        // flag.
        getDialog().setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void dismiss() {
        // Allowing state loss means a dismiss after the activity has saved its state does not
        // throw.
        dismissAllowingStateLoss();
    }

    public boolean isShowing() {
        return isVisible();
    }

    public void softInputAttribute(){
        // 弹出软键盘并调整窗口大小
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setSystemUi(){
        // Hides the status and navigation bars and lays content out behind them. Sticky immersive
        // mode brings the bars back only briefly after a swipe.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    // ---------- 返回监听 ----------
    public void onKeyCodeBackListener() {}

    /**
     * True consumes the back key, so back never dismisses the dialog unless a subclass returns
     * false.
     */
    public boolean isBanKeyCodeBack(){
        return true;
    }

    // ---------- 启动方式 ----------
    public AbstractBlankDialog show(Activity activity) {
        // A null or finishing activity returns this without showing anything or storing the
        // activity.
        if (activity == null || activity.isFinishing()) return this;
        this.activity = activity;
        FragmentTransaction transaction;
        // Activity.isDestroyed exists only from API 17, so older devices skip that check; apart
        // from it, both branches are the same.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            transaction = activity.getFragmentManager().beginTransaction();
            // A fragment of the same class still registered under the shared tag is removed in the
            // same transaction that adds this one.
            DialogFragment oldFragment = (DialogFragment) getCacheFragment(activity, this.getClass());
            if (oldFragment != null) transaction.remove(oldFragment);
        } else {
            if (activity.isDestroyed()) return this;
            transaction = activity.getFragmentManager().beginTransaction();
            DialogFragment oldFragment = (DialogFragment) getCacheFragment(activity, this.getClass());
            if (oldFragment != null) transaction.remove(oldFragment);
        }
        transaction.addToBackStack(null);

        // The tag is the class name, the same key getCacheFragment searches for on the next show.
        show(transaction, this.getClass().getName());
        // Runs the committed transaction right away, so the fragment has been added by the time
        // show returns.
        activity.getFragmentManager().executePendingTransactions();
        return this;
    }

    /**
     * Returns the fragment registered under the class's full name, or null if none is registered.
     */
    public static Fragment getCacheFragment(Activity activity, Class clazz) {
        FragmentManager fm = activity.getFragmentManager();
        return fm.findFragmentByTag(clazz.getName());
    }

    @Override
    public Context getContext() {
        // Returns the activity passed to show instead of the host context, so it is null before
        // show.
        return activity;
    }
}
