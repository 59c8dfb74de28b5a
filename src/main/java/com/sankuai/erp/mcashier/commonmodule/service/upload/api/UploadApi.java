/*
 * Declares the Retrofit-style endpoints for image uploads: fetching an upload token, either as an
 * Observable or as a Call, and posting a multipart file to a URL chosen per call.
 */
package com.sankuai.erp.mcashier.commonmodule.service.upload.api;

import com.sankuai.erp.mcashier.commonmodule.service.upload.dto.ImageTokenRes;
import com.sankuai.erp.mcashier.commonmodule.service.upload.dto.UploadFileRes;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

public interface UploadApi {

    /**
     * 获取图片上传TOKEN
     *
     * @return 返回Observable
     */
    @GET("api/v1/images/token")
    Observable<ImageTokenRes> getImageToken();

    /**
     * 同步获取图片上传TOKEN
     */
    @GET("api/v1/images/token")
    Call<ImageTokenRes> getImageTokenSync();

    /**
     * 上传文件到Venus
     *
     * @param part 上传文件内容
     * @return 返回文件上传的结果
     */
    @Multipart
    @POST
    Observable<UploadFileRes> uploadFile(@Url String url,
                                @Header("Authorization") String token,
                                @Header("time") long expireTime,
                                @Part MultipartBody.Part part);

}
