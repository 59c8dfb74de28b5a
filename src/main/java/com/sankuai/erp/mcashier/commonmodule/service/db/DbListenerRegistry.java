package com.sankuai.erp.mcashier.commonmodule.service.db;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the services that work on the local database. init() opens the database (DBSingleton) and
 * tells each registered listener it is ready; release() tells them it is gone and closes it.
 */
public final class DbListenerRegistry {

    private static final DbListenerRegistry INSTANCE = new DbListenerRegistry();

    private final List<DbChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean ready;

    private DbListenerRegistry() {
    }

    public static DbListenerRegistry getInstance() {
        return INSTANCE;
    }

    /** A listener registered after init() is told at once. */
    public void register(DbChangeListener listener) {
        // Duplicates are found by equals() and ignored.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (ready) {
            listener.onDbReady();
        }
    }

    public void unregister(DbChangeListener listener) {
        listeners.remove(listener);
    }

    public synchronized void init() {
        if (ready) {
            return;
        }
        // The database is open before ready is set and before any listener is told.
        DBSingleton.getDaoSession();
        ready = true;
        for (DbChangeListener listener : listeners) {
            listener.onDbReady();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public synchronized void release() {
        if (!ready) {
            return;
        }
        // Cleared first, so a listener registered during release() is not told the database is
        // ready.
        ready = false;
        for (DbChangeListener listener : listeners) {
            listener.onDbClear();
        }
        // Closed only after every listener got onDbClear().
        DBSingleton.close();
    }
}
