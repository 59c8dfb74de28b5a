/*
 * Wraps an OkHttp RequestBody so that writing it reports cumulative upload progress to an
 * UploadProgressListener. contentType and contentLength pass straight through to the wrapped body.
 * writeTo routes the wrapped body's bytes through a ForwardingSink that counts each chunk and then
 * flushes. After each chunk reaches the underlying sink, the listener gets the bytes written so
 * far and the total length.
 */
package com.sankuai.erp.mcashier.commonmodule.service.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.upload.interfaces.UploadProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装请求体，写入时回调上传进度
 */
public class ProgressRequestBody extends RequestBody {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The body whose bytes are actually sent. All three overrides delegate to it.
     */
    private RequestBody requestBody;
    /**
     * Called on the writing thread once for every chunk written.
     */
    private UploadProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, UploadProgressListener listener) {
        if (PatchProxy.isSupport(new Object[]{requestBody, listener}, this, changeQuickRedirect, false, "8512bdb734e30859ec10c7d6e67fcbd1", 6917529027641081856L, new Class[]{RequestBody.class, UploadProgressListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestBody, listener}, this, changeQuickRedirect, false, "8512bdb734e30859ec10c7d6e67fcbd1", new Class[]{RequestBody.class, UploadProgressListener.class}, Void.TYPE);
            return;
        }
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7765c5ce767218d4b999e901fcc71cd", 4611686018427387904L, new Class[0], MediaType.class)) {
            return (MediaType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7765c5ce767218d4b999e901fcc71cd", new Class[0], MediaType.class);
        }
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd5484f8271298ba02a584ee8f37bf15", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd5484f8271298ba02a584ee8f37bf15", new Class[0], Long.TYPE)).longValue();
        }
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (PatchProxy.isSupport(new Object[]{sink}, this, changeQuickRedirect, false, "48f428958fc86c05ee99d0c5c3668e87", 4611686018427387904L, new Class[]{BufferedSink.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sink}, this, changeQuickRedirect, false, "48f428958fc86c05ee99d0c5c3668e87", new Class[]{BufferedSink.class}, Void.TYPE);
            return;
        }
        // Each writeTo call builds a fresh counting sink, so the counters start from zero if the
        // body is written again.
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(bufferedSink);
        // The flush pushes the bytes still in the buffer through the counting sink. Without it,
        // the final chunk could stay buffered and its progress would never be reported.
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        if (PatchProxy.isSupport(new Object[]{sink}, this, changeQuickRedirect, false, "0688c745ba74463bcb694d4b63fcb0e2", 4611686018427387904L, new Class[]{Sink.class}, Sink.class)) {
            return (Sink) PatchProxy.accessDispatch(new Object[]{sink}, this, changeQuickRedirect, false, "0688c745ba74463bcb694d4b63fcb0e2", new Class[]{Sink.class}, Sink.class);
        }
        return new ForwardingSink(sink) {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Running total of bytes passed to the underlying sink during this writeTo call.
            public long bytesWritten = 0;
            // Zero means the total has not been fetched yet. It is filled from contentLength on
            // the first write.
            public long totalLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                if (PatchProxy.isSupport(new Object[]{source, new Long(byteCount)}, this, changeQuickRedirect, false, "1da5bcaee6dbe049d71d57768d5eb63a", 4611686018427387904L, new Class[]{Buffer.class, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{source, new Long(byteCount)}, this, changeQuickRedirect, false, "1da5bcaee6dbe049d71d57768d5eb63a", new Class[]{Buffer.class, Long.TYPE}, Void.TYPE);
                    return;
                }
                // The write happens first, so a chunk is counted only after super.write returns
                // without throwing.
                super.write(source, byteCount);
                // The enclosing contentLength is looked up once and cached. If it returns 0, it is
                // asked again on every write. Example: a 10000-byte body written in chunks of 8192
                // and 1808 bytes reports (8192, 10000) and then (10000, 10000).
                if (totalLength == 0) {
                    totalLength =  contentLength();
                }
                bytesWritten += byteCount;
                listener.onProgress(bytesWritten, totalLength);
            }
        };
    }
}
