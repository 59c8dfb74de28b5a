/*
 * Acts as the single entry point that forwards every request and fetch to one concrete
 * NetworkHelper chosen at initialization, running the work on a TaskExecutor. Each public request
 * or fetch method wraps its arguments in a Runnable; the executor later calls the matching
 * do-method, which forwards to the chosen helper when one exists. initWithContext must run first,
 * because before it the executor is null and submitted work is dropped. ReleaseCallback,
 * registered during init, routes plugin release actions into reset.
 */
package com.meituan.android.yoda.network;

import android.content.Context;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.network.retrofit.RetrofitYodaNetwork;
import com.meituan.android.yoda.network.shark.SharkYodaNetwork;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.LogUtil;
import com.meituan.android.yoda.util.TaskExecutor;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 逻辑网络封装层，提供统一的方法调用入口
 */
public class ProxyNetworkHelper extends NetworkHelper {

    private static final String TAG = "c";
    /**
     * Static and assigned during initialization; execute reads it under the instance lock.
     */
    private static TaskExecutor executor;
    /**
     * Guards the one-time selection in initWithContext.
     */
    private AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * The concrete client wrapper that all calls are delegated to; it is null until
     * initialization.
     */
    private NetworkHelper networkHelper;

    @Override
    public NetworkHelper init(Context context) {
        return initWithContext(context);
    }

    static ProxyNetworkHelper getSharedInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Synchronized and guarded by initStarted, so the helper choice, listener registration and
     * executor lookup happen once; later calls only log and return this. The Shark-based helper is
     * chosen when initialized is false and com.dianping.nvnetwork.d.r() returns true, and the
     * Retrofit-based one otherwise. Both receive the application context, so context must be
     * non-null on the first call.
     */
    public synchronized ProxyNetworkHelper initWithContext(Context context) {
        if (initStarted.compareAndSet(false, true)) {
            if (!initialized.get() && com.dianping.nvnetwork.d.r()) {
                // shark
                networkHelper = SharkYodaNetwork.newInstance().initialize(context.getApplicationContext());
            } else {
                // retrofit
                networkHelper = RetrofitYodaNetwork.newInstance().initialize(context.getApplicationContext());
            }
            YodaPlugins.getInstance().registerListener(ReleaseCallback.create(this));
            executor = TaskExecutor.getInstance();
        }
        LogUtil.log(TAG, "init,mNetworkHelper:" + networkHelper);
        return this;
    }

    @Override
    protected synchronized NetworkHelper reset() {
        if (networkHelper != null) {
            networkHelper.reset();
        }
        return this;
    }

    @Override
    public void fetchWithResult(String url, DataCallback<YodaResult> callback) {
        execute(FetchRunnable.create(this, url, callback));
    }

    /**
     * Runs on the executor thread; with a null helper the request is skipped and the callback is
     * not invoked.
     */
    final void doFetch(String url, DataCallback callback) {
        if (networkHelper != null) {
            networkHelper.fetchWithResult(url, callback);
        }
    }

    @Override
    public void fetchImage(String text, String url, DataCallback<NetworkHelper.ImageResult> callback) {
        execute(FetchImageRunnable.create(this, text, url, callback));
    }

    final void doFetchImage(String text, String url, DataCallback callback) {
        if (networkHelper != null) {
            networkHelper.fetchImage(text, url, callback);
        }
    }

    @Override
    public void fetchImageAsync(String url, DataCallback<NetworkHelper.ImageResult> callback) {
        execute(FetchAsyncRunnable.create(this, url, callback));
    }

    final void doFetchImageAsync(String url, DataCallback callback) {
        if (networkHelper != null) {
            networkHelper.fetchImageAsync(url, callback);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestWithResult(String method, int serviceCode, String businessId, String listIndex, String appendKey,
            HashMap<String, String> params, DataCallback<YodaResult> callback) {
        execute(RequestRunnable.create(this, method, serviceCode, businessId, listIndex, appendKey, params, callback));
    }

    @SuppressWarnings("unchecked")
    final void doRequest(String method, int serviceCode, String businessId, String listIndex, String appendKey,
            HashMap params, DataCallback callback) {
        if (networkHelper != null) {
            networkHelper.requestWithResult(method, serviceCode, businessId, listIndex, appendKey, params, callback);
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public void requestAsync(String method, int serviceCode, String businessId, String listIndex, String appendKey,
            HashMap<String, String> params, DataCallback<YodaResult> callback) {
        execute(AsyncRequestRunnable.create(this, method, serviceCode, businessId, listIndex, appendKey, params, callback));
    }

    @SuppressWarnings("unchecked")
    final void doRequestAsync(String method, int serviceCode, String businessId, String listIndex, String appendKey,
            HashMap params, DataCallback callback) {
        if (networkHelper != null) {
            networkHelper.requestAsync(method, serviceCode, businessId, listIndex, appendKey, params, callback);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestWithCallback(String method, int serviceCode, String businessId, String listIndex, String appendKey,
            HashMap<String, String> params, VerifyListener callback) {
        execute(CallbackRequestRunnable.create(this, method, serviceCode, businessId, listIndex, appendKey, params, callback));
    }

    @SuppressWarnings("unchecked")
    void doRequestWithCallback(String method, int serviceCode, String businessId, String listIndex, String appendKey,
            HashMap params, VerifyListener callback) {
        if (networkHelper != null) {
            networkHelper.requestWithCallback(method, serviceCode, businessId, listIndex, appendKey, params, callback);
        }
    }


    /**
     * Synchronized on the same lock as initWithContext, so the executor read does not race with
     * its assignment; with no executor the runnable is discarded.
     */
    private synchronized void execute(Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        }
    }

    /**
     * Holder class, so the singleton is created lazily on the first getSharedInstance call, and
     * class initialization ensures only one instance is built even under concurrent first calls.
     */
    private static class InstanceHolder {
        static ProxyNetworkHelper INSTANCE = new ProxyNetworkHelper();
    }

}
