/*
 * Checks a scope's offline bundle against a remote manifest and installs it, either by downloading
 * the full archive or by applying a binary diff to the stored one, then unpacks its entries into
 * the per-scope resource cache. Network reads run on OfflineManager's executor, while file writes,
 * patching and bundle deletions are posted to one background handler thread so they run one after
 * another. Entries whose cache file is locked are copied to the tmp dir and listed in the default
 * bundle info JSON, and RetryTask later tries to save them again. cleanCache trims the cache scope
 * by scope once it passes a size limit. A callback's onError with a null error means success.
 */
package com.dianping.titans.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.bsdiff.BSPatchUtil;
import com.sankuai.meituan.android.knb.KnbEnv;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/*
 * bundle信息检查，更新、下载。包括增量更新和全量更新。
 */
public final class OffBundleUpdater {

  /**
   * The single worker thread behind the handler that serializes file work.
   */
  private static final HandlerThread workerThread = new HandlerThread("sbht");
  /**
   * Stays null if the thread could not start; submitRequest and cleanCache then refuse to queue
   * any work.
   */
  private static Handler handler = null;
  static {
    try {
      workerThread.start();
      handler = new Handler(workerThread.getLooper());
    } catch (Throwable e) {
      // Debug builds rethrow so the failure shows up; other builds carry on with a null handler.
      if (KnbEnv.isDebug()) {
        throw e;
      }
      handler = null;
    }
  }

  /**
   * Returns true only when the fetch was queued; each refusal reports "env error" or "ill request"
   * to the callback when one is set.
   */
  public static boolean submitRequest(Context context, ServiceRequest request) {
    if (request == null) {
      return false;
    }

    ServiceRequest.Callback2 callback = request.callback;
    if (handler == null || !OfflineManager.init(context)) {
      if (null == callback) {
      } else {
        callback.onError(request, new RuntimeException("env error"));
      }
      return false;
    }
    if (TextUtils.isEmpty(request.scope)) {
      if (null == callback) {
      } else {
        callback.onError(request, new RuntimeException("ill request"));
      }
      return false;
    }

    // Gives files staged by earlier runs another save attempt on the worker thread, independent of
    // the fetch queued next.
    handler.post(new RetryTask());
    OfflineManager.getInstance().getExecutor().execute(new FetchTask(request));
    return true;
  }

