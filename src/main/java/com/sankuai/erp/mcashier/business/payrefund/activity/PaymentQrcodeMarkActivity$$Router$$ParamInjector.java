/*
 * Fills the activity's payBean field with the serializable value stored under "EXTRA_PAY_BEAN" in
 * the launching intent's extras when the router injects the page's parameters.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import com.sankuai.erp.component.router.api.ParamInjector;

public class PaymentQrcodeMarkActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object object) {
        com.sankuai.erp.mcashier.business.payrefund.activity.PaymentQrcodeMarkActivity rawActivity = (com.sankuai.erp.mcashier.business.payrefund.activity.PaymentQrcodeMarkActivity)object;
        rawActivity.payBean = (com.sankuai.erp.mcashier.business.payrefund.dto.PayBean)rawActivity.getIntent().getExtras().getSerializable("EXTRA_PAY_BEAN");
    }
}
