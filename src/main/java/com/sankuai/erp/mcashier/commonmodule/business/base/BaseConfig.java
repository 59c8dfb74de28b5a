/*
 * Collects device, screen, network and app facts into public static fields that the rest of the
 * app reads as global configuration. init fills most of them in one pass: app version, request
 * timeout, screen metrics, network and SIM details, IMEI, MAC address, channel, OS release and
 * serial number. Screen metrics are read once and kept until refreshMetrics is called with force
 * set. Session key and channel can be replaced later through their setters. Every field keeps its
 * default until init or a setter writes it.
 */
package com.sankuai.erp.mcashier.commonmodule.business.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.DeviceUtils;

public final class BaseConfig {

    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    public static int screenDensityDpi;
    /**
     * Makes loadDisplayMetrics read the screen values only once; only refreshMetrics with force
     * clears it.
     */
    private static boolean metricsLoaded;
    public static String version;
    public static int versionCode;
    /**
     * init sets this to 30000 ms.
     */
    public static int timeoutMillis;
    public static String extraInfo;
    public static String buildFlavor;
    //渠道
    public static String channel;
    public static String simSerialNumber;
    public static String subscriberId;

    public static String macAddress;
    public static String networkType;
    public static String networkSubtype;
    public static String networkOperator;
    public static String osVersion;
    public static final String appNamePrefix;
    // extraInfo of the test build (no channel): the debug environment
    public static final String debugExtraInfo;
    public static String sessionKey = "";
    public static String deviceToken = "";
    /**
     * Holds fifteen zeros until init stores the caller's IMEI.
     */
    public static String imei = "000000000000000";

    public static String remark = "";

    // 手机的品牌
    public static String brand = "";
    public static String manufacturer = "";
    public static String imsi = "";
    // 设备串号
    public static String serialNumber = "";

    public static void init(Context context, String imei, String flavor) {
        version = "3.0.0.1";
        // If the package lookup fails, the exception is only logged and versionCode keeps its
        // previous value, which is 0 on the first run.
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtils2.verbose(e);
        }
        timeoutMillis = 30000;
        // Skipped when an earlier call has already loaded the metrics.
        loadDisplayMetrics(context);
        readNetworkInfo(context);
        BaseConfig.imei = imei;
        readSimInfo(context);
        macAddress = getMacAddress2(context);
        LogUtils2.debug("BaseConfig", "mac address: " + macAddress);
        channel = flavor;
        osVersion = Build.VERSION.RELEASE;
        serialNumber = DeviceUtils.serialNumber();
        LogUtils2.debug("BaseConfig","sn: "+serialNumber);
    }

    /**
     * Fills the SIM fields only when the telephony service exists and READ_PHONE_STATE is granted;
     * otherwise simSerialNumber and subscriberId stay null.
     */
    private static void readSimInfo(Context ctx) {
        TelephonyManager phoneMgr = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneMgr != null
                && ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            simSerialNumber = phoneMgr.getSimSerialNumber();
            subscriberId = phoneMgr.getSubscriberId();
        }
    }

    public static void readNetworkInfo(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = null;
        if (connMgr != null) {
            activeNetInfo = connMgr.getActiveNetworkInfo();
        }
        // With no active network, type and subtype become empty strings instead of being read.
        networkType = activeNetInfo == null ? "" : activeNetInfo.getTypeName();
        networkSubtype = activeNetInfo == null ? "" : activeNetInfo.getSubtypeName();
        TelephonyManager phoneMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneMgr != null) {
            networkOperator = phoneMgr.getNetworkOperatorName();
        } else {
            networkOperator = "";
        }
    }

    public static void setSessionKey(String key){
        sessionKey = key;
    }

    public static void setChannel(String channelName) {
        channel = channelName;
    }

    static {
        // The two literals differ, so the comparison is false and no suffix is added; both
        // constants hold "mcashiertest".
        appNamePrefix = "mcashiertest" + (TextUtils.equals("0", "1229") ? "_debug" : "");
        debugExtraInfo = appNamePrefix;
    }

    // MAC address without colons, upper case; "" when unavailable
    private static String getMacAddress2(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // For "aa:bb:cc:dd:ee:ff" this gives "AABBCCDDEEFF". A null address from the
                // connection info is returned as null, and any exception, such as a null
                // connection info, ends in "".
                String mac = wifiManager.getConnectionInfo().getMacAddress();
                if (mac != null) {
                    mac = mac.replaceAll(":", "").toUpperCase();
                }

                return mac;
            } else {
                return "";
            }
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * With force false this does nothing once metrics are loaded. Force true clears the flag so
     * that changed values, for example width and height swapped by rotation, are read again.
     */
    public static void refreshMetrics(Context context, boolean force) {
        if (force) {
            metricsLoaded = false;
        }
        loadDisplayMetrics(context);
    }

    public static void loadDisplayMetrics(Context context) {
        // Returns early when metrics are already loaded or the context has no resources, and
        // leaves the earlier values in place.
        if (metricsLoaded || context.getResources() == null) {
            return;
        }
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        screenDensityDpi = metrics.densityDpi;
        // Set only after all four values are stored.
        metricsLoaded = true;
    }

}
