/*
 * Times each request and reports to the CashierMonitor monitor only outcomes that count as
 * failures. A failure is either a thrown exception, turned into a code by
 * NetErrorCodes.getErrorCode, or a response whose NetErrorCodes.getResponseCode is negative.
 * Responses with a non-negative code pass through without any report. Exceptions are rethrown
 * after reporting, so callers still see them. intercept only delegates to proceedAndReport.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp;

import android.content.Context;

import com.dianping.monitor.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.CashierMonitor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.ResponseUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 网络底层异常捕获并上报
 */
public class ExceptionMetricsInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private d monitor;

    public ExceptionMetricsInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e64b2b3075b2fc1ea0e008d90b0cc548", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e64b2b3075b2fc1ea0e008d90b0cc548", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.context = context;
            monitor = CashierMonitor.getInstance(this.context);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "e5cafe6316e77c98fb48061ac159a0a6", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "e5cafe6316e77c98fb48061ac159a0a6", new Class[]{Interceptor.Chain.class}, Response.class);
        }

        return proceedAndReport(chain);
    }

    private Response proceedAndReport(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "980621a58d63967987d670a848ea3693", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "980621a58d63967987d670a848ea3693", new Class[]{Interceptor.Chain.class}, Response.class);
        }

        Request originRequest = chain.request();

        // api为请求的host+path
        String api = originRequest.url().getHost() + originRequest.url().getPath();
        // The reported port is derived from the URL's protocol, not read from an explicit port in
        // the URL.
        final int port = ResponseUtils.schemeToPort(originRequest.url().getProtocol());

        // Wall-clock start in milliseconds; the reported spend covers everything further down the
        // chain.
        long start = System.currentTimeMillis();

        // Request size estimate, cast to int: body length plus header bytes plus URL bytes. For
        // example, a 200-byte body, 150 header bytes and a 50-byte URL give 400.
        int uploadTraffic = (int) ((originRequest.body() == null ? 0 : originRequest.body().contentLength())
                + ResponseUtils.countHeaderBytes(originRequest.headers())
                + originRequest.url().toString().getBytes().length);

        // 发送请求
        Response response;
        try {
            response = chain.proceed(originRequest);
        } catch (Exception e) {
            // 捕获底层异常信息
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            // 获取具体的网络异常code
            int networkErrorCode = NetErrorCodes.getErrorCode(e);
            int spend = (int) (System.currentTimeMillis() - start);
            // 上报：收集具体的code，并上报
            monitor.pv(0, api, 0, port, networkErrorCode, uploadTraffic, 0, spend);
            // 异常继续向上抛出
            throw e;
        }
        // Computed only on the success path; the catch branch computes its own value before
        // rethrowing.
        int spend = (int) (System.currentTimeMillis() - start);

        // 此处做网络层特殊状态码的转换
        int resultCode = NetErrorCodes.getResponseCode(response);
        // Non-negative codes are not reported here, so a successful response leaves no record from
        // this interceptor.
        if (resultCode < 0) {
            // 只上报转换后为失败的状态码
            monitor.pv(0, api, 0, port, resultCode, uploadTraffic, 0, spend);
        }
        return response;
    }
}
