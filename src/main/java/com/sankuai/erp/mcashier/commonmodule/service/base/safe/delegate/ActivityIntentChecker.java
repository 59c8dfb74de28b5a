/*
 * Reports whether an intent has at least one activity that can handle it, by querying the package
 * manager with no flags. An empty result, or any exception from the query (which is logged), gives
 * false.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.util.List;

public final class ActivityIntentChecker {

    public static boolean canResolveIntent(PackageManager manager, Intent intent) {

        try {
            List list = manager.queryIntentActivities(intent, 0);
            return !list.isEmpty();
        } catch (Exception e) {
            LogUtils2.verbose(new Throwable(e));
            return false;
        }
    }
}
