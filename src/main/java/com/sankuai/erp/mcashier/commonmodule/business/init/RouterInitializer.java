package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;

import com.sankuai.erp.component.router.api.Router;

/**
 * Router start step (main process): registers the generated route tables, the interceptor table
 * and the target interceptors of com.sankuai.erp.component.router.api with the router, so that
 * Router.build(...) resolves the app's pages from the first screen on.
 */
public class RouterInitializer extends BaseInitializer {

    public RouterInitializer(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // This must run before the first Router.build(...), or no route or interceptor is
        // registered.
        Router.loadTables();
    }
}
