package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;

/**
 * Holmes (remote diagnosis) start step, main process only; Holmes.init(application) belongs here once that SDK is part of the build.
 */
public class HolmesInit extends BaseInitializer {

    public HolmesInit(Application application) {
        super(application);
    }
}
