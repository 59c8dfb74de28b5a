/*
 * Header values and an optional caller-owned OkHttp client that MsgBindApi reads when building
 * bind and unbind calls.
 */
package com.sankuai.erp.xpush.api;

import com.squareup.okhttp.OkHttpClient;

public class RequestConfig {
    public String sandbox;
    public String appInfo;
    public String platform;
    public String version;
    public String poiId;
    public String loginToken;

    /**
     * 如果原项目中已经用这个okhttp client, sdk会用现成的client, 否则使用可全局复用单例会更省资源
     */
    public OkHttpClient okHttpClient;
}
