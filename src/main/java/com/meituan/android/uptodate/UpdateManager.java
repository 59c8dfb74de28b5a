/*
 * Drives an app self-update. handleVersionInfo stores the server's VersionInfo and reports numeric
 * statuses to an UpdateListener. startUpdate, or checkUpdate, then chooses between the full APK
 * URL and a diff patch and starts the download through DownloadServiceClient. The inner
 * DownloadCallback moves the finished file into place, checks it and either prompts installation
 * or hands the patch to PatchService. Every diff-path failure (bad patch MD5, no old APK, failed
 * or timed-out diff download, patch error, patch timeout) falls back to downloading the full APK.
 * All steps share mutable singleton state (versionInfo, currentUrl, status, silent, installing,
 * downloadAttempted), so handleVersionInfo must run before startUpdate.
 */
package com.meituan.android.uptodate;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.downloadmanager.DownloadServiceClient;
import com.meituan.android.patch_service.PatchService;
import com.meituan.android.uptodate.constant.UpdateConstants;
import com.meituan.android.uptodate.download.DownloadTask;
import com.meituan.android.uptodate.interfac.UpdateCallback;
import com.meituan.android.uptodate.interfac.UpdateErrorCallback;
import com.meituan.android.uptodate.interfac.UpdateListener;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.android.uptodate.util.PathUtils;
import com.meituan.android.uptodate.util.UpdateUtils;
import com.meituan.android.walle.e;

import java.io.File;
import java.util.Map;

/**
 * Process-wide manager that keeps the application context rather than the caller's context.
 */
public class UpdateManager {
    private static UpdateManager instance;
    /**
     * Read only when startDownload builds a DownloadTask, so changing it affects later checks, not
     * running ones.
     */
    private boolean useHttps;
    /**
     * Callback for the current download; its url and isDiff decide whether it can be reused for
     * the next download.
     */
    private DownloadCallback downloadCallback;
    /**
     * Set by cancelDownload and cleared by startDownloadTask; while it is true, progress statuses
     * and install prompts are skipped, and the stale-download cancel check is bypassed.
     */
    private boolean installing;
    private Context appContext;
    private UpdateListener listener;
    /**
     * Set after a stale download is cancelled and after a full download succeeds, fails or times
     * out; startDownloadTask resets it. While it is true, handleVersionInfo and startUpdate do not
     * cancel again.
     */
    private boolean downloadAttempted;
    /**
     * URL of the last started download, compared with versionInfo's URLs to detect a stale
     * download.
     */
    private String currentUrl;
    private boolean silent;
    private String sourceTag;
    private String downloadTag;
    /**
     * Last status code reached; handleVersionInfo and startUpdate replay 4 or 6 to the listener
     * instead of starting over.
     */
    private int status;
    private VersionInfo versionInfo;
    /**
     * Together with patchReceived, decides whether the patch timeout or the PatchService result
     * acts first; the other one is then ignored. Both are reset on each progress event.
     */
    private boolean timedOut = false;
    private boolean patchReceived = false;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * that thread must have a Looper; it runs the patch timeout.
     */
    private Handler handler = new Handler();
    /**
     * 300 * 1000 = 300000 ms, which is five minutes to wait for a patch result before falling back
     * to the full APK.
     */
    private static long retryDelayMs = 300 * 1000;
    /**
     * Only checked for the failure and timeout toasts that are shown when no listener is set.
     */
    private boolean showToast = true;
    /**
     * Key sent with every patch result report.
     */
    private String reportKey;
    /**
     * Any scene other than SCENE_NORMAL lets a non-silent update use the diff patch.
     */
    private int updateScene;
    /**
     * When true, completed full downloads and patches do not call notifyInstall; it stays in
     * effect for later updates until checkUpdate sets it again.
     */
    private boolean noPrompt;

