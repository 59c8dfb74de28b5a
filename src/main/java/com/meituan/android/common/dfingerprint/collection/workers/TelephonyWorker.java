/*
 * Reads telephony and connectivity details from Android system services and returns each one as a
 * string or int code. These include the device and subscriber IDs, SIM and network country codes,
 * operator, phone type, network type and roaming state. One shared instance is created through
 * getInstance and holds the TelephonyManager, and run() calls eight of the collectors in a fixed
 * order so their values land in the mStore slots. Each cached collector returns its stored value
 * when the slot is filled, and otherwise queries the system, stores the result and returns it. A
 * rejected or failed read leaves the slot unchanged, so a later call tries again. Data state,
 * network type, connectivity, phone number, roaming and data activity are read fresh on every
 * call.
 */
package com.meituan.android.common.dfingerprint.collection.workers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.meituan.android.common.dfingerprint.collection.utils.StringUtils;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.common.utils.mtguard.Permissions;

public class TelephonyWorker extends BaseWorker {

    /**
     * Created by the first getInstance call and kept from then on; the Context passed on that call
     * is the one every later call uses.
     */
    private static TelephonyWorker instance = null;
    /**
     * Stays null when the system returns no telephony service. IMEI, IMSI, simCountryIso,
     * simSerialNumber, phoneType and phoneNumber test it for null, while the other readers call it
     * directly.
     */
    private        TelephonyManager mTelmgr = null;

