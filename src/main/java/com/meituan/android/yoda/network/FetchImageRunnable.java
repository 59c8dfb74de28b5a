/*
 * Defers one ProxyNetworkHelper.fetchImage call: text, URL and callback are stored at creation,
 * and run, on the helper's executor thread, passes them in the same order to doFetchImage.
 */
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.interfaces.DataCallback;

public final class FetchImageRunnable implements Runnable {

    private final ProxyNetworkHelper helper;
    private final String text;
    private final String url;
    private final DataCallback callback;

    private FetchImageRunnable(ProxyNetworkHelper helper, String text, String url, DataCallback callback) {
        this.helper = helper;
        this.text = text;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Factory exposing the task only as a Runnable.
     */
    public static Runnable create(ProxyNetworkHelper helper, String text, String url, DataCallback callback) {
        return new FetchImageRunnable(helper, text, url, callback);
    }

    @Override
    public void run() {
        helper.doFetchImage(text, url, callback);
    }

}
