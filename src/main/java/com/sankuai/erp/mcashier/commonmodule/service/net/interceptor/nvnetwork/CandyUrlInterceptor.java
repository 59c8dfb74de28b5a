/*
 * Signs or rewrites the outgoing URL through CandyUtils, picking the POST, GET or other-method
 * processor from the method string, and passes the result to chain.a. For POST, and for other
 * methods with a positive Content-Length, the body is read into a byte array and set back on the
 * rebuilt request, because reading it consumes the stream. Headers left in extraHeaders are added
 * to the request built from the returned URI. A null URI forwards the request without a rewrite,
 * and an IOException becomes a value built by k.a with -1 and the exception.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.nvnetwork;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.h;
import com.dianping.nvnetwork.k;
import com.meituan.android.common.candy.CandyUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

public class CandyUrlInterceptor implements com.dianping.nvnetwork.b {
    /**
     * Passed to every CandyUtils processor call and kept as given, unlike the application context
     * taken in the guard header interceptor.
     */
    private Context context;
    public static ChangeQuickRedirect quickRedirect;

    public CandyUrlInterceptor(Context context) {
        // When PatchProxy.isSupport reports a patch, accessDispatch runs the patched code in place
        // of the body below, so the field assignment here is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "89c4f886399aa973e4dfa93224278c0e", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "89c4f886399aa973e4dfa93224278c0e", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.context = context;
        }
    }

    @Override // com.dianping.nvnetwork.b
    public k intercept(com.dianping.nvnetwork.b.a chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, quickRedirect, false, "51adcda21cfe6d1fe6e40a70cb7dce93", 4611686018427387904L, new Class[]{com.dianping.nvnetwork.b.a.class}, k.class)) {
            return (k) PatchProxy.accessDispatch(new Object[]{chain}, this, quickRedirect, false, "51adcda21cfe6d1fe6e40a70cb7dce93", new Class[]{com.dianping.nvnetwork.b.a.class}, k.class);
        }
        try {
            h request = chain.a();
            // Handed to each processor, and whatever entries it holds afterwards are added as
            // headers to the rebuilt request; it is ignored when no URI comes back.
            Map<String, String> extraHeaders = new HashMap<>();
            HashMap<String, String> headers = request.g();
            // HashMap.get gives null when a header is absent, and that null is passed on to the
            // processors as is.
            String userAgent = request.g().get("User-Agent");
            String contentType = request.g().get("Content-Type");
            URI uri = HttpUrl.parse(request.d()).uri();
            URI candyUri;
            // The method match ignores case, so "POST" and "post" both take this branch; methods
            // other than POST and GET fall to the last branch.
            if ("post".equalsIgnoreCase(request.f())) {
                // the body stream is consumed here, so it is put back on the request afterwards
                Buffer buffer = new Buffer();
                buffer.readFrom(request.i());
                byte[] body = buffer.readByteArray();
                candyUri = CandyUtils.candyProcessorPost(this.context, uri, body, userAgent, contentType, extraHeaders, headers);
                request = request.b().a(new ByteArrayInputStream(body)).b();
            } else if ("get".equalsIgnoreCase(request.f())) {
                candyUri = CandyUtils.candyProcessorGet(this.context, uri, userAgent, contentType, extraHeaders);
            } else {
                // The body stays null unless Content-Length parses to a value above zero; for
                // example, "0" or a missing header leaves it null and the stream is not read.
                byte[] body = null;
                String contentLength = request.g().get("Content-Length");
                if (!TextUtils.isEmpty(contentLength)) {
                    try {
                        if (Long.parseLong(contentLength) > 0L) {
                            Buffer buffer = new Buffer();
                            buffer.readFrom(request.i());
                            body = buffer.readByteArray();
                            request = request.b().a(new ByteArrayInputStream(body)).b();
                        }
                    } catch (NumberFormatException e) {
                        // an unparsable Content-Length is treated as no body
                    }
                }
                candyUri = CandyUtils.candyProcessorOther(this.context, uri, body, userAgent, contentType, extraHeaders, request.f(), headers);
            }
            // With no URI from the processor, the request goes on with its restored body and the
            // collected extraHeaders are dropped.
            if (candyUri == null) {
                return chain.a(request);
            }
            // toASCIIString percent-encodes non-ASCII characters before the URI becomes a URL
            // string, and a MalformedURLException from toURL is an IOException, so it is caught
            // below.
            h.a builder = request.b().b(URI.create(candyUri.toASCIIString()).toURL().toString());
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
            return chain.a(builder.b());
        } catch (IOException e) {
            return new k.a().b(-1).a(e).a();
        }
    }
}
