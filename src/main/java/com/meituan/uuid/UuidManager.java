package com.meituan.uuid;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The uuid manager: hands out this install's uuid (64 upper-case hex chars) and tells the
 * registered callbacks when it is known. No uuid service is asked here: the uuid is made on
 * the device once and kept in the "share_uuid" preferences, where UuidManager2 keeps it too.
 */
public class UuidManager {
    private static final UuidManager INSTANCE = new UuidManager();
    private final List<UuidCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile String uuid;

    public static UuidManager getInstance() {
        return INSTANCE;
    }

    /** Registers a callback for the uuid. */
    public void registerUuidCallback(UuidCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Unregisters a callback. */
    public void unregisterUuidCallback(UuidCallback callback) {
        callbacks.remove(callback);
    }

    /** This install's uuid; made and saved on the first call. The callbacks are told of it. */
    public String getUUID(Context context) {
        if (context == null) {
            return uuid;
        }
        String result = uuid;
        if (TextUtils.isEmpty(result)) {
            synchronized (this) {
                result = context.getSharedPreferences("share_uuid", Context.MODE_PRIVATE).getString("uuid", null);
                if (TextUtils.isEmpty(result)) {
                    result = newUuid();
                    context.getSharedPreferences("share_uuid", Context.MODE_PRIVATE).edit().putString("uuid", result).apply();
                }
                uuid = result;
            }
        }
        for (UuidCallback callback : callbacks) {
            callback.handleUuid(context, result);
        }
        return result;
    }

    private static String newUuid() {
        byte[] seed = new byte[32];
        new SecureRandom().nextBytes(seed);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            for (byte b : seed) {
                sb.append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        }
    }
}
