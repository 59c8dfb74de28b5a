/*
 * Measures every request that passes through: request size, a content class taken from the request
 * body and Accept header, the final result code, response size and elapsed time. It then reports
 * these to the CashierMonitor monitor. To size and inspect the response, it reads the whole body
 * into memory, so it must rebuild the response around those bytes before returning. A 2xx response
 * with a missing or empty body is reclassified as an unknown error. A 2xx response of the default
 * class has its result code parsed from the decoded body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.CashierMonitor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.ResponseUtils;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * @description 网络请求指标收集的拦截器，用来收集统计请求和响应的数据，目前只收集okhttp的请求
 */
public class RequestMetricsInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private d monitor;

    public RequestMetricsInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6d0dac18cde0c4c8a6a64bcfc43bb0fa", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6d0dac18cde0c4c8a6a64bcfc43bb0fa", new Class[]{Context.class}, Void.TYPE);
        } else {
            monitor = CashierMonitor.getInstance(context);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "3adad12cce4782bfbcf5c8918064a348", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "3adad12cce4782bfbcf5c8918064a348", new Class[]{Interceptor.Chain.class}, Response.class);
        }

        return proceedAndReport(chain);
    }

    private Response proceedAndReport(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "1e719c43d00849a9578a5ceacd06c13a", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "1e719c43d00849a9578a5ceacd06c13a", new Class[]{Interceptor.Chain.class}, Response.class);
        }

        Request request = chain.request();

        // api为请求的host+path
        String api = request.url().getHost() + request.url().getPath();
        // The port is derived from the URL's protocol, not from an explicit port in the URL.
        final int port = ResponseUtils.schemeToPort(request.url().getProtocol());

        long start = System.currentTimeMillis();

        // Same sum as in ExceptionMetricsInterceptor: body length, header bytes and URL bytes,
        // cast to int.
        int uploadTraffic = (int) ((request.body() == null ? 0 : request.body().contentLength())
                + ResponseUtils.countHeaderBytes(request.headers())
                + request.url().toString().getBytes().length);

        // 内容类型：1 默认，2 thrift，3 html
        int contentType = 1;
        // The body's media type picks the class: exactly application/x-thrift (any case) gives 2,
        // anything containing html gives 3, otherwise it stays 1. A type with parameters, such as
        // "application/x-thrift; charset=utf-8", does not equal the literal, so it stays 1 unless
        // it contains html.
        RequestBody body = request.body();
        if (body != null) {
            MediaType mediaType = body.contentType();
            if (mediaType != null) {
                if ("application/x-thrift".equalsIgnoreCase(mediaType.toString())) {
                    contentType = 2;
                } else if (mediaType.toString().toUpperCase().contains("html".toUpperCase())) {
                    contentType = 3;
                }
            }
        }
        // 可能会通过header来设置Accept来修改返回值类型
        Headers headers = request.headers();
        // The Accept header is checked after the body, so when both match, Accept wins. For
        // example, a text/html body (3) with Accept application/x-thrift ends as 2. An Accept
        // value matching neither keeps the body's class.
        if (headers != null) {
            final String accept = headers.get("Accept");
            if (!TextUtils.isEmpty(accept)) {
                if (accept.equalsIgnoreCase("application/x-thrift")) {
                    contentType = 2;
                } else if (accept.toUpperCase().contains("html".toUpperCase())) {
                    contentType = 3;
                }
            }
        }

        Response response = chain.proceed(request);

        // The HTTP status is the starting result code; the checks below may replace it.
        int resultCode = response.code();
        ResponseBody rspBody = response.body();
        // 网络层特殊错误码的转换
        if (rspBody == null && 2 == resultCode / 100) {
            // 返回值body为null的情况也算是代码错误
            resultCode = ResponseUtils.getUnknownErrorCode();
        }

        // Reads the entire body into memory; from this point the original body is consumed, which
        // is why a new body is built before returning.
        byte[] rspBodyBytes = rspBody == null ? new byte[]{} : rspBody.bytes();
        if ((rspBodyBytes == null || rspBodyBytes.length == 0) && 2 == resultCode / 100) {
            // body为空同样视为错误
            resultCode = ResponseUtils.getUnknownErrorCode();
        }

        // Only 2xx responses of the default class have their body parsed; thrift and html
        // responses keep the HTTP status. The charset comes from the response Content-Type,
        // falling back to UTF-8, and Content-Encoding is passed on to decodeBody.
        if (2 == resultCode / 100 && contentType == 1) {
            // 解析resultcode
            MediaType rspMediaType = rspBody == null ? null : rspBody.contentType();
            Charset charset = Charset.forName("UTF-8");
            resultCode = ResponseUtils.parseResultCode(
                    ResponseUtils.decodeBody(
                            rspBodyBytes,
                            rspMediaType != null ? rspMediaType.charset(charset) : charset,
                            response.header("Content-Encoding")));
        }

        // Response size counts the buffered body bytes plus the response header bytes.
        int downloadTraffic = (rspBodyBytes == null ? 0 : rspBodyBytes.length)
                + ResponseUtils.countHeaderBytes(response.headers());

        // Taken after the body was fully read, so spend includes the download of the body, not
        // just the headers.
        int spend = (int) (System.currentTimeMillis() - start);

        // Codes that ResponseUtils flags as custom are reported under the single code from
        // getNetworkErrorCode when they are 2xx, below -1000 or above 600. In that case the real
        // code is sent as a string. For example, if 1200 is flagged custom, it goes out as the
        // network error code plus "1200".
        if (ResponseUtils.isCustomErrorCode(resultCode)
                && (2 == resultCode / 100 || resultCode < -1000 || resultCode > 600)) {
            // 以统一的错误码上报，实际结果码作为字符串附带
            monitor.pv4(0, api, 0, port, ResponseUtils.getNetworkErrorCode(), uploadTraffic, downloadTraffic, spend,
                    null, String.valueOf(resultCode));
        } else {
            // All other codes, including plain HTTP statuses that are not flagged custom, are
            // reported as they are.
            monitor.pv(0, api, 0, port, resultCode, uploadTraffic, downloadTraffic, spend);
        }
        // 此处的response的body只能读取一次，
        // 所以此处需要完全读取出来，并生成一个新的response来返回
        if (rspBodyBytes == null) {
            // 获取不了body的情况，重新发送请求
            return chain.proceed(request);
        } else {
            // 前面读出来的rspBodyBytes再次转成响应结果
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), rspBodyBytes)).build();
        }
    }
}
