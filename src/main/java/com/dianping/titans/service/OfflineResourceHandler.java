/*
 * Answers WebView resource requests from offline rules. For each url it asks OfflineManager for
 * the rule matching the page's mainDocUrl. It then serves a cached file, or fetches from the
 * network and wraps the body so it is cached as it is read. Unmatched or excluded urls get null,
 * which leaves the request to the WebView. mainDocUrl must be set before getResource or register
 * do anything; register checks a scope against it and hands the download to the manager's pool.
 */
package com.dianping.titans.service;

import android.net.Uri;
import android.os.Build;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.time.ServerTimeUtil;
import com.sankuai.meituan.android.knb.DebugSwitch;
import com.sankuai.meituan.android.knb.SwitchConfig;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 获取离线资源并且做好cache，以便预期地下次直接走cache路径
 */
public final class OfflineResourceHandler {
    /**
     * volatile so a value set on one thread is seen by lookups on another.
     */
    private volatile String mainDocUrl;

    public void setMainDocUrl(String mainDocUrl) {
        this.mainDocUrl = mainDocUrl;
    }

    public String getMainDocUrl() {
        return mainDocUrl;
    }

    /**
     * 根据配置进行url的资源拦截（仅Android 5.0及以上）
     * 已缓存，则直接返回本地缓存对应的stream
     */
    public ResourceResponse getResource(String url) {
        // Returns null below API 21, for an empty url or mainDocUrl, when the switch is off, and
        // when no rule or an excluded rule matches. Otherwise reason holds the matched scope, and
        // url holds 'Cache OK' unless fetchFromNetwork replaces it with the HTTP message. A rule
        // without a mime type falls back to one guessed from the url. In debug builds any
        // throwable, including one from a manager that was never initialized, is rethrown wrapped;
        // otherwise it becomes null.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || TextUtils.isEmpty(url) || TextUtils.isEmpty(mainDocUrl)) {
                return null;
            }

            if (!SwitchConfig.getBoolean("switch_using_offline", true)) {
                return null;
            }

            ResourceResponse resourceResponse = null;
            Pair<String, ServiceConfig> ret = OfflineManager.getInstance().matchConfig(url, mainDocUrl);
            if (ret == null) {
                if (OfflineManager.DEBUG) Log.d("knb_sw", "gor url: " + url + " no matched config");
            } else {
                if (OfflineManager.DEBUG) Log.d("knb_sw", "gor url: " + url + " scope: " + ret.first + " config: " + ret.second);
                ServiceConfig serviceConfig = ret.second;
                if (!serviceConfig.isExclude()) {
                    CacheStore.getInstance().touchScope(ret.first);
                    resourceResponse = new ResourceResponse();
                    resourceResponse.encoding = "UTF-8";
                    resourceResponse.url = "Cache OK";
                    String mime = serviceConfig.getMime();
                    resourceResponse.mimeType = TextUtils.isEmpty(mime) ? HttpUtils.getMimeType(url) : mime;
                    resourceResponse.reason = ret.first;
                    if (!tryOfflineCache(url, serviceConfig, resourceResponse)) {
                        fetchFromNetwork(url, serviceConfig, resourceResponse);
                    }
                }
            }

