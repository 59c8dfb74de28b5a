package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;
import mt.protect.SnareCatch;

/**
 * Crash-protection start step, main process only.
 */
public class ProtectInitializer extends BaseInitializer {

    public ProtectInitializer(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // Clears the crash record left by an older app version first. Protection registers only
        // while no crash is recorded.
        SnareCatch.clearExceptionIfUpdated(application);
        if (!SnareCatch.isExceptionOccured(application)) {
            SnareCatch.register(application);
        }
    }
}
