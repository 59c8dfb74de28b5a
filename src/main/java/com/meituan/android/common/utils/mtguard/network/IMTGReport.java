package com.meituan.android.common.utils.mtguard.network;

/**
 * A reporter that posts content of a type to the MTGuard report address.
 */
public interface IMTGReport {
    /**
     * The boolean is the only outcome the caller sees.
     */
    boolean report(String content, MTGContentType contentType);

    /**
     * The address comes in parts (scheme, host, port, path). The parser reads the reply.
     */
    boolean post(String host, int port, String scheme, String path, MTGContentType contentType, String content, IResponseParser parser);
}
