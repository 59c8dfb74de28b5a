/*
 * Sets up the SDK. init first stores the build and user configuration, then starts BillingContract
 * with an empty callback and a log adapter. applyConfig must run before any request, because the
 * interceptors and PayServiceClient read what it stores.
 */
package com.sankuai.paycenter.scancode.http;

import android.content.Context;

import com.orhanobut.logger.LogAdapter;
import com.sankuai.erp.sdk.http.InitCallback;
import com.sankuai.erp.sdk.logger.SdkLogger;
import com.sankuai.paycenter.scancode.param.BaseConfigBean;

public class SdkInitializer {
    private static LogAdapter logger;

    public static void init(Context context, final BaseConfigBean configBean) {
        applyConfig(configBean);
        initHttpLogger(context);
    }

    private static void initHttpLogger(Context context) {
        BillingContract.init(context, new InitCallback() {

        }, logger == null ? new LogAdapter() {
            @Override
            public void log(int priority, String tag, String message) {
                SdkLogger.log(tag, message);
            }

            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }
        } : logger);
    }

    private static void applyConfig(final BaseConfigBean configBean) {
        // A null config leaves the build info, user info and base URL as they were.
        if (configBean == null) {
            return;
        }
        // Null beans are still passed on, so a config without userInfo makes every UserSession
        // getter return null.
        PrinterManageAdapter.getInstance().setBuildInfo(configBean.mBuildInfoBean);
        UserSession.getInstance().setUserInfo(configBean.mUserInfoBean);
        // Without buildInfo the base url stays as before.
        if (configBean.mBuildInfoBean != null) {
            PayServiceClient.setBaseUrl(configBean.mBuildInfoBean.mBaseUrlType, configBean.mBuildInfoBean.mUrl);
        }
    }

}
