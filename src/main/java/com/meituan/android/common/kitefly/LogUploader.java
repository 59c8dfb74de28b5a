/*
 * Uploads a batch of log text to the report server. triggerNetOpt gzips the string, wraps it in an
 * octet-stream body and posts it through a Retrofit service that is built on first use and then
 * reused. Every attempt runs on a fresh clone of the call. The HTTP code and the body's status
 * decide whether to retry, pause or return. Pauses run on the calling thread through sleepForNext,
 * so a caller can block for up to 50 seconds at a time. In mock mode an interceptor sends each
 * request to a mock host instead.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.kitefly.utils.Logw;
import com.meituan.uuid.UuidManager;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.zip.GZIPOutputStream;

public class LogUploader {

    private static final String BASEURL = "https://report-server.example/";

    private Context mContext;

    /**
     * Created by triggerNetOpt on the first upload and reused for all later ones.
     */
    private LogUploadService mRetrofitService;

    /**
     * Optional transport; when null, obtainService falls back to a URL-connection call factory.
     */
    private RawCall.Factory mFactory;

    LogUploader(Context context, RawCall.Factory factory) {
        mContext = context;
        this.mFactory = factory;
    }

    /**
     * Builds the service with the Gson converter and one interceptor that rewrites requests only
     * while KiteFly.isMock is set.
     */
    private LogUploadService obtainService() {
        RawCall.Factory callFactory = (mFactory == null ? UrlConnectionCallFactory.create() : mFactory);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASEURL).callFactory(callFactory)
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new Interceptor() {
                    @Override
                    public RawResponse intercept(Chain chain) throws IOException {
                        // Starts null. If the mock rewrite throws partway, it still holds the
                        // original request, because it is only replaced once the new request is
                        // fully built.
                        Request finalRequest = null;
                        try {
                            finalRequest = chain.request();
                            // In mock mode the request is redirected to the mock server, keeping the original host in headers
                            if (KiteFly.isMock) {

                                String originURL = finalRequest.url();

                                URI uri = new URI(originURL);

                                // Only the scheme and host change. The raw path and query are
                                // copied over still encoded, and the real host and scheme travel
                                // in the MK headers.
                                HttpUrl.Builder builder = new HttpUrl.Builder().scheme("http").host("mock-server.example");

                                String rawPath = uri.getRawPath();
                                String rawQuery = uri.getRawQuery();


                                builder.encodedPath(rawPath).query(rawQuery);
                                Request.Builder newestBuild = finalRequest.newBuilder().url(builder.build().toString());

                                newestBuild.addHeader("MKOriginHost", uri.getHost()).addHeader("MKScheme", uri.getScheme()).addHeader("MKTunnelType", "http").addHeader("MKAppID", "10");
                                String uuid = UuidManager.getInstance().getUUID(mContext);
                                // The union id header is added only when a UUID is available.
                                if (!TextUtils.isEmpty(uuid)) {
                                    newestBuild.addHeader("mkunionid", uuid);
                                }
                                finalRequest = newestBuild.build();
                            }
                        } catch (Throwable throwable) {

                        }
                        return chain.proceed(finalRequest);
                    }
                }).build();
        return retrofit.create(LogUploadService.class);
    }

    /**
     * Returns null when the input is empty, compression fails, no call is made, the response is
     * null or an exception occurs. Otherwise it returns whether the server took the batch, plus
     * the body size as traffic.
     */
    UploaderResult triggerNetOpt(String logStr) {

        if (TextUtils.isEmpty(logStr)) {
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzipOS = null;

        byte[] content = null;
        try {
            gzipOS = new GZIPOutputStream(bos);
            gzipOS.write(logStr.getBytes("UTF-8"));

            gzipOS.flush();
            // Closing the gzip stream before reading the buffer writes the gzip trailer; reading
            // any earlier would give a truncated archive.
            gzipOS.close();
            bos.close();
            content = bos.toByteArray();

        } catch (Throwable throwable) {
            Logw.e("FLY_DEBUG","LogUploader triggerNetOpt",throwable);
        } finally {
            // A second close is harmless here. It covers the path where write threw before the
            // streams were closed.
            try {
                bos.close();
                if (gzipOS != null) {
                    gzipOS.close();
                }
            } catch (IOException e) {
                Logw.e("FLY_DEBUG","LogUploader triggerNetOpt",e);
            }
        }

        // Any compression failure leaves content null, and nothing is sent.
        if (content == null) {
            return null;
        }

        RequestBody requestBody = RequestBodyBuilder.build(content, "application/octet-stream");
        long traffic = requestBody.contentLength();

        if (mRetrofitService == null) {
            mRetrofitService = obtainService();
        }

        Call call = mRetrofitService.postLogData(requestBody);

        if (call == null) {
            return null;
        }

        // Three attempts by default; the same count also selects the pause lengths in
        // sleepForNext.
        int maxCount = obtainRetryTimes();

        // Both start at -1 and keep their values from the previous pass of the loop.
        int httpCode = -1;
        int statusCode = -1;
        while (true) {
            boolean isResult = false;
            boolean isBodyEmpty = false;
            try {
                // Each pass executes a new clone, so a retry never reuses a call that was already
                // executed.
                call = call.clone();

                Response response = call.execute();
                if (response == null) {
                    break;
                }
                httpCode = response.code();
                Logw.d("FLY_DEBUG","loguploader url:" + response.url());
                Logw.d("FLY_DEBUG","loguploader httpCode:" + httpCode);
                Logw.d("FLY_DEBUG","loguploader message:" + response.message());
                if (httpCode == 200) {
                    if (response.body() != null) {
                        // The application status comes from the parsed ReportResponse; a body of
                        // another type throws here and lands in the catch.
                        statusCode = ((ReportResponse) response.body()).status;
                        Logw.d("FLY_DEBUG","loguploader statusCode:" + statusCode);
                    } else {
                        isBodyEmpty = true;
                    }
                }
            } catch (Throwable throwable) {
                // Any exception ends the upload with null. It pauses first unless the HTTP code
                // and status read so far are both 200.
                if (httpCode != 200 || statusCode != 200) {
                    sleepForNext(maxCount);
                }
                return null;
            }

            if (isBodyEmpty) {
                sleepForNext(maxCount);
                return null;
            }

            // HTTP 200 with a body counts as delivered even when the status is not 200; that case
            // only adds a pause, 500 ms on a first attempt.
            if (httpCode == 200) {
                isResult = true;
                if (statusCode != 200) {
                    sleepForNext(maxCount);
                }
            } else if (httpCode < 500 && httpCode != 413) {
                // client errors other than 413 are retried while attempts remain
                maxCount--;
                // Passing maxCount + 1 gives pauses of 500 ms, 5 s and 50 s for attempts one, two
                // and three. After the third, the loop falls through and returns isResult false.
                sleepForNext(maxCount + 1);
                if (maxCount > 0) {
                    continue;
                }
            } else {
                // 5xx and 413 are not retried: one pause at the current count, then a false
                // result.
                sleepForNext(maxCount);
            }

            UploaderResult uploaderResult = new UploaderResult();
            uploaderResult.isResult = isResult;
            uploaderResult.traffic = traffic;
            return uploaderResult;
        }
        sleepForNext(maxCount);
        return null;
    }

    private int obtainRetryTimes() {
        return retryTimes();
    }

    /**
     * Maps a count of remaining attempts to a pause: 3 gives 500 ms, 2 gives 5 s, 1 gives 50 s,
     * and any other value, such as 0, gives the 60 s default. An interrupt cuts the pause short
     * and is only printed.
     */
    private void sleepForNext(int times) {
        try {
            long duration = retryDuration();
            switch (times) {
                case 3:
                    duration = 500;
                    break;
                case 2:
                    duration = 5000;
                    break;
                case 1:
                    duration = 50000;
                    break;
            }
            Thread.sleep(duration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private int retryTimes() {
        return 3;
    }

    private long retryDuration() {
        return 60000L;
    }

}
