package com.sankuai.erp.mcashier.commonmodule.business.passport;

import com.components.erp.lib.base.TenantPrefs;

/**
 * 和账号相关的管理类
 */
public final class PassportManager {

    private static PassportManager instance = null;

    public PassportManager() {
    }

    /**
     * Synchronized lazy creation gives one shared instance across threads.
     */
    public static synchronized PassportManager getInstance() {
        if (instance == null) {
            instance = new PassportManager();
        }
        return instance;
    }

    /**
     * 获取当前门店的POI_ID
     */
    public String getPoiId() {
        // Returns "0" when no poiId is stored, so callers get a string, not null.
        String poiId = TenantPrefs.getInstance().getString2("poiId", "0");
        return poiId;
    }
}
