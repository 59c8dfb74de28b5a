/*
 * Sends this helper's verification requests through a network client built in initialize, and
 * hands each outcome to a DataCallback or VerifyListener. Every request goes through
 * SslHelper.applySsl, starts on an Rx IO thread and delivers its callback on the Android main
 * thread. Image requests are GET calls whose replies BitmapMapper or BitmapResponseMapper turn
 * into an ImageResult on an IO thread. The other calls POST form parameters and parse the reply
 * body as YodaResult JSON on the main thread. initialize must run before any request, because
 * every request method reads client without a null check.
 */
package com.meituan.android.yoda.network.shark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dianping.nvnetwork.f;
import com.dianping.nvnetwork.h;
import com.dianping.nvnetwork.k;
import com.dianping.nvnetwork.l;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.ModelLogger;
import com.meituan.android.yoda.model.interceptor.RequestParamInterceptor;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.network.SslHelper;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.YodaLog;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.metrics.traffic.reflection.e;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 基于Shark的网络类
 */
public final class SharkYodaNetwork extends NetworkHelper {
    /**
     * Built by setupClient and null until initialize runs; each request method dereferences it
     * directly.
     */
    private volatile f client;
    /**
     * Application context taken in initialize; together with client it decides whether initialize
     * builds a new client.
     */
    private volatile Context appContext;
    private static final String TAG = "a";

    @Override
    public NetworkHelper init(Context context) {
        // Delegates to initialize, so the base-class entry point and the public one share the same
        // null checks.
        return initialize(context);
    }

    /**
     * Private, so instances come only from newInstance; each call yields a separate helper with
     * its own client.
     */
    private SharkYodaNetwork() {

    }


    public static SharkYodaNetwork newInstance() {
        return new SharkYodaNetwork();
    }

    /**
     * 初始化，appContext或client为空时才会创建client
     *
     * @param context context
     * @return helper
     * @see Context#getApplicationContext()
     */
    public SharkYodaNetwork initialize(Context context) {
        // Checked on every call: once both fields are set, later calls keep the first context and
        // client even if a different context is passed. When either field is null, a null context
        // throws here.
        if (appContext == null
                || client == null) {
            appContext = context.getApplicationContext();
            setupClient();
        }
        return this;
    }

    private void setupClient() {
        // The builder takes appContext, so initialize must assign it before calling setupClient.
        com.dianping.nvnetwork.c.a builder = new com.dianping.nvnetwork.c.a(appContext);
        e.a(builder);
        // Every request from this client gets a form-urlencoded UTF-8 Content-Type parameter from
        // RequestParamInterceptor, which matches the form bodies built in the POST helpers.
        builder = builder.b(true)
                .a(new RequestParamInterceptor.Builder().addParam("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8").build());
        // 调试时添加日志拦截器
        if (YodaLog.isDebug()) {
            // Reads the whole request body as UTF-8 in 1024-char chunks only to log it. It then
            // calls reset() on the stream so the request forwarded by chain.a(request) still
            // carries its body.
            builder.a(new l() {
                @Override
                public Observable<k> intercept(l.a chain) {
                    h request;
                    request = chain.a();
                    // Checked again per request, so the flag is read when each request runs and
                    // not only when the client is built.
                    if (YodaLog.isDebug()) {
                        YodaLog.log(TAG, "intercept url:" + request.d());
                        InputStream inputStream = request.i();
                        try {
                            int n = 0;
                            char[] buffer = new char[1024];
                            StringBuilder sb = new StringBuilder();
                            Reader in = new InputStreamReader(inputStream, "UTF-8");
                            while (-1 != (n = in.read(buffer, 0, buffer.length))) {
                                sb.append(buffer, 0, n);
                            }
                            try {
                                in.close();
                            } catch (Exception ignore) {
                            }
                            YodaLog.log(TAG, "intercept data:" + sb.toString());
                            inputStream.reset();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reset is attempted on the failure path too, and a failure of reset
                            // itself is ignored there.
                            try {
                                inputStream.reset();
                            } catch (Exception ignore) {
                            }
                        }
                    }
                    // The same request object is passed on whether or not it was logged, so
                    // logging never changes what is sent.
                    return chain.a(request);
                }
            });
        }
        // client is assigned last, after every interceptor has been attached to the builder.
        client = builder.a();
    }

