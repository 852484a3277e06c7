/*
 * Deprecated base dialog that finds its theme, layout and view ids by resource name through
 * ResourcesUtils. onCreate sets the named theme and calls parseArgs; onCreateView inflates the
 * named layout, then calls initView, setContent and initListener in that order. onStart wraps the
 * window to its content, applies immersive system UI flags and installs a back-key listener. show
 * does nothing once the manager has saved its state, and dismiss allows state loss.
 */
package com.m3839.sdk.common.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.m3839.sdk.common.util.ResourcesUtils;

@Deprecated
public abstract class HykbBaseDialogFragment extends DialogFragment {
    public abstract String getLayoutName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so parseArgs can set fields that the view hooks later use.
        setStyle(STYLE_NO_TITLE, ResourcesUtils.getStyleId(getActivity(), "CommonDlgTheme"));
        parseArgs();
    }

    // 抽离出来，以便子类使用
    public abstract void parseArgs();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = ResourcesUtils.getLayoutId(getActivity(), getLayoutName());
        // The layout id comes from the name given by getLayoutName, looked up in the host
        // activity's resources.
        View view = inflater.inflate(layoutId, container);
        initView(view);
        setContent();
        initListener();
        return view;
    }

    public void setSystemUi() {
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Both dimensions wrap the content, unlike AbstractBlankDialog, which defaults to the
            // full screen width.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // 设置全面屏的
            if (null != window.getDecorView()) {
                setSystemUi();
            }

            // By default the back key is consumed, because isInterceptBackEvent returns true.
            getDialog().setOnKeyListener(new HykbBaseKeyListener(this));
        }
    }

    public boolean isInterceptBackEvent() {
        return true;
    }

    /**
     * 状态已保存时不再显示，避免提交事务时抛出异常
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // FragmentManager.isStateSaved exists only from API 26; on older devices the catch
            // below is the only guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (manager.isStateSaved()) {
                    return;
                }
            }
            super.show(manager, tag);
        } catch (Exception e) {
            // Any exception from showing is printed and swallowed, so the dialog simply does not
            // appear.
            e.printStackTrace();
        }
    }

    /**
     * 初始化视图
     */
    public abstract void initView(View view);

    /**
     * 设置内容
     */
    public abstract void setContent();

    /**
     * 初始化监听器
     */
    public abstract void initListener();

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * 通过字符串名称获取相应控件id
     */
    public int getId(String name) {
        // Looks up a view id by name in the host activity's resources, for use with findViewById
        // in initView.
        return ResourcesUtils.getId(getActivity(), name);
    }
}
