package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.content.res.Configuration;

/**
 * One step of the application start run by TaskScheduler: init() on the launching thread in
 * registration order; for async tasks postInit() afterwards on a pool thread.
 */
public interface InitTask {
    void init();

    void postInit();

    void onTerminate();

    void onConfigurationChanged(Configuration configuration);

    /**
     * True moves postInit() onto a pool thread. init() always stays on the launching thread.
     */
    boolean isAsync();
}
