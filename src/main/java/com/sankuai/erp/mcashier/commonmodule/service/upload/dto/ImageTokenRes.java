/*
 * Carries an upload token as deserialized from the token endpoint and cached as JSON by the
 * uploader.
 */
package com.sankuai.erp.mcashier.commonmodule.service.upload.dto;

public class ImageTokenRes {

    private String clientId;
    /**
     * Sent as the Authorization header on upload.
     */
    private String token;
    private String url;
    // 过期时间，13位毫秒时间戳
    private long expireTime;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
