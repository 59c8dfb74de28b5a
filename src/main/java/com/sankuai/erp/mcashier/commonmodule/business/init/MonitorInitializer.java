package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;

/**
 * Performance-monitor start step; the monitor SDK entry belongs here once that SDK is part of the build.
 */
public class MonitorInitializer extends BaseInitializer {

    public MonitorInitializer(Application application) {
        super(application);
    }
}
