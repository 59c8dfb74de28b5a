/*
 * Runnable that calls loginIntervalTick on the EPassportSDK it was built with, once each time it
 * runs. create is the public way to build one.
 */
package com.meituan.epassport;

/**
 * 将 loginInterval 中的回调转发给 EPassportSDK
 */
public final class LoginIntervalRunnable implements Runnable {
    private final EPassportSDK sdk;

    private LoginIntervalRunnable(EPassportSDK instance) {
        sdk = instance;
    }

    private static Runnable newInstance(EPassportSDK sdk) {
        return new LoginIntervalRunnable(sdk);
    }

    public static Runnable create(EPassportSDK sdk) {
        return new LoginIntervalRunnable(sdk);
    }

    @Override
    public void run() {
        sdk.loginIntervalTick();
    }
}
