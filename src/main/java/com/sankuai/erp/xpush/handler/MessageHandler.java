/*
 * Callback that MessageDispatcher invokes on a fresh instance per dispatched message.
 */
package com.sankuai.erp.xpush.handler;

import com.sankuai.erp.xpush.tunnel.IPushTunnel;

public interface MessageHandler {
    void onMessage(String businessType, String msg, IPushTunnel.TunnelType type);
}
