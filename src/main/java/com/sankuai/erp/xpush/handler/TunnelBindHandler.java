/*
 * Turns tunnel start and stop notifications into server bind and unbind calls, one per listed
 * tunnel type.
 */
package com.sankuai.erp.xpush.handler;

import com.sankuai.erp.xpush.api.TunnelTokenBinder;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;

import java.util.List;

public class TunnelBindHandler implements TunnelBindListener {
    @Override
    public void onBind(List<IPushTunnel.TunnelType> boundTunnels) {
        // Each call returns without waiting for a server reply, so the loop finishes before any
        // bind completes.
        for (IPushTunnel.TunnelType tunnelType: boundTunnels) {
            TunnelTokenBinder.bindTunnel(tunnelType);
        }
    }

    @Override
    public void onUnbind(List<IPushTunnel.TunnelType> unboundTunnels) {
        for (IPushTunnel.TunnelType tunnelType: unboundTunnels) {
            TunnelTokenBinder.unbindTunnel(tunnelType);
        }
    }
}
