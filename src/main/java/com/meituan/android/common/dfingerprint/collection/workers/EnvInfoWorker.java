/*
 * Collects network and location traits of the device (connected Wi-Fi, local IPv4 address, VPN and
 * proxy state, nearby access points, Wi-Fi MAC, time zone, coordinates and cell data) and caches
 * most of them in the inherited mStore. Most getters share one pattern: if the stored string is
 * empty, or forceRefresh is true, they compute a fresh value, save it and return the stored copy;
 * otherwise they return the cached value. run() fills the cache in one pass with forceRefresh
 * false, so only missing entries are collected. Failures are logged or passed to report(), and
 * usually surface as UNKNOWN without touching the store.
 */
package com.meituan.android.common.dfingerprint.collection.workers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.gson.Gson;
import com.meituan.android.common.dfingerprint.collection.models.ConnectWifiInfo;
import com.meituan.android.common.dfingerprint.collection.models.WifiMacInfo;
import com.meituan.android.common.dfingerprint.collection.utils.LocationUtils;
import com.meituan.android.common.dfingerprint.collection.utils.StringUtils;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.common.utils.mtguard.Permissions;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EnvInfoWorker extends BaseWorker {

    private EnvInfoWorker(Context context) {
        super(context);
    }

    private static EnvInfoWorker instance;

    /**
     * Creates the single shared worker lazily with double-checked locking; the context from the
     * first call is the one kept, and contexts passed later are ignored.
     */
    public static EnvInfoWorker getInstance(Context context) {
        if (instance == null) {
            synchronized (EnvInfoWorker.class) {
                if (instance == null) {
                    instance = new EnvInfoWorker(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void run() {
        // Each call here only fills entries that are still empty; language(), region() and
        // isProxy() are not part of this pass and are computed on every call instead.
        currentWifi(false);
        cellularIP(false);
        isVPN();
        getWifiList(false);
        wifiMacAddress(false);
        timeZone();
        coordinates(false);
        baseStation();
        nearbyBaseStation();
    }

    /**
     * 获取当前手机连接的Wi-Fi, 例：ChinaNet
     */
    @SuppressLint("MissingPermission")
    public String currentWifi(boolean forceRefresh) {
        // Requires both ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE, plus an active, connected
        // network of type Wi-Fi; any missing piece returns UNKNOWN and leaves the store as it was,
        // so a later call tries again.
        String currentWifi;
        if ((mStore.getCurrentWifi().isEmpty() || forceRefresh)) {
            try {
                if (mContext == null) {
                    return UNKNOWN;
                }
                if (Permissions.isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE, mContext) &&
                        Permissions.isPermissionGranted(Manifest.permission.ACCESS_WIFI_STATE, mContext)) {

                    ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager == null) {
                        return UNKNOWN;
                    }
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        return UNKNOWN;
                    }
                    if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        return UNKNOWN;
                    }
                    WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager == null) {
                        return UNKNOWN;
                    }
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo == null) {
                        return UNKNOWN;
                    }

                    ConnectWifiInfo currentWifiInfo = new ConnectWifiInfo(wifiInfo.getSSID(), wifiInfo.getBSSID(), wifiInfo.getRssi());
                    // Stored as a JSON array holding a single ConnectWifiInfo built from the SSID,
                    // BSSID and RSSI.
                    currentWifi = new Gson().toJson(Collections.singletonList(currentWifiInfo));
                    mStore.setCurrentWifi(currentWifi);
                    return currentWifi;
                }
                return UNKNOWN;

            } catch (Throwable e) {
                // After a thrown error the method falls through to the stored value, which may
                // still be empty.
                MTGuardLog.error(e);
            }
        }
        return mStore.getCurrentWifi();
    }

    /**
     * 获取运营商IP
     */
    public synchronized String cellularIP(boolean forceRefresh) {
        // Walks every interface and every address and writes each non-loopback IPv4 address to the
        // store, so when several match, for example Wi-Fi and cellular, the last one enumerated is
        // what remains. '=' and '&' are stripped from the text. If nothing matches, the store
        // stays empty and the next call scans again.
        if (mStore.getIp().isEmpty() || forceRefresh) {
            try {
                Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
                while (enNetI.hasMoreElements()) {
                    NetworkInterface netI = enNetI.nextElement();
                    Enumeration<InetAddress> enumIpAddress = netI.getInetAddresses();
                    while (enumIpAddress.hasMoreElements()) {
                        InetAddress mInetAddress = enumIpAddress.nextElement();
                        if (!mInetAddress.isLoopbackAddress() && mInetAddress instanceof Inet4Address) {
                            String ip = mInetAddress.getHostAddress().replace("=", "").replace("&", "");
                            mStore.setIp(ip);
                        }
                    }
                }
            } catch (Throwable e) {
                report(e);
            }

        }
        return mStore.getIp();
    }

    /**
     * 获取经纬度坐标，未获取到时返回 UNKNOWN
     */
    public String coordinates(boolean forceRefresh) {
        if (mStore.getCoordinates().isEmpty() || forceRefresh) {
            // An empty coordinate string returns UNKNOWN without storing anything; otherwise the
            // value is saved after StringUtils.change.
            String coord = LocationUtils.coordinate(mContext);
            if (coord.isEmpty()) {
                return UNKNOWN;
            }
            mStore.setCoordinates(StringUtils.change(coord));
        }
        return mStore.getCoordinates();
    }

    /**
     * 当前基站信息
     */
    public String baseStation() {
        // Filled only once, with no refresh option. On the filling call the raw LocationUtils
        // string is returned, while later calls return the StringUtils.change form held in the
        // store; an empty lookup is not stored and the empty stored value is returned.
        if (mStore.getBaseStation().isEmpty()) {
            String baseStation = LocationUtils.baseStation(mContext);
            if (!baseStation.equals("")) {
                mStore.setBaseStation(StringUtils.change(baseStation));
                return baseStation;
            }
        }
        return mStore.getBaseStation();
    }

    /**
     * 获取附近的基站信息
     */
    public String nearbyBaseStation() {
        // Like baseStation() with no refresh option; an empty neighbour list yields UNKNOWN and
        // nothing is cached, so the lookup repeats on the next call.
        if (mStore.getNearbyBaseStation().isEmpty()) {
            String neighborCells = LocationUtils.nearly(mContext);
            if (neighborCells.isEmpty()) {
                return UNKNOWN;
            }
            mStore.setNearbyBaseStation(StringUtils.change(neighborCells));
            return mStore.getNearbyBaseStation();
        }
        return mStore.getNearbyBaseStation();
    }

    /**
     * 收集用户系统语言 例：zh  en
     */
    public String language() {
        // Read on every call from the current resource configuration, for example "zh" for a
        // Chinese locale; nothing is cached.
        Resources resources = mContext.getResources();
        Configuration config = resources.getConfiguration();
        return config.locale.getLanguage();
    }

    /**
     * 收集用户地区   例：CN  US
     */
    public String region() {
        // Same source as language(), giving the country part of the locale, for example "CN".
        Resources resources = mContext.getResources();
        Configuration config = resources.getConfiguration();
        return config.locale.getCountry();
    }

    /**
     * 代理检测
     * 1 代表开启，0 代表未开启
     */
    public String isProxy() {
        try {
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            int port = Integer.parseInt(proxyPort != null ? proxyPort : "-1");
            return (proxyHost != null && port != -1) ? "1" : "0";
        } catch (Throwable e) {
            report(e);
        }
        return "0";
    }

    /**
     * VPN检测
     * 1 代表开启，0 代表未开启
     */
    public synchronized String isVPN() {
        // Only a positive result is cached. A "0" answer is never stored, so every call rescans
        // the interfaces until a VPN is seen, after which "1" comes from the store.
        if (mStore.getIsVPN().isEmpty()) {
            try {
                Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
                if (niList == null) {
                    return "0";
                }
                for (NetworkInterface intf : Collections.list(niList)) {
                    //VPN状况：已启用且有地址的 tun0，或任意 ppp0
                    if ((intf.isUp() && intf.getInterfaceAddresses().size() != 0 && "tun0".equals(intf.getName()))
                            || "ppp0".equals(intf.getName())) {
                        mStore.setIsVPN("1");
                        return "1";
                    }
                }
            } catch (Throwable e) {
                report(e);
            }
            return "0";
        }
        return mStore.getIsVPN();
    }

    /**
     * 时区
     */
    public String timeZone() {
        if (mStore.getTimeZone().isEmpty()) {
            String timeZone = "";
            try {
                TimeZone tz = TimeZone.getDefault();
                // Builds a value such as "[CST,Asia/Shanghai]" from the default zone's short
                // standard-time name and its ID.
                timeZone = "[" +
                        tz.getDisplayName(false, TimeZone.SHORT) +
                        "," +
                        tz.getID() +
                        "]".replace("=", "").replace("&", "");
                mStore.setTimeZone(timeZone);
            } catch (Throwable e) {
                report(e);
            }
            // If building the string throws, "" is returned and nothing is stored, so the next
            // call tries again.
            return timeZone;
        }

        return mStore.getTimeZone();
    }

    /**
     * 获取wifi的mac地址
     */
    @SuppressLint("MissingPermission")
    public String wifiMacAddress(boolean forceRefresh) {
        // Without ACCESS_WIFI_STATE the method returns UNKNOWN before any branch runs. Three
        // branches follow by API level: exactly 6.0 reads the sysfs file, below 6.0 asks
        // WifiManager, and any newer release reads the wlan0 hardware address from
        // NetworkInterface.
        if (mStore.getWifiMacAddress().isEmpty() || forceRefresh) {
            if (!Permissions.isPermissionGranted(Manifest.permission.ACCESS_WIFI_STATE, mContext)) {
                return UNKNOWN;
            }

            /**
             * android 6.0系统处理方法
             */
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                // Accepts the first line only if it contains ':' and is exactly 17 characters
                // long, the length of six two-digit hex groups joined by five colons, for example
                // "aa:bb:cc:dd:ee:ff".
                try {
                    Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
                    InputStreamReader streamReader = new InputStreamReader(process.getInputStream(), "utf-8");
                    LineNumberReader bufferedReader = new LineNumberReader(streamReader);
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        return UNKNOWN;
                    }
                    if (!readLine.contains(":")) {
                        return UNKNOWN;
                    }
                    if (readLine.length() != 17) {
                        return UNKNOWN;
                    }

                    bufferedReader.close();
                    streamReader.close();
                    process.destroy();
                    readLine = readLine.replace("=", "").replace("&", "");
                    // '=' and '&' are removed first, and the value is lowercased with the default
                    // locale before it is stored.
                    mStore.setWifiMacAddress(readLine.toLowerCase(Locale.getDefault()));
                    return mStore.getWifiMacAddress();
                } catch (Throwable e) {
                    report(e);
                    return UNKNOWN;
                }
            }

            /**
             * low版本系统处理方法
             */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    if (mContext == null) {
                        return UNKNOWN;
                    }
                    WifiManager wifiManager = (WifiManager) (mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    String wifiMacAddress = wifiInfo.getMacAddress().replace("=", "");
                    wifiMacAddress = wifiMacAddress.replace("&", "");
                    mStore.setWifiMacAddress(wifiMacAddress.toLowerCase(Locale.getDefault()));
                    return mStore.getWifiMacAddress();
                } catch (Throwable e) {
                    report(e);
                    return UNKNOWN;
                }
            }

            /**
             * Android 7.0系统处理方法
             */
            try {
                // Scans for an interface named wlan0, ignoring case; if there is none, the loop
                // ends and UNKNOWN is returned.
                List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface networkInterface : networkInterfaces) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macs = networkInterface.getHardwareAddress();
                        if (macs == null) {
                            return UNKNOWN;
                        }
                        StringBuilder buffer = new StringBuilder();
                        for (byte mac : macs) {
                            // Each byte is printed as two uppercase hex digits plus ':', with
                            // negative bytes formatted as their unsigned value. For example,
                            // {0x0A, 0xBC} gives "0A:BC:", the trailing colon is then dropped, and
                            // the result is lowercased to "0a:bc".
                            buffer.append(String.format("%02X:", mac));
                        }

                        if (buffer.length() > 0) {
                            buffer.deleteCharAt(buffer.length() - 1);
                        }
                        mStore.setWifiMacAddress(buffer.toString().toLowerCase(Locale.getDefault()));
                        return mStore.getWifiMacAddress();

                    }
                }
            } catch (Throwable e) {
                report(e);
                return UNKNOWN;
            }
            return UNKNOWN;
        }
        return mStore.getWifiMacAddress();
    }

    /**
     * 扫描wifi列表
     */
    public String getWifiList(boolean forceRefresh) {
        // The JSON is stored even when no scan results are available, so an empty list is cached
        // as "[]"; since that text is not empty, later calls without forceRefresh do not scan
        // again.
        if (mStore.getWifiList().isEmpty() || forceRefresh) {
            List<WifiMacInfo> macInfos = scanResultToWifiMacInfo(loadScanResult(mContext));
            String wifiList = new Gson().toJson(macInfos);
            mStore.setWifiList(wifiList);
        }
        return mStore.getWifiList();
    }

    /**
     * 获取wifi扫描结果
     *
     * @param context 上下文
     * @return 扫描结果
     */
    @SuppressLint("MissingPermission")
    private List<ScanResult> loadScanResult(Context context) {
        // Returns an empty list unless ACCESS_WIFI_STATE and at least one of the coarse or fine
        // location permissions are granted. Permissions are checked against mContext, while the
        // WifiManager comes from the context argument. It reads the manager's current scan results
        // and starts no new scan.
        List<ScanResult> scanResults = new ArrayList<>();
        if (!Permissions.isPermissionGranted(Manifest.permission.ACCESS_WIFI_STATE, mContext)) {
            return scanResults;
        }
        if (!Permissions.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION, mContext) &&
                !Permissions.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, mContext)) {
            return scanResults;
        }
        if (context == null) {
            return scanResults;
        }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return scanResults;
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            return scanResults;
        }
        // The manager's list is returned as is, and the caller then sorts it in place.
        return results;
    }


    /**
     * 筛选出信号强度最强的三个wifi
     */
    private List<WifiMacInfo> scanResultToWifiMacInfo(List<ScanResult> datas) {
        // Sorts by signal level, strongest first, then keeps at most three SSID/BSSID pairs. For
        // example, levels -50, -70, -40 and -60 become -40, -50, -60 and -70, and the first three
        // are kept, while only two results give two entries.
        List<WifiMacInfo> macList = new ArrayList<>();
        if (datas == null || datas.size() <= 0) {
            return macList;
        }

        // Subtracting a's level from b's puts higher levels first; levels are small dBm values, so
        // the difference cannot overflow.
        Collections.sort(datas, (a, b) -> b.level - a.level);
        for (int i = 0; i < 3; i++) {
            if (i >= datas.size()) {
                break;
            }
            macList.add(new WifiMacInfo(datas.get(i).SSID, datas.get(i).BSSID));
        }
        return macList;
    }
}
