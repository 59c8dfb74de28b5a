/*
 * Runs one resumable HTTP download for a Request and reports its progress to the owning
 * MultiDownloadService. run() sets status 3 and calls download(), which reads the JSON checkpoint
 * for the request's uniqId and then either finishes at once, resumes from the saved offset or
 * starts over. It then sends a ranged request and hands the body to writeBody(), which copies it
 * into a preallocated file and rewrites the checkpoint every 1 MiB. On socket errors writeBody()
 * calls download() again, up to 10 times. The fields downloadedBytes, retryCount and call are
 * shared across these nested attempts, and cancel() stops them through the cancelled flag.
 */
package com.meituan.android.downloadmanager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.downloadmanager.model.DownloadStateData;
import com.meituan.android.downloadmanager.model.Request;
import com.meituan.android.downloadmanager.report.ReportHelper;
import com.meituan.android.downloadmanager.retrofit.DownloadRetrofitClient;
import com.meituan.android.downloadmanager.util.FileUtils;
import com.sankuai.common.utils.NetworkUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

public class DownloadTask implements Runnable {

    private Request request;
    private String filePath;
    private Context context;
    private boolean cancelled;
    private MultiDownloadService service;
    private Gson gson;
    /**
     * Offset of the last saved checkpoint. download() sets it from the state file, and writeBody()
     * advances it only when it writes a checkpoint, so it can trail the bytes actually written by
     * close to 1 MiB.
     */
    private long downloadedBytes;
    /**
     * Number of socket-error retries made by this task object. It is written into each checkpoint
     * but never read back from one, so a new DownloadTask starts again at 0.
     */
    private int retryCount;

    /**
     * The in-flight request, kept so that cancel() and the retry path in writeBody() can abort it.
     */
    private Call<ResponseBody> call;

    DownloadTask(Request request, MultiDownloadService service) {
        this.request = request;
        this.service = service;
        context = service.getApplicationContext();
        // The save path and uniqId give the file location. When FileUtils yields an empty path, a
        // default path derived from the service context is used instead.
        filePath = FileUtils.getDownloadFilePath(request.getSavePath(), request.getUniqId());
        if (TextUtils.isEmpty(filePath)) {
            filePath = FileUtils.getDefaultDownloadFilePath(service, request.getUniqId());
        }
        cancelled = false;
        gson = new Gson();
    }

    private void updateStatus(final int status) {
        notifyStatus(status, null);
    }

    private void notifyStatus(final int status, final String message) {
        request.setStatus(status);
        service.updateNotification(request, message);
    }

    @Override
    public void run() {
        // Status 3 is set before any network or disk work, and writeBody() reuses it for its
        // progress notifications.
        updateStatus(3);
        download();
    }

