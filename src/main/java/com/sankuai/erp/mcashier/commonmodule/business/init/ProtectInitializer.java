package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;

/**
 * Crash-protection start step, main process only; the protect SDK's init belongs here once that SDK is part of the build.
 */
public class ProtectInitializer extends BaseInitializer {

    public ProtectInitializer(Application application) {
        super(application);
    }
}
