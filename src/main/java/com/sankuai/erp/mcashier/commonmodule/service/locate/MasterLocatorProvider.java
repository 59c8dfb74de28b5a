package com.sankuai.erp.mcashier.commonmodule.service.locate;

import com.meituan.android.common.locate.MasterLocator;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * The app's one master locator (the location service every location user of the app shares).
 */
public final class MasterLocatorProvider {
    private static MasterLocator masterLocator;

    private MasterLocatorProvider() {
    }

    /**
     * Synchronized, so callers that race on the first call still get one shared locator.
     */
    public static synchronized MasterLocator getMasterLocator() {
        if (masterLocator == null) {
            masterLocator = new MasterLocator(ResourceUtils.getContext());
        }
        return masterLocator;
    }
}
