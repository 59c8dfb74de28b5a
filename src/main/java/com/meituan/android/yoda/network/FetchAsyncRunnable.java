/*
 * Defers one ProxyNetworkHelper.fetchImageAsync call: the URL and callback are captured at
 * creation, and run, executed on the helper's executor, forwards them to doFetchImageAsync.
 */
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.interfaces.DataCallback;

public final class FetchAsyncRunnable implements Runnable {

    private final ProxyNetworkHelper helper;
    private final String url;
    private final DataCallback callback;

    private FetchAsyncRunnable(ProxyNetworkHelper helper, String url, DataCallback callback) {
        this.helper = helper;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Factory returning the task as a plain Runnable.
     */
    public static Runnable create(ProxyNetworkHelper helper, String url, DataCallback callback) {
        return new FetchAsyncRunnable(helper, url, callback);
    }

    @Override
    public void run() {
        helper.doFetchImageAsync(url, callback);
    }

}
