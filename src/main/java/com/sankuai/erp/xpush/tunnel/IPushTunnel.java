package com.sankuai.erp.xpush.tunnel;

import com.sankuai.erp.xpush.internal.XPushLifecycle;

/**
 * 推送通道：启动后把收到的消息交给 XPush 分发
 */
public interface IPushTunnel extends XPushLifecycle {

    /**
     * XPushRegistry keeps at most one tunnel of each type.
     */
    enum TunnelType {
        XmdTunnel,
        SharkTunnel
    }

    TunnelType getType();
}
