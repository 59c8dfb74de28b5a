/*
 * Uploads local images, named by localId strings, one after another on an AsyncTask, and reports
 * their links through an h.e notifier. For each localId it checks the id and its file, reads the
 * maxWidth, maxHeight and quality extras that ResizeImageTask encodes, decodes and re-encodes the
 * bitmap as JPEG, and posts it with the token as the multipart part "file". The first invalid id,
 * missing file or failed request ends the whole batch with status 1 and drops items gathered so
 * far. A bitmap that fails to decode only adds an item marked "bitmap is null.".
 */
package com.sankuai.meituan.android.knb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dianping.titans.b.b;
import com.meituan.android.mtnb.e.h;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public final class UploadImageTask extends AsyncTask<h.a_2, Void, h.f> {
    /**
     * Sent with every upload; an empty token fails the batch before any file is read.
     */
    private String token;
    private h.e notifier;
    /**
     * Retrofit service whose upload call is executed synchronously on the worker thread.
     */
    private BridgeImageRetrofitService service;

    public UploadImageTask(String token, BridgeImageRetrofitService service, h.e listener) {
        this.token = token;
        this.notifier = listener;
        this.service = service;

    }

    @Override
    protected h.f doInBackground(h.a_2... params) {
        h.f imageUploadResponse = new h.f();
        // Only params[0] is read; a null array, a null first element or a null id list gives
        // status 1 with "Null input".
        if (params != null
                && params[0] != null
                && params[0].a() != null) {
            if (TextUtils.isEmpty(token)) {
                imageUploadResponse.a(1);
                imageUploadResponse.a("Invalid Token");
                return imageUploadResponse;
            }
            h.c imageUploadData = new h.c();
            for (String localId : params[0].a()) {
                // b.a rejects strings that are not localIds, and b.b maps an accepted one to its
                // file.
                if (!b.a(localId)) {
                    imageUploadResponse.a(1);
                    imageUploadResponse.a("Invalid localId: [" + localId + "]");
                    return imageUploadResponse;
                }
                File file = b.b(localId);
                if (!file.exists() || !file.isFile()) {
                    imageUploadResponse.a(1);
                    imageUploadResponse.a("LocalId file: [" + localId + "] doesn't exist on storage");
                    return imageUploadResponse;

                }
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                // 只读取尺寸，不加载像素
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), op);

                int imageHeight = op.outHeight;
                int imageWidth = op.outWidth;

                // process extra data
                Map<String, String> extra = b.c(localId);
                // Missing or unparsable extras leave these at 0, meaning no limit and default
                // quality; a bad maxWidth keeps a maxHeight that was already parsed.
                int quality = 0;
                int expectHeight = 0;
                int expectWidth = 0;
                try {
                    if (extra.containsKey("maxHeight")) {
                        expectHeight = Integer.valueOf(extra.get("maxHeight"));
                    }
                    if (extra.containsKey("maxWidth")) {
                        expectWidth = Integer.valueOf(extra.get("maxWidth"));
                    }
                } catch (Exception e) {
                }
                if (expectHeight > 0 || expectWidth > 0) {

                    // Same fit as ResizeImageTask, and these numbers only go into the reported
                    // item: a 4000x3000 source with maxHeight 750 gives scale 0.25, so 1000x750 is
                    // reported.
                    double scale = Math.min(expectWidth <= 0 ? Double.MAX_VALUE : (double) expectWidth / imageWidth,
                            expectHeight <= 0 ? Double.MAX_VALUE : (double) expectHeight / imageHeight);

                    imageWidth *= scale;
                    imageHeight *= scale;
                }

                // Switches op to a full decode; calculateInSampleSize receives the limits, the
                // source size and op before decodeFile runs.
                op.inJustDecodeBounds = false;
                try {
                    KNBImageUtil.calculateInSampleSize(expectWidth, expectHeight, op.outWidth, op.outHeight, op, file);
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), op);
                } catch (Throwable e) {
                    // out of memory and other errors leave bitmap null
                }


                // A failed decode does not end the batch: the item keeps its localId and size and
                // carries "bitmap is null." where a link would go.
                if (bitmap == null) {
                    // The list is created on first use, so a batch with no localIds ends with
                    // status 0 and a null list.
                    if (imageUploadData.a() == null) {
                        imageUploadData.a(new ArrayList<h.b>());
                    }
                    h.b imageItem = new h.b();
                    imageItem.a(localId);
                    imageItem.b("bitmap is null.");
                    imageItem.b(imageHeight);
                    imageItem.a(imageWidth);
                    imageUploadData.a().add(imageItem);
                } else {
                    try {
                        if (extra.containsKey("quality")) {
                            quality = Integer.valueOf(extra.get("quality"));
                        }
                    } catch (Exception e) {
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 0 or less means 100, and larger values are capped: 85 stays 85, 150
                    // becomes 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality <= 0 ? 100 : Math.min(quality, 100), stream);

                    RequestBody uploadfile = RequestBodyBuilder.build(stream.toByteArray(), "image/jpeg");

                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), uploadfile);

                    try {
                        // execute() blocks until the server answers; the originalLink from the
                        // body becomes the item's link.
                        ImageUploadServiceData imageUploadServiceData =
                                service.upload("shaitu", token, "shaitu", filePart).execute().body();
                        // A null body ends the batch with an error for this localId.
                        if (imageUploadServiceData != null) {
                            if (imageUploadData.a() == null) {
                                imageUploadData.a(new ArrayList<h.b>());
                            }
                            h.b imageItem = new h.b();
                            imageItem.a(localId);
                            imageItem.b(imageUploadServiceData.originalLink);
                            imageItem.b(imageHeight);
                            imageItem.a(imageWidth);
                            imageUploadData.a().add(imageItem);
                        } else {
                            imageUploadResponse.a(1);
                            imageUploadResponse.a("Error: [empty response] When upload localId:" + localId);
                            return imageUploadResponse;
                        }
                    } catch (Exception e) {
                        // Any exception from the request, network errors included, ends the batch
                        // and carries its message.
                        imageUploadResponse.a(1);
                        imageUploadResponse.a("Error: [" + e.getMessage() + "] When upload localId:" + localId);
                        return imageUploadResponse;
                    }
                }
            }
            // Reached only when every localId got an item.
            imageUploadResponse.a(0);
            imageUploadResponse.a("Ok");
            imageUploadResponse.a(imageUploadData);
            return imageUploadResponse;
        } else {
            imageUploadResponse.a(1);
            imageUploadResponse.a("Null input");
            return imageUploadResponse;
        }

    }

    @Override
    protected void onPostExecute(h.f response) {
        // Runs on the main thread; response is never null here because doInBackground returns a
        // new object on every path.
        if (notifier != null) {
            notifier.a(response);
        }
    }
}
