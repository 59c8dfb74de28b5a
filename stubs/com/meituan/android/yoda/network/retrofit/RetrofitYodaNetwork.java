// Stand-in for the verification SDK's HTTP network (used when the NV network is absent): plain OkHttp calls to the verification service.
package com.meituan.android.yoda.network.retrofit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.ModelLogger;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.YodaUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The verification service: POST {base}v2/ext_api/page_data (requestCode, source) for the page
 * data of a request code, POST {base}v2/ext_api/{type}/info and /verify for a method's info and
 * its check, GET {base}v2/captcha?request_code=&action= for a picture code. Replies are the
 * YodaResult envelope; status 1 is success. Calls run on the caller's thread (the network proxy
 * runs them on its executor); callbacks come on the main thread.
 */
public final class RetrofitYodaNetwork extends NetworkHelper {

    private volatile OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RetrofitYodaNetwork() {
    }

    public static RetrofitYodaNetwork newInstance() {
        return new RetrofitYodaNetwork();
    }

    public RetrofitYodaNetwork initialize(Context context) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return this;
    }

    @Override
    public NetworkHelper init(Context context) {
        return initialize(context);
    }

    @Override
    protected NetworkHelper reset() {
        return this;
    }

    @Override
    public void fetchWithResult(String requestCode, DataCallback<YodaResult> callback) {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("requestCode", requestCode);
        params.put("source", String.valueOf(4));
        postForResult("v2/ext_api/page_data", requestCode, params, callback);
    }

    @Override
    public void requestWithResult(String tag, int methodId, String type, String requestCode, String action,
                                  HashMap<String, String> extra, DataCallback<YodaResult> callback) {
        postForResult("v2/ext_api/" + type + "/info", requestCode, buildParams(methodId, requestCode, action, extra), callback);
    }

    @Override
    public void requestAsync(String tag, int methodId, String type, String requestCode, String action,
                             HashMap<String, String> extra, DataCallback<YodaResult> callback) {
        postForResult("v2/ext_api/" + type + "/verify", requestCode, buildParams(methodId, requestCode, action, extra), callback);
    }

    @Override
    public void requestWithCallback(String tag, int methodId, String type, final String requestCode, String action,
                                    HashMap<String, String> extra, final VerifyListener listener) {
        postForResult("v2/ext_api/" + type + "/verify", requestCode, buildParams(methodId, requestCode, action, extra),
                new DataCallback<YodaResult>() {
                    @Override
                    public void onSuccess(String code, YodaResult result) {
                        Object responseCode = result.data == null ? null : result.data.get("response_code");
                        if (responseCode != null) {
                            listener.onSuccess(requestCode, responseCode.toString());
                            return;
                        }
                        Object next = result.data == null ? null : result.data.get("nextVerifyMethodId");
                        if (next != null) {
                            listener.onNextVerify(requestCode, YodaUtils.parseInt(next.toString()), null);
                            return;
                        }
                        listener.onError(requestCode, YodaUtils.createDataParseError());
                    }

                    @Override
                    public void onError(String code, Error error) {
                        listener.onError(requestCode, error);
                    }
                });
    }

    @Override
    public void fetchImage(String requestCode, String action, DataCallback<ImageResult> callback) {
        getBitmap(YodaPlugins.getInstance().getBaseUrl() + "v2/captcha?request_code=" + YodaUtils.urlEncode(requestCode)
                + "&action=" + YodaUtils.urlEncode(action) + "&feVersion=" + feVersion, requestCode, callback);
    }

    @Override
    public void fetchImageAsync(String url, DataCallback<ImageResult> callback) {
        getBitmap(url, null, callback);
    }

    private void getBitmap(String url, final String requestCode, final DataCallback<ImageResult> callback) {
        ImageResult result = null;
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                byte[] bytes = response.body().bytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    result = new ImageResult();
                    result.bitmap = bitmap;
                    String info = response.header("Picinfo");
                    if (info != null) {
                        result.text = YodaUtils.urlDecode(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ImageResult image = result;
        mainHandler.post(() -> {
            if (image != null) {
                callback.onSuccess(requestCode, image);
            } else {
                callback.onError(requestCode, YodaUtils.createImageError());
            }
        });
    }

    private void postForResult(String path, final String requestCode, HashMap<String, String> params,
                               final DataCallback<YodaResult> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        Request request = new Request.Builder()
                .url(YodaPlugins.getInstance().getBaseUrl() + path)
                .post(form.build())
                .build();
        YodaResult result = null;
        Error error = null;
        String body = null;
        try (Response response = client.newCall(request).execute()) {
            body = response.body() == null ? null : response.body().string();
            if (response.isSuccessful() && body != null) {
                result = new Gson().fromJson(body, YodaResult.class);
            } else {
                error = YodaUtils.createErrorFromObject("HTTP " + response.code());
            }
        } catch (com.google.gson.JsonParseException e) {
            ModelLogger.LogReporter.getInstance().log("解析YodaResult失败", this, body);
        } catch (Exception e) {
            error = YodaUtils.createErrorFromThrowable(e);
        }
        final YodaResult parsed = result;
        final Error failure = error;
        mainHandler.post(() -> {
            if (parsed != null && parsed.status == 1) {
                callback.onSuccess(requestCode, parsed);
            } else if (parsed != null && parsed.error != null) {
                callback.onError(requestCode, parsed.error);
            } else if (failure != null) {
                callback.onError(requestCode, failure);
            } else {
                callback.onError(requestCode, YodaUtils.createDataParseError());
            }
        });
    }
}
