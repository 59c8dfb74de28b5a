/*
 * Copies the "orderId" and "paymentId" intent extras of a ReceiptFlowDetailActivity into its
 * public mOrderId and mPaymentId fields, the two ids that the activity later parses to load its
 * flow detail.
 */
package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;

public class ReceiptFlowDetailActivity$$Router$$ParamInjector implements ParamInjector{
  @Override
  public void inject(Object target) {
    // When PatchProxy.isSupport reports a handler for this method, the call goes through
    // accessDispatch and returns early, so none of the copying below runs.
    if (PatchProxy.isSupport(new Object[] {target}, this, changeQuickRedirect, false, "35a8749e452be83dfa8e6388c5d41a09", 4611686018427387904L, new Class[] {Object.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {target}, this, changeQuickRedirect, false, "35a8749e452be83dfa8e6388c5d41a09", new Class[] {Object.class}, void.class);
      return;
    }
    ReceiptFlowDetailActivity injectTarget = (ReceiptFlowDetailActivity)target;
    Bundle bundle = injectTarget.getIntent().getExtras();
    // Each getString falls back to the field's current value, so a missing key leaves that field
    // unchanged instead of setting it to null.
    injectTarget.mOrderId = bundle.getString("orderId", injectTarget.mOrderId);
    injectTarget.mPaymentId = bundle.getString("paymentId", injectTarget.mPaymentId);
  }

  public static ChangeQuickRedirect changeQuickRedirect;
  public ReceiptFlowDetailActivity$$Router$$ParamInjector(){
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a0c3725fb9fed1ffad2f31426806faa", 6917529027641081856L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a0c3725fb9fed1ffad2f31426806faa", new Class[0], void.class);
    }
  }
}