    private TelephonyWorker(Context context) {
        super(context);
        mTelmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Double-checked creation under the class lock; a Context passed after the instance exists is
     * ignored.
     */
    public static TelephonyWorker getInstance(Context context) {
        if (instance == null) {
            synchronized (TelephonyWorker.class) {
                if (instance == null)
                    instance = new TelephonyWorker(context);
            }
        }
        return instance;
    }

    @Override
    public void run() {
        // Each call fills its store slot as a side effect and the return values are dropped;
        // passing false to networkCountryIso keeps a country code that is already cached.
        IMEI();
        IMSI();
        simSerialNumber();
        networkCountryIso(false);
        voiceMailNumber();
        networkOperator();
        phoneType();
        simCountryIso();
    }

    @SuppressLint("MissingPermission")
    public String IMEI() {
        // UNKNOWN counts as an unset slot here, so a device ID that earlier came back missing is
        // requested again on each call.
        if (mStore.getIMEI().isEmpty() || mStore.getIMEI().equals(UNKNOWN)) {
            if (mContext == null) {
                return UNKNOWN;
            }

            try {
                if (!Permissions.isPermissionGranted("android.permission.READ_PHONE_STATE", mContext)) {
                    return UNKNOWN;
                }

                if (mTelmgr == null) {
                    return UNKNOWN;
                }

                String IMEI = mTelmgr.getDeviceId();
                if (IMEI == null) {
                    return UNKNOWN;
                }

                if (IMEI.length() <= 0) {
                    return UNKNOWN;
                }

                if (IMEI.equals("")) {
                    return UNKNOWN;
                }

                // An ID made only of zeros, such as fifteen '0' characters, is rejected like a
                // missing one and is not cached.
                if (IMEI.matches("0+")) {
                    return UNKNOWN;
                }

                // A 15-character ID of any content is stored as read, apart from removing '=' and
                // '&'.
                if (IMEI.length() == 15) {
                    mStore.setIMEI(IMEI.replace("=", "").replace("&", ""));
                    return mStore.getIMEI();
                }

                // A 14-digit ID goes through StringUtils.parse before '=' and '&' are removed, and
                // the parsed form is what gets stored.
                if (IMEI.length() == 14 && IMEI.matches("[0-9]+")) {
                    mStore.setIMEI(StringUtils.parse(IMEI).replace("=", "").replace("&", ""));
                    return mStore.getIMEI();
                }

                // For a 16-digit ID, only the first 14 digits go to StringUtils.parse; for
                // 1234567890123456 that is 12345678901234.
                if (IMEI.length() == 16 && IMEI.matches("[0-9]+")) {
                    mStore.setIMEI(StringUtils.parse(IMEI.substring(0, 14)).replace("=", "").replace("&", ""));
                    return mStore.getIMEI();
                }

                // Any other length is stored after stripping, and control then falls through to
                // the final return, which reads the value back from the store.
                mStore.setIMEI(IMEI.replace("=", "").replace("&", ""));
            } catch (Throwable e) {
                // After an error, the method returns whatever the store still holds, which is
                // empty or UNKNOWN because nothing new was set.
                report(e);
            }
        }

        return mStore.getIMEI();
    }

    @SuppressLint("MissingPermission")
    public String IMSI() {
        // Same retry rule as IMEI: an empty or UNKNOWN slot is looked up again.
        if (mStore.getIMSI().isEmpty() || mStore.getIMSI().equals(UNKNOWN)) {
            String IMSI = UNKNOWN;
            if (mContext != null) {
                try {
                    if (!Permissions.isPermissionGranted("android.permission.READ_PHONE_STATE", mContext)) {
                        // Without the permission, UNKNOWN is returned and nothing is cached, so
                        // the lookup is repeated once the permission is granted.
                        return UNKNOWN;
                    }
                    if (mTelmgr != null) {
                        String subscriberId = mTelmgr.getSubscriberId();
                        // A null subscriber ID leaves the result at UNKNOWN and the slot
                        // unchanged. An empty one is stored, but it still counts as unset on the
                        // next call.
                        if (subscriberId != null) {
                            IMSI = subscriberId.replace("=", "").replace("&", "");
                            mStore.setIMSI(IMSI);
                        }
                    }
                } catch (Throwable e) {
                    report(e);
                }
            }
            // Returns the local value rather than the store's copy; the two match whenever a value
            // was set.
            return IMSI;
        }
        return mStore.getIMSI();
    }

    public String simCountryIso() {
        // Unlike IMEI and IMSI, only an empty slot triggers a lookup, and this value needs no
        // permission check.
        if (mStore.getSimCountryIso().isEmpty()) {
            try {
                if (mTelmgr == null) {
                    return UNKNOWN;
                }
                String simCountryIso = mTelmgr.getSimCountryIso();
                if (simCountryIso == null) {
                    return UNKNOWN;
                }
                if (simCountryIso.equals("")) {
                    return UNKNOWN;
                }
                // The value is stored in the form StringUtils.change returns, and that stored form
                // is what the caller receives.
                mStore.setSimCountryIso(StringUtils.change(simCountryIso));
                return mStore.getSimCountryIso();
            } catch (Throwable e) {
                report(e);
            }
        } else {
            return mStore.getSimCountryIso();
        }
        // Reached only after an exception in the lookup, which report has already received.
        return UNKNOWN;
    }

    @SuppressLint("MissingPermission")
    public String simSerialNumber() {
        if (mStore.getSimSerialNumber().isEmpty()) {
            try {
                if (!Permissions.isPermissionGranted("android.permission.READ_PHONE_STATE", mContext)) {
                    return UNKNOWN;
                }
                if (mTelmgr == null) {
                    return UNKNOWN;
                }
                String simSerialNumber = mTelmgr.getSimSerialNumber();
                // A null or empty serial returns UNKNOWN without caching, so later calls query the
                // SIM again.
                if (simSerialNumber == null) {
                    return UNKNOWN;
                }
                if (simSerialNumber.equals("")) {
                    return UNKNOWN;
                }
                mStore.setSimSerialNumber(StringUtils.change(simSerialNumber));
                return mStore.getSimSerialNumber();
            } catch (Throwable e) {
                report(e);
            }
        } else {
            return mStore.getSimSerialNumber();
        }
        return UNKNOWN;
    }

    @SuppressLint("MissingPermission")
    public String voiceMailNumber() {
        // Follows the same pattern as simSerialNumber: the permission, then the manager, then a
        // non-empty value are required before anything is cached.
        if (mStore.getVoiceMailNumber().isEmpty()) {
            try {
                if (!Permissions.isPermissionGranted("android.permission.READ_PHONE_STATE", mContext)) {
                    return UNKNOWN;
                }
                if (mTelmgr == null) {
                    return UNKNOWN;
                }
                String voiceMailNumber = mTelmgr.getVoiceMailNumber();
                if (voiceMailNumber == null) {
                    return UNKNOWN;
                }
                if (voiceMailNumber.equals("")) {
                    return UNKNOWN;
                }
                mStore.setVoiceMailNumber(StringUtils.change(voiceMailNumber));
                return mStore.getVoiceMailNumber();
            } catch (Throwable e) {
                report(e);
            }
        } else {
            return mStore.getVoiceMailNumber();
        }
        return UNKNOWN;
    }

    public String getDataState() {
        String dataStateString = UNKNOWN;
        try {
            // Not cached; the platform's integer data state comes back as its decimal string, so 2
            // becomes "2". A null mTelmgr throws inside the try and leaves UNKNOWN, and errors
            // here are only logged, not passed to report.
            int dataState = mTelmgr.getDataState();
            dataStateString = Integer.toString(dataState);
        } catch (Throwable e) {
            MTGuardLog.error(e);
        }
        return dataStateString;
    }

    public String networkCountryIso(boolean update) {
        // Passing true forces a fresh read even when a code is cached. A null or empty fresh read
        // returns UNKNOWN but keeps the old cached code in place.
        if (mStore.getNetworkCountryIso().isEmpty() || update) {
            try {
                // A null mTelmgr throws here; the exception is reported and the method returns
                // UNKNOWN.
                String networkCountryIso = mTelmgr.getNetworkCountryIso();
                if (networkCountryIso == null) {
                    return UNKNOWN;
                }
                if (networkCountryIso.equals("")) {
                    return UNKNOWN;
                }
                mStore.setNetworkCountryIso(StringUtils.change(networkCountryIso));
                return mStore.getNetworkCountryIso();
            } catch (Throwable e) {
                report(e);
            }
        } else {
            return mStore.getNetworkCountryIso();
        }
        return UNKNOWN;
    }

    @SuppressLint("MissingPermission")
    public String networkType() {
        String networkType = UNKNOWN;
        // Requires ACCESS_NETWORK_STATE; the result is worked out fresh on each call and never
        // cached.
        if (!Permissions.isPermissionGranted("android.permission.ACCESS_NETWORK_STATE", mContext)) {
            return UNKNOWN;
        }

        try {
            ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return UNKNOWN;
            }
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null) {
                networkType = UNKNOWN;
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are grouped: GPRS, EDGE and CDMA give 2G; UMTS, HSDPA and the
                // three EVDO types give 3G; LTE gives 4G. Any other subtype, and any network that
                // is neither Wi-Fi nor mobile, stays UNKNOWN.
                int netType = info.getSubtype();
                if (netType == TelephonyManager.NETWORK_TYPE_GPRS ||
                        netType == TelephonyManager.NETWORK_TYPE_EDGE ||
                        netType == TelephonyManager.NETWORK_TYPE_CDMA) {
                    networkType = "2G";
                } else if (netType == TelephonyManager.NETWORK_TYPE_UMTS ||
                        netType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        netType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                        netType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                        netType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    networkType = "3G";
                } else if (netType == TelephonyManager.NETWORK_TYPE_LTE) {
                    networkType = "4G";
                }
            }
        } catch (Throwable e) {
            MTGuardLog.error(e);
        }
        return networkType;
    }

    @SuppressLint("MissingPermission")
    public int networkConnected() {
        // Returns a three-way code: 2 when the permission is missing, 1 when the active network is
        // connected, 0 otherwise. None of this is inside a try, so an exception from the system
        // services reaches the caller.
        if (!Permissions.isPermissionGranted("android.permission.ACCESS_NETWORK_STATE", mContext)) {
            return 2;
        }

        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Both isConnected and the CONNECTED state must hold before 1 is returned.
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return 1;
                }
            }
        }
        return 0;
    }


    public String networkOperator() {
        if (mStore.getNetworkOperator().isEmpty()) {
            try {
                // Read without a null check on mTelmgr, so a missing manager throws, is reported
                // and gives UNKNOWN. Per the platform, the value is the numeric MCC plus MNC of
                // the registered network.
                String networkOperator = mTelmgr.getNetworkOperator();
                if (networkOperator == null) {
                    return UNKNOWN;
                }
                if (networkOperator.equals("")) {
                    return UNKNOWN;
                }
                mStore.setNetworkOperator(StringUtils.change(networkOperator));
                return mStore.getNetworkOperator();
            } catch (Throwable e) {
                report(e);
            }
        } else {
            return mStore.getNetworkOperator();
        }
        return UNKNOWN;
    }

    public String phoneType() {
        if (mStore.getPhoneType().isEmpty()) {
            try {
                if (mTelmgr == null) {
                    return UNKNOWN;
                }
                // The phone type is only read and cached while the SIM is ready; in any other SIM
                // state UNKNOWN is returned and a later call tries again.
                if (mTelmgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    // getPhoneType returns an int, so the string is its decimal form, for example
                    // "1".
                    String phoneType = mTelmgr.getPhoneType() + "";
                    if (!phoneType.equals("")) {
                        mStore.setPhoneType(StringUtils.change(phoneType));
                        return mStore.getPhoneType();
                    }
                }
            } catch (Throwable e) {
                report(e);
            }
        } else {
            return mStore.getPhoneType();
        }
        return UNKNOWN;
    }

    @SuppressLint("MissingPermission")
    public String phoneNumber() {
        String phoneNumber = UNKNOWN;
        try {
            if (mContext == null) {
                return UNKNOWN;
            }
            // Checks READ_PHONE_NUMBERS rather than READ_PHONE_STATE and caches nothing; a null
            // line number gives UNKNOWN.
            if (!Permissions.isPermissionGranted("android.permission.READ_PHONE_NUMBERS", mContext)) {
                return UNKNOWN;
            }

            if (mTelmgr == null) {
                return phoneNumber;
            }
            String line1Number = mTelmgr.getLine1Number();
            if (line1Number != null) {
                phoneNumber = line1Number.replace("=", "").replace("&", "");
            }
        } catch (Throwable e) {
            report(e);
        }
        return phoneNumber;
    }

    public String getRoam() {
        boolean isRoam = false;
        try {
            // Any exception, including one from a null mTelmgr, is swallowed and counts as not
            // roaming, so the result is "0".
            isRoam = mTelmgr.isNetworkRoaming();
        } catch (Exception e) {
        }

        String roam = "1";
        if (!isRoam) {
            roam = "0";
        }
        return roam;
    }

    public String getDataActivity() {
        // Has no null check or catch, so mTelmgr must be non-null; the activity code comes back as
        // a decimal string.
        return Integer.toString(mTelmgr.getDataActivity());
    }

}
