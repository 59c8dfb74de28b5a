package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;
import com.meituan.metrics.Metrics;

/**
 * Metrics start step, main process only.
 */
public class MetricsInit extends BaseInitializer {

    public MetricsInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // Main process only; other processes start without metrics.
        Metrics.getInstance().init(application);
    }
}
