/*
 * Compresses a file into a zip beside it, then on a background thread asks a server for a signed
 * upload address, PUTs the zip there and reports the outcome through the caller's callback. Checks
 * and compression run on the calling thread, so early failures reach the callback there; network
 * steps and their callbacks run on the worker. The token comes from the static TOKEN set by
 * PickupUploader.init or, if that is empty, from the app's meta-data, and it is cached in that
 * field.
 */
package com.meituan.android.common.fileuploader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.uuid.UuidManager;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class UploadClient {
    private final Context mContext;
    /**
     * One static single-thread executor serves every client, so uploads run one at a time in
     * submission order.
     */
    private final static Executor mExecutor = Executors.newSingleThreadExecutor();
    static String TOKEN;

    UploadClient(Context context) {
        mContext = context;
    }

    void uploadFile(final File file, final String fileNamePrefix, final PickupUploadCallback callback) {
        try {
            if (file == null) {
                callback.onFailed(new IllegalArgumentException("file is null"));
                return;
            }
            if (!file.exists()) {
                callback.onFailed(new IllegalArgumentException(file.getAbsolutePath() + " is not exists."));
                return;
            }

            String textFilePath = file.getAbsolutePath();
            // The zip is written next to the source, e.g. /sdcard/log.txt becomes
            // /sdcard/log.txt.zip, and compress replaces any file already at that path.
            final String zipPath = textFilePath + ".zip";
            final boolean res = Util.compress(textFilePath, zipPath);
            if (!res) {
                callback.onFailed(new RuntimeException("failed to compress the file :" + textFilePath));
                return;
            }

            final File zipFile = new File(zipPath);
            if (!zipFile.exists()) {
                callback.onFailed(new IllegalArgumentException(zipPath + " is not exists."));
                return;
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Context context = UploadClient.this.mContext;
                        if (context == null) {
                            callback.onFailed(new IllegalArgumentException("context is null."));
                            return;
                        }

                        // 获取预签名URL
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("contentType", "application/zip");
                        // An empty prefix, as passed by the two-argument uploadFile, adds no key,
                        // so the request body carries no fileNamePrefix.
                        if (!TextUtils.isEmpty(fileNamePrefix)) {
                            paramsMap.put("fileNamePrefix", fileNamePrefix);
                        }
                        String uuid = UuidManager.getInstance().getUUID(context);
                        paramsMap.put("uuid", uuid);

                        String token = obtainToken(context);
                        if (TextUtils.isEmpty(token)) {
                            callback.onFailed(new IllegalArgumentException("token is null."));
                            return;
                        }
                        String baseUrl = "https://frep.example/";
                        // The token becomes a path segment, so token abc yields the path
                        // abc/file-upload/signed-url under the base address.
                        String url = baseUrl + token + "/file-upload/signed-url";
                        final String result = Util.request(url, paramsMap);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject resultJson = new JSONObject(result);
                                int code = resultJson.optInt("code");
                                String msg = resultJson.optString("message");
                                // A code of 0 marks success, and any other code fails with the
                                // server's message. A reply with a non-200 status still arrives
                                // here as text, because Util.request reads the error body.
                                if (code == 0) {
                                    JSONObject data = resultJson.getJSONObject("data");
                                    String putFile = data.optString("putFile");
                                    String getFile = data.optString("getFile");
                                    if (!TextUtils.isEmpty(putFile)) {
                                        // putFile is the address the zip is PUT to, and getFile is
                                        // turned into the URL handed to onSuccess.
                                        boolean ret = Util.reportFile(putFile, zipPath);
                                        if (ret) {
                                            callback.onSuccess(new URL(getFile));
                                        } else {
                                            callback.onFailed(new RuntimeException("report file error."));
                                        }
                                    }
                                } else {
                                    callback.onFailed(new RuntimeException(msg));
                                }
                            } catch (Throwable throwable) {
                                // Malformed JSON, a missing data object or an invalid getFile URL
                                // all land here as a RuntimeException carrying the original
                                // message.
                                callback.onFailed(new RuntimeException(throwable.getMessage()));
                            }
                        } else {
                            callback.onFailed(new RuntimeException(url + "request error"));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // The zip is removed once the background work ends, whatever the outcome.
                        if (zipFile.exists()) {
                            zipFile.delete();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * upload without a file name prefix
     */
    void uploadFile(File file, PickupUploadCallback callback) {
        uploadFile(file, "", callback);
    }

    /**
     * Caches the meta-data token in the static TOKEN; an empty result is not cached, so the lookup
     * repeats on the next upload.
     */
    private static String obtainToken(Context context) {
        if (TextUtils.isEmpty(UploadClient.TOKEN)) {
            UploadClient.TOKEN = obtainTokenInner(context);
        }
        return UploadClient.TOKEN;
    }

    /**
     * Reads a string from the application's manifest meta-data. An absent meta-data bundle or any
     * other error leaves the result as an empty string, and a missing key gives null.
     */
    private static String obtainTokenInner(Context context) {
        if (context == null) {
            return "";
        }

        String token = "";
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            token = metaData.getString("kitefly_token");
        } catch (Throwable e) {
        }
        return token;
    }
}
