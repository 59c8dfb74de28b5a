package com.meituan.epassport.modules.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * New token pair from /bizapi/refreshtoken; expire_in and refresh_in are seconds from now.
 */
public class RefreshToken {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Seconds: for example, 7200 means the access token lapses two hours after this reply.
     */
    @SerializedName("expire_in")
    private int expireIn;

    @SerializedName("refresh_in")
    private int refreshIn;

    /**
     * Transient, so Gson neither reads nor writes it. It is false after parsing and changes only
     * through setErrorReturn.
     */
    private transient boolean errorReturn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public int getRefreshIn() {
        return refreshIn;
    }

    public boolean isErrorReturn() {
        return errorReturn;
    }

    public void setErrorReturn(boolean errorReturn) {
        this.errorReturn = errorReturn;
    }
}
