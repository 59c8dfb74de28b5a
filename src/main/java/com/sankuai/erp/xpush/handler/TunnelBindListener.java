package com.sankuai.erp.xpush.handler;

import com.sankuai.erp.xpush.tunnel.IPushTunnel;

import java.util.List;

/**
 * 通知业务方绑定tunnel
 */
public interface TunnelBindListener {
    /**
     *
     * @param boundTunnels 成功启动的tunnels
     */
    void onBind(List<IPushTunnel.TunnelType> boundTunnels);

    /**
     *
     * @param unboundTunnels 停止的tunnels
     */
    void onUnbind(List<IPushTunnel.TunnelType> unboundTunnels);
}
