/*
 * Uploads a local image file and emits its remote link, reusing an upload token cached as JSON in
 * shared preferences until it is within 15 seconds of expiry. For local paths, uploadImage gets a
 * token through refreshToken, which tries the cache first, falls back to the token endpoint and
 * saves whichever token it gets. The token's URL, token string and expiry then address a multipart
 * POST, whose response is reduced to its original link. Nothing runs until the returned Observable
 * is subscribed.
 */
package com.sankuai.erp.mcashier.commonmodule.service.upload.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.time.ServerTimeUtil;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;
import com.sankuai.erp.mcashier.commonmodule.service.upload.dto.ImageTokenRes;
import com.sankuai.erp.mcashier.commonmodule.service.upload.dto.UploadFileRes;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public final class ImageUploader {


    private static class SingletonHolder {
        private static final ImageUploader INSTANCE = new ImageUploader();

        public static ImageUploader getInstance() {
            return INSTANCE;
        }
    }

    public static ImageUploader getInstance() {
        return SingletonHolder.getInstance();
    }

    private SharedPreferences preferences;

    private UploadApi uploadApi;

    public ImageUploader() {
        // The preferences file is used only for the cached token JSON under SP_KEY_IMAGE_TOKEN.
        this.preferences = ResourceUtils.getContext().getSharedPreferences("SP_NAME_UPLOAD_TOKEN", Context.MODE_PRIVATE);
        this.uploadApi = RetrofitManager.getDefault().create(UploadApi.class);
    }

    public UploadApi getUploadApi() {
        return uploadApi;
    }

    private Observable<ImageTokenRes> loadCachedToken() {
        // defer reads the preference and checks expiry on each subscription rather than when the
        // Observable is built, so every subscription sees the current cache.
        return Observable.defer(new Func0<Observable<ImageTokenRes>>() {
            @Override
            public Observable<ImageTokenRes> call() {
                String cachedToken = preferences.getString("SP_KEY_IMAGE_TOKEN", null);
                ImageTokenRes imageTokenRes = null;
                if (!TextUtils.isEmpty(cachedToken)) {
                    imageTokenRes = GsonUtils.fromJson2(cachedToken, ImageTokenRes.class);
                }
                // 距离TOKEN过期不足15s时视为已过期，留出缓冲
                long expireTime = ServerTimeUtil.currentTimeMillis() + 15000;
                // Example: at 100000 ms now, a token expiring at 115000 fails 115000 < 115000, so
                // it counts as stale and the stream completes empty.
                if (imageTokenRes != null &&
                        expireTime < imageTokenRes.getExpireTime()) {
                    return Observable.just(imageTokenRes);
                }
                return Observable.empty();
            }
        });
    }

    private Observable<ImageTokenRes> refreshToken() {
        // The token endpoint is used only when no fresh cached token was emitted; doOnNext writes
        // back every emitted token, so a cached one is rewritten unchanged and a fetched one
        // replaces it.
        return loadCachedToken().switchIfEmpty(uploadApi.getImageToken()).doOnNext(new Action1<ImageTokenRes>() {
            @Override
            public void call(ImageTokenRes imageTokenRes) {
                String json = GsonUtils.toJson3(imageTokenRes);
                preferences.edit().putString("SP_KEY_IMAGE_TOKEN", json).apply();
            }
        });
    }


    /**
     * 上传图片
     *
     * @param prefix    图片文件名的名字前缀
     * @param localPath 本地路径
     * @return 返回结果
     */
    public Observable<String> uploadImage(final String prefix, final String localPath) {

        // Null or empty paths emit an empty string, and http/https URLs are emitted unchanged,
        // without a token or an upload.
        if (!isLocalPath(localPath)) {
            return Observable.just(TextUtils.isEmpty(localPath) ? "" : localPath);
        }

        return refreshToken()
                .flatMap(new Func1<ImageTokenRes, Observable<UploadFileRes>>() {
                    @Override
                    public Observable<UploadFileRes> call(ImageTokenRes imageTokenRes) {

                        File imageFile = new File(localPath);
                        String imageFileName = imageFile.getName();
                        // The extension keeps its dot, so "a.jpg" gives ".jpg"; a name with no dot
                        // makes substring throw, and the subscriber receives that as an error.
                        String imageType = imageFileName.substring(imageFileName.lastIndexOf("."));

                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                        String dateTime = formatter.format(new Date());

                        // For prefix "dish" this gives a part named dish_yyyyMMdd_HHmmss and a
                        // file named dish_yyyyMMdd_HHmmss.jpg in device local time, so two uploads
                        // with one prefix in the same second share a name.
                        String name = prefix + "_" + dateTime;
                        String fileName = name + imageType;

                        RequestBody requestBody = RequestBodyBuilder.build(imageFile, "image/*");
                        MultipartBody.Part part = MultipartBody.Part.createFormData(name, fileName, requestBody);

                        return uploadApi.uploadFile(
                                imageTokenRes.getUrl(),
                                imageTokenRes.getToken(),
                                imageTokenRes.getExpireTime(),
                                part);
                    }
                })
                .map(new Func1<UploadFileRes, String>() {
                    @Override
                    public String call(UploadFileRes uploadFileRes) {
                        return uploadFileRes.getOriginalLink();
                    }
                });
    }


    private static boolean isLocalPath(String imagePath) {
        return !TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http://") && !imagePath.startsWith("https://");
    }

}
