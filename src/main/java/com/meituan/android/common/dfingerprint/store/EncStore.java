/*
 * Stores an encrypted fingerprint string with its expiry time, plus a last battery value and a
 * first launch time, in one private preferences file through BaseFileStore. saveDfp encrypts the
 * string with constant key bytes, Base64-encodes it and writes it before writing its expiry.
 * getDfp reverses those steps, and isOutDate combines the expiry with a successful getDfp. One
 * instance is created by getInstance and shared.
 */
package com.meituan.android.common.dfingerprint.store;

import android.content.Context;
import android.util.Base64;

import com.meituan.android.common.mtguard.MTGuard;

import java.nio.charset.Charset;

public class EncStore extends BaseFileStore {
    private static EncStore instance    = null;
    private        String    LOCAL_DFP = "localDfp";
    private        String    LOCAL_DFP_TIME = "localDfpTime";
    private        String    LOCAL_DFP_BATTERY = "lastB";
    private EncStore(Context context) {
        super(context, "mtguard");
    }

    /**
     * Locks on BaseFileStore.class; the first caller's Context opens the file and contexts passed
     * on later calls are ignored.
     */
    public static EncStore getInstance(Context context) {
        if (instance == null) {
            synchronized (BaseFileStore.class) {
                if (instance == null) {
                    instance = new EncStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Out of date when no positive expiry is stored, when the expiry in epoch milliseconds is at
     * or before now, or when the stored value cannot be read back; an expiry of 1000, for example,
     * is long past, so the result is true.
     */
    public boolean isOutDate() {
        long expireTime = getExpireTime();
        if (expireTime <= 0) {
            return true;
        }
        return expireTime <= System.currentTimeMillis() || getDfp() == null;
    }
    public synchronized boolean saveDfp(String dfp, long expireTime) {
        // Empty input or a non-positive expiry is rejected and nothing is written, so any expiry
        // stored by this method is positive.
        if (mContext == null || dfp == null || dfp.isEmpty() || expireTime <= 0) {
            return false;
        }
        byte[] crypts = MTGuard.encryptAES(dfp.getBytes(), "aesKey".getBytes(), "AES");
        if (crypts == null || crypts.length == 0) {
            return false;
        }
        String base64Str = Base64.encodeToString(crypts, Base64.DEFAULT);
        // The ciphertext is written first and its expiry second, each through apply, so later
        // reads see both at once.
        writeString(LOCAL_DFP, base64Str);
        writeLong(LOCAL_DFP_TIME, expireTime);
        return true;
    }

    public synchronized String getDfp() {
        if (mContext == null) {
            return null;
        }
        String dfp = readString(LOCAL_DFP);
        if (dfp == null) {
            return null;
        }
        // Mirrors saveDfp: Base64 decoding first, then decryption with the same key bytes; a null
        // or empty result gives null.
        byte[] crypts = MTGuard.decryptAES(Base64.decode(dfp, Base64.DEFAULT), "aesKey".getBytes(), "AES");
        if (crypts == null || crypts.length == 0) {
            return null;
        }
        return new String(crypts, Charset.forName("UTF-8"));
    }

    public long getExpireTime() {
        if (mContext == null) {
            return -1;
        }
        long expireTime = readLong(LOCAL_DFP_TIME);
        if (expireTime == -1) {
            return -1;
        }
        return expireTime;
    }

    public long getLastBattery() {
        return readLong(LOCAL_DFP_BATTERY);
    }

    public void setLastBattery(long value) {
        // Zero and negative values are never written, so reading -1 means no battery value has
        // been stored.
        if (value <= 0) {
            return;
        }
        writeLong(LOCAL_DFP_BATTERY, value);
    }

    private String FIRST_LAUNCH_TIME = "flt";
    /**
     * Ignores non-positive times, so getFirstLaunchTime returns -1 only when no time has ever been
     * set.
     */
    public void setFirstLaunchTime(long time) {
        if (time <= 0) {
            return;
        }
        writeLong(FIRST_LAUNCH_TIME, time);
    }

    public long getFirstLaunchTime() {
        return readLong(FIRST_LAUNCH_TIME);
    }
}
