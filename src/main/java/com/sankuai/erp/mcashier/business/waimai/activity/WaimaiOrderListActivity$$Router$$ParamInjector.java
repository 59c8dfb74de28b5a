/*
 * Copies the tab type from the launching intent's extras into WaimaiOrderListActivity.tabType,
 * leaving the field's current value in place when the key is absent.
 */
package com.sankuai.erp.mcashier.business.waimai.activity;

import android.os.Bundle;

import com.sankuai.erp.component.router.api.ParamInjector;

public class WaimaiOrderListActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object object) {
    WaimaiOrderListActivity activity = (WaimaiOrderListActivity) object;
    Bundle baseBundle = activity.getIntent().getExtras();
    activity.tabType = baseBundle.getInt("router_key_tab_type", activity.tabType);
  }
}
