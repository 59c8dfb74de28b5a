package com.sankuai.erp.mcashier.commonmodule.service.db;

/**
 * Told when the local database is open (take the DAOs) and when it is closed (drop them).
 */
public interface DbChangeListener {

    void onDbReady();

    /**
     * Called before the database closes, so the DAOs still work here.
     */
    void onDbClear();
}