    @Override
    public void fetchWithResult(String requestCode, final DataCallback<YodaResult> callback) {
        // Capacity 4 covers the two entries; source is sent as the string "4".
        HashMap<String, String> params = new HashMap<>(4);
        params.put("requestCode", requestCode);
        params.put("source", String.valueOf(4));
        // The reply goes through postForYodaResult: status 1 succeeds, and any other case reports
        // an error.
        postForYodaResult("getPageData", "v2/ext_api/page_data", requestCode, params, callback);
    }


    @Override
    public void fetchImage(String requestCode, String action, final DataCallback<ImageResult> callback) {
        // The query is built by concatenation onto the base URL. For example, requestCode r1 and
        // action a2 give v2/captcha?request_code=r1&action=a2&feVersion= followed by the inherited
        // feVersion.
        postForBitmap("captchaBitmap", "v2/captcha?request_code=" + requestCode + "&action=" + action + "&feVersion=" + feVersion, requestCode, callback);
    }

    @Override
    public void fetchImageAsync(String url, final DataCallback<ImageResult> callback) {
        // Unlike postForBitmap, url is used as given with no base URL prefix, and the callback
        // receives null instead of a request code.
        h request;
        request = SslHelper.applySsl(new h.a()
                .b(url)
                .e("GET"))
                .b();
        // BitmapMapper runs after the first observeOn, so decoding happens on an IO thread; only
        // callback delivery is switched to the main thread.
        client.c(request).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io())
                .map(BitmapMapper.getInstance())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YodaLog.log(TAG, " postForBitmap onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        // Any stream error is reported as the generic image error rather than the
                        // thrown exception.
                        callback.onError(null, YodaUtils.createImageError());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleImageResult((ImageResult) o);
                    }

