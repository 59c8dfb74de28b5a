/*
 * Collects the device and app description that performance reports carry. The constructor fills
 * the fixed and Build-derived fields once, and subclasses supply the token, the uuid and getCh.
 * The other getters read PerformanceManager's shared context on each call and return fallbacks
 * when it is null or a lookup throws. getEnvironment packs a subset of these values into a
 * JSONObject, and getSc keeps the screen size in a field after its first successful read.
 */
package com.meituan.android.common.performance.serialize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.utils.AppUtil;
import com.meituan.android.common.performance.utils.LogUtil;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Environment {

    /**
     * This is an instance field, not a static one, and it only tags the log written when
     * getEnvironment hits a JSONException.
     */
    private final String LOG_TAG = "MTPerformance.DefaultEnvironment";

    //固定 Android
    private String os;
    //Android - Build.VERSION.RELEASE
    private String osVersion;
    private String sdkVersion;
    private String appVersion;
    private String unionId;
    //运营商
    private String mccmnc;
    //移动设备生产商商 Build.MANUFACTURER
    private String deviceProvider;
    //移动设备product型号 Build.MODEL
    private String deviceType;

    /**
     * Both context lookups share one try block, so if reading the version name throws, mccmnc is
     * never set and both fields stay null.
     */
    public Environment(Context context) {
        setOs("Android");
        setOsVersion(Build.VERSION.RELEASE);
        setSdkVersion("2.3.79");
        setDeviceProvider(Build.MANUFACTURER);
        setDeviceType(Build.MODEL);
        try {
            setAppVersion(AppUtil.getVersionName(context));
            setMccmnc(AppUtil.getMccmnc(context));
        } catch (Throwable e) {
        }
    }

    /**
     * Subclasses must supply these three values; the base class has no fallback, and
     * getEnvironment sends getUuid under the deviceId key.
     */
    public abstract String getToken();

    public abstract String getUuid();

    public abstract String getCh();

    /**
     * By default the city is empty text, the city id is -1 and the uid is empty, until a subclass
     * overrides them.
     */
    public String getCity() {
        return "";
    }

    public long getCityId() {
        return -1L;
    }

    public String getUid() {
        return "";
    }

    /**
     * Returns the trimmed IMEI when one is available, otherwise a 15-character upper-case hex
     * value derived from hardware info; a failure building that value leaves "DeviceId0".
     */
    public String getDeviceId() {
        // The context must already be set in PerformanceManager; a null context throws at
        // getSystemService, the outer catch swallows it, and DeviceId0 is returned.
        Context context = PerformanceManager.getContext();
        String deviceId = "DeviceId0";
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = null;
            try {
                // Reading the IMEI may throw; the error is printed, imei stays null, and control
                // goes to the hardware-hash branch.
                imei = phoneMgr != null ? phoneMgr.getDeviceId() : null;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (!TextUtils.isEmpty(imei)) {
                deviceId = imei.trim();
            } else {
                // cannot get identifier (IMEI), construct a new one by hardware info
                StringBuilder sbDeviceId = new StringBuilder()
                        .append("35") // we make this look like a valid IMEI
                        .append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10)
                        .append(Build.CPU_ABI.length() % 10).append(Build.DEVICE.length() % 10)
                        .append(Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10)
                        .append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10)
                        .append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10)
                        .append(Build.TAGS.length() % 10).append(Build.TYPE.length() % 10)
                        .append(Build.USER.length() % 10); // 13 digits

                // retrieve 'Android ID'
                String andId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                // retrieve 'WLAN-Adapter's MAC' if available
                String wlanMac = null;
                // The WLAN MAC is optional input: a missing service or a throwing
                // getConnectionInfo leaves wlanMac null, which Java string concatenation adds as
                // the text null.
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wm != null) {
                    try {
                        wlanMac = wm.getConnectionInfo().getMacAddress();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                // Bluetooth MAC is not read; it stays null in the hash input
                String btMac = null;

                // construct a unique device ID
                String data = imei + sbDeviceId.toString() + andId + wlanMac + btMac;

                // generate a hash value over the whole string
                MessageDigest sha = null;
                try {
                    sha = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                sha.update(data.getBytes(), 0, data.length());
                // MD5 gives 16 bytes, so the loop below builds 32 hex characters.
                byte[] digest = sha.digest();

                // convert hash value to hex-string representation
                String midVal = "";
                for (int i = 0; i < digest.length; i++) {
                    // Masking with 0xFF turns a signed byte into 0..255, and values up to 0xF get
                    // a leading zero so each byte yields exactly two characters; for example, byte
                    // 0x0A becomes 0a and byte -1 becomes ff.
                    int val = digest[i] & 0xFF;
                    if (val <= 0xF) {
                        midVal += "0";
                    }
                    midVal += Integer.toHexString(val);
                }

                // keep at most 15 upper-case hex characters
                if (midVal.toUpperCase().length() > 15) {
                    midVal = midVal.substring(0, 15);
                }
                midVal = midVal.toUpperCase();

                deviceId = midVal;
                if (!TextUtils.isEmpty(deviceId)) {
                    deviceId = deviceId.trim();
                }
            }
        } catch (Throwable t) {
        }
        return deviceId;
	}
		
	/**
	 * Returns null, unlike the empty-string defaults around it.
	 */
	public String getStartupKey() {
		return null;
	}
	
	public String getCrashOption() {
		return "";
	}
	
	public String getAppnm() {
        final Context context = PerformanceManager.getContext();
        if (context == null) {
            return "";
        }
        String appname = "";
        try {
            ApplicationInfo appInfo = null;
            // Reads APP_NAME from the manifest meta-data; a missing key gives null, and an app
            // with no meta-data bundle throws, which is swallowed and leaves the empty name.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appname = appInfo.metaData.getString("APP_NAME");
        } catch (Throwable e) {
        }
        return appname;
    }
	
	public String getApkHash() {
        return "";
    }

	/**
	 * Final, so subclasses cannot change it; the network class text comes from AppUtil, with a
	 * fixed placeholder when no context is set.
	 */
	public final String getNet() {
        final Context context = PerformanceManager.getContext();
        if (context == null) {
            return "未知";
        }
        return AppUtil.getCurrentClassNetworkType(context);
    }


    /**
     * The resolution is computed once and kept in sc as width*height, for example 1080*1920; a
     * null context returns empty text without caching, so a later call tries again.
     */
    public final String getSc() {
        if (!TextUtils.isEmpty(sc)) {
            return sc;
        }
        Context context = PerformanceManager.getContext();
        if (context == null) {
            return "";
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        sc = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
        return sc;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public RawCall.Factory getCallFactory() {
        return null;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getMccmnc() {
        return mccmnc;
    }

    public void setMccmnc(String mccmnc) {
        this.mccmnc = mccmnc;
    }


    public String getDeviceProvider() {
        return deviceProvider;
    }

    public void setDeviceProvider(String deviceProvider) {
        this.deviceProvider = deviceProvider;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Builds a new object on each call from the fields set in the constructor plus getToken and
     * getUuid, with a null uuid sent as empty text. org.json drops keys whose value is null, such
     * as appVersion after a failed lookup. On a JSONException the object built so far is returned
     * after logging.
     */
    public JSONObject getEnvironment() {
        JSONObject environment = new JSONObject();
        try {
            environment.put("os", os);
            environment.put("token", getToken());
            environment.put("osVersion", osVersion);
            environment.put("sdkVersion", sdkVersion);
            environment.put("appVersion", appVersion);
            environment.put("deviceProvider", deviceProvider);
            environment.put("deviceId", (getUuid() == null ? "" : getUuid()));
            environment.put("deviceType", deviceType);
            environment.put("mccmnc", mccmnc);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "DefaultEnvironment - getEnvironment :" + e.getMessage(), e);
        }
        return environment;
    }

    // 屏幕分辨率缓存，格式 宽*高
    private String sc;

}
