/*
 * Fills PaymentPosResultActivity's payBean, payType and orderType from the Serializable extras of
 * its starting intent, using the same keys as the fields' @InjectParam annotations. The activity
 * calls Router.injectParams right after super.onCreate and then checks all three fields.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayType;

public class PaymentPosResultActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressWarnings("all")
    public PaymentPosResultActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06b731583311c550418b6e69218e84fc", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06b731583311c550418b6e69218e84fc", new Class[0], Void.TYPE);
        }
    }

    @Override
    @SuppressWarnings("all")
    public void inject(Object param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "680a25e8ecfd93a9499a3f142fb776f8", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "680a25e8ecfd93a9499a3f142fb776f8", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // A key that is absent leaves its field null, which onCreate answers with an error toast
        // and finish; a value of another type under one of these keys fails the cast here.
        Bundle bundle = ((PaymentPosResultActivity) param).getIntent().getExtras();
        ((PaymentPosResultActivity) param).payBean = (PaymentFlow.PayBean) bundle.getSerializable("bundle_pay_bean");
        ((PaymentPosResultActivity) param).payType = (PayType) bundle.getSerializable("bundle_pay_type");
        ((PaymentPosResultActivity) param).orderType = (OrderType) bundle.getSerializable("bundle_order_type");
    }
}
