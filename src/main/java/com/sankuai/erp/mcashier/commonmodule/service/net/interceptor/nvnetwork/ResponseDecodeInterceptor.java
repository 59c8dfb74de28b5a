/*
 * Computes a result code for each response and returns a value built through response.h() with
 * that code. Before forwarding, it passes host plus path of the request URL to the request
 * builder's d method, and it picks a body type from the request Content-Type. After the response
 * comes back, a 2xx status with an empty body is replaced by ResponseUtils.getUnknownErrorCode.
 * For a 2xx plain body, the code is parsed from the decoded body; otherwise the status code is
 * kept.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.h;
import com.dianping.nvnetwork.k;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.ResponseUtils;
import com.squareup.okhttp.MediaType;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;

public class ResponseDecodeInterceptor implements com.dianping.nvnetwork.b {
    public static ChangeQuickRedirect quickRedirect;

    public ResponseDecodeInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0b6fe00a70ff7cb6fcd09566d6fef272", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0b6fe00a70ff7cb6fcd09566d6fef272", new Class[0], Void.TYPE);
        }
    }

    @Override // com.dianping.nvnetwork.b
    public k intercept(com.dianping.nvnetwork.b.a chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, quickRedirect, false, "a76c4230ade5dc4ab92b260374c3a7a1", 4611686018427387904L, new Class[]{com.dianping.nvnetwork.b.a.class}, k.class)) {
            return (k) PatchProxy.accessDispatch(new Object[]{chain}, this, quickRedirect, false, "a76c4230ade5dc4ab92b260374c3a7a1", new Class[]{com.dianping.nvnetwork.b.a.class}, k.class);
        }
        return processResponse(chain);
    }

    /**
     * Example: a request Content-Type of "text/html; charset=UTF-8" gives body type 3, so even a
     * 200 response keeps 200 as its result code and no body is parsed.
     */
    private k processResponse(com.dianping.nvnetwork.b.a chain) {
        int bodyType;
        int resultCode;
        if (PatchProxy.isSupport(new Object[]{chain}, this, quickRedirect, false, "3a78cdea8bb5f7270eee010cb916e0e0", 4611686018427387904L, new Class[]{com.dianping.nvnetwork.b.a.class}, k.class)) {
            return (k) PatchProxy.accessDispatch(new Object[]{chain}, this, quickRedirect, false, "3a78cdea8bb5f7270eee010cb916e0e0", new Class[]{com.dianping.nvnetwork.b.a.class}, k.class);
        }
        h request = chain.a();
        String url = request.d();
        if (!TextUtils.isEmpty(url)) {
            URL parsedUrl = null;
            try {
                // A URL that java.net.URL can't parse leaves the request as it is rather than
                // failing the call.
                parsedUrl = new URL(url);
            } catch (MalformedURLException e) {
            }
            if (parsedUrl != null) {
                // For a URL with host "shop", port 8080, path "/api/v1" and query "x=1", the value
                // passed is "shop/api/v1"; scheme, port and query are dropped.
                request = request.b().d(parsedUrl.getHost() + parsedUrl.getPath()).b();
            }
        }
        // 1: plain body to decode, 2: thrift, 3: html
        HashMap<String, String> headers = request.g();
        if (headers != null) {
            String contentType = headers.get("Content-Type");
            if (!TextUtils.isEmpty(contentType)) {
                // Only the exact value application/x-thrift, in any case, counts as thrift; with a
                // parameter such as "; charset=UTF-8" it falls through to type 1.
                if (contentType.equalsIgnoreCase("application/x-thrift")) {
                    bodyType = 2;
                } else if (contentType.toUpperCase().contains("html".toUpperCase())) {
                    bodyType = 3;
                } else {
                    bodyType = 1;
                }
            } else {
                bodyType = 1;
            }
        } else {
            bodyType = 1;
        }
        k response = chain.a(request);
        int statusCode = response.a();
        byte[] body = response.f();
        // The check is statusCode / 100 == 2, which holds for codes 200 to 299; when it holds and
        // the body is empty, the unknown error code is used.
        if ((body == null || body.length == 0) && 2 == statusCode / 100) {
            // The substituted code decides the 2xx test below, which controls whether the body is
            // decoded and parsed.
            statusCode = ResponseUtils.getUnknownErrorCode();
        }
        if (2 == statusCode / 100 && bodyType == 1) {
            MediaType mediaType = null;
            String responseContentType = response.c().get("Content-Type");
            if (!TextUtils.isEmpty(responseContentType)) {
                mediaType = MediaType.parse(responseContentType);
            }
            // The charset named in the response Content-Type is used when present, otherwise
            // UTF-8; for example, "application/json; charset=GBK" decodes with GBK, and an
            // unparsable header falls back to UTF-8.
            Charset utf8 = Charset.forName("UTF-8");
            resultCode = ResponseUtils.parseResultCode(ResponseUtils.decodeBody(body, mediaType != null ? mediaType.charset(utf8) : utf8, response.c().get("Content-Encoding")));
        } else {
            resultCode = statusCode;
        }
        // Every path, non-2xx ones included, passes through this rebuild with resultCode.
        return response.h().a(resultCode).a();
    }
}