    private UpdateManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Creates the manager from the first caller's context; contexts passed on later calls are
     * ignored.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                instance = new UpdateManager(context);
            }
        }
        return instance;
    }

    /**
     * @param iUseHttps
     * @return 返回UpdateManager单例
     */
    public UpdateManager setUseHttps(boolean iUseHttps) {
        // Returns the singleton so setters can be chained after getInstance.
        useHttps = iUseHttps;
        return instance;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public String getDownloadTag() {
        return downloadTag;
    }

    /**
     * Performs a version check in the background through DownloadTask and hands the outcome to the
     * callback; this method sets none of the manager's own fields.
     */
    public void startDownload(int currentVersion, String url,
                              String md5, long pathHashCode, long urlHashCode, boolean isDiff,
                              Map<String, String> businessParams,
                              UpdateCallback callback) {

        // Invalid input returns without ever calling the callback.
        if (callback == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return;
        }

        // A non-positive version is replaced by the installed package's versionCode; if the lookup
        // throws, the original value is passed on unchanged.
        if (currentVersion <= 0) {
            try {
                currentVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DownloadTask task = new DownloadTask(appContext, currentVersion, url, md5, pathHashCode, urlHashCode, isDiff, useHttps, businessParams) {
            @Override
            protected void onPostExecute(VersionInfo result) {
                deliverResult(result);
            }

            // An UpdateErrorCallback gets onError for a null result (with a null exception) or for
            // a result that carries an exception, and onVersionInfo otherwise. A plain
            // UpdateCallback receives null in place of any failed result.
            protected void deliverResult(VersionInfo result) {
                if (callback == null) {
                    return;
                }
                if (callback instanceof UpdateErrorCallback) {
                    if (result == null) {
                        ((UpdateErrorCallback) callback).onError((Exception) null);
                    } else if (result.exception == null) {
                        callback.onVersionInfo(result);
                    } else {
                        ((UpdateErrorCallback) callback).onError(result.exception);
                    }
                } else {
                    if (result != null && result.exception != null) {
                        result = null;
                    }
                    callback.onVersionInfo(result);
                }
            }
        };
        // onPostExecute, and therefore the callback, runs on the main thread.
        task.execute();


    }

    /**
     * A forced update (forceupdate == 1) can't be cancelled. Otherwise this stops the current
     * URL's download, mutes later progress and prompts through installing, and reports 4 as 5 or 6
     * as 7 without changing the status field.
     */
    public void cancelDownload() {
        if (versionInfo != null && versionInfo.forceupdate == 1) {
            return;
        }
        DownloadServiceClient.getInstance(appContext).cancelDownload(currentUrl, downloadCallback);
        installing = true;
        if (listener != null) {
            if (status == 4) {
                listener.onStatusChanged(5, versionInfo);
            } else if (status == 6) {
                listener.onStatusChanged(7, versionInfo);
            }

        }
    }

    public void checkLocalUpdate(Context context) {
        // Uses the current listener, so setListener should be called first.
        UpdateUtils.checkLocalApk(context, PathUtils.getApkPath(context.getApplicationContext()), listener);

    }

    /**
     * 检查更新并开始后续的下载和合并。
     *
     * @param silent   为true时不回调状态、不提示
     * @param signTag  下载任务的标记
     * @param noPrompt 为true时下载完成后不弹出安装提示
     */
    public void checkUpdate(boolean silent, String signTag, boolean noPrompt) {
        // Stored on the manager, so it also governs downloads started by later startUpdate calls.
        this.noPrompt = noPrompt;
        startUpdate(silent, signTag);
    }

    /**
     * Reads versionInfo without a null check, so handleVersionInfo must have stored a non-null
     * info first.
     */
    public void startUpdate(boolean silent, final String tag) {
        this.silent = silent;
        // Cancel the running download only if its URL matches neither the full URL nor an existing
        // diff URL; for example, currentUrl left over from an older version gets cancelled.
        if (!downloadAttempted && !installing && !TextUtils.equals(currentUrl, versionInfo.appHttpsUrl)) {
            if (versionInfo.diffInfo != null && !TextUtils.equals(currentUrl, versionInfo.diffInfo.diffHttpsUrl)) {
                cancelDownload();
                downloadAttempted = true;
            } else if (versionInfo.diffInfo == null) {
                cancelDownload();
                downloadAttempted = true;
            }
        }

        // A patch already at status 6 is not restarted; a non-silent call just replays status 6.
        if (status == 6 && listener != null) {
            if (silent) {
                return;
            }
            listener.onStatusChanged(6,
                    versionInfo);
            status = 6;
            return;
        }


        if (UpdateUtils.isVersionIgnored(appContext, versionInfo.currentVersion)) {
            if (silent) {
                return;
            }
            if (listener != null) {
                listener.onStatusChanged(2, versionInfo);
            }
            // Only a non-empty full APK URL starts anything, even if a diff URL exists, because it
            // is also the fallback target.
            return;
        } else if (!TextUtils.isEmpty(versionInfo.appHttpsUrl)) {

            if (!PathUtils.isSdcardAvailable()) {
                if (!silent) {
                    if (listener != null) {
                        listener.onStatusChanged(10, null);
                    } else {
                        // Toast only when no listener is set to receive status 10.
                        Toast.makeText(appContext, appContext.getString(R.string.update_no_sdcard), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }

            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Runs off the main thread; any exception from the compatibility probe counts
                    // as incompatible.
                    return checkPatch();
                }

                @Override
                protected void onPostExecute(final Boolean result) {
                    onPatchChecked(result);
                }

                protected Boolean checkPatch(Void... params) {
                    try {
                        return new com.google.archivepatcher.shared.DefaultDeflateCompatibilityWindow().isCompatible();
                    } catch (Exception e) {
                        return false;
                    }
                }

                protected void onPatchChecked(final Boolean result) {
                    super.onPostExecute(result);
                    String httpsUrl = versionInfo.appHttpsUrl;

                    // 可以合并且有差分包时，静默或非普通场景下载差分包，否则下载完整包
                    if (result && versionInfo.diffInfo != null && !TextUtils.isEmpty(versionInfo.diffInfo.diffHttpsUrl)) {
                        // For example, a compatible device with a diff URL and silent=true
                        // downloads the patch, while silent=false in the normal scene still
                        // downloads the full APK.
                        if ((silent || updateScene != UpdateConstants.SCENE_NORMAL)) {
                            httpsUrl = versionInfo.diffInfo.diffHttpsUrl;
                            startDownloadTask(httpsUrl, true, tag);
                        } else {
                            startDownloadTask(httpsUrl, false, tag);
                        }
                    } else {
                        startDownloadTask(httpsUrl, false, tag);
                    }
                }
            }.execute();
        }


    }

    /**
     * 取消更新通知
     *
     * @param notificationId
     */
    public void cancelNotification(int notificationId) {
        UpdateUtils.cancelNotification(appContext, notificationId);
    }

    /**
     * 设置更新回调
     *
     * @param listener
     */
    public void setListener(UpdateListener listener) {
        // Every callback reads this field when it fires, so replacing the listener redirects later
        // statuses of a running download.
        this.listener = listener;
    }

    public void handleVersionInfo(VersionInfo info, String openUrl) {
        // Stored even when info is null or not updated; startUpdate and install prompts read these
        // values later.
        this.versionInfo = info;
        this.sourceTag = openUrl;

        if (info != null && info.isUpdated) {
            if (!downloadAttempted && !installing && !TextUtils.equals(currentUrl, info.appHttpsUrl)) {
                if (info.diffInfo != null && !TextUtils.equals(currentUrl, info.diffInfo.diffHttpsUrl)) {
                    cancelDownload();
                    downloadAttempted = true;
                } else if (info.diffInfo == null) {
                    cancelDownload();
                    downloadAttempted = true;
                }
            }

            // During a live, non-silent download, replay status 4 or 6 and stop, so a re-check
            // doesn't send status 3 again.
            if (!silent && !installing) {
                if (status == 4 && listener != null) {
                    listener.onStatusChanged(4, info);
                    status = 4;
                    return;
                } else if (status == 6 && listener != null) {
                    listener.onStatusChanged(6, info);
                    status = 6;
                    return;
                }
            }

            // With no listener, or when shouldNotify returns false, nothing further is reported.
            if (listener != null ? !listener.shouldNotify() : true) {
                return;
            }

            if (UpdateUtils.isVersionIgnored(appContext, info.currentVersion)) {
                if (listener != null) {
                    listener.onStatusChanged(2, info);
                }
                return;
            }

            if (listener != null) {
                listener.onStatusChanged(3, info);
            }
        }

    }

    /**
     * 开始下载
     *
     * @param url
     * @param isDiff
     * @param downloadTag
     */
    private void startDownloadTask(String url, boolean isDiff, String downloadTag) {
        // Switching to a different URL cancels the old download first.
        if (!TextUtils.equals(url, currentUrl)) {
            cancelDownload();
        }
        // Clear the flags cancelDownload just set, so the new download's progress and prompts are
        // reported.
        downloadAttempted = false;
        currentUrl = url;
        installing = false;
        String tmpPath = PathUtils.getTempPath(appContext);
        // Reuse the callback only when both URL and diff flag match, because isDiff decides where
        // onSuccess moves the file; otherwise the old callback is cancelled and replaced.
        if (downloadCallback == null) {
            downloadCallback = new DownloadCallback(url, isDiff);
        } else if (downloadCallback.isDiff != isDiff || !TextUtils.equals(downloadCallback.url, url)) {
            DownloadServiceClient.getInstance(appContext).cancelDownload(url, downloadCallback);
            downloadCallback = new DownloadCallback(url, isDiff);
        }
        // Downloads go to the temp path; onSuccess relocates them.
        DownloadServiceClient.getInstance(appContext).startDownloadWithDetails(url, tmpPath, downloadTag, "meituan_platform", downloadCallback);

    }

    /**
     * 把DownloadService写到临时地址的文件移动到相应的标准地址
     *
     * @param path
     * @param isDiff
     */
    private File relocateFile(String path, boolean isDiff) {
        File t = new File(path);
        File f = null;
        if (!isDiff) {
            f = new File(PathUtils.getApkPath(appContext));

        } else {
            f = new File(PathUtils.getPatchPath(appContext));
        }
        // Remove any previous file at the target before renaming; the results of both calls are
        // not checked.
        f.delete();
        t.renameTo(f);
        return f;
    }

    /**
     * 验证patch的正确性
     *
     * @param versionInfo
     */
    private boolean verifyMd5(VersionInfo versionInfo) {
        String v = versionInfo != null && versionInfo.diffInfo != null && !TextUtils.isEmpty(versionInfo.diffInfo.md5Diff) ? versionInfo.diffInfo.md5Diff : "";
        // Compares the MD5 of the downloaded patch file at its standard path with
        // diffInfo.md5Diff.
        return TextUtils.equals(v, UpdateUtils.getFileMd5(new File(PathUtils.getPatchPath(appContext))));
    }

    /**
     * Rebuilds the new APK from the installed APK and the patch in PatchService, racing the result
     * against a retryDelayMs timeout.
     */
    private void applyPatch(final VersionInfo versionInfo, final String downloadTag) {
        String oldApkPath = PathUtils.getOldApkPath(appContext, true);
        String newApkPath = PathUtils.getNewApkPath(appContext);
        String patchFilePath = PathUtils.getPatchPath(appContext);
        String lastNotPatchedSymbolFlag = PathUtils.getPatchFlagPath(appContext);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Timeout path: with no result yet, mark timedOut so a late result is ignored,
                // clean the patch and temp files, and download the full APK.
                if (!patchReceived) {
                    timedOut = true;
                    status = 7;
                    if (listener != null && !silent) {
                        listener.onStatusChanged(7, versionInfo);
                    }
                    new CleanupTask(null).execute();
                    startDownloadTask(versionInfo.appHttpsUrl, false, downloadTag);
                }
            }
        }, retryDelayMs);
        PatchService.startPatch(appContext, oldApkPath, newApkPath, patchFilePath, lastNotPatchedSymbolFlag,
                new ResultReceiver(new Handler(appContext.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (timedOut) {
                            return;
                        }
                        // Clears every pending runnable on the shared handler, including the
                        // timeout.
                        handler.removeCallbacksAndMessages(null);
                        patchReceived = true;
                        try {
                            String f = PatchService.getResultPath(resultData);
                            String md5New = UpdateUtils.getFileMd5(new File(f));
                            // Only a rebuilt APK whose MD5 equals md5New is kept; a null diffInfo
                            // throws here and is reported as "dopatch".
                            if (TextUtils.equals(versionInfo.diffInfo.md5New, md5New)) {
                                VersionInfo.DiffInfo diffInfo = versionInfo.diffInfo;
                                try {
                                    // If this call throws, the patch is reported as "walle" and
                                    // handled as failed.
                                    e.a(new File(f), diffInfo.channel, diffInfo.extraInfo, true);
                                    // Status 7 is set before the move so that the status does not
                                    // depend on the rename.
                                    status = 7;
                                    (new File(f)).renameTo(new File(PathUtils.getApkPath(appContext)));

                                    //清除差分包文件等
                                    new CleanupTask(f).execute();
                                    UpdateUtils.reportPatchResult("success", 1, reportKey);
                                    if (listener != null && !silent) {
                                        listener.onStatusChanged(7, versionInfo);
                                    }
                                    if (!silent && !installing && !noPrompt) {
                                        UpdateUtils.notifyInstall(appContext, sourceTag, versionInfo.currentVersion, listener);
                                    }
                                    // Return so the success path skips the fallback below.
                                    return;
                                } catch (Exception e) {
                                    UpdateUtils.logException(e);
                                    UpdateUtils.reportPatchResult("walle", 0, reportKey);
                                }

                            } else {
                                UpdateUtils.reportPatchResult("md5new", 0, reportKey);
                            }
                        } catch (Exception e) {
                            UpdateUtils.logException(e);
                            UpdateUtils.reportPatchResult("dopatch", 0, reportKey);
                        }
                        // Every failure path ends here: report 7, delete the rebuilt APK and the
                        // patch and temp files, then download the full APK.
                        if (listener != null && !silent) {
                            listener.onStatusChanged(7, versionInfo);
                        }
                        status = 7;
                        new CleanupTask(PathUtils.getNewApkPath(appContext)).execute();
                        startDownloadTask(versionInfo.appHttpsUrl, false, downloadTag);

                    }
                });
    }

    /**
     * Receives events for one download; isDiff decides whether a finished file is treated as a
     * patch or as the full APK.
     */
    private class DownloadCallback implements com.meituan.android.downloadmanager.callback.DownloadCallback {
        private boolean isDiff;
        private String url;

        public DownloadCallback(String url, boolean isDiff) {
            this.url = url;
            this.isDiff = isDiff;
        }

        @Override
        public void onProgress(final long downloadProgress) {
            // Progress means a download is running, so the flags of any earlier patch race are
            // cleared.
            timedOut = false;
            patchReceived = false;
            if (listener != null && !silent && !installing) {

                listener.onStatusChanged(4, versionInfo);

                final Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDownloadProgress(63L, downloadProgress);
                        }
                    }
                });
            }
            // Set on every progress event, even when silent or cancelled, so later checks replay
            // it.
            status = 4;

        }

        @Override
        public void onProgressTotal(long totalLength, long downloadedLength) {
            if (listener != null && !silent) {
                listener.onDownloadProgress(totalLength, downloadedLength);
            }
        }

        @Override
        public void onSuccess(String path) {

            // An empty path is ignored, with no status change.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // Moves the temp file to the patch path when isDiff is set, and to the APK path
            // otherwise.
            relocateFile(path, isDiff);
            if (listener != null && !silent) {
                listener.onStatusChanged(5, versionInfo);
            }
            status = 5;

            if (isDiff) {
                // A patch whose MD5 doesn't match is discarded and the full APK is downloaded
                // instead.
                if (verifyMd5(versionInfo)) {
                    if (listener != null && !silent && !installing) {
                        listener.onStatusChanged(6, versionInfo);
                    }
                    status = 6;
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            return checkFile();
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            onFileChecked(result);
                        }

                        protected Boolean checkFile(Void... params) {
                            // The patch needs the installed APK as its base, so it is looked up
                            // off the main thread.
                            return PathUtils.getOldApk(appContext, true) != null;
                        }

                        protected void onFileChecked(Boolean result) {
                            super.onPostExecute(result);
                            if (result) {
                                applyPatch(versionInfo, downloadTag);
                            } else {
                                // Without an old APK the patch can't be applied, so fall back to
                                // the full download.
                                startDownloadTask(versionInfo.appHttpsUrl, false, downloadTag);
                                if (listener != null && !silent) {
                                    listener.onStatusChanged(7, versionInfo);
                                }
                                new CleanupTask(null).execute();
                                status = 7;

                            }
                        }
                    }.execute();

                } else {
                    new CleanupTask(null).execute();
                    startDownloadTask(versionInfo.appHttpsUrl, false, downloadTag);
                }
            } else {
                // Marks the full APK as finished so a later check does not cancel or restart it.
                downloadAttempted = true;
                if (!silent && !noPrompt) {
                    UpdateUtils.notifyInstall(appContext, sourceTag, versionInfo.currentVersion, listener);
                }
            }

        }

        @Override
        public void onFailed() {
            // Failure of a diff download falls back to the full APK; failure of a full download
            // reports 8, or shows a toast, unless silent.
            status = 5;
            downloadAttempted = true;
            if (listener != null && !silent) {
                listener.onStatusChanged(5, versionInfo);
            }
            if (isDiff) {
                startDownloadTask(versionInfo.appHttpsUrl, false, downloadTag);
            } else if (!silent) {
                if (listener != null) {
                    listener.onStatusChanged(8, null);
                } else if (showToast) {
                    Toast.makeText(appContext, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onTimeout() {
            // Same handling as onFailed, except that a full download reports 9 or the timeout
            // toast.
            status = 5;
            downloadAttempted = true;
            if (listener != null && !silent) {
                listener.onStatusChanged(5, versionInfo);
            }
            if (isDiff) {
                startDownloadTask(versionInfo.appHttpsUrl, false, downloadTag);
            } else if (!silent) {
                if (listener != null) {
                    listener.onStatusChanged(9, null);
                } else if (showToast) {
                    Toast.makeText(appContext, R.string.update_download_timeout, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Deletes the given file if a path is set, then the patch and temp files, off the main thread;
     * a null path skips only the first deletion.
     */
    private class CleanupTask extends AsyncTask<Void, Void, Void> {
        private String path;

        public CleanupTask(String path) {
            this.path = path;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return cleanUp();
        }

        protected Void cleanUp(Void... params) {
            if (!TextUtils.isEmpty(path)) {
                PathUtils.deleteFile(appContext, path);
            }
            PathUtils.clearPatchFiles(appContext, true);
            PathUtils.clearTempFiles(appContext);
            return null;
        }
    }
}
