/*
 * Retrofit service that registers this device's push token with the server and removes it again,
 * with both calls returned as Rx Observables.
 */
package com.sankuai.erp.mcashier.business.push.api;

import com.sankuai.erp.mcashier.business.push.bean.TokenBindBody;
import com.sankuai.erp.mcashier.business.push.bean.TokenBindResult;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.HTTP;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface TokenApi {

    @POST("api/v1/messages/devices/tokens/bind")
    Observable<TokenBindResult> bind(
            @Body TokenBindBody body);


    @HTTP(method = "DELETE", path = "api/v1/messages/devices/tokens/unbind", hasBody = true)
    Observable<Object> unbind(@Body TokenBindBody body);
}
