package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;

import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceImpl;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;
import com.sankuai.erp.mcashier.commonmodule.business.passport.AccountInstaller;

/**
 * Start step for the common services, in every process, after AppSetupInit has chosen the host
 * environment: installs the account layer (AccountDelegate's implementation, the sign-in SDK),
 * which the module delegates and the first screens use, and the account service behind
 * AccountServiceWrapper.
 */
public class CommonServiceInit extends BaseInitializer {

    public CommonServiceInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // The account layer is installed before the account service is set up. Repeating install
        // for the same application does nothing.
        AccountInstaller.install(application);
        // The delegate is set before getInstance().init uses it.
        AccountServiceWrapper.setDelegate(new AccountServiceImpl());
        AccountServiceWrapper.getInstance().init(application);
    }
}
