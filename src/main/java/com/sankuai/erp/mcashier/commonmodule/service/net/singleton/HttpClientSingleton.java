/*
 * Gives code written against the Apache org.apache.http HttpClient interface a client that sends
 * its requests through OkHttp. The static initializer installs a LazySingleton whose create()
 * wraps OkHttpSingleton.getDefaultClient() in an OkApacheClient, and getHttpClient returns that
 * holder's get().
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.apache.OkApacheClient;

import org.apache.http.client.HttpClient;

import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;

public final class HttpClientSingleton {
    public static ChangeQuickRedirect patchRedirect;
    private static LazySingleton<HttpClient> httpClientSingleton;

    static {
        // The holder is assigned only when no patch redirect claims this static initializer.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "924cfb2be5e4a744da87dcba86fe30df", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "924cfb2be5e4a744da87dcba86fe30df", new Class[0], Void.TYPE);
        } else {
            httpClientSingleton = new LazySingleton<HttpClient>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public HttpClient create() {
                    return createClient();
                }

                public HttpClient createClient() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2f79d51ab64a782586686d6037a7fd6e", 4611686018427387904L, new Class[0], HttpClient.class)) {
                        return (HttpClient) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2f79d51ab64a782586686d6037a7fd6e", new Class[0], HttpClient.class);
                    }
                    // Wraps the default client rather than the Holmes or candy client. These
                    // requests therefore carry the 30-second timeouts but none of the interceptors
                    // those other clients add.
                    return new OkApacheClient(OkHttpSingleton.getDefaultClient());
                }
            };
        }
    }

    public static HttpClient getHttpClient() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "6cfbe197d69cda4f48a7e7f2ae7e181a", 4611686018427387904L, new Class[0], HttpClient.class)) {
            return (HttpClient) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "6cfbe197d69cda4f48a7e7f2ae7e181a", new Class[0], HttpClient.class);
        }
        return httpClientSingleton.get();
    }
}
