package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;

/**
 * Metrics start step, main process only; the metrics SDK's init belongs here once that SDK is part of the build.
 */
public class MetricsInit extends BaseInitializer {

    public MetricsInit(Application application) {
        super(application);
    }
}
