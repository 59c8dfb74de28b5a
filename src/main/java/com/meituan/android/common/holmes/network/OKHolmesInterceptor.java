package com.meituan.android.common.holmes.network;

import com.meituan.android.common.holmes.CommandManager;
import com.meituan.android.common.holmes.Reporter;
import com.meituan.android.common.holmes.bean.Data;
import com.squareup.okhttp.internal.http.h;
import com.squareup.okhttp.q;
import com.squareup.okhttp.r;
import com.squareup.okhttp.s;
import com.squareup.okhttp.u;
import com.squareup.okhttp.w;
import com.squareup.okhttp.x;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okio.c;
import okio.e;
import okio.j;
import okio.l;

/**
 * OkHttp interceptor that returns the original response after reporting its text body to commands
 * registered for the URL.
 */
public class OKHolmesInterceptor implements r {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public w intercept(a chain) throws IOException {
        u request = chain.b();

        String url = request.d();
        w response = chain.a(request);

        Set<String> cmdIds = CommandManager.getIdsByUrl(url);
        if (cmdIds == null) return response;

        List<Data> dataList = new ArrayList<>();

        String content = null;
        Throwable error = null;
        // Body-reading failures are attached to the report instead of propagating.
        try {
            content = getResponseContent(response);
        } catch (Throwable e) {
            error = e;
        }

        for (String cmdId : cmdIds) {
            Data data = new Data(cmdId, "network");
            data.setCode(response.b());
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

    private String getResponseContent(w response) throws IOException {
        x body = response.g();
        long length = body.b();
        if (!h.a(response)) {
            return null;
        }
        if (!isBodyEncodedSupport(response.f())) {
            return null;
        }

        e source = body.d();
        // Requests the whole body into the source's buffer; the clone below reads a copy so the
        // downstream consumer still gets the body.
        source.b(Long.MAX_VALUE); // Buffer the entire body.
        c buffer = source.c().v();

        Charset charset = UTF8;
        s mediaType = body.a();
        if (mediaType != null) {
            try {
                charset = mediaType.a(UTF8);
            } catch (UnsupportedCharsetException e) {
                return null;
            }
        }

        c cacheBuffer;
        // Decompresses gzip into a separate buffer; the original buffered bytes stay compressed.
        boolean gzipped = "gzip".equalsIgnoreCase(response.a("Content-Encoding"));
        if (gzipped) {
            cacheBuffer = new c();
            e gzipSource = null;
            try {
                gzipSource = l.a(new j(buffer));
                gzipSource.a(cacheBuffer);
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
            return cacheBuffer.a(charset);
        }
        return null;
    }

    private static boolean isPlaintext(c buffer) {
        try {
            c prefix = new c();
            long byteCount = buffer.b() < 64 ? buffer.b() : 64;
            buffer.a(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.g()) {
                    break;
                }
                int codePoint = prefix.s();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    private boolean isBodyEncodedSupport(q headers) {
        String encoding = headers.a("Content-Encoding");
        return encoding == null || encoding.equalsIgnoreCase("identity") ||
                encoding.equalsIgnoreCase("gzip");
    }
}
