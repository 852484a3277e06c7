package com.m3839.sdk.common.env;

/**
 * The development environment. Same host setting as ApiConfig; being this type is what marks a
 * development run (the anti-addiction check type, the test UA in report headers).
 */
public class ApiConfigDev extends ApiConfig {
}
