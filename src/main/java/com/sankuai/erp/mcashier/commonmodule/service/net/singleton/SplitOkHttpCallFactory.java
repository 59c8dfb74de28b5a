/*
 * Routes OkHttp-backed calls between two clients that differ only in which protocols they may
 * negotiate. The constructor clones the given client twice. One clone is limited to HTTP/1.1 and
 * SPDY/3, the other may also use HTTP/2, and each clone is wrapped in an OkHttpCallFactory. get()
 * routes every request by isUrlMatched, which compares the request URL with the static urlPrefixes
 * array. fromClient is the static entry point CallFactorySingleton uses.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.singleton;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.OkHttpClient;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class SplitOkHttpCallFactory extends OkHttpCallFactory {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared by all instances; a request matches when its URL starts with any entry.
     */
    private static String[] urlPrefixes;
    /**
     * Factory over the clone restricted to HTTP/1.1 and SPDY/3; it serves every request that does
     * not match.
     */
    private OkHttpCallFactory http1Factory;
    /**
     * Factory over the clone that may also negotiate HTTP/2; it serves matching requests.
     */
    private OkHttpCallFactory http2Factory;

    public SplitOkHttpCallFactory() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e36fba83e761dd9d5d8abaa5cec80cd4", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e36fba83e761dd9d5d8abaa5cec80cd4", new Class[0], Void.TYPE);
        }
    }

    public SplitOkHttpCallFactory(OkHttpClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, patchRedirect, false, "b6ec17c76b4154849104fc0474f78d8e", 6917529027641081856L, new Class[]{OkHttpClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, patchRedirect, false, "b6ec17c76b4154849104fc0474f78d8e", new Class[]{OkHttpClient.class}, Void.TYPE);
        } else if (client == null) {
            // Rejects a null client with a clear message before any clone is attempted.
            throw new NullPointerException("client == null");
        } else {
            List<Protocol> http1Protocols = new ArrayList<>();
            // HTTP_1_1 appears in both lists because OkHttp rejects a protocol list that lacks it.
            http1Protocols.add(Protocol.HTTP_1_1);
            http1Protocols.add(Protocol.SPDY_3);
            // Each factory gets its own clone, so setting protocols and proxy on one leaves the
            // other and the caller's client unchanged.
            this.http1Factory = OkHttpCallFactory.create(client.clone().setProtocols(http1Protocols).setProxy((Proxy) null));
            List<Protocol> http2Protocols = new ArrayList<>();
            http2Protocols.add(Protocol.HTTP_1_1);
            http2Protocols.add(Protocol.SPDY_3);
            http2Protocols.add(Protocol.HTTP_2);
            this.http2Factory = OkHttpCallFactory.create(client.clone().setProtocols(http2Protocols).setProxy((Proxy) null));
        }
    }

    public static SplitOkHttpCallFactory fromClient(OkHttpClient client) {
        return PatchProxy.isSupport(new Object[]{client}, null, patchRedirect, true, "f79ff019e4a351d4212f62d53afe0b8a", 4611686018427387904L, new Class[]{OkHttpClient.class}, SplitOkHttpCallFactory.class) ? (SplitOkHttpCallFactory) PatchProxy.accessDispatch(new Object[]{client}, null, patchRedirect, true, "f79ff019e4a351d4212f62d53afe0b8a", new Class[]{OkHttpClient.class}, SplitOkHttpCallFactory.class) : new SplitOkHttpCallFactory(client);
    }

    private static boolean isUrlMatched(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, patchRedirect, true, "3d19f5b20f27a61b9305733e18478279", 4611686018427387904L, new Class[]{Request.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{request}, null, patchRedirect, true, "3d19f5b20f27a61b9305733e18478279", new Class[]{Request.class}, Boolean.TYPE)).booleanValue();
        } else if (urlPrefixes != null && urlPrefixes.length > 0 && !TextUtils.isEmpty(request.url())) {
            for (String prefix : urlPrefixes) {
                if (request.url().startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Matching URLs go through the HTTP/2-capable client, all others through the HTTP/1.1 one.
    @Override // com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory, com.sankuai.meituan.retrofit2.raw.RawCall.Factory
    public RawCall get(Request request) {
        return PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false, "09f97e63f9e5ffe90b2cb6e838f3b45d", 4611686018427387904L, new Class[]{Request.class}, RawCall.class) ? (RawCall) PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false, "09f97e63f9e5ffe90b2cb6e838f3b45d", new Class[]{Request.class}, RawCall.class) : (isUrlMatched(request) ? this.http2Factory : this.http1Factory).get(request);
    }
}
