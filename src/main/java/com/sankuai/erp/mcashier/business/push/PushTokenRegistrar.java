package com.sankuai.erp.mcashier.business.push;

import com.sankuai.erp.mcashier.business.push.token.TokenBinder;

/**
 * 旧推送入口(PushEventReceiver)的 token 注册，与 XPush 共用 TokenBinder
 */
public final class PushTokenRegistrar {
    private PushTokenRegistrar() {
    }

    public static void register() {
        // This returns at once. The server call, if one is made, runs on a background thread.
        TokenBinder.bind();
    }

    public static void unregister() {
        TokenBinder.unbind();
    }
}