    private void download() {
        // A checkpoint only counts when it records a positive total. Without one, or when the file
        // on disk is not exactly that long, the download restarts at offset 0.
        DownloadStateData downloadStateData = readState();
        String uniqId = request.getUniqId();
        if (downloadStateData != null && downloadStateData.totalBytes > 0) {
            // A fresh download preallocates the file to its full length, so a partly written file
            // also passes this length check. The isComplete flag then decides between finishing
            // here and resuming from breakPointBytes.
            if (isFileComplete(downloadStateData.totalBytes)) {
                //下载完毕 || 断点的totalSize与存在的文件大小相等，但下载未完成
                if (downloadStateData.isComplete) {
                    downloadedBytes = downloadStateData.totalBytes;
                    updateStatus(5);
                    // This path sends two success reports, with 1 and 2, and broadcasts the size
                    // and path without touching the network.
                    reportResult("success", 1, uniqId);
                    reportResult("success", 2, uniqId);
                    service.removeRequest(uniqId);
                    service.broadcastLong(uniqId, downloadStateData.totalBytes);
                    service.broadcastString(uniqId, filePath);
                    return;
                } else {
                    downloadedBytes = downloadStateData.breakPointBytes;
                }
            } else {
                downloadedBytes = 0;
            }
        } else {
            downloadedBytes = 0;
        }
        // When NetworkUtils reports a type other than 0 and the request's network policy is 0, the
        // task stops with status 2 before any request is made. The checkpoint is left as it was.
        int networkType = NetworkUtils.getNetworkType(context);
        if (networkType != 0 && request.getNetworkPolicy() == 0) {
            updateStatus(2);
            return;
        }

        // The Range header asks for everything from the resume offset. For example, it is
        // "bytes=2048-" when 2048 bytes are checkpointed, or "bytes=0-" on a fresh start.
        call = DownloadRetrofitClient.getInstance(service).createDownloadCall(uniqId, "bytes=" + downloadedBytes + "-", request.getHeaders());
        try {
            Response<ResponseBody> response = call.execute();
            if ((response.code() == 200 || response.code() == 206) && response.body() != null) {
                // A response without Content-Range carries the whole file from byte 0. The resume
                // offset is therefore dropped and the file is rebuilt from scratch below.
                if (!hasContentRange(response.headers())) {
                    downloadedBytes = 0;
                }
                long contentLength;
                // On a fresh start the size comes from Content-Length, or is 0 when that header is
                // missing or unparsable. On a resume it comes from the checkpoint, since a ranged
                // response's Content-Length covers only the remaining bytes.
                if (downloadedBytes == 0) {
                    contentLength = parseContentLength(response.headers());
                } else {
                    contentLength = downloadStateData != null ? downloadStateData.totalBytes : 0;
                }
                service.broadcastLong(uniqId, contentLength);
                service.broadcastProgress(uniqId, downloadedBytes, contentLength);
                RandomAccessFile file = null;
                // Starting over deletes any old file and checkpoint, preallocates the file to
                // contentLength in "rwd" mode and writes a checkpoint at offset 0. Any failure
                // here ends the task with status 6 and an "io" report.
                if (downloadedBytes <= 0) {
                    if (!TextUtils.isEmpty(filePath)) {
                        new File(filePath).delete();
                        new File(FileUtils.getStateFilePath(service, uniqId)).delete();
                    }
                    try {
                        file = new RandomAccessFile(filePath, "rwd");
                        file.setLength(contentLength);
                        downloadedBytes = 0;
                        saveState(downloadedBytes, contentLength, false, retryCount);
                    } catch (Exception e) {
                        updateStatus(6);
                        reportResult("io", 0, uniqId);
                        service.removeRequest(uniqId);
                        service.broadcastStop(uniqId);
                        return;
                    } finally {
                        if (file != null) {
                            FileUtils.closeQuietly(file);
                        }
                    }
                } else {
                    // The retry count carries over from earlier attempts of this task.
                    saveState(downloadedBytes, contentLength, false, retryCount);
                }
                // A cancel() that arrives while the request is being set up skips the copy, and
                // the checkpoint just written stays on disk.
                if (!cancelled) {
                    if (!TextUtils.isEmpty(filePath)) {
                        writeBody(response.body(), new File(filePath), downloadedBytes, contentLength);
                    }
                }
            } else {
                // Any other status code, or a missing body, ends the task with status 6 and no
                // retry.
                updateStatus(6);
                service.removeRequest(uniqId);
                reportResult("other", 0, uniqId);
                service.broadcastStop(uniqId);
            }
        } catch (Exception e) {
            // A status of 2 already on the request is kept rather than replaced by 6.
            if (request.getStatus() != 2) {
                updateStatus(6);
            }
            service.removeRequest(uniqId);
            // A timeout while executing the request broadcasts a start event, and every other
            // exception a stop event. Neither path retries.
            if (e instanceof SocketTimeoutException) {
                reportResult("timeout", 0, uniqId);
                service.broadcastStart(uniqId);
            } else {
                reportResult("other", 0, uniqId);
                service.broadcastStop(uniqId);
            }
        }
    }

