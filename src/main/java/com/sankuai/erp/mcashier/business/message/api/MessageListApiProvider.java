/*
 * Lazily builds the message list API from the default Retrofit manager and hands the same instance
 * to every later caller.
 */
package com.sankuai.erp.mcashier.business.message.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class MessageListApiProvider {
    private static MessageListApi messageListApi = null;
    /**
     * Synchronized so two threads cannot both see null and create separate instances.
     */
    public static synchronized MessageListApi getMessageListApi() {
        if (messageListApi == null) {
            messageListApi = RetrofitManager.getDefault().create(MessageListApi.class);
        }
        return messageListApi;
    }
}
