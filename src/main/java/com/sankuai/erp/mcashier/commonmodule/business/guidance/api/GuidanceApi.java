/*
 * Declares one Retrofit-style endpoint: saving the business model sends the DTO as the body of a
 * PUT to api/v1/configs and emits the response as a String.
 */
package com.sankuai.erp.mcashier.commonmodule.business.guidance.api;

import com.sankuai.erp.mcashier.commonmodule.business.guidance.entity.SaveBusinessModelDto;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.PUT;

import rx.Observable;

public interface GuidanceApi {

    @PUT("api/v1/configs")
    Observable<String> saveBusinessModel(@Body SaveBusinessModelDto dto);

}