  public static void cleanCache(Context context) {

    if (!OfflineManager.init(context) || null == handler) {
      return;
    }
    OfflineManager.getInstance().getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        try {
          File baseDir = CacheFiles.getBaseDir();
          File[] files = baseDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
              return pathname.isFile();
            }
          });
          if (null != files) {
            for (File file : files) {
              file.delete();
            }
          }
          // The limit is 104,857,600 bytes, and trimming stops below 75% of it, that is 78,643,200
          // bytes.
          long size = CacheFiles.sizeOf(baseDir), limit = 1024L * 1024 * 100;
          // clean tmp dir first
          File tmpDir = CacheFiles.getTmpDir();
          long tmpSize = CacheFiles.sizeOf(tmpDir);
          if (tmpSize > 0) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  CacheFiles.deleteRecursively(CacheFiles.getTmpDir());
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
            });
            // The tmp dir deletion is only queued, so its bytes are subtracted now as if already
            // freed.
            size -= tmpSize;
          }
          if (size > limit) {
            // delete scope by scope until below 75% of the limit
            CacheStore instance = CacheStore.getInstance();
            // Each scope first loses its loose resource files, then its bundle dir; e.g. at 120
            // MiB, a scope freeing 50 MiB of resources brings size to 70 MiB, under 75 MiB, so its
            // bundle is kept.
            for (String scope : instance.snapshotScopes()) {
              long dltRes = deleteBundleFiles(scope, false);
              size -= dltRes;
              if (size < limit * 0.75) {
                break;
              }
              long dltAll = deleteBundleFiles(scope, true);
              size -= dltAll;
              if (size < limit * 0.75) {
                break;
              }

              // Reached only when both passes on this scope still left size above the threshold.
              instance.removeScope(scope);
            }
          }
        } catch (Throwable e) {
          if (KnbEnv.isDebug()) Log.e("knb_orm", null, e);
        }
      }
    });
  }

  /**
   * Returns the bytes counted as freed: the bundle dir size, counted before its deletion runs on
   * the handler, plus each loose file actually deleted; subdirectories and locked files are
   * skipped and not counted.
   */
  private static long deleteBundleFiles(final String scope, boolean deleteBundle) throws IOException {
    File dir = CacheFiles.getScopeDir(scope);
    if (!dir.exists()) {
      return 0;
    }
    long dlt = 0;
    if (deleteBundle) {
      final File bundleDir = CacheFiles.getOffBundleDir(scope);
      dlt += CacheFiles.sizeOf(bundleDir);
      handler.post(new Runnable() {
        @Override
        public void run() {
          CacheFiles.deleteRecursively(bundleDir);
        }
      });
    }
    for (File file : dir.listFiles()) {
      if (file.isDirectory()) {
      } else {
        String name = file.getName();
        long fileSize = file.length();
        // Called here with false,true and in the finally with true,false, the same pairing
        // saveResource uses around its write, so a file being written is never deleted.
        if (FileLockRegistry.tryAcquireExclusive(name, false, true)) {
          try {
            if (file.delete()) {
              // The store record is dropped only after the file is gone, keeping record and file
              // in step.
              CacheStore.getInstance().deleteCache(scope, name);
              dlt += fileSize;
            } else {
              // fail to delete
            }

          } finally {
            FileLockRegistry.tryAcquireExclusive(name, true, false);
          }
        }
      }
    }
    return dlt;
  }

  /**
   * Runs on the executor; failures are only logged, and only in debug builds.
   */
  static void cleanBundle(final String scope) {
    OfflineManager.getInstance().getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        try {
          deleteBundleFiles(scope, true);
        } catch (Throwable e) {
          if (KnbEnv.isDebug()) Log.e("knb_orm", null, e);
        }
      }
    });
  }

  /**
   * True when no cache record exists for the entry's URL or the entry is newer; e.g. stamp 5
   * against a stored stamp 3 gives true, equal stamps give false.
   */
  private static boolean isResourceNeeded(BundleJson.BundleEntry info, String scope) {
    if (info == null) {
      return false;
    }
    // The key must be built the same way as the keys of saved records, or every entry would look
    // missing.
    CacheRecord record = CacheStore.getInstance().findCache(scope, CacheFiles.cacheKey(info.url, false));
    return null == record || info.stamp > record.stamp;
  }

  static boolean saveResource(InputStream originStream, CacheRecord record) {
    // a busy entry leaves the stream unread and open, so the caller can still copy it for the retry
    if (!FileLockRegistry.tryAcquireExclusive(record.key, false, true)) {
      return false;
    }
    // Once the lock is held, the outer finally always closes the stream, whether the write worked
    // or not.
    try {
      String key = record.scope;
      String name = record.key;
      boolean saved = false;
      try {
        CacheFiles.writeStream(new File(CacheFiles.getScopeDir(key), name), originStream);
        // The record is saved only after the file write succeeded, so the store never points at a
        // file that failed to write.
        CacheStore.getInstance().saveCache(record);
        saved = true;
      } catch (Throwable e) {
        if (KnbEnv.isDebug()) Log.e("knb_orm", null, e);
      } finally {
        FileLockRegistry.tryAcquireExclusive(name, true, false);
      }
      return saved;
    } finally {
      HttpUtils.closeQuietly(originStream);
    }
  }

  // retry save resource
  private static class RetryTask implements Runnable {
    /**
     * Lists tmp files except those starting with "off-bundle-"; with none, the whole tmp dir is
     * removed. Each file is looked up by name in the bundle info JSON and deleted when saved, no
     * longer needed, or lacking metadata; only failed saves are kept.
     */
    @Override
    public void run() {
      try {
        File tmpDir = CacheFiles.getTmpDir();
        File[] files = tmpDir.listFiles(new FilenameFilter() {
          @Override
          public boolean accept(File dir, String filename) {
            return !filename.startsWith("off-bundle-");
          }
        });
        if (files == null || files.length < 1) {
          CacheFiles.deleteRecursively(tmpDir);
        } else {
          File infoFile = CacheFiles.getDefaultBundleInfoFile();
          JSONObject json = new JSONObject(CacheFiles.readText(infoFile));
          JSONObject done = new JSONObject();
          for (File file : files) {
            BundleJson.BundleEntry meta = HttpUtils.fromJson(json.optString(file.getName()), BundleJson.BundleEntry.class);
            boolean remove = true;
            InputStream in = null;
            // The stream is opened only for needed entries; saveResource closes it except when it
            // returns early on a busy lock, hence the closeQuietly below.
            if (null != meta && isResourceNeeded(meta, meta.scope)
                && !saveResource(in = new FileInputStream(file), meta.toCacheRecord())) {
              // keep the file for the next retry
              HttpUtils.closeQuietly(in);
              done.put(file.getName(), meta.toString());
              remove = false;
            }
            if (remove) {
              file.delete();
            }
          }
          // Rewriting with only the remaining entries drops metadata for files just saved or
          // discarded.
          CacheFiles.writeText(CacheFiles.getDefaultBundleInfoFile(), done.toString());
          if (done.length() > 0) {
            Log.w("knb_orm", "retry remain: " + done.toString());
          }
        }
      } catch (Exception e) {
        if (KnbEnv.isDebug()) Log.e("knb_orm", null, e);
      }
    }
  }

  private static class FetchTask implements Runnable {
    final ServiceRequest request;
    /**
     * Set when a response body is opened and passed to the unpacker.
     */
    long downloadTime;

    FetchTask(ServiceRequest request) {
      this.request = request;
    }

    /**
     * Returns null for a null response, a failed status or an empty body, leaving callers to
     * report the failure.
     */
    private InputStream openStream(final String url) throws IOException {
      Api api = OfflineManager.getInstance().getRetrofit().create(Api.class);
      Response<ResponseBody> response = api.load(url).execute();
      if (response != null) {
        if (response.isSuccessful()) {
          ResponseBody body = response.body();
          if (null == body) {
            return null;
          }
          downloadTime = System.currentTimeMillis();
          return body.source();
        }
      }
      return null; // no object available
    }

    /**
     * A null error means success; with noQuery set, a real error also unregisters the scope.
     */
    private void notifyFailure(Throwable e) {
      if (request.noQuery && e != null) {
        OfflineManager.getInstance().unregister(request.scope);
      }
      ServiceRequest.Callback2 cb = request.callback;
      if (null != cb) {
        cb.onError(request, e);
      }
    }

    /**
     * The diff stream is opened on the executor thread but read on the handler thread, after any
     * earlier file work there.
     */
    private void applyPatch(String diffUrl, final BundleJson.BundleFile newContent) throws IOException {
      InputStream is = openStream(diffUrl);
      if (null == is) {
        notifyFailure(new RuntimeException("diff download failed"));
        return;
      }
      final InputStream stream = is;
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            String scope = request.scope;
            File diffFile = CacheFiles.getDiffDir(scope);
            CacheFiles.writeStream(diffFile, stream);
            File newBundle = CacheFiles.getPatchedAssetsDir(scope);
            File oldBundle = CacheFiles.getOffBundleAssetsDir(scope);
            BSPatchUtil.patch(oldBundle, newBundle, diffFile);
            // If the old bundle cannot be deleted, the rename is not tried.
            if (!oldBundle.delete() || !newBundle.renameTo(oldBundle)) {
              notifyFailure(new RuntimeException("delete or rename failed"));
            } else {
              diffFile.delete();
              syncResources();
              // Bundle info is written only after the new bundle is in place and unpacked, so the
              // stored hash never runs ahead of the files.
              CacheStore.getInstance().writeBundleInfo(scope, newContent);
              notifyFailure(null);// success
            }
          } catch (Throwable t) {
            try {
              // On any error the scope's bundle dir is removed so no half-patched bundle stays.
              CacheFiles.deleteRecursively(CacheFiles.getOffBundleDir(request.scope));
            } catch (Throwable e) {
              if (KnbEnv.isDebug()) Log.e("knb_orm", null, e);
            }
            notifyFailure(t);
          }
        }
      });
    }

    private void downloadFull(final BundleJson.BundleFile content) throws IOException {
      InputStream stream = openStream(content.path);
      if (null == stream) {
        notifyFailure(new RuntimeException("download failed"));
      } else {
        final InputStream s = stream;
        handler.post(new Runnable() {
          @Override
          public void run() {
            try {
              String scope = request.scope;
              File bundleFile = CacheFiles.getOffBundleAssetsDir(scope);
              CacheFiles.writeStream(bundleFile, s);
              syncResources();
              CacheStore.getInstance().writeBundleInfo(scope, content);
              notifyFailure(null);// success
            } catch (Throwable t) {
              notifyFailure(t);
            }
          }
        });
      }
    }

    /**
     * Unpacks the scope's bundle assets, keeping only entries isResourceNeeded approves; entries
     * that cannot be saved now are staged for RetryTask.
     */
    private void syncResources() throws Exception {
      final String scope = request.scope;
      BundleUnzipper.unpack(scope, CacheFiles.getOffBundleAssetsDir(scope), downloadTime, new BundleUnzipper.BundleSink() {
        // Loaded lazily from the info file the first time an entry must be staged, so entries
        // already pending are kept and new ones added.
        JSONObject json;
        private void ensureJson() {
          if (null == json) {
            try {
              File file = CacheFiles.getDefaultBundleInfoFile();
              json = new JSONObject(CacheFiles.readText(file));
            } catch (Exception e) {
              if (KnbEnv.isDebug()) Log.e("knb_orm", null, e);
              json = new JSONObject();
            }
          }
        }

        @Override
        public boolean accept(BundleJson.BundleEntry meta) {
          boolean accept = isResourceNeeded(meta, request.scope);
          if (KnbEnv.isDebug()) {
            Log.d("knb_orm", "is res need: " + meta.url + " - " + accept);
          }
          return accept;
        }

        @Override
        public void onEntry(BundleJson.BundleEntry meta, InputStream stream) {
          // The loop body runs once; break stands in for nested ifs.
          for (;;) {
            if (null == meta || null == stream) {
              break;
            }
            CacheRecord record = meta.toCacheRecord();
            if (saveResource(stream, record)) {
              break;
            }
            try {
              // saveResource returned false without reading the stream on a busy lock, so the
              // stream is copied under record.key, the file name RetryTask uses to find its
              // metadata.
              CacheFiles.writeStream(new File(CacheFiles.getTmpDir(), record.key), stream);
              meta.scope = record.scope;
              ensureJson();
              json.put(record.key, meta.toString());
            } catch (Throwable e) {
              if (KnbEnv.isDebug()) Log.e("knb_orm", null, e);
            }
            break;
          }
        }

        @Override
        public void onFinish(List<ServiceConfig> configs) {
          // Writing the info file and scheduling a retry 5000 ms later happen only when something
          // was staged.
          if (null != json && json.length() > 0) {
            try {
              CacheFiles.writeText(CacheFiles.getDefaultBundleInfoFile(), json.toString());
            } catch (Throwable e) {
              if (KnbEnv.isDebug()) Log.e("knb_orm", null, e);
            }
            handler.postDelayed(new RetryTask(), 5000);
          }

          // Configs from the bundle are applied only for noQuery requests.
          if (request.noQuery) {
            OfflineManager.getInstance().updateConfigs(request.scope, configs);
          }
        }
      });
    }

    @Override
    public void run() {
      try {
        String scope = request.scope;
        BundleJson.BundleFile existContent = CacheStore.getInstance().readBundleInfo(scope);
        String version;
        boolean isFull = false;
        // With no stored info or hash the version is "unknown" and a full download is forced.
        if (null == existContent || TextUtils.isEmpty(existContent.hash)) {
          isFull = true;
          version = "unknown";
        } else {
          version = existContent.hash;
        }

        String group = request.key;
        if (TextUtils.isEmpty(group)) {
          group = "default";
        }
        String urlString = String.format("https://bundle.cdn.example/bundle/%s/latest?scope=%s&group=%s", version, Uri.encode(scope), group);
        if (KnbEnv.isDebug()) {
          Log.d("knb_orm", "request url: " + urlString);
        }
        Api api = OfflineManager.getInstance().getRetrofit().create(Api.class);
        Response<BundleJson.BundleManifest> response = api.getOffBundle(urlString).execute();
        if (null == response) {
          notifyFailure(new RuntimeException("no response"));
          return;
        }
        BundleJson.BundleManifest respBody = response.body();
        if (KnbEnv.isDebug()) {
          Log.d("knb_orm", "is full: " + isFull + " url: " + urlString + " info: " + respBody);
        }
        if (null == respBody) {
          notifyFailure(new RuntimeException("no bundle result"));
          return;
        }
        // Version 0 in the manifest means no update and is reported as success.
        if (respBody.version == 0) {// no update
          notifyFailure(null); // success
          return;
        }
        BundleJson.BundleFile content = respBody.file;
        if (null == content) {
          notifyFailure(new RuntimeException("no bundle"));
          return;
        }
        // A hash matching the stored one, ignoring case, means nothing to install.
        if (!TextUtils.isEmpty(content.hash) && null != existContent && content.hash.equalsIgnoreCase(existContent.hash)) {
          notifyFailure(null); // success;
          return;
        }
        BundleJson.BundleTag diff = content.tag;
        // A patch is used only when a bundle already exists and the manifest names a diff; the
        // label is used as the diff URL.
        if (isFull || null == diff || TextUtils.isEmpty(diff.label)) {
          downloadFull(content);
        } else {
          applyPatch(diff.label, content);
        }
      } catch (Throwable e) {
        // Any failure while fetching the manifest or starting a download ends here, so the
        // callback always hears back on these paths.
        notifyFailure(e);
      }
    }
  }
}
