/*
 * An empty interface: it declares no methods, constants or nested types.
 */
package com.m3839.sdk.login;

public interface LoginContract {
}
