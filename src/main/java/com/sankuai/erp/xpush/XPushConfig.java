/*
 * Holds the settings a host app supplies to XPush. Subclasses must supply the push API config, app
 * id, login provider, debug flag and notification config. The remaining methods have defaults:
 * sandbox off, a bind handler, no Shark token, and no direct notification display.
 */
package com.sankuai.erp.xpush;

import com.sankuai.erp.xpush.api.RequestConfig;
import com.sankuai.erp.xpush.handler.TunnelBindHandler;
import com.sankuai.erp.xpush.handler.TunnelBindListener;
import com.sankuai.erp.xpush.login.LoginProvider;
import com.sankuai.erp.xpush.notification.NotificationConfig;

/**
 * XPush配置 实现类调用方暴露给XPush调的参数（或回调）统一入口
 *
 */
public abstract class XPushConfig {
    /**
     * 推送接口配置
     */
    public abstract RequestConfig getPushApi();

    /**
     * 调用方申请的账户
     */
    public abstract String getAppId();

    /**
     * 登陆态提供者
     */
    public abstract LoginProvider getLoginProvider();

    public abstract boolean isDebugMode();

    public abstract NotificationConfig getNotificationConfig();

    public boolean isSandboxEnabled() {
        return false;
    }

    public TunnelBindListener getEventHandler() {
        // Returns a new TunnelBindHandler on each call, and XPushEventReceiver calls this for
        // every broadcast it handles.
        return new TunnelBindHandler();
    }

    /**
     * Shark 通道的 token；没有 Shark 通道时为空
     */
    public String getSharkToken() {
        return null;
    }

    /**
     * 通知类推送是否由 XPush 直接显示在通知栏；否则交给业务处理类
     */
    public boolean shouldShowNotification() {
        return false;
    }
}
