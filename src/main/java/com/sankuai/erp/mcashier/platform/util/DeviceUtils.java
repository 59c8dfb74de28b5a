/*
 * Reads hardware and system identifiers of the running Android device. deviceId prefers the
 * telephony device ID and otherwise derives a 15-character uppercase hex string from an MD5 digest
 * of build fields, the Android ID and the Wi-Fi MAC. serialNumber tries the Build serial and then
 * two system properties read through getSystemProperty, screening each candidate with
 * isValidSerial. cpuCount counts CPU entries under sysfs once and caches the result in a static
 * field. Failures in these paths are caught and turned into fallback values instead of being
 * thrown.
 */
package com.sankuai.erp.mcashier.platform.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 获取手机信息util类
 */

public final class DeviceUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cached result of cpuCount; 0 means not yet computed, and once positive it is returned
     * without touching sysfs again.
     */
    private static int cpuCount = 0;

    /**
     * 获取手机唯一标识IMEI码
     *
     * @param context Context对象
     * @return 手机IMEI码
     */
    @SuppressWarnings("MissingPermission")
    @SuppressLint("HardwareIds, MissingPermission")
    public static String deviceId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2cbb32c6a7fd64467ef45575a545e911", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2cbb32c6a7fd64467ef45575a545e911", new Class[]{Context.class}, String.class);
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String device_id = null;
                if (tm != null) {
                    try {
                        // getDeviceId can throw, for example a SecurityException without
                        // phone-state permission, so it is guarded on its own and control falls
                        // through to the derived ID.
                        device_id = tm.getDeviceId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A non-empty telephony ID is returned trimmed and no hashing takes place.
                if (!TextUtils.isEmpty(device_id)) {
                    return device_id.trim();
                }

                // Each Build string contributes one digit, its length mod 10, so a seven-character
                // MODEL adds 7; with the two-character prefix the result is 15 characters.
                String m_szDevIDShort =
                        "35" + (Build.BOARD.length() % 10)
                                + (Build.BRAND.length() % 10)
                                + (Build.CPU_ABI.length() % 10)
                                + (Build.DEVICE.length() % 10)
                                + (Build.DISPLAY.length() % 10)
                                + (Build.HOST.length() % 10)
                                + (Build.ID.length() % 10)
                                + (Build.MANUFACTURER.length() % 10)
                                + (Build.MODEL.length() % 10)
                                + (Build.PRODUCT.length() % 10)
                                + (Build.TAGS.length() % 10)
                                + (Build.TYPE.length() % 10)
                                + (Build.USER.length() % 10); //13位

                // May be null; the concatenation below turns a null Android ID or MAC into the
                // text null, which is still hashed.
                String m_szAndroidID = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);

                WifiManager wm = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                String wifiMac = null;
                if (wm != null) {
                    try {
                        // Any exception from the connection-info lookup is caught and leaves
                        // wifiMac null.
                        wifiMac = wm.getConnectionInfo().getMacAddress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The leading and trailing null literals become the text "null" in string
                // concatenation, so the digest input always starts and ends with those four
                // letters.
                String m_szLongID = null + m_szDevIDShort
                        + m_szAndroidID + wifiMac + null;
                MessageDigest m = null;
                try {
                    // If MD5 were unavailable m would stay null and the update call would throw,
                    // sending control through the outer Throwable catch to the constant fallback.
                    m = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
                byte p_md5Data[] = m.digest();

                StringBuilder m_szUniqueID = new StringBuilder();
                for (byte aP_md5Data : p_md5Data) {
                    // Masking with 0xFF maps the signed byte to 0–255, and values up to 0xF get a
                    // leading zero so each byte yields two hex digits, e.g. byte -6 becomes 250
                    // and prints "fa", byte 10 prints "0a".
                    int b = (0xFF & aP_md5Data);
                    if (b <= 0xF) {
                        m_szUniqueID.append("0");
                    }
                    m_szUniqueID.append(Integer.toHexString(b));
                }
                m_szUniqueID = new StringBuilder(m_szUniqueID.toString().toUpperCase());

                // MD5 yields 16 bytes, i.e. 32 hex characters, so this cut always keeps the first
                // 15.
                if (m_szUniqueID.length() > 15) {
                    m_szUniqueID = new StringBuilder(m_szUniqueID.substring(0, 15));
                }
                return m_szUniqueID.toString().trim();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Reached only when something in the try threw; the Throwable is printed first.
            return "0000000000000000";
        }
    }

    public static int cpuCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "04fc519c82c4476c3940f984f5c0d9ba", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "04fc519c82c4476c3940f984f5c0d9ba", new Class[0], Integer.TYPE)).intValue();
        } else {
            if (cpuCount > 0) {
                return cpuCount;
            }
            try {
                // Accepts names made of cpu followed only by digits; Pattern.matches needs the
                // whole name to match, so cpu0 and cpu12 count while cpufreq and cpuidle do not.
                class CpuDirFilter implements FileFilter {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public CpuDirFilter() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09e2f48f8e693befd1f030cad91c26b1", 6917529027641081856L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09e2f48f8e693befd1f030cad91c26b1", new Class[0], Void.TYPE);
                        }
                    }

                    public boolean accept(File pathname) {
                        if (PatchProxy.isSupport(new Object[]{pathname}, this, changeQuickRedirect, false, "a7c395ce1176a05d02b51982a51edcc3", 4611686018427387904L, new Class[]{File.class}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pathname}, this, changeQuickRedirect, false, "a7c395ce1176a05d02b51982a51edcc3", new Class[]{File.class}, Boolean.TYPE)).booleanValue();
                        } else if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                File dir = new File("/sys/devices/system/cpu/");
                File[] files = dir.listFiles(new CpuDirFilter());
                // listFiles returns null when the directory cannot be read, which makes this line
                // throw; the catch then leaves cpuCount unchanged.
                cpuCount = files.length;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty or unreadable directory falls back to the runtime's processor count, and
            // the next check guarantees at least 1 is cached and returned.
            if (cpuCount < 1) {
                cpuCount = Runtime.getRuntime().availableProcessors();
            }
            if (cpuCount < 1) {
                cpuCount = 1;
            }
            return cpuCount;
        }
    }


    @SuppressWarnings("unchecked")
    public static String getSystemProperty(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "8ac3ca8f5b0c5a9c158f578a268164d7", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "8ac3ca8f5b0c5a9c158f578a268164d7", new Class[]{String.class}, String.class);
        } else {
            try {
                @SuppressWarnings("rawtypes")
                Class spClz = Class.forName("android.os.SystemProperties");
                Method method = spClz.getMethod("get", String.class);
                String value = (String) method.invoke(spClz, key);
                if (value != null) {
                    return value;
                }
            } catch (Exception e) {
                // A missing class or method, or any invocation error, is logged and, like a null
                // value, becomes an empty string, so callers never receive null.
                ELog.errorOf(e);
            }
            return "";
        }
    }

    public static String serialNumber() {
        String sn = "";
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fa70a6a300e63e52e1db65e82ffd7eed", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fa70a6a300e63e52e1db65e82ffd7eed", new Class[0], String.class);
        } else {
            try {
                // Build.getSerial needs API 26 and READ_PHONE_STATE; without both, the
                // Build.SERIAL field is read instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && ContextCompat.checkSelfPermission(ResourceUtils.getContext(), Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    sn = Build.getSerial();
                } else {
                    sn = Build.SERIAL;
                }
                // The value is returned as read, untrimmed, even though isValidSerial judges a
                // lowercased, trimmed copy.
                if (isValidSerial(sn)) {
                    return sn;
                }
                // Keys are tried in order and the first value passing isValidSerial wins;
                // getSystemProperty gives an empty string on failure, which isValidSerial rejects.
                String[] serialKeys = {"ro.serialno", "ro.boot.serialno"};
                for (String singleKey : serialKeys) {
                    String propertyValue = getSystemProperty(singleKey);
                    if (isValidSerial(propertyValue)) {
                        return propertyValue;
                    }
                }
            } catch (Throwable ignore) {
                // Any Throwable, such as a SecurityException from getSerial, ends the search with
                // an empty string.
                return "";
            }
            return "";
        }
    }

    private static boolean isValidSerial(String sn) {
        if (PatchProxy.isSupport(new Object[]{sn}, null, changeQuickRedirect, true, "1a8856c81c5c9ec5dd241aff919fdd7b", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{sn}, null, changeQuickRedirect, true, "1a8856c81c5c9ec5dd241aff919fdd7b", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            if (TextUtils.isEmpty(sn)) {
                return false;
            }
            // Checks run on a lowercased, trimmed copy, so "UNKNOWN " and "unknown" are rejected
            // alike, and a blank string fails the emptiness check that follows.
            String sn2 = sn.toLowerCase().trim();
            if (TextUtils.isEmpty(sn2)) {
                return false;
            }
            if (sn2.contains("*")) {
                return false;
            }
            if ("unknown".equals(sn2)) {
                return false;
            }
            // This fixed sixteen-character sequence is rejected too, matched without regard to
            // case through the lowercased copy.
            if ("0123456789abcdef".equals(sn2)) {
                return false;
            }
            if (sn2.length() < 2) {
                return false;
            }
            // Each character is compared with the second one and the serial is accepted at the
            // first difference, so "aaaa" and "00" are rejected while "aab" is accepted when i
            // reaches 2.
            char result = sn2.charAt(1);
            for (int i = 0; i < sn2.length(); i++) {
                char current = sn2.charAt(i);
                if (result != current) {
                    return true;
                }
            }
            return false;
        }
    }
}
