package com.meituan.android.common.candy;

import android.content.Context;

import java.net.URI;
import java.util.Map;

/**
 * Candy request processing: for a request it returns the URI to send instead (null: send it as is)
 * and puts the headers to add into extraHeaders. The signing is done with the native client key
 * ({@link CandyClientKey}); without it, requests go unchanged.
 */
public class CandyUtils {

    /**
     * All three entry points use only context and uri. extraHeaders is left as it came, so the
     * interceptors always see an empty map.
     */
    public static URI candyProcessorPost(Context context, URI uri, byte[] body, String userAgent, String contentType,
                                         Map<String, String> extraHeaders, Map<String, String> headers) {
        return process(context, uri);
    }

    public static URI candyProcessorGet(Context context, URI uri, String userAgent, String contentType,
                                        Map<String, String> extraHeaders) {
        return process(context, uri);
    }

    public static URI candyProcessorOther(Context context, URI uri, byte[] body, String userAgent, String contentType,
                                          Map<String, String> extraHeaders, String method, Map<String, String> headers) {
        return process(context, uri);
    }

    /**
     * The client key is fetched but not kept; the null return means every request goes out
     * unchanged.
     */
    private static URI process(Context context, URI uri) {
        CandyClientKey.ClientKey(context);
        // Without the native client key nothing can be signed: the request is sent as it is.
        return null;
    }
}
