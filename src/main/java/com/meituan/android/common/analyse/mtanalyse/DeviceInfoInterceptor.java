/*
 * Adds device and environment fields to a map of event attributes as an AnalyseInterceptor.
 * process fills six keys: a device id, the fixed client type "android", the model, the OS release,
 * the screen size and the network type. The device id comes from the telephony service when it has
 * one; otherwise it is a truncated MD5 over build properties, the Android id and the Wi-Fi MAC
 * address. getNetWork and getDeviceId return an empty string or a fixed default rather than
 * throwing.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class DeviceInfoInterceptor implements AnalyseInterceptor {

    public final Context mContext;

    public DeviceInfoInterceptor(Context context){
        this.mContext = context;
    }

    @Override
    public void process(Map<String, Object> map) {
        // Every call recomputes each value, including the digest in getDeviceId.
        map.put("did",getDeviceId());
        map.put("ct", "android");
        map.put("dm", Build.MODEL);
        map.put("os", Build.VERSION.RELEASE);
        map.put("sc", getScreenInfo());
        map.put("net",getNetWork());
    }

    /**
     * Returns a carrier name for the codes it knows and an empty string otherwise. It reads the
     * two characters at index 3 and 4: "01" and "03" each map to their own name, "00" and "02"
     * share a third, and any other pair gives "".
     */
    public String getOperator(TelephonyManager telephonyManager) {
        String operator = telephonyManager.getSimOperator();
        if (operator == null || !operator.contains("460")) {
            return "";
        }
        if ("01".equals(operator.substring(3, 5))) {
            return "\u4e2d\u56fd\u8054\u901a";
        }
        if ("03".equals(operator.substring(3, 5))) {
            return "\u4e2d\u56fd\u7535\u4fe1";
        }
        if (!"00".equals(operator.substring(3, 5)) && !"02".equals(operator.substring(3, 5))) {
            return "";
        }
        return "\u4e2d\u56fd\u79fb\u52a8";
    }

    public String getNetWork(){
        try{
            // Catching Throwable also covers a null manager or a refused permission; both fall
            // through to "".
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                int netType = networkInfo.getType();
                // Only these two types are named; any other type, or no active network, gives "".
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    return "MOBILE";
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    public String getScreenInfo(){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Height comes first, so a 1080 by 1920 portrait screen yields "1920*1080".
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    /**
     * Prefers the telephony id; otherwise builds a 15-character uppercase hex id, and returns
     * "DeviceId0" when building that id throws or no digest is available.
     */
    public String getDeviceId() {
        try{
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            if(telephonyManager != null){
                try {
                    deviceId = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A non-empty telephony id is used as is apart from trimming, so its length and format
            // vary by device.
            if(!TextUtils.isEmpty(deviceId)){
                return deviceId.trim();
            }
            // Fallback id: hash of build properties, android id and mac address
            StringBuilder idsource = new StringBuilder();
            // deviceId is null or empty here, so this appends the text "null" or nothing.
            idsource.append(deviceId);
            // Each digit is a field's length modulo 10; for example, a MODEL of length 12 gives 2.
            // The two-character prefix plus thirteen digits makes 15 characters.
            idsource.append("35")
                    .append(Build.BOARD.length() % 10)
                    .append(Build.BRAND.length() % 10)
                    .append(Build.CPU_ABI.length() % 10)
                    .append(Build.DEVICE.length() % 10)
                    .append(Build.DISPLAY.length() % 10)
                    .append(Build.HOST.length() % 10)
                    .append(Build.ID.length() % 10)
                    .append(Build.MANUFACTURER.length() % 10)
                    .append(Build.MODEL.length() % 10)
                    .append(Build.PRODUCT.length() % 10)
                    .append(Build.TAGS.length() % 10)
                    .append(Build.TYPE.length() % 10)
                    .append(Build.USER.length() % 10);

            String androidId =  android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            idsource.append(androidId);

            String macAddress = null;
            WifiInfo wifiInfo = null;
            WifiManager wifiManager=(WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager!=null){
                try {
                    wifiInfo = wifiManager.getConnectionInfo();
                    macAddress = wifiInfo.getMacAddress();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // A null MAC address, and serialId, which is always null, are each appended as the
            // text "null".
            idsource.append(macAddress);
            String serialId = null;
            idsource.append(serialId);
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            byte[] resultByte = null;
            if(messageDigest != null) {
                messageDigest.update(idsource.toString().getBytes(), 0, idsource.toString().length());
                resultByte = messageDigest.digest();
            }
            String strDynamicID = "";
            if (resultByte != null) {
                // MD5 yields 16 bytes. Values up to 0xf are zero-padded, so 0x0a becomes "0a",
                // each byte adds exactly two digits, and the result is 32 hex digits.
                for (int i = 0; i < resultByte.length; i++) {
                    int temp = 0xff & resultByte[i];
                    if (temp <= 0xf) {
                        strDynamicID = strDynamicID + "0";
                    }
                    strDynamicID = strDynamicID + Integer.toHexString(temp);
                }

                // Keeps the first 15 of the 32 digits, which are then uppercased, so every
                // fallback id is 15 characters long.
                if (strDynamicID != null && strDynamicID.length() > 15) {
                    strDynamicID = strDynamicID.substring(0,15);
                }
                strDynamicID = strDynamicID.toUpperCase();
                return strDynamicID.trim();
            }
        }catch (Exception e){
        }
        return "DeviceId0";
    }
}
