package com.sankuai.erp.xpush.tunnel.xmd;

/**
 * XMD 通道配置：推送服务地址
 */
public abstract class XmdConfig {

    /**
     * 推送服务地址，空时不连接
     */
    public abstract String getPushServerUrl();
}
