/*
 * Runs uuid writes on one background HandlerThread, so storage I/O leaves the caller's thread and
 * saves run one at a time in the order they were sent. Each message's what field is a bit mask of
 * targets: 2 prefs, 4 internal file, 8 external storage, 16 other apps. A target is skipped when
 * the static cache already records this uuid for its bit, and the uuid is recorded only after that
 * save reports success.
 */
package com.meituan.uuid;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

public class UuidSaver {

    /**
     * Keyed by flag bit, holding the last uuid saved successfully to that target; it is shared by
     * every SaveHandler.
     */
    private static volatile SparseArray<String> uuidCache = new SparseArray<>();

    private Looper looper;

    /**
     * The holder idiom starts the thread on the first getInstance call; the looper is kept for all
     * later messages.
     */
    private UuidSaver() {
        HandlerThread thread = new HandlerThread("UUIDSaveThread");
        thread.start();
        looper = thread.getLooper();
    }

    static UuidSaver getInstance() {
        return UuidSaver.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final UuidSaver instance = new UuidSaver();
    }

    /* 14 = 2|4|8: SharedPreferences、内部文件、外部存储 */
    void scheduleSave(Context context, String uuid) {
        scheduleSaveWithFlags(context, uuid, 14);
    }

    /**
     * Invalid uuids are dropped before queuing. Each call makes a new SaveHandler, but all share
     * the one looper.
     */
    void scheduleSaveWithFlags(Context context, String uuid, int flags) {
        if (!UuidManager2.isValidUuid(uuid)) {
            return;
        }
        Message.obtain(new SaveHandler(context, looper), flags, uuid).sendToTarget();
    }

    private static class SaveHandler extends Handler {

        private Context context;

        public SaveHandler(Context context, Looper looper) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            String uuid = (String) msg.obj;
            if (!UuidManager2.isValidUuid(uuid)) {
                return;
            }
            int flags = msg.what;
            // A failed save is not recorded, so the same uuid is tried again for that target on
            // the next message.
            if ((flags & 2) == 2 && !isCached(uuid, 2)/* 避免uuid存储已存储或无更新 */) {
                if (UuidManager2.saveUuidToPrefs(context, uuid)) {
                    uuidCache.put(2, uuid);
                }
            }
            if ((flags & 4) == 4 && !isCached(uuid, 4)) {
                if (UuidManager2.saveUuidToFile(context, uuid)) {
                    uuidCache.put(4, uuid);
                }
            }
            if ((flags & 8) == 8 && !isCached(uuid, 8)) {
                if (UuidManager2.saveUuidToStorage(context, uuid)) {
                    uuidCache.put(8, uuid);
                }
            }
            if ((flags & 16) == 16 && !isCached(uuid, 16)) {
                if (UuidManager2.saveUuidToOtherApps(context, uuid)) {
                    uuidCache.put(16, uuid);
                }
            }
        }
    }

    private static boolean isCached(String uuid, int flag) {
        return TextUtils.equals(uuid, uuidCache.get(flag));
    }

}
