package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;

/**
 * Hot-patch start step. The hot-patch SDK here never loads a patch (PatchProxy.isSupport is always false), so there is nothing to install.
 */
public class RobustInit extends BaseInitializer {

    /**
     * Only passes the application to BaseInitializer. init is inherited.
     */
    public RobustInit(Application application) {
        super(application);
    }
}
