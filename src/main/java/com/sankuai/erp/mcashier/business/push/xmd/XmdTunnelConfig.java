package com.sankuai.erp.mcashier.business.push.xmd;

import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.xpush.tunnel.xmd.XmdConfig;

/**
 * XMD 通道配置：推送服务在接口主机下(api/v1/msgs/pull)
 */
public class XmdTunnelConfig extends XmdConfig {

    @Override
    public String getPushServerUrl() {
        String host = ApiHostConfig.getApiHost();
        return host == null ? null : host + "api/v1/msgs/pull";
    }
}