            return resourceResponse;
        } catch (Throwable e) {
            if (DebugSwitch.isDebug()) {
                throw new RuntimeException(e);
            }
            return null;
        }
    }

    /**
     * A scope must use this scheme to be registered.
     */
    private static final String[] ALLOWED_SCHEMES = new String[]{"https"};

    /**
     * The file's name equals the md5 key passed to acquireRef(md5, true) in tryOfflineCache.
     * Closing calls acquireRef(name, false), and compareAndSet makes sure a second close calls it
     * no more.
     */
    private static class OfflineFileStream extends FileInputStream {
        AtomicBoolean closed = new AtomicBoolean(false);
        File file;

        OfflineFileStream(File file) throws FileNotFoundException {
            super(file);
            this.file = file;
        }

        @Override
        public void close() throws IOException {
            super.close();
            if (closed.compareAndSet(false, true)) {
                FileLockRegistry.acquireRef(file.getName(), false);
            }
        }
    }

    /**
     * The key comes from the url and the rule's noQuery flag. A missing record, or one the rule
     * does not accept, falls through to the network. On success headers are merged in three steps:
     * stored ones first, rule headers override them, and defaults apply only if both are empty.
     */
    private boolean tryOfflineCache(String url, ServiceConfig serviceConfig, ResourceResponse resourceResponse) {
        String md5 = CacheFiles.cacheKey(url, serviceConfig.isNoQuery());
        String scope = serviceConfig.scope;
        CacheStore cacheStatistics = CacheStore.getInstance();
        CacheRecord record = cacheStatistics.findCache(scope, md5);
        boolean locked = false;
        // reason: valid from configures
        if (record == null || !serviceConfig.isValid(record)) {
            return false;
        }
        try {
            File input = new File(CacheFiles.getScopeDir(scope), md5);
            // When the file is missing, acquireRef is never called because of short-circuit
            // evaluation, so there is nothing to release.
            if (!input.exists() || !FileLockRegistry.acquireRef(md5, true)) {
                cacheStatistics.deleteCache(scope, md5);
                return false;
            }
            // From here a failure must undo acquireRef itself, because no stream exists yet to do
            // it on close.
            locked = true;

            record.hitCount++;
            cacheStatistics.saveCache(record);

            Map<String, String> map = new HashMap<>();

            // 获取服务器返回的header，必须真实
            map.putAll(record.headers);

            // 替换定义好的请求头
            Map<String, String> headers = serviceConfig.getHeaders();
            if (headers != null) {
                map.putAll(headers);
            }

            // 无缓存策略，那么就用默认的请求头
            if (map.isEmpty()) {
                map.putAll(HttpUtils.getDefaultHeaders(url));
            }

            // put defaults for foundation
            map.put("x-titansx-link", "offline");

            resourceResponse.headers = map;
            // The reference now belongs to the stream and is released when the stream is closed.
            resourceResponse.stream = new OfflineFileStream(input);
            resourceResponse.statusCode = HttpURLConnection.HTTP_OK;
            resourceResponse.length = input.length();

            return true;
        } catch (Throwable e) {
            if (OfflineManager.DEBUG) Log.e("knb_sw", null, e);
            resourceResponse.stream = null;
            // Releases only a reference actually taken above.
            if (locked) {
                FileLockRegistry.acquireRef(md5, false);
            }
            return false;
        }
    }

    /**
     * Does a blocking GET on the calling thread. The status code and message are stored first, so
     * an exception later leaves a response with a status but no stream. Response headers are
     * merged with rule headers and defaults the same way as on the cache path. The stamp is server
     * time taken when a body arrives.
     */
    private void fetchFromNetwork(String url, ServiceConfig serviceConfig, final ResourceResponse resourceResponse) {
        final Map<String, String> headers = new HashMap<>();
        final OfflineManager mgr = OfflineManager.getInstance();

        InputStream source = null;
        long stamp = -1;
        try {
            Api api = mgr.getRetrofit().create(Api.class);
            Response<ResponseBody> response = api.load(url).execute();
            resourceResponse.statusCode = response.code();
            String message = response.message();
            resourceResponse.url = message == null ? "unknown" : message;
            ResponseBody body = response.body();
            if (body == null) {
                stamp = -1;
            } else {
                stamp = ServerTimeUtil.currentTimeMillis();

                // 获取响应头
                List<Header> headList = response.headers();
                if (headList != null) {
                    for (Header header : headList) {
                        headers.put(header.getName(), header.getValue());
                    }
                }

                // 替换定义好的请求头
                Map<String, String> hs = serviceConfig.getHeaders();
                if (hs != null) {
                    headers.putAll(hs);
                }

                // 无缓存策略，那么就用默认的请求头
                if (headers.isEmpty()) {
                    headers.putAll(HttpUtils.getDefaultHeaders(url));
                }

                resourceResponse.headers = headers;
                source = body.source();
                resourceResponse.length = body.contentLength();
            }
        } catch (Throwable e) {
            if (OfflineManager.DEBUG) Log.e("knb_sw", "retrofitDownload", e);
        }

        if (source == null) {
            return;
        }
        // Only 2xx bodies are wrapped for caching; a 404 body, for example, is passed through as
        // is. The cache record is built when the listener is created, holding the headers map and
        // download stamp. When the wrapper closes with ok, its collected bytes are saved with
        // hitCount incremented; otherwise nothing is stored.
        if (resourceResponse.statusCode >= HttpURLConnection.HTTP_OK && resourceResponse.statusCode < HttpURLConnection.HTTP_MULT_CHOICE) {
            final String scope = serviceConfig.scope;
            final boolean noQuery = serviceConfig.noQuery;
            final long recordStamp = stamp;
            CachingInputStream cachingInputStream = new CachingInputStream(source, null, new CachingInputStream.CloseListener() {
                CacheRecord record = new CacheRecord.CacheRecordBuilder()
                        .setScope(scope)
                        .setKey(url, noQuery)
                        .setHeaders(headers)
                        .setStamp(recordStamp).build();

                @Override
                public void onClose(boolean ok, ByteArrayOutputStream c) {
                    if (ok) {
                        record.hitCount++;
                        OffBundleUpdater.saveResource(new ByteArrayInputStream(c.toByteArray()), record);
                    }
                }
            });

            resourceResponse.stream = cachingInputStream;
        } else {
            resourceResponse.stream = source;
        }
    }

    /**
     * errCode values used here and by OfflineManager: 0 success, -1 missing main doc or exception,
     * 1 illegal scope, 2 empty configure url, 3 forbidden scheme, 4 no config returned.
     */
    public interface RegisterCallback {
        void onResult(String scope, int errCode, String errMsg);
    }

    /**
     * 注册scope到相应configureUrl
     *
     * @param scope        scope范围必须为mainDocUrl的前缀
     * @param configureUrl 更新该scope所需的configurl把离线资源更新scope下
     */
    public void register(String scope, String configureUrl, RegisterCallback callback) {
        // Checks run in order: main doc, scope prefix, configure url, then scheme. Each failure
        // reports its code and stops. Passing all of them only queues the download, so the success
        // or failure callback fires later on a pool thread.
        if (TextUtils.isEmpty(mainDocUrl)) {
            if (callback != null) {
                callback.onResult(scope, -1, "main doc null");
            }
            return;
        }

        if (TextUtils.isEmpty(scope) || !mainDocUrl.startsWith(scope)) {
            if (callback != null) {
                callback.onResult(scope, 1, "scope illegal");
            }
            return;
        }

        if (TextUtils.isEmpty(configureUrl)) {
            if (callback != null) {
                callback.onResult(scope, 2, "configure url empty");
            }
            return;
        }

        try {
            // The scheme is compared exactly against ALLOWED_SCHEMES, so a scope whose scheme is
            // http fails with code 3.
            Uri uri = Uri.parse(scope);
            String scheme = uri.getScheme();
            boolean schemesOK = false;
            for (String s : ALLOWED_SCHEMES) {
                if (s.equals(scheme)) {
                    schemesOK = true;
                    break;
                }
            }

            if (!schemesOK) {
                if (callback != null) {
                    callback.onResult(scope, 3, "scheme forbidden");
                }
                return;
            }

            OfflineManager.getInstance().fetchAndRegister(scope, configureUrl, callback);
        } catch (Exception e) {
            if (OfflineManager.DEBUG) Log.e("knb_sw", "register, err", e);
            if (callback != null) {
                callback.onResult(scope, -1, e.getMessage());
            }
        }
    }

    /**
     * An empty scope is ignored, and the manager's boolean result is discarded.
     */
    public void unregister(String scope) {
        if (!TextUtils.isEmpty(scope)) {
            OfflineManager.getInstance().unregister(scope);
        }
    }
}
