/*
 * Headless fragment that starts the HYKB app's SDK login as soon as it is created. It routes the
 * activity result for request 1001, through the LoginFragmentCallback held in resultListener, to
 * the manager's loginHelper. The listener must be set before the result arrives, or the result is
 * dropped.
 */
package com.m3839.sdk.login;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.m3839.sdk.common.CommonMananger;

/**
 * 将登录页面的返回结果转交给登录处理
 */
public final class LoginFragment extends Fragment {

    public ResultListener resultListener;

    public interface ResultListener {
    }

    public final void setResultListener(LoginFragmentCallback resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding the fragment is enough to start the login; LoginManager2.a(Activity) removes any
        // earlier instance before adding a new one.
        a();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Opens the HYKB app's login for this game; its answer comes back as request 1001.
     */
    public final void a() {
        Intent intent = new Intent("com.xmcy.hykb.action.SDK_LOGIN");
        intent.setPackage("com.xmcy.hykb");
        intent.putExtra("gameId", CommonMananger.getInstance().getGameId());
        intent.putExtra("packageName", getActivity().getPackageName());
        startActivityForResult(intent, 1001);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Results with other request codes, or arriving with no listener, are ignored.
            if (resultListener != null) {
                ((LoginFragmentCallback) resultListener).manager.loginHelper.a(requestCode, resultCode, data);
            }
        }
    }
}
