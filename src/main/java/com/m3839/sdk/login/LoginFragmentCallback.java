/*
 * Carries the manager so LoginFragment can reach its loginHelper.
 */
package com.m3839.sdk.login;

public final class LoginFragmentCallback implements LoginFragment.ResultListener {
    public final LoginManager2 manager;

    public LoginFragmentCallback(LoginManager2 manager) {
        this.manager = manager;
    }
}
