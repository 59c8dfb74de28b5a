package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;

/**
 * Network start step. The clients are built on first use (RetrofitManager, OkHttpSingleton) against ApiHostConfig's host, which AppSetupInit has chosen before this step.
 */
public class NetworkInitializer extends BaseInitializer {

    public NetworkInitializer(Application application) {
        super(application);
    }
}