    /**
     * Copies the body into the file starting at totalBytes, the resume offset. The local
     * totalBytes is the live write position, while this.downloadedBytes holds the last
     * checkpointed one.
     */
    private void writeBody(ResponseBody body, File file, long totalBytes, long contentLength) {
        this.downloadedBytes = totalBytes;
        RandomAccessFile raf = null;
        InputStream is = body.source();
        long length;
        long lastProgressTime = System.currentTimeMillis();
        String uniqId = request.getUniqId();
        try {
            if (!file.exists()) file.createNewFile();
            raf = new RandomAccessFile(file, "rwd");
            raf.seek(totalBytes);
            byte[] buffer = new byte[4096];
            while ((length = is.read(buffer)) > 0) {
                raf.write(buffer, 0, (int) length);
                totalBytes += length;
                // A checkpoint is written once at least 1048576 bytes have arrived since the last
                // one. With full 4096-byte reads, that is every 256 reads.
                if (totalBytes - this.downloadedBytes >= 1048576/*1M*/) {
                    this.downloadedBytes = totalBytes;
                    saveState(this.downloadedBytes, contentLength, false, retryCount);
                }
                //progress callback
                long curTime = System.currentTimeMillis();
                if ((curTime - lastProgressTime) > 1500) { // 防止process回调过于频繁 每隔1500ms 返回一次
                    // Clamping to contentLength keeps the reported figure at or below 100%. For
                    // example, 5,000,000 of 10,000,000 bytes gives "50%".
                    if (totalBytes > contentLength) totalBytes = contentLength;
                    final String progress = "正在下载..." + (int) ((float) totalBytes / contentLength * 100.0F) + "%";
                    notifyStatus(3, progress);
                    service.broadcastProgress(uniqId, totalBytes, contentLength);
                    lastProgressTime = System.currentTimeMillis();
                }
                // The flag is checked after each write, so a cancel() stops the copy after at most
                // one more buffer.
                if (cancelled) {
                    break;
                }
            }

            // Reaching contentLength marks the checkpoint complete and sets status 5. Unlike the
            // early-finish path in download(), only one success report, with 1, is sent.
            if (totalBytes >= contentLength) {
                this.downloadedBytes = contentLength;
                updateStatus(5);
                saveState(this.downloadedBytes, contentLength, true, retryCount);
                reportResult("success", 1, uniqId);
                service.removeRequest(uniqId);
                service.broadcastString(uniqId, filePath);
            }
        } catch (Exception e) {
            // An exception raised after cancel() ends the task with status 4 and sends no report.
            if (cancelled) {
                updateStatus(4);
                service.removeRequest(uniqId);
            } else {
                if (request.getStatus() != 2) {
                    updateStatus(6);
                }
                if (e instanceof SocketTimeoutException || e instanceof SocketException) {
                    // Up to 10 retries. Each one cancels the old call, rewrites the checkpoint
                    // with the new count and runs download() again on this thread. The retry
                    // resumes from this.downloadedBytes, because the preallocated file still
                    // matches the checkpoint total.
                    if (retryCount < 10) {
                        if (call != null) call.cancel();
                        retryCount++;
                        try {
                            saveState(this.downloadedBytes, contentLength, false, retryCount);
                            download();
                        } catch (Exception ignore) {
                            reportResult("io", 0, uniqId);
                            service.broadcastStop(uniqId);
                        }
                    } else {
                        service.removeRequest(uniqId);
                        if (e instanceof SocketTimeoutException) {
                            reportResult("timeout", 0, uniqId);
                            service.broadcastStart(uniqId);
                        } else {
                            reportResult("other", 0, uniqId);
                            service.broadcastStop(uniqId);
                        }
                    }
                } else if (e instanceof IOException) {
                    reportResult("io", 0, uniqId);
                    service.broadcastStop(uniqId);
                }
            }
        } finally {
            // The stream, file and body are closed whether the copy finished, failed or was
            // cancelled. On a retry this happens only after the nested download() returns.
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(raf);
            FileUtils.closeQuietly(body);
        }
    }

    /**
     * Sets the flag checked by download() and the copy loop, then aborts the current call if one
     * has been created.
     */
    void cancel() {
        cancelled = true;
        if (call != null) call.cancel();
    }

    /**
     * The parameter totalBytes is stored as breakPointBytes, while totalSize becomes totalBytes in
     * the JSON.
     */
    private void saveState(long totalBytes, long totalSize, boolean complete, int retryCount) throws IOException {
        DownloadStateData downloadStateData = new DownloadStateData();
        downloadStateData.retryCount = retryCount;
        downloadStateData.isComplete = complete;
        downloadStateData.breakPointBytes = totalBytes;
        downloadStateData.totalBytes = totalSize;
        String content = gson.toJson(downloadStateData);
        writeStateFile(content);
    }

    /**
     * Returns null when no state file exists or its contents fail to parse, and download() treats
     * that as a fresh start.
     */
    private DownloadStateData readState() {
        File stateFile = new File(FileUtils.getStateFilePath(service, request.getUniqId()));
        if (stateFile.exists()) {
            String stateData = FileUtils.readFile(stateFile);
            try {
                return gson.fromJson(stateData, DownloadStateData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void writeStateFile(String context) throws IOException {
        File stateFile = new File(FileUtils.getStateFilePath(service, request.getUniqId()));
        if (!stateFile.exists()) stateFile.createNewFile();
        FileUtils.writeFile(stateFile, context);
    }

    /**
     * True only when the file exists and its length equals totalSize. An empty filePath always
     * gives false.
     */
    private boolean isFileComplete(long totalSize) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return file.exists() && totalSize == file.length();
        } else {
            return false;
        }
    }

    /**
     * The header name is matched ignoring case, so a lowercase header name also counts as present.
     */
    private boolean hasContentRange(List<Header> headers) {
        // The first header named Content-Range ends the search, and null entries are skipped.
        if (!FileUtils.isEmpty(headers)) {
            for (Header header : headers) {
                if (header != null && "Content-Range".equalsIgnoreCase(header.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private long parseContentLength(List<Header> headers) {
        if (!FileUtils.isEmpty(headers)) {
            for (Header header : headers) {
                // Takes the first Content-Length header whose value parses as a long. A value that
                // fails to parse is skipped and the search goes on, and 0 is returned when none
                // parses.
                if (header != null && "Content-Length".equalsIgnoreCase(header.getName())) {
                    try {
                        return Long.parseLong(header.getValue());
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Passes the outcome label, a percentage value and the request's source and uniqId to
     * ReportHelper.
     */
    private void reportResult(String module, int reportPercentage, String uniqId) {
        ReportHelper.report(ReportHelper.buildReportMap(module, reportPercentage, request.getSource(), uniqId));
    }

}
