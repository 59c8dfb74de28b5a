/*
 * Listener that resets the given ProxyNetworkHelper whenever onAction fires; ProxyNetworkHelper
 * registers one with YodaPlugins during initialization.
 */
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.interfaces.ActionListener;

public final class ReleaseCallback implements ActionListener {

    private final ProxyNetworkHelper helper;

    private ReleaseCallback(ProxyNetworkHelper helper) {
        this.helper = helper;
    }

    public static ActionListener create(ProxyNetworkHelper helper) {
        return new ReleaseCallback(helper);
    }

    @Override
    public void onAction() {
        helper.reset();
    }

}
