package com.sankuai.erp.mcashier.business.push.token;

import com.sankuai.erp.xpush.handler.TunnelBindListener;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;

import java.util.List;

/**
 * 推送通道绑定事件(收到 token、登录、绑定门店、退出登录)：经收银后台绑定或解绑 token
 */
public class PushTokenHandler implements TunnelBindListener {

    @Override
    public void onBind(List<IPushTunnel.TunnelType> boundTunnels) {
        // Only the XmdTunnel triggers a bind. Other tunnels and a null list are ignored.
        if (boundTunnels != null && boundTunnels.contains(IPushTunnel.TunnelType.XmdTunnel)) {
            TokenBinder.bind();
        }
    }

    @Override
    public void onUnbind(List<IPushTunnel.TunnelType> unboundTunnels) {
        // Only the XmdTunnel triggers an unbind. Other tunnels and a null list are ignored.
        if (unboundTunnels != null && unboundTunnels.contains(IPushTunnel.TunnelType.XmdTunnel)) {
            TokenBinder.unbind();
        }
    }
}
