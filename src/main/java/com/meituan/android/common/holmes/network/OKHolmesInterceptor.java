/*
 * Lets the request proceed with OkHttp and then, if CommandManager has command ids for its URL,
 * reports one Data per id with the status code, the body text and any read error. The body is read
 * from a clone of OkHttp's buffer, so the returned response can still be consumed downstream. The
 * text is kept only for identity or gzip encodings, a known charset and a printable prefix.
 */
package com.meituan.android.common.holmes.network;

import com.meituan.android.common.holmes.CommandManager;
import com.meituan.android.common.holmes.Reporter;
import com.meituan.android.common.holmes.bean.Data;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.internal.http.HttpEngine;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public class OKHolmesInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String url = request.urlString();
        // Proceeding first means the report carries the real response; an IOException from proceed
        // propagates and no report is made.
        Response response = chain.proceed(request);

        Set<String> cmdIds = CommandManager.getIdsByUrl(url);
        // With no ids, the response is returned without reading its body.
        if (cmdIds == null) return response;

        List<Data> dataList = new ArrayList<>();

        String content = null;
        Throwable error = null;
        // A read failure becomes an error in each report instead of failing the call.
        try {
            content = getResponseContent(response);
        } catch (Throwable e) {
            error = e;
        }

        for (String cmdId : cmdIds) {
            Data data = new Data(cmdId, "network");
            data.setCode(response.code());
            if (content != null) {
                data.setResponse(content);
            }
            if (error != null) {
                data.addError(error);
            }
            dataList.add(data);
        }

        Reporter.reportDataAsync(dataList);
        return response;
    }

    private String getResponseContent(Response response) throws IOException {
        ResponseBody body = response.body();
        // OkHttp gives -1 for an unknown length; only a known length of 0 suppresses the text at
        // the end.
        long length = body.contentLength();
        if (!HttpEngine.hasBody(response)) {
            return null;
        }
        if (!isBodyEncodedSupport(response.headers())) {
            return null;
        }

        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        // Cloning leaves the source's own buffer intact, so reading or gunzipping here does not
        // drain the body the caller will read.
        Buffer buffer = source.buffer().clone();

        Charset charset = UTF8;
        MediaType mediaType = body.contentType();
        if (mediaType != null) {
            try {
                // An unknown charset name throws here, and the method then returns null.
                charset = mediaType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                return null;
            }
        }

        Buffer cacheBuffer;
        boolean gzipped = "gzip".equalsIgnoreCase(response.header("Content-Encoding"));
        // A gzipped body is inflated into a new buffer; otherwise the clone is read directly.
        if (gzipped) {
            cacheBuffer = new Buffer();
            BufferedSource gzipSource = null;
            try {
                gzipSource = Okio.buffer(new GzipSource(buffer));
                gzipSource.readAll(cacheBuffer);
            } finally {
                if (gzipSource != null) {
                    gzipSource.close();
                }
            }
        } else {
            cacheBuffer = buffer;
        }

        //不是文本类型
        if (!isPlaintext(cacheBuffer)) {
            return null;
        }

        //获取到内容
        if (length != 0) {
            return cacheBuffer.readString(charset);
        }
        return null;
    }

    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // This is the same printable check as in NVUtils: up to 64 bytes and 16 code points,
            // rejecting control characters other than whitespace.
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

    private boolean isBodyEncodedSupport(Headers headers) {
        // Headers.get matches names regardless of case; deflate or any other encoding gives no
        // content.
        String encoding = headers.get("Content-Encoding");
        return encoding == null || encoding.equalsIgnoreCase("identity") ||
                encoding.equalsIgnoreCase("gzip");
    }
}
