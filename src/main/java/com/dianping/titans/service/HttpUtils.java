package com.dianping.titans.service;

import android.webkit.MimeTypeMap;

import com.google.gson.Gson;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the offline web cache: JSON in and out, digests for file names, default response
 * headers and mime types, quiet closing.
 */
final class HttpUtils {
    /**
     * Gson is thread-safe, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    private HttpUtils() {
    }

    static void closeQuietly(Closeable c) {
        // Null is accepted and ignored.
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
            // closing only
        }
    }

    /** MD5 of the text as lower-case hex. */
    static String digest(String text) {
        try {
            // String.valueOf turns null into "null", so null text gets the digest of that word.
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Without MD5 the name falls back to the decimal hashCode, which is shorter and can
            // repeat for different text.
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }

    static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            // Malformed JSON gives null instead of throwing, so callers must check the result.
            return null;
        }
    }

    static String toJson(Object o) {
        return GSON.toJson(o);
    }

    /** The headers a cached response is served with when none were stored: its content type and no caching by the WebView. */
    static Map<String, String> getDefaultHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        String mime = getMimeType(url);
        if (mime != null) {
            headers.put("Content-Type", mime);
        }
        headers.put("Cache-Control", "no-cache");
        // This lets pages of any origin read the cached response.
        headers.put("Access-Control-Allow-Origin", "*");
        return headers;
    }

    static String getMimeType(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        // A URL with no extension that MimeTypeMap can find gets no Content-Type.
        if (ext == null || ext.isEmpty()) {
            return null;
        }
        // The extension is lower-cased before the lookup; an unknown extension gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }
}
