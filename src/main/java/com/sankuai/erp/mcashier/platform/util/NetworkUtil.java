package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network: its kind and its IPv4 address.
 */
public final class NetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    private NetworkUtil() {
    }

    /** 0 without a connected network, else 1 Wi-Fi, 2 mobile, 3 other. */
    public static int getNetworkType(Context context) {
        // A missing service, no active network, or one that is not connected all give
        // NETWORK_NONE.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any other connection type, such as Ethernet, gives NETWORK_OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }

    /** The first non-loopback IPv4 address of the device, "" when there is none. */
    public static String getIp() {
        try {
            Context context = ResourceUtils.getContext();
            WifiManager wifi = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // A Wi-Fi address of 0 means there is none, so the interfaces are searched instead.
            if (info != null && info.getIpAddress() != 0) {
                int ip = info.getIpAddress();
                // The int holds the address lowest byte first, so the low byte is the first octet.
                // Example: 0x0101A8C0 gives 192.168.1.1.
                return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
            }
            // Interface order decides which address wins, and IPv6 addresses are skipped. A null
            // interface list throws inside the try, so the result is "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the method returns "".
            ELog.errorOf(e);
        }
        return "";
    }
}
