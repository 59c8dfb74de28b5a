/*
 * Appends a uuid query parameter, whose value is commonInfo.getUrl(), to any request whose URL has
 * no uuid parameter yet. Requests that already carry one are sent unchanged, as is every request
 * when commonInfo is null.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.common.UrlSource;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 添加用户当前uuid
 */
public class UuidInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; intercept then skips adding the parameter.
     */
    private UrlSource commonInfo;
    public UuidInterceptor(UrlSource commonInfo) {
        if (PatchProxy.isSupport(new Object[]{commonInfo}, this, changeQuickRedirect, false, "3eb48c9df93561853b5618fc8739b5ff", 6917529027641081856L, new Class[]{UrlSource.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commonInfo}, this, changeQuickRedirect, false, "3eb48c9df93561853b5618fc8739b5ff", new Class[]{UrlSource.class}, Void.TYPE);
        } else {
            this.commonInfo = commonInfo;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "7132f79c31a4d8881d571a891e092c07", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "7132f79c31a4d8881d571a891e092c07", new Class[]{Interceptor.Chain.class}, Response.class);
        }
        Request request = chain.request();
        // url中没有uuid参数时，在query中追加uuid
        if (!request.httpUrl().queryParameterNames().contains("uuid") && TextUtils.isEmpty(request.httpUrl().queryParameter("uuid")) && commonInfo != null) {
            // addQueryParameter appends after the existing parameters and encodes the value. For
            // example, /a?x=1 becomes /a?x=1&uuid=<value>.
            Request newRequest = request.newBuilder()
                    .url(request.httpUrl().newBuilder().addQueryParameter("uuid", commonInfo.getUrl()).build()).build();

            request = newRequest;
        }
        // 发送请求
        return chain.proceed(request);
    }
}
