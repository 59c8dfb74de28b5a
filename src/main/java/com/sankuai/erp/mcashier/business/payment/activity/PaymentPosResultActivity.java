/*
 * Hosts the POS payment step: it takes the pay bean, pay type and order type from the intent and
 * hands them to one payment fragment chosen by device kind, without a toolbar. onCreate injects
 * the params, rejects any missing one with a toast and finish, then adds the open-platform
 * fragment or, failing that, the smart-pay fragment; an unrecognised device is rejected the same
 * way. Both show methods skip adding when the activity is restored and its tagged fragment already
 * exists.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.business.payment.fragment.OpenPlatformPayFragment;
import com.sankuai.erp.mcashier.business.payment.fragment.SmartPayPlatformPayFragment;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayType;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;

@Route("/payment/PaymentPosResultActivity")
public class PaymentPosResultActivity extends BaseActivity {

    /** ActivityNotFoundException from starting the POS cashier is left to the caller (the base activity never swallows it). */
    private boolean mIsNotNeedEatActivityNotFoundException;
    /**
     * Fragment tags, used both to add each fragment and to find it again after recreation.
     */
    private static final String OPEN_PLATFORM_PAY_FRAGMENT = "OPEN_PLATFORM_PAY_FRAGMENT";
    private static final String SMART_PAY_PLATFORM_PAY_FRAGMENT = "SMART_PAY_PLATFORM_PAY_FRAGMENT";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * bundle键 支付bean
     */
    @InjectParam(key = "bundle_pay_bean")
    public PaymentFlow.PayBean payBean;
    /**
     * bundle键 支付方式
     */
    @InjectParam(key = "bundle_pay_type")
    public PayType payType;
    /**
     * bundle键 订单类型
     */
    @InjectParam(key = "bundle_order_type")
    public OrderType orderType;

    public PaymentPosResultActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3e7aa06a5899599c73f6a44fb5e7ce9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3e7aa06a5899599c73f6a44fb5e7ce9", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "118f2fe6e8cca5e3651a7cfa51ea5f24", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "118f2fe6e8cca5e3651a7cfa51ea5f24", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Params are injected after super.onCreate and before the null check below.
        Router.injectParams(this);
        mIsNotNeedEatActivityNotFoundException = true;

        // All three params are passed to the fragments' newInstance; any null one ends the screen
        // before a fragment is created.
        if (payBean == null || payType == null || orderType == null) {
            shortToast(R.string.business_payment_order_exception);
            finish();
            return;
        }

        // The open-platform check comes first, so a device matching both checks gets the
        // open-platform fragment.
        if (DeviceType.Checker.isOpenPlatformDevice()) {
            showOpenPlatformPayFragment(savedInstanceState);
        } else if (DeviceType.Checker.isSmartPayDevice()) {
            showSmartPayPlatformPayFragment(savedInstanceState);
        } else {
            shortToast(R.string.business_payment_order_exception);
            finish();
        }
    }

    private void showOpenPlatformPayFragment(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ae7f092c69723ce577f8fa767319ac8c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ae7f092c69723ce577f8fa767319ac8c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // After recreation the fragment manager already holds the restored fragment under this
        // tag, so adding again would create a second copy; on a fresh start savedInstanceState is
        // null and the lookup is skipped.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(OPEN_PLATFORM_PAY_FRAGMENT) != null) {
            return;
        }
        // The fragment is added with a tag and no container view, so it is attached without being
        // placed in this activity's layout.
        getSupportFragmentManager().beginTransaction()
                .add(OpenPlatformPayFragment.newInstance(payBean, payType, orderType), OPEN_PLATFORM_PAY_FRAGMENT).commit();
    }

    private void showSmartPayPlatformPayFragment(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7fcc0568f533ff4254ad10fe048f60c0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7fcc0568f533ff4254ad10fe048f60c0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(SMART_PAY_PLATFORM_PAY_FRAGMENT) != null) {
            return;
        }
        // Same guard and add as the open-platform case, with the smart-pay fragment and its own
        // tag.
        getSupportFragmentManager().beginTransaction()
                .add(SmartPayPlatformPayFragment.newInstance(payBean, payType, orderType), SMART_PAY_PLATFORM_PAY_FRAGMENT).commit();
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6427a8e4fbc1b6c5320575fed7bab4b7", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6427a8e4fbc1b6c5320575fed7bab4b7", new Class[0], BaseContentParams.class);
        }
        // Keeps the base content settings but turns the toolbar off.
        return super.getBaseContentParams().setShowToolbar(false);
    }
}
