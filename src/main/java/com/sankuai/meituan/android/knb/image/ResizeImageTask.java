/*
 * Runs on an AsyncTask: for each existing image file it computes a target size from the specs,
 * then either decodes and re-encodes the pixels as a base64 JPEG or builds a localId string
 * carrying maxWidth, maxHeight and quality extras that UploadImageTask reads later. Results are
 * collected into one b.c response with status 0, which onPostExecute hands to the listener on the
 * main thread. Only the first TaskParams is read.
 */
package com.sankuai.meituan.android.knb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.mtnb.e.b;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 按规格缩放本地图片，通过回调返回 base64 数据或带缩放参数的 localId
 */
public final class ResizeImageTask extends AsyncTask<ResizeImageTask.TaskParams, Void, b.c> {
    /**
     * Called in onPostExecute without a null check whenever a response exists.
     */
    private b.d listener;


    public ResizeImageTask(b.d listener) {
        this.listener = listener;
    }

    //根据specs缩放图片

    @Override
    protected b.c doInBackground(final TaskParams... params) {
        // Stays null when no usable params, files or specs were given, and the listener is then
        // not called.
        b.c response = null;
        if (params.length > 0 && params[0] != null) {
            List<File> files = params[0].file;
            b.a_2 specs = params[0].specs;
            if (files != null && specs != null) {
                List<b.e> data = new ArrayList<b.e>();
                BitmapFactory.Options op;
                b.e element;
                for (File file : files) {
                    // Missing paths and directories are skipped silently, so the result list can
                    // be shorter than the input.
                    if (!file.exists() || !file.isFile()) {
                        continue;
                    }
                    op = new BitmapFactory.Options();
                    // Bounds-only decode: op receives the source size and bitmap comes back null.
                    op.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), op);
                    int imageWidth = op.outWidth;
                    int imageHeight = op.outHeight;
                    // Each limit is the larger of two spec values; a limit of 0 or less means no
                    // limit on that axis.
                    int maxWidth = Math.max(specs.e(), specs.f());
                    int maxHeight = Math.max(specs.g(), specs.h());
                    if (maxWidth > 0 || maxHeight > 0) {

                        // Fits the image inside both limits, keeping the aspect ratio: 4000x3000
                        // with maxWidth 1000 and no height limit gives scale 0.25, so 1000x750. A
                        // smaller image is scaled up: 500x400 gives scale 2.0, so 1000x800.
                        double scale = Math.min(maxWidth <= 0 ? Double.MAX_VALUE : (double) maxWidth / imageWidth,
                                maxHeight <= 0 ? Double.MAX_VALUE : (double) maxHeight / imageHeight);

                        // The compound assignment truncates toward zero, so 333.9 becomes 333.
                        imageWidth *= scale;
                        imageHeight *= scale;
                    }
                    if (TextUtils.equals("base64", specs.d())) {
                        bitmap = KNBImageUtil.createBitmap(imageWidth, imageHeight, op, file);
                        // When c() is set, the matrix from scaleByExifInterface is applied; an
                        // OutOfMemoryError keeps the bitmap without it.
                        if (specs.c()) {
                            Matrix matrix = KNBImageUtil.scaleByExifInterface(file);
                            if (matrix != null && bitmap != null) {
                                try {
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                            bitmap.getHeight(), matrix, true);
                                } catch (OutOfMemoryError e) {
                                }
                            }
                        }
                    }
                    element = new b.e();
                    element.b(imageHeight);
                    element.a(imageWidth);
                    if (TextUtils.equals("base64", specs.d())) {
                        if (bitmap == null) {
                            // An undecodable file still yields an entry, with an empty data URI,
                            // and skips the b value set below.
                            element.a(String.format("data:image/jpeg;base64,%s", ""));
                            data.add(element);
                            continue;
                        } else {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Quality from i() is used only when it lies in 1..100; anything else
                            // gives 100.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, specs.i() > 0 && specs.i() <= 100 ? specs.i() : 100, stream);
                            String base64String = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                            element.a(String.format("data:image/jpeg;base64,%s", base64String));
                        }

                    } else {
                        com.dianping.titans.b.b.a_2 img = new com.dianping.titans.b.b.a_2(file);
                        // Size extras are added only when the size actually changed, so an
                        // unscaled image carries neither maxWidth nor maxHeight.
                        if (imageHeight != op.outHeight) {
                            img.a("maxHeight", String.valueOf(imageHeight));
                        }
                        if (imageWidth != op.outWidth) {
                            img.a("maxWidth", String.valueOf(imageWidth));
                        }
                        // Quality is passed through unclamped here; UploadImageTask caps it at
                        // 100.
                        if (specs.i() > 0) {
                            img.a("quality", String.valueOf(specs.i()));
                        }
                        element.a(img.a());

                    }
                    element.b(String.valueOf(com.sankuai.meituan.android.knb.g.b.a(file.getPath())));
                    data.add(element);
                }
                // Status is 0 with "ok" even when every file was skipped, which leaves an empty
                // list.
                b.b_2 resizeData = new b.b_2();
                resizeData.a(data);
                response = new b.c();
                response.a(0);
                response.a("ok");
                response.a(resizeData);
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(b.c response) {
        if (response != null) {
            listener.a(response);
        }
    }

    /**
     * Input holder; only the first instance passed to execute is used.
     */
    public static class TaskParams {
        public List<File> file;
        public b.a_2 specs;
    }
}
