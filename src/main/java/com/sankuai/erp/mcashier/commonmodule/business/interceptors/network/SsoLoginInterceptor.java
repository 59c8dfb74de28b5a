/*
 * Watches responses for a login-expired signal and sends the user back to login. intercept()
 * proceeds first, reads the whole body as a string, and wraps the response in an anonymous
 * RawResponse. The wrapper's body is rebuilt from those bytes, while url, code, reason and headers
 * pass through to the original response. The body is then parsed as JSON. If its code field is
 * 401, a toast is shown when AccountDelegate still reports a login, and login starts unless the
 * top activity is the login screen. The wrapped response is returned on every path, including when
 * the body is not JSON or has no code.
 */
package com.sankuai.erp.mcashier.commonmodule.business.interceptors.network;

import android.app.Activity;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class SsoLoginInterceptor implements Interceptor {
    public static ChangeQuickRedirect patchRedirect;

    public SsoLoginInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e60561a83e0bf38b51c413557ea373c0", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e60561a83e0bf38b51c413557ea373c0", new Class[0], Void.TYPE);
        }
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, patchRedirect, false, "517a736bfd3332856f968572dfb5895d", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, RawResponse.class)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, patchRedirect, false, "517a736bfd3332856f968572dfb5895d", new Class[]{Interceptor.Chain.class}, RawResponse.class);
        }
        RawResponse response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // Reads the whole body into memory; after this, the original body cannot be read again.
        String bodyString = body.string();
        // The body was consumed above, so hand downstream a fresh copy of it.
        ByteArrayInputStream stream = new ByteArrayInputStream(bodyString.getBytes());
        // Copies the content length and type from the original body, but the new body reads from
        // the in-memory stream.
        final ResponseBody newBody = response.body().newBuilder().contentLength(body.contentLength()).contentType(body.contentType()).soure(stream).build();
        // Delegates everything except body to the original response, so callers see the same
        // status and headers along with a body they can still read.
        RawResponse wrappedResponse = new RawResponse() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public String url() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "874fd3aa6329a691b74afef2b0f967b0", 4611686018427387904L, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "874fd3aa6329a691b74afef2b0f967b0", new Class[0], String.class);
                }
                return response.url();
            }

            @Override
            public int code() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4768aa2fc3a1f24e0a2e80ef2b26138f", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4768aa2fc3a1f24e0a2e80ef2b26138f", new Class[0], Integer.TYPE)).intValue();
                }
                return response.code();
            }

            @Override
            public String reason() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "47678d3b1576a83a5a36c0e4fd0c1dd5", 4611686018427387904L, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "47678d3b1576a83a5a36c0e4fd0c1dd5", new Class[0], String.class);
                }
                return response.reason();
            }

            @Override
            public List<Header> headers() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0180a4bd1bfe6f7703eea76d16431c01", 4611686018427387904L, new Class[0], List.class)) {
                    return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0180a4bd1bfe6f7703eea76d16431c01", new Class[0], List.class);
                }
                return response.headers();
            }

            @Override
            public ResponseBody body() {
                return newBody;
            }
        };
        try {
            // Only the code field in the body is checked, not the HTTP status. A parse error or a
            // missing code throws here and lands in the catch, which still returns the wrapped
            // response.
            if (new JSONObject(bodyString).getInt("code") == 401) {
                // The tip is shown only while the account still counts as logged in.
                if (AccountDelegate.getInstance().isLoggedIn()) {
                    ToastUtils.show(ResourceUtils.getContext(), R.string.common_login_sso_tip, new Object[0]);
                }
                Activity activity = ResourceUtils.getTopActivity();
                // Login starts only when a top activity exists and its simple class name is not
                // LoginActivity, which keeps login from starting again while the login screen is
                // already on top.
                if (!(activity == null || activity.getClass().getSimpleName().equals("LoginActivity"))) {
                    AccountDelegate.getInstance().login();
                }
            }
            return wrappedResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return wrappedResponse;
        }
    }
}
