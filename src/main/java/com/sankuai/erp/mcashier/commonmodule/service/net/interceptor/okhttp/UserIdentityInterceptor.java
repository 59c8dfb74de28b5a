/*
 * Adds a "siua" header to each request, holding the bytes returned by MTGuard.userIdentification()
 * turned into a string. That string has CJK ideographs and parentheses removed. When the call
 * returns null or an empty array, the request goes on unchanged. The two static helpers do the
 * byte-to-string conversion and the stripping.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class UserIdentityInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public UserIdentityInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "949304dacf5ca458387ac82fad048e76", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "949304dacf5ca458387ac82fad048e76", new Class[]{Context.class}, Void.TYPE);
        } else {
            // Stores the application context rather than the one passed in, so a passed Activity
            // is not kept alive by this interceptor.
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "0855bda810c7ec49c9aa3f9bf0157463", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "0855bda810c7ec49c9aa3f9bf0157463", new Class[]{Interceptor.Chain.class}, Response.class);
        }
        // Called on every request, so the value is fetched fresh each time rather than cached.
        byte[] identityinfo = MTGuard.userIdentification();
        if (identityinfo != null && identityinfo.length > 0) {
            Request request = chain.request();
            Request newRequest = request.newBuilder()
                    .header("siua", bytesToString(identityinfo))
                    .build();
            return chain.proceed(newRequest);
        } else {
            return chain.proceed(chain.request());
        }
    }

    /**
     * Returns "" for null. Otherwise it decodes the bytes with the platform default charset and
     * then strips characters through removeChineseCharacters.
     */
    public static String bytesToString(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "188f5b890f549a977b9d2a1b8a283a12", 4611686018427387904L, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "188f5b890f549a977b9d2a1b8a283a12", new Class[]{byte[].class}, String.class);
        }
        if (bytes == null) {
            return "";
        }
        return removeChineseCharacters(new String(bytes));
    }

    /**
     * Returns "" for null or empty input. The character class also matches the "(" and ")"
     * characters themselves, so "ab(中)c" becomes "abc".
     */
    public static String removeChineseCharacters(String src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, "2c2069866aec2fabba02629d1a84d26a", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, "2c2069866aec2fabba02629d1a84d26a", new Class[]{String.class}, String.class);
        }
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        // 移除中文字符及括号
        return src.replaceAll("[(\\u4e00-\\u9fa5)]", "");
    }
}
