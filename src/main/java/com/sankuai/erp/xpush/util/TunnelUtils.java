package com.sankuai.erp.xpush.util;

import com.sankuai.erp.xpush.tunnel.IPushTunnel;

import java.util.ArrayList;
import java.util.List;

public final class TunnelUtils {
    private TunnelUtils() {
    }

    /**
     * A null list gives an empty list; types keep the tunnels' order.
     */
    public static List<IPushTunnel.TunnelType> toTunnelTypes(List<IPushTunnel> tunnels) {
        List<IPushTunnel.TunnelType> types = new ArrayList<>();
        if (tunnels != null) {
            for (IPushTunnel tunnel : tunnels) {
                types.add(tunnel.getType());
            }
        }
        return types;
    }
}
