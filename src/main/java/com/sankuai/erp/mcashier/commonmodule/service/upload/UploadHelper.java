package com.sankuai.erp.mcashier.commonmodule.service.upload;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.upload.api.ImageUploader;
import com.sankuai.erp.mcashier.commonmodule.service.upload.api.UploadApi;
import com.sankuai.erp.mcashier.commonmodule.service.upload.dto.ImageTokenRes;
import com.sankuai.erp.mcashier.commonmodule.service.upload.dto.VenusUploadRes;
import com.sankuai.erp.mcashier.commonmodule.service.upload.interfaces.UploadProgressListener;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.meituan.retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class UploadHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null if the token request is unsuccessful, its body is null, or any exception is
     * thrown. That includes exceptions that escape from uploadFile.
     */
    public static VenusUploadRes uploadImage(File file, UploadProgressListener listener) {
        if (PatchProxy.isSupport(new Object[]{file, listener}, null, changeQuickRedirect, true, "a11c0a3d43425585a10bd3c4487638b0", 4611686018427387904L, new Class[]{File.class, UploadProgressListener.class}, VenusUploadRes.class)) {
            return (VenusUploadRes) PatchProxy.accessDispatch(new Object[]{file, listener}, null, changeQuickRedirect, true, "a11c0a3d43425585a10bd3c4487638b0", new Class[]{File.class, UploadProgressListener.class}, VenusUploadRes.class);
        }
        VenusUploadRes uploadRes = null;
        UploadApi api = ImageUploader.getInstance().getUploadApi();
        try {
            // Synchronous token request. The upload starts only after it returns.
            Response<ImageTokenRes> response = api.getImageTokenSync().execute();
            if (response.isSuccessful()) {
                ImageTokenRes imageToken = response.body();
                if (imageToken != null) {
                    uploadRes = uploadFile(file, imageToken.getUrl(),
                            imageToken.getToken(), imageToken.getExpireTime(), "image/*", listener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadRes;
    }

    /**
     * Sends the file as a single form part and returns the parsed reply only for a successful
     * status. On a non-successful status or an IOException it returns null.
     */
    public static VenusUploadRes uploadFile(File file, String url, String token, long expireTime, String mediaType, UploadProgressListener listener) {
        if (PatchProxy.isSupport(new Object[]{file, url, token, new Long(expireTime), mediaType, listener}, null, changeQuickRedirect, true, "f00673e9869e854aac746a9b4726fe51", 4611686018427387904L, new Class[]{File.class, String.class, String.class, Long.TYPE, String.class, UploadProgressListener.class}, VenusUploadRes.class)) {
            return (VenusUploadRes) PatchProxy.accessDispatch(new Object[]{file, url, token, new Long(expireTime), mediaType, listener}, null, changeQuickRedirect, true, "f00673e9869e854aac746a9b4726fe51", new Class[]{File.class, String.class, String.class, Long.TYPE, String.class, UploadProgressListener.class}, VenusUploadRes.class);
        }
        VenusUploadRes uploadRes = null;
        try {
            // A new client is built on every call, with connect, read and write timeouts of 20000
            // ms each.
            OkHttpClient okClient = new OkHttpClient().newBuilder().connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS).build();
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);
            // The form field is named "data" and the filename is the file's own name. For a.jpg
            // the header reads form-data; name="data";filename="a.jpg".
            multipartBodyBuilder.addPart(Headers.of("Content-Disposition", String.format("form-data; name=\"data\";filename=\"%s\"", file.getName())),
                    RequestBody.create(MediaType.parse(mediaType), file));
            MultipartBody multipartBody = multipartBodyBuilder.build();
            // The whole multipart body is wrapped, so the reported total includes the boundaries
            // and part headers and is larger than the file size.
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(multipartBody, listener);

            // The token goes in the Authorization header and expireTime goes in the "time" header
            // as a decimal string.
            okhttp3.Response result = okClient.newCall(new Request.Builder().url(url)
                    .header("Authorization", token)
                    .header("time", String.valueOf(expireTime))
                    .post(progressRequestBody)
                    .build()).execute();
            // The body is read in full before the status is checked, so error replies are logged
            // too. string() consumes the body.
            String body = result.body().string();
            LogUtils2.debug("UploadHelper", body);

            // isSuccessful is true only for status codes 200 to 299. Any other status leaves the
            // result null.
            if (result.isSuccessful()) {
                uploadRes = GsonUtils.fromJson2(body, VenusUploadRes.class);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e("UploadHelper", "error ", ex);
        }
        return uploadRes;
    }
}
