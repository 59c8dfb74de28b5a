/*
 * Adds login credentials to each request that passes through the interceptor chain. intercept()
 * takes the token and poiId from AccountDelegate, appends poiId as a query parameter, and sets a
 * Cookie header that carries the token. It adds a siua header when MTGuard yields a non-empty
 * identification, then passes the rebuilt request on. Any exception is rethrown as an IOException
 * that carries the original message.
 */
package com.sankuai.erp.mcashier.commonmodule.business.interceptors.network;

import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class AuthInterceptor implements Interceptor {
    public static ChangeQuickRedirect patchRedirect;

    public AuthInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c0cabc4e2bc4f746b91194cb9af212d9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c0cabc4e2bc4f746b91194cb9af212d9", new Class[0], Void.TYPE);
        }
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, patchRedirect, false, "5199b4892e35574003b801ebbdb98601", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, RawResponse.class)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, patchRedirect, false, "5199b4892e35574003b801ebbdb98601", new Class[]{Interceptor.Chain.class}, RawResponse.class);
        }
        try {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            String token = AccountDelegate.getInstance().getToken2();
            String poiId = AccountDelegate.getInstance().getPoiId();
            // The URL is parsed and rebuilt so poiId is appended after any existing query
            // parameters; this rebuilt URL replaces the original on the builder in the proceed
            // call below.
            HttpUrl url = HttpUrl.parse(request.url()).newBuilder().addQueryParameter("poiId", poiId).build();
            // The cookie value has the form login_token=<token>;appId=2, with the appId fixed.
            builder.addHeader("Cookie", "login_token=" + token + ";appId=2");
            String userIdentification = getUserIdentification();
            if (!TextUtils.isEmpty(userIdentification)) {
                builder.addHeader("siua", userIdentification);
            }
            return chain.proceed(builder.url(url.url().toString()).build());
        } catch (Exception e) {
            // Wrapping lets a runtime error from the account lookup or URL building reach the
            // caller as an IOException, matching the method's throws clause.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Turns the bytes from MTGuard into a String using the platform default charset; any
     * Throwable, including Errors, gives an empty string, which intercept treats as no siua
     * header.
     */
    private static String getUserIdentification() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "7eaf7cfabc32da07ee93a55d88bf480a", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "7eaf7cfabc32da07ee93a55d88bf480a", new Class[0], String.class);
        }
        try {
            return new String(MTGuard.userIdentification());
        } catch (Throwable th) {
            return "";
        }
    }
}
