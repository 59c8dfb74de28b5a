/*
 * Holds the current user's info for the whole process. Each getter returns null until setUserInfo
 * receives a non-null bean.
 */
package com.sankuai.paycenter.scancode.http;

import com.sankuai.paycenter.scancode.param.UserInfoBean;

public class UserSession {
    private volatile static UserSession instance;

    private UserInfoBean userInfo;

    private UserSession() {
    }

    /**
     * Double-checked locking builds one instance. The volatile field makes sure other threads see
     * a fully built object.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null)
                    instance = new UserSession();
            }
        }
        return instance;
    }

    public void setUserInfo(UserInfoBean userInfoBean) {
        userInfo = userInfoBean;
    }

    public String getLoginToken() {
        // When the bean was created without a loginToken key, this returns its default empty
        // string.
        return userInfo == null ? null : userInfo.mLoginToken;
    }

    public String getPosId() {
        return userInfo == null ? null : userInfo.mPosId;
    }

    public String getUUID() {
        return userInfo == null ? null : userInfo.mUUID;
    }

    public String getPoiId() {
        return userInfo == null ? null : userInfo.mPoiId;
    }


}
