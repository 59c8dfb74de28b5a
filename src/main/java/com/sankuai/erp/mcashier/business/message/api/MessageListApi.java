/*
 * Declares a Retrofit GET endpoint that returns one page of message feed items, addressed by a
 * feed id and a page size.
 */
package com.sankuai.erp.mcashier.business.message.api;

import com.sankuai.erp.mcashier.business.message.bean.PushMessageList;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface MessageListApi {
    @GET("api/v1/messages/feeds")
    Observable<PushMessageList> getMsgList(@Query("feedId") long msgId, @Query("pageSize") int pageSize);
}
