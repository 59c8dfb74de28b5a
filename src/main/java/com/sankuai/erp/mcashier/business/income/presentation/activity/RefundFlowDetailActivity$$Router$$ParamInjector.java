/*
 * Copies the "orderId" and "paymentId" long extras from the activity's launch intent into mOrderId
 * and mPaymentId.
 */
package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.os.Bundle;

import com.sankuai.erp.component.router.api.ParamInjector;

public class RefundFlowDetailActivity$$Router$$ParamInjector implements ParamInjector {

public RefundFlowDetailActivity$$Router$$ParamInjector() {

}

@Override
public void inject(Object target) {
    RefundFlowDetailActivity targetObj = (RefundFlowDetailActivity)target;
    Bundle extras = targetObj.getIntent().getExtras();
    // A missing key keeps the field's current value as the default.
    targetObj.mOrderId = extras.getLong("orderId", targetObj.mOrderId);
    targetObj.mPaymentId = extras.getLong("paymentId", targetObj.mPaymentId);
}
}
