/*
 * Reports the device's current network as a short label and finds a local IPv4 address. The
 * connectivity and telephony system services are fetched lazily from the given Context and cached
 * in fields. resolveNetworkType reads the active network from the first and, for mobile links, the
 * radio type from the second, yielding a code 0–4 that getNetworkType2 turns into a string.
 * Failures are absorbed rather than thrown: a missing service or an exception gives code 0
 * ("unknown") or, for the IP lookup, an empty string.
 */
package com.dianping.base.push.pushservice.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkInfoHelper {
    private Context context;
    private ConnectivityManager connectivityManager;
    private TelephonyManager telephonyManager;

    public NetworkInfoHelper(Context context){
        this.context = context;
    }

    /**
     * Looks up the service once and caches it. If the lookup throws, null is returned and the next
     * call tries again; getTelephonyManager follows the same pattern.
     */
    protected ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception ex) {
            }
        }
        return connectivityManager;
    }

    protected TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception ex) {
            }
        }
        return telephonyManager;
    }

    /**
     * Maps the code from resolveNetworkType to the label that upload network lists are compared
     * with. For example, code 3 gives "3g"; a code outside 0–4 would leave the empty string.
     */
    public String getNetworkType2() {
        String result = "";

        int netType = resolveNetworkType();
        switch (netType) {
            case 0:
                result = "unknown";
                break;
            case 1:
                result = "wifi";
                break;
            case 2:
                result = "2g";
                break;
            case 3:
                result = "3g";
                break;
            case 4:
                result = "4g";
                break;
        }
        return result;
    }

    // 0 未知, 1 wifi, 2 2g, 3 3g, 4 4g
    private int resolveNetworkType() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return 0;
        }
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return 0;
            }

            // Network type 1 maps to the wifi code, type 0 defers to the telephony radio type, and
            // any other type falls through to 0.
            switch (networkInfo.getType()) {
                case 1:
                    return 1;
                case 0: {
                    // If the telephony service could not be obtained, this call throws, the catch
                    // below prints the trace and 0 is returned.
                    switch (getTelephonyManager().getNetworkType()) {
                        case 7:  // TelephonyManager.NETWORK_TYPE_1xRTT:
                        case 4:  // TelephonyManager.NETWORK_TYPE_CDMA:
                        case 2:  // TelephonyManager.NETWORK_TYPE_EDGE:
                        case 1:  // TelephonyManager.NETWORK_TYPE_GPRS:
                        case 11:
                            //reference to NETWORK_TYPE_IDEN  in TelephonyManager
                        {
                            return 2;

                        }
                        case 8:  // TelephonyManager.NETWORK_TYPE_HSDPA:
                        case 10: // TelephonyManager.NETWORK_TYPE_HSPA:
                        case 6:  // TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case 5:  // TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case 12: // TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case 9:  // TelephonyManager.NETWORK_TYPE_HSUPA:
                        case 3:  // TelephonyManager.NETWORK_TYPE_UMTS:
                        case 15:
                        case 14: {
                            return 3;
                        }
                        case 13: {
                            return 4;
                        }
                    }
                    // Radio types not listed above end here and are reported as unknown (0).
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return 0;
    }

    public String getLocalIp() {
        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
