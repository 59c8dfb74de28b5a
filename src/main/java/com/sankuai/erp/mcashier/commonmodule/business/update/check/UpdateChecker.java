/*
 * One-method callback that takes an Activity and returns a boolean; UpdateCheckManager forwards
 * its own check to an installed implementation.
 */
package com.sankuai.erp.mcashier.commonmodule.business.update.check;

import android.app.Activity;

public interface UpdateChecker {
    boolean check(Activity activity);
}
