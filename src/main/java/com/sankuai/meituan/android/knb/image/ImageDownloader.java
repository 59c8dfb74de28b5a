/*
 * Fetches an image over HTTP and reports the result through a c.c_2 callback as a c.d response.
 * downloadImage decodes the stream straight into a Bitmap, then onImageDownloadSuccess either
 * writes it as a JPEG under the public Pictures directory (mode 1) or inlines it as a base64 data
 * URI (any other mode). Errors are reported in the response's status and message rather than
 * thrown. No threading is done here, so the callback fires on the calling thread.
 */
package com.sankuai.meituan.android.knb.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.dianping.titans.b.b;
import com.meituan.android.mtnb.e.c;
import com.sankuai.meituan.android.knb.g.g;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageDownloader {
    /**
     * Application context from the constructor, so the downloader does not keep the caller's
     * Activity alive; used only for the step after the callback.
     */
    private Context context;

    public ImageDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reports a network failure with status 1 in a fresh response, not the one downloadImage
     * created.
     */
    private void downloadImageFailed(c.c_2 callback) {
        if (callback != null) {
            c.d failed = new c.d();
            failed.a(1);
            failed.a("download image failed");
            callback.a(failed);
        }
    }

    /**
     * Fills responseBean from the decoded bitmap and delivers it. A null bitmap still gives status
     * 0, only with a different message and no data. The JPEG is written at quality 90 in both
     * modes.
     */
    private void onImageDownloadSuccess(Bitmap bitmap, int mode, c.c_2 callback, c.d responseBean) {
        if (bitmap == null) {
            responseBean.a(0);
            responseBean.a("bitmap is null from server");
        } else {
            responseBean.a(0);
            responseBean.a("OK");
            c.e data = new c.e();
            ByteArrayOutputStream baos;
            try {
                if (mode == 1) {
                    // save to local
                    File storageDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            , "meituan");
                    if (!storageDir.exists() && !storageDir.mkdirs()) {
                        responseBean.a(1);
                        responseBean.a("Directory invalid");
                    } else {
                        // The name comes from the current time to the second, so two saves within
                        // one second map to the same file.
                        String imgNameSuffix = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        File imgFile = new File(storageDir.getPath()
                                + File.separator + imgNameSuffix + ".jpg");
                        // An existing file of that name is deleted first; if the delete fails
                        // nothing is written and data.a stays unset while the status stays 0.
                        if (!imgFile.exists() || imgFile.delete()) {
                            FileOutputStream out = new FileOutputStream(imgFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                            out.close();
                            // data.a gets the string that b.a_2 builds from the saved file, the
                            // same builder ResizeImageTask uses for its localIds.
                            data.a = new b.a_2(imgFile).a();
                        }
                    }
                } else {
                    baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    // Other modes return the image inline as a data:image/jpeg;base64 URI, with
                    // nothing written to storage.
                    data.a = String.format("data:image/jpeg;base64,%s", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                }
                // Also reached after a directory failure, in which case the attached data has no a
                // value and the status is 1.
                responseBean.a(data);
            } catch (Exception e) {
                responseBean.a(1);
                responseBean.a("Download error: " + e.getMessage());
            }
        }
        if (callback != null) {
            callback.a(responseBean);
        }
        // After the callback, a returned string that b.a accepts (the localId test UploadImageTask
        // uses) is turned into a File by b.b, and its path is passed to g.a with the context.
        if (context != null && responseBean != null
                && responseBean.a() != null
                && b.a(responseBean.a().a)) {
            g.a(b.b(responseBean.a().a).getAbsolutePath(), context);
        }
    }

    /**
     * Synchronous: connecting and decoding happen on the calling thread, and Android rejects
     * network access on the main thread.
     */
    public void downloadImage(String path, int mode, c.c_2 callback) {
        c.d responseBean = new c.d();
        if (TextUtils.isEmpty(path)) {
            responseBean.a(1);
            responseBean.a("Null input");
            if (callback != null) {
                callback.a(responseBean);
            }
        } else {
            HttpURLConnection urlConnection = null;
            try {
                // A malformed path throws MalformedURLException, itself an IOException, so it ends
                // in downloadImageFailed like a network error.
                URL url = new URL(path);
                urlConnection = (HttpURLConnection) url.openConnection();
                // 60000 ms each for connecting and for reading; a timeout surfaces as an
                // IOException.
                urlConnection.setConnectTimeout(60000);
                urlConnection.setReadTimeout(60000);
                urlConnection.setDoInput(true);
                Bitmap bitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());
                onImageDownloadSuccess(bitmap, mode, callback, responseBean);
            } catch (IOException e) {
                // 网络错误
                downloadImageFailed(callback);
            } finally {
                if (urlConnection != null) {
                    // Disconnect runs on every path; on success the callback has already fired by
                    // then.
                    urlConnection.disconnect();
                }
            }
        }


    }

}
