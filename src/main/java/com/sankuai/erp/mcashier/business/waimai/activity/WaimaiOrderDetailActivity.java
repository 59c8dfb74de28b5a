/*
 * Opened at the route "/waimai/detail", this order detail screen reads an order object, an order
 * type and an order id from its intent. It hides the title bar and hosts a
 * WaimaiOrderDetailFragment built from those three values. It also turns off page tracking through
 * StatisticsHelper. The fragment is added only when the container is empty, so recreation keeps
 * the existing detail fragment.
 */
package com.sankuai.erp.mcashier.business.waimai.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.fragment.WaimaiOrderDetailFragment;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

/**
 * 订单详情Activity
 */
@Route("/waimai/detail")
public class WaimaiOrderDetailActivity extends BaseActivity {
    static public ChangeQuickRedirect changeQuickRedirect;

    /**
     * These three fields are filled from intent extras by Router.injectParams in onCreate and then
     * passed unchanged to the fragment.
     */
    @InjectParam(key = "router_key_order")
    public WmOrderV1TO orderV1TO;
    @InjectParam(key = "router_key_order_type")
    public int orderType;
    @InjectParam(key = "router_key_order_id")
    public long orderId;

    /**
     * Unlike the other constructors here, this one returns after a patched dispatch. In that case
     * orderId = -1 is skipped and the field keeps the default 0.
     */
    public WaimaiOrderDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fa1894328ab768196db4a52284990f8", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fa1894328ab768196db4a52284990f8", new Class[0], Void.TYPE);
            return;
        }
        // -1 is the value the fragment receives when the intent carries no "router_key_order_id"
        // extra.
        orderId = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1b3a5bf9ff7d4e63acf8bf3cb6adb301", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1b3a5bf9ff7d4e63acf8bf3cb6adb301", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.business_waimai_common_activity);

        // Injection must come before launchFragment, because the fragment's arguments are read
        // from these fields at that point.
        Router.injectParams(this);

        // The title bar is hidden, so this screen shows no activity title.
        setTitleBarVisibility(false);
        // Called on every creation, including recreation. The guard inside launchFragment is what
        // prevents a duplicate fragment.
        launchFragment();

        // Page tracking is switched off for this activity after the fragment has been scheduled.
        StatisticsHelper.disablePageTracking(this);
    }

    private void launchFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3348cac1e86745933b25a6504d67bd05", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3348cac1e86745933b25a6504d67bd05", new Class[0], Void.TYPE);
            return;
        }
        // The fragment is added only when the container holds none, so recreation from saved
        // state keeps the restored detail fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        // For example, extras holding order O, type 2 and id 123 produce
        // WaimaiOrderDetailFragment.newInstance(O, 2, 123). The transaction is committed and runs
        // after onCreate returns.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container,
                        WaimaiOrderDetailFragment.newInstance(orderV1TO, orderType, orderId))
                .commit();
    }
}
