/*
 * Defines the contract for the network layers. Callers obtain the shared ProxyNetworkHelper
 * through getInstance and call the request and fetch methods, which concrete subclasses implement
 * against a specific client. buildParams supplies the common request fields that subclasses can
 * add to a request, and ImageResult pairs a fetched bitmap with its text.
 */
package com.meituan.android.yoda.network;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.YodaUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NetworkHelper {

    /**
     * Read once when the class is loaded and reused for every request.
     */
    protected static final String feVersion = YodaUtils.getVersion();
    /**
     * Read by ProxyNetworkHelper when it chooses the underlying client.
     */
    AtomicBoolean initialized = new AtomicBoolean(false);

    public static NetworkHelper getInstance() {
        return ProxyNetworkHelper.getSharedInstance();
    }

    public abstract NetworkHelper init(Context context);

    protected abstract NetworkHelper reset();

    protected String getFingerprint() {
        return YodaPlugins.getInstance().getFingerprintPlugin().getFingerprint();
    }

    public abstract void requestAsync(String method, int serviceCode, String businessId, String listIndex, String appendKey,
            HashMap<String, String> params, DataCallback<YodaResult> callback);

    public abstract void fetchWithResult(String url, DataCallback<YodaResult> callback);

    public abstract void fetchImage(String text, String url, DataCallback<ImageResult> callback);

    public abstract void fetchImageAsync(String url, DataCallback<ImageResult> callback);

    public abstract void requestWithCallback(String method, int serviceCode, String businessId, String listIndex, String appendKey,
            HashMap<String, String> params, VerifyListener callback);

    public abstract void requestWithResult(String method, int serviceCode, String businessId, String listIndex, String appendKey,
            HashMap<String, String> params, DataCallback<YodaResult> callback);


    /**
     * Fills the common fields into the caller's map, or into a new map when params is null, and
     * returns that same map. A passed-in map is therefore changed in place, and any existing
     * values for these keys are overwritten. For example, serviceCode 12 becomes "id" = "12".
     * BehaviorRecorder.appendParams then adds its entries to the same map.
     */
    protected HashMap<String, String> buildParams(int serviceCode, String businessId, String listIndex, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>(8);
        }
        params.put("id", String.valueOf(serviceCode));
        params.put("request_code", businessId);
        params.put("listIndex", listIndex);
        params.put("feVersion", feVersion);
        params.put("fingerprint", getFingerprint());
        BehaviorRecorder.appendParams(params);
        return params;
    }

    public static class ImageResult {
        public String text;
        public Bitmap bitmap;
    }

}
