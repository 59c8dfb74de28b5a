package com.sankuai.paycenter.scancode.http;

import com.sankuai.paycenter.scancode.param.BuildInfoBean;

/**
 * Device and build info the pay SDK sends with each request (cookie and X-User-Agent), taken
 * from the {@link BuildInfoBean} given at init.
 */
public class PrinterManageAdapter {
    /**
     * volatile makes the double-checked locking in getInstance safe: without it another thread
     * could see the field set before the constructor has run.
     */
    private static volatile PrinterManageAdapter instance;
    /**
     * Stays null until setBuildInfo is called, and every getter returns null while it is null.
     */
    private BuildInfoBean buildInfo;

    private PrinterManageAdapter() {
    }

    public static PrinterManageAdapter getInstance() {
        if (instance == null) {
            synchronized (PrinterManageAdapter.class) {
                if (instance == null) {
                    instance = new PrinterManageAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the given bean itself, so later changes to its fields show in the getters. Passing
     * null makes every getter return null again.
     */
    public void setBuildInfo(BuildInfoBean buildInfoBean) {
        this.buildInfo = buildInfoBean;
    }

    public String getDeviceId() {
        return buildInfo == null ? null : buildInfo.mDeviceId;
    }

    public String getPlatform() {
        return buildInfo == null ? null : buildInfo.mPlatform;
    }

    public String getOsType() {
        return buildInfo == null ? null : buildInfo.mOSType;
    }

    public String getOs() {
        return buildInfo == null ? null : buildInfo.mOS;
    }

    public String getRole() {
        return buildInfo == null ? null : buildInfo.mRole;
    }

    public String getVersionName() {
        return buildInfo == null ? null : buildInfo.mVersionName;
    }

    public String getAppId() {
        return buildInfo == null ? null : buildInfo.mAppId;
    }

    public String getSdk() {
        return buildInfo == null ? null : buildInfo.mSdk;
    }

    public String getModel() {
        return buildInfo == null ? null : buildInfo.mModel;
    }
}
