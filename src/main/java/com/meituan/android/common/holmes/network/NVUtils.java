/*
 * Builds network reports for responses whose request matches a registered command. handleNV looks
 * up the command ids, then either tries to decode the body as text when response.e() is true or
 * collects the value from response.g(). It sends one Data per id to Reporter.reportDataAsync.
 * Decoding checks the method and status for a body, the content encoding and the charset, gunzips
 * if needed, and keeps the text only when its first bytes look printable.
 */
package com.meituan.android.common.holmes.network;

import com.dianping.nvnetwork.h;
import com.dianping.nvnetwork.k;
import com.meituan.android.common.holmes.CommandManager;
import com.meituan.android.common.holmes.Reporter;
import com.meituan.android.common.holmes.bean.Data;
import com.squareup.okhttp.MediaType;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

public class NVUtils {
    private static final int HTTP_CONTINUE = 100;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    NVUtils() {
    }

    public static k handleNV(h request, k response) {
        Set<String> cmdIds = CommandManager.getIdsByUrl(request.d());
        // null means no command wants this request, so nothing is reported; an empty set still
        // reports an empty list.
        if (cmdIds == null) return response;

        List<Data> dataList = new ArrayList<>();
        List<Throwable> throwableList = new ArrayList<>();

        String content = null;
        String exception = null;
        if (response.e()) {
            // A decoding failure is recorded as an error in every report instead of being thrown,
            // so the response still reaches the caller.
            try {
                content = getResponseContent(request, response);
            } catch (Throwable e) {
                throwableList.add(e);
            }
        } else {
            Object error = response.g();
            if (error != null) {
                if (error instanceof Throwable) {
                    throwableList.add((Throwable) error);
                } else {
                    // A value that is not a Throwable is reported as its toString text through
                    // addInfo.
                    exception = error.toString();
                }
            }
        }

        for (String cmdId : cmdIds) {
            Data data = new Data(cmdId, "network");
            data.setCode(response.a());
            if (content != null) {
                data.setResponse(content);
            }
            for (Throwable t : throwableList) {
                data.addError(t);
            }
            if (exception != null) {
                data.addInfo(exception);
            }
            dataList.add(data);
        }

        Reporter.reportDataAsync(dataList);
        return response;
    }

    private static String getResponseContent(h request, k response) throws IOException {
        // The length is -1 when Content-Length is missing or not a number; for example, "abc"
        // gives -1.
        long length = contentLength(response.c());
        if (!hasBody(request, response, length)) {
            return null;
        }
        if (!isBodyEncodedSupport(response.c())) {
            return null;
        }

        Charset charset = UTF8;
        String contentType = getHeader(response.c(), "Content-Type");
        MediaType mediaType = contentType != null ? MediaType.parse(contentType) : null;
        if (mediaType != null) {
            try {
                // MediaType.charset falls back to UTF-8 when the type names no charset, while an
                // unknown charset name throws and the body is skipped.
                charset = mediaType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                return null;
            }
        }

        Buffer cacheBuffer = new Buffer();
        BufferedSource source = null;
        try {
            // The whole body from response.f() is copied into cacheBuffer, gunzipped first when
            // Content-Encoding is gzip. Closing the outer source in finally also closes the
            // wrapped stream.
            Source netSource = Okio.source(new ByteArrayInputStream(response.f()));
            boolean gzipped = "gzip".equalsIgnoreCase(getHeader(response.c(), "Content-Encoding"));
            source = gzipped ? Okio.buffer(new GzipSource(netSource)) : Okio.buffer(netSource);
            source.readAll(cacheBuffer);
        } finally {
            if (source != null) {
                source.close();
            }
        }

        //不是文本类型
        if (!isPlaintext(cacheBuffer)) {
            return null;
        }

        //获取到内容
        if (length != 0) {
            // Only an explicit Content-Length of 0 drops the text; an unknown length of -1 still
            // returns it.
            return cacheBuffer.readString(charset);
        }
        return null;
    }

    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // At most 64 bytes and 16 code points are checked. For example, a body starting with a
            // NUL byte is rejected while tabs and newlines pass, and an empty body counts as text.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Only absent, identity or gzip encodings are decoded; any other encoding, such as deflate,
     * yields no content.
     */
    private static boolean isBodyEncodedSupport(HashMap<String, String> headers) {
        String encoding = getHeader(headers, "Content-Encoding");
        return encoding == null || encoding.equalsIgnoreCase("identity") ||
                encoding.equalsIgnoreCase("gzip");
    }

    private static boolean hasBody(h request, k response, long length) {
        // HEAD requests never yield a body regardless of the response headers.
        if (request.f().equals("HEAD")) {
            return false;
        }

        // For example, a 204 with Content-Length 0 passes the check below because 0 is not -1, and
        // getResponseContent later returns null for the zero length.
        int responseCode = response.a();
        // 1xx, 204 and 304 fall through; every other status, including any below 100, counts as
        // having a body.
        if ((responseCode < HTTP_CONTINUE || responseCode >= 200)
                && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
            return true;
        }

        // If the Content-Length or Transfer-Encoding headers disagree with the
        // response code, the response is malformed. For best compatibility, we
        // honor the headers.
        return length != -1 || "chunked".equalsIgnoreCase(getHeader(response.c(), "Transfer-Encoding"));
    }

    /**
     * Scans the map linearly, ignoring key case, and returns the first match in the map's
     * iteration order; a null map gives null.
     */
    private static String getHeader(HashMap<String, String> headers, String key) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static long contentLength(HashMap<String, String> headers) {
        return stringToLong(getHeader(headers, "Content-Length"));
    }

    private static long stringToLong(String s) {
        if (s == null) return -1;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
