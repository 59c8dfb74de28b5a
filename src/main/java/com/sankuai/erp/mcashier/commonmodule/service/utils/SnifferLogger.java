/*
 * Reports events through the Sniffer library under one category fixed per instance. initSniffer
 * sets the upload token from the debug flag and registers an environment getter that supplies the
 * user id (the device uuid) and the city id. logNormal sends a plain event with an optional
 * payload string. Every logSmell overload sends an error event whose extra field is JSON built
 * from account, device and host data, optionally extended with a log text or an exception's
 * message and stack trace.
 */
package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.content.Context;
import android.util.Log;

import com.components.erp.lib.base.AccountInfo;
import com.meituan.android.common.kitefly.utils.CommonUtils;
import com.meituan.android.common.sniffer.IEnvGetter;
import com.meituan.android.common.sniffer.Sniffer;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LocatorSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.UuidHelper;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.platform.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sniffer埋点工具
 */
public final class SnifferLogger {

    /**
     * 分类名
     */
    private String category;

    public SnifferLogger(String category) {
        this.category = category;    // 分类名
    }

    /**
     * 初始化Sniffer日志
     *
     * @param context     应用上下文
     * @param debugEnable 调试模式
     */
    public static void initSniffer(Context context, boolean debugEnable) {

        // 设置token
        if (debugEnable) {
            // The token is a static field set before Sniffer.init, so it applies to everything
            // sent afterwards.
            CommonUtils.TOKEN = "YOUR_DEBUG_TOKEN";
        } else {
            CommonUtils.TOKEN = "YOUR_RELEASE_TOKEN";
        }

        // 初始化Sniffer
        Sniffer.init(context, new IEnvGetter() {
            @Override
            public String getUserId() {
                return UuidHelper.getUuid();
            }

            @Override
            public String getCityId() {
                // Evaluated inside the getter rather than at init, so each call reads the
                // locator's current city id.
                return String.valueOf(LocatorSingleton.getLocator().getCityId());
            }
        });
        Sniffer.setDebugMode(debugEnable);
    }

    /**
     * 埋点
     *
     * @param actionName 动作
     */
    public void logNormal(String actionName) {
        // Sends an empty string as the payload.
        Sniffer.normal(category, actionName, "");
    }

    /**
     * 埋点
     *
     * @param actionName 动作
     * @param obj        对象
     */
    public void logNormal(String actionName, String obj) {
        Sniffer.normal(category, actionName, obj);
    }

    /**
     * 自定义错误埋点
     *
     * @param level   日志等级
     * @param action  动作
     * @param message 消息
     */
    public void logSmell(String level, String action, String message) {
        Sniffer.smell(category, level, action, message, buildCommonParams().toString());
    }

    /**
     * 自定义错误埋点
     *
     * @param level  日志等级
     * @param action 动作
     */
    public void logSmell(String level, String action) {
        Sniffer.smell(category, level, action, "", buildCommonParams().toString());
    }

    /**
     * 自定义错误埋点
     *
     * @param level     日志等级
     * @param tag       标签
     * @param exception 捕获到的异常
     */
    public void logSmell(String level, String tag, String msg, Throwable exception) {
        // Puts the exception's details in the JSON extra field rather than in the message
        // argument.
        Sniffer.smell(category, level, tag, msg, buildErrorJson(exception).toString());
    }

    /**
     * 自定义错误埋点，附带日志内容
     *
     * @param level 日志等级
     * @param tag   标签
     * @param log   日志
     */
    public void logSmell(String level, String tag, String msg, String log) {
        Sniffer.smell(category, level, tag, msg, buildLogJson(log).toString());
    }


    /**
     * 埋点
     *
     * @param level     日志等级
     * @param exception 异常
     */
    public void logSmell(String level, Throwable exception) {
        // Tag and message are both empty, so everything about the failure travels in the JSON.
        Sniffer.smell(category, level, "", "", buildErrorJson(exception).toString());
    }

    /**
     * 创建埋点对象
     *
     * @return JSON
     */
    private static JSONObject buildCommonParams() {
        try {
            // putOpt leaves sn out when the serial number is null.
            return new JSONObject().put("poi", AccountInfo.getInstance().getPoiId())
                    .put("uid", AccountInfo.getInstance().getPartKey2())
                    .put("uuid", UuidHelper.getUuid())
                    .put("ch", BaseConfig.extraInfo)
                    .put("hostName", ApiHostConfig.getHostName())
                    //添加sn
                    .putOpt("sn", DeviceUtils.serialNumber());
        } catch (Exception e) {
            LogUtils2.verbose(e);
            // Any failure, including an account lookup throwing, yields an empty object, so the
            // smell report is still sent, just without the common fields.
            return new JSONObject();
        }
    }

    /**
     * 创建埋点对象
     *
     * @param log 日志
     * @return JSON
     */
    private static JSONObject buildLogJson(String log) {
        try {
            return buildCommonParams()
                    .put("log", log);
        } catch (JSONException e) {
            LogUtils2.verbose(e);
            // Falls back to a freshly built common object, dropping the log text.
            return buildCommonParams();
        }
    }

    private static JSONObject buildErrorJson(Throwable exception) {
        try {
            if (exception == null) {
                // A null exception reports only the common fields, avoiding getMessage on null.
                return buildCommonParams();
            }
            return buildCommonParams()
                    .put("err_msg", exception.getMessage())
                    .put("log", Log.getStackTraceString(exception));
        } catch (JSONException e) {
            LogUtils2.verbose(e);
            return buildCommonParams();
        }
    }
}
