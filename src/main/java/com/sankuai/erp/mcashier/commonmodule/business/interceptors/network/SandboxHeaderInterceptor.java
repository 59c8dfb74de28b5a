/*
 * Adds a sandbox header with the current code from SandboxManager to each request, unless the code
 * is empty or the URL opts out with ignoreSandbox.
 */
package com.sankuai.erp.mcashier.commonmodule.business.interceptors.network;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.sandbox.SandboxManager;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * 沙箱环境设置
 */
public class SandboxHeaderInterceptor implements Interceptor {

    private static final String SANDBOX = "sandbox";

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        // A missing parameter defaults to false, and Android treats "false" or "0" as false, so
        // any other value skips the header. The parameter stays in the URL that is sent on.
        boolean ignoreSandbox = Uri.parse(requestBuilder.build().url()).getBooleanQueryParameter("ignoreSandbox", false);
        String sandboxCode = SandboxManager.getInstance().getSandboxCode();

        //沙箱环境处理
        if (!ignoreSandbox && !TextUtils.isEmpty(sandboxCode)) {
            requestBuilder.addHeader(SANDBOX, sandboxCode);
        }

        return chain.proceed(requestBuilder.build());
    }
}