                    public void handleImageResult(ImageResult response) {
                        YodaLog.log(TAG, " postForBitmap bitmap:" + response);
                        // A null ImageResult from the mapper, meaning no bitmap came out of the
                        // reply, is also reported as an image error.
                        if (response != null) {
                            callback.onSuccess(null, response);
                        } else {
                            callback.onError(null, YodaUtils.createImageError());
                        }
                    }
                });
    }

    /**
     * Returns null unless e() is true and f() holds bytes that BitmapFactory decodes into a
     * Bitmap; any Throwable during decoding is printed and also gives null. For example, a reply
     * with e() true whose bytes are not an image makes decodeByteArray return null, so the result
     * is null.
     */
    static ImageResult decodeBitmap(k response) {
        // g() is only logged here and does not affect the result.
        if (response != null && response.g() != null) {
            YodaLog.log(TAG, "postForBitmap error:" + response.g());
        }

        if (response != null && response.e() && response.f() != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.f(), 0, response.f().length);
                if (bitmap != null) {
                    ImageResult result = new ImageResult();
                    result.bitmap = bitmap;
                    // text stays unset when c() is null. If c() has no Picinfo entry, null is
                    // passed to urlDecode. A non-String value under Picinfo throws
                    // ClassCastException, which the catch below turns into a null result.
                    if (response.c() != null) {
                        String Picinfo = (String) response.c().get("Picinfo");
                        result.text = YodaUtils.urlDecode(Picinfo);
                    }
                    return result;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void requestWithResult(String tag, int methodId, String type, String requestCode, String action, HashMap<String, String> extra, DataCallback<YodaResult> callback) {
        // buildParams is inherited. For type t, the endpoint is the base URL followed by
        // v2/ext_api/t/info.
        HashMap<String, String> params = buildParams(methodId, requestCode, action, extra);
        postForYodaResult(tag, "v2/ext_api/" + type + "/info", requestCode, params, callback);
    }

    @Override
    public void requestAsync(String tag, int methodId, String type, String requestCode, String action, HashMap<String, String> extra, DataCallback<YodaResult> callback) {
        HashMap<String, String> params = buildParams(methodId, requestCode, action, extra);
        // Same params as requestWithResult but sent to the verify endpoint, and the reply is still
        // delivered as a plain YodaResult.
        postForYodaResult(tag, "v2/ext_api/" + type + "/verify", requestCode, params, callback);
    }

    @Override
    public void requestWithCallback(String tag, int methodId, String type, String requestCode, String action, HashMap<String, String> extra, VerifyListener verifyListener) {
        HashMap<String, String> params = buildParams(methodId, requestCode, action, extra);
        // Also hits the verify endpoint, but postForRequestCode reads response_code or
        // nextVerifyMethodId out of the result data for the listener.
        postForRequestCode(tag, "v2/ext_api/" + type + "/verify", requestCode, params, verifyListener);
    }

    private void postForBitmap(final String tag, String path, final String requestCode, final DataCallback<ImageResult> callback) {
        h request;
        // The base URL is read from YodaPlugins at call time, so a change to it affects later
        // requests.
        request = SslHelper.applySsl(new h.a()
                .b(YodaPlugins.getInstance().getBaseUrl() + path)
                .e("GET"))
                .b();
        client.c(request).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io())
                .map(BitmapResponseMapper.getInstance())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YodaLog.log(TAG, tag + " postForBitmap onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        // Unlike fetchImageAsync, both error and success pass the caller's
                        // requestCode to the callback.
                        callback.onError(requestCode, YodaUtils.createImageError());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleImageResult((ImageResult) o);
                    }


                    public void handleImageResult(ImageResult response) {
                        YodaLog.log(TAG, tag + " postForBitmap bitmap:" + response);
                        if (response != null) {
                            callback.onSuccess(requestCode, response);
                        } else {
                            callback.onError(requestCode, YodaUtils.createImageError());
                        }
                    }
                });
    }

    /**
     * Applies the same checks and decoding as decodeBitmap, so the two image paths differ only in
     * how the URL is built and which request code reaches the callback.
     */
    static ImageResult decodeBitmapResponse(k response) {
        if (response != null && response.g() != null) {
            YodaLog.log(TAG, "postForBitmap error:" + response.g());
        }

        if (response != null && response.e() && response.f() != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.f(), 0, response.f().length);
                if (bitmap != null) {
                    ImageResult result = new ImageResult();
                    result.bitmap = bitmap;
                    if (response.c() != null) {
                        String Picinfo = (String) response.c().get("Picinfo");
                        result.text = YodaUtils.urlDecode(Picinfo);
                    }
                    return result;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void postForYodaResult(final String tag, String path, final String requestCode, HashMap<String, String> params, final DataCallback<YodaResult> callback) {
        h request;
        // params is form-encoded as UTF-8 into the POST body.
        request = SslHelper.applySsl(new h.a()
                .b(YodaPlugins.getInstance().getBaseUrl() + path)
                .a(params, "UTF-8")
                .e("POST"))
                .b();

        // There is no map step here: the raw reply reaches the main thread, and handleResponse
        // converts the bytes and parses the JSON there.
        client.c(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YodaLog.log(TAG, tag + " postForYodaResult onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        // Transport failures keep the exception's details, unlike the image paths,
                        // which always report a generic image error.
                        callback.onError(requestCode, YodaUtils.createErrorFromThrowable(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((k) o);
                    }

                    public void handleResponse(k data) {
                        // The body is converted to UTF-8 once for this log line and again below
                        // for parsing.
                        YodaLog.log(TAG, tag + " postForYodaResult post response:" + (data == null ? null : " result:" + (data.f() == null ? null : YodaUtils.bytesToUtf8(data.f())) + " ,error:" + data.g()));

                        // Order of checks: a parsed result with status 1 succeeds; otherwise its
                        // error is reported if present. When e() is false or f() is null, a
                        // non-null g() becomes the error. All other cases fall through to the
                        // data-parse error, for example status 0 with a null error, unparsable
                        // JSON, or null data.
                        if (data != null) {
                            if (data.e() && data.f() != null) {
                                String response = YodaUtils.bytesToUtf8(data.f());
                                YodaResult result = parseYodaResult(response);
                                if (result != null) {
                                    if (result.status == 1) {
                                        callback.onSuccess(requestCode, result);
                                        return;
                                    } else if (result.error != null) {
                                        callback.onError(requestCode, result.error);
                                        return;
                                    }
                                }
                            } else if (data.g() != null) {
                                callback.onError(requestCode, YodaUtils.createErrorFromObject(data.g()));
                                return;
                            }
                        }
                        callback.onError(requestCode, YodaUtils.createDataParseError());
                    }
                });
    }


    private void postForRequestCode(final String tag, String path, final String requestCode, HashMap<String, String> params, final VerifyListener verifyListener) {
        h request;
        request = SslHelper.applySsl(new h.a()
                .b(YodaPlugins.getInstance().getBaseUrl() + path)
                .a(params, "UTF-8")
                .e("POST"))
                .b();

        client.c(request)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YodaLog.log(TAG, tag + " postForRequestCode onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        verifyListener.onError(requestCode, YodaUtils.createErrorFromThrowable(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((k) o);
                    }

                    public void handleResponse(k data) {
                        YodaLog.log(TAG, tag + " postForRequestCode response:" + (data == null ? null : "result:" + (data.f() == null ? null : YodaUtils.bytesToUtf8(data.f())) + " ,error:" + data.g()));
                        // Same branching as postForYodaResult, but success needs status 1 and a
                        // non-null data map. response_code is checked before nextVerifyMethodId,
                        // and its toString is passed as the code.
                        if (data != null) {
                            if (data.e() && data.f() != null) {
                                String result = YodaUtils.bytesToUtf8(data.f());
                                YodaResult yodaResult = parseYodaResult(result);
                                if (yodaResult != null) {
                                    if (yodaResult.status == 1 && yodaResult.data != null) {
                                        Object responseCode = yodaResult.data.get("response_code");
                                        if (responseCode != null) {
                                            verifyListener.onSuccess(requestCode, responseCode.toString());
                                            return;
                                        }
                                        // If status is 1 but neither key is present, no branch
                                        // returns and the listener gets the data-parse error. If
                                        // status is 1 but data is null, the else-if still reports
                                        // yodaResult.error when it is set.
                                        Object nextVerifyMethodId = yodaResult.data.get("nextVerifyMethodId");
                                        if (nextVerifyMethodId != null) {
                                            // The value goes through its string form into
                                            // YodaUtils.parseInt; the third argument is always
                                            // null here.
                                            verifyListener.onNextVerify(requestCode, YodaUtils.parseInt(nextVerifyMethodId.toString()), null);
                                            return;
                                        }
                                    } else if (yodaResult.error != null) {
                                        verifyListener.onError(requestCode, yodaResult.error);
                                        return;
                                    }
                                }
                            } else if (data.g() != null) {
                                verifyListener.onError(requestCode, YodaUtils.createErrorFromObject(data.g()));
                                return;
                            }
                        }
                        verifyListener.onError(requestCode, YodaUtils.createDataParseError());
                    }
                });
    }

    private YodaResult parseYodaResult(String result) {
        try {
            // A new Gson is built for each parse. Pretty printing and disabled HTML escaping only
            // affect serialization, not fromJson.
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            return gson.fromJson(result, new TypeToken<YodaResult>() {
            }.getType());
        } catch (Exception e) {
            ModelLogger.LogReporter.getInstance().log("解析YodaResult失败", this, result);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected NetworkHelper reset() {
        return this;
    }

}
