package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;
import com.meituan.android.time.ServerTimeUtil;
import com.sankuai.erp.mcashier.commonmodule.service.knb.TitansCommonApi;

/**
 * Network start step. The clients are built on first use (RetrofitManager, OkHttpSingleton) against ApiHostConfig's host, which AppSetupInit has chosen before this step.
 */
public class NetworkInitializer extends BaseInitializer {

    public NetworkInitializer(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // Server time sync takes the application context. No network client is built in this step.
        ServerTimeUtil.init(application);
        // The web container reads its bridge adapter from here (KNBFragment).
        com.sankuai.meituan.android.knb.m.a(new TitansCommonApi());
    }
}
