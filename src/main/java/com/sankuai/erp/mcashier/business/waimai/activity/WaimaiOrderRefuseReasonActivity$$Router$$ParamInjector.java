/*
 * Reads the order id and order type from the launching intent's extras into
 * WaimaiOrderRefuseReasonActivity, leaving each field unchanged when its key is missing, so an
 * absent key keeps the field at 0.
 */
package com.sankuai.erp.mcashier.business.waimai.activity;

import android.os.Bundle;

import com.sankuai.erp.component.router.api.ParamInjector;

public class WaimaiOrderRefuseReasonActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object object) {
    WaimaiOrderRefuseReasonActivity activity = (WaimaiOrderRefuseReasonActivity) object;
    Bundle baseBundle = activity.getIntent().getExtras();
    activity.orderId = baseBundle.getLong("router_key_order_id", activity.orderId);
    activity.orderType = baseBundle.getInt("router_key_order_type", activity.orderType);
  }
}
