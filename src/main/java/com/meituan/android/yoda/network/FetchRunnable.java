/*
 * Defers one ProxyNetworkHelper.fetchWithResult call by storing the URL and callback and, when the
 * executor runs it, passing them on to doFetch.
 */
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.interfaces.DataCallback;

public final class FetchRunnable implements Runnable {

    private final ProxyNetworkHelper helper;
    private final String url;
    private final DataCallback callback;

    private FetchRunnable(ProxyNetworkHelper helper, String url, DataCallback callback) {
        this.helper = helper;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Factory returning the task as a plain Runnable.
     */
    public static Runnable create(ProxyNetworkHelper helper, String url, DataCallback callback) {
        return new FetchRunnable(helper, url, callback);
    }

    @Override
    public void run() {
        helper.doFetch(url, callback);
    }

}
