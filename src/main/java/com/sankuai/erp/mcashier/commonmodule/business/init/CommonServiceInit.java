package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;

import com.sankuai.erp.mcashier.commonmodule.business.passport.AccountInstaller;

/**
 * Start step for the common services, in every process, after AppSetupInit has chosen the host
 * environment: installs the account layer (AccountDelegate's implementation, the sign-in SDK),
 * which the module delegates and the first screens use.
 */
public class CommonServiceInit extends BaseInitializer {

    public CommonServiceInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        AccountInstaller.install(application);
    }
}
