/*
 * Shows the takeaway order list screen. After the layout is set, router extras fill tabType, the
 * title bar gets its texts, and a WaimaiOrderListFragment built for that tab is added to the
 * container. A no-printer dialog appears at creation when the cashier printer status is NONE. Page
 * views, taps on the right title item and back presses are reported to statistics under one page
 * id.
 */
package com.sankuai.erp.mcashier.business.waimai.activity;

import android.os.Bundle;

import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.fragment.WaimaiOrderListFragment;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiPrintHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

/**
 * 外卖订单列表
 */
@Route("/waimai/list")
public class WaimaiOrderListActivity extends BaseActivity {

    /**
     * Stays 1 when the launching intent carries no tab type, because injection falls back to the
     * field's current value.
     */
    @InjectParam(key = "router_key_tab_type")
    public int tabType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_waimai_common_activity);
        // Must run before launchFragment, since the fragment is built from tabType.
        Router.injectParams(this);
        initView();
        launchFragment();
        if (PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.NONE) {
            WaimaiPrintHelper.showNoPrinterDialog(this);
        }
    }

    @Override
    public void onResume() {
        // Reported before super.onResume, under the same page id the click events use.
        StatisticsHelper.trackActivityPage(this, "c_9s26sj19");
        super.onResume();
    }

    private void launchFragment() {
        // A recreated activity keeps the fragment the system restores, so none is added then.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        final WaimaiOrderListFragment orderListFragment = WaimaiOrderListFragment.newInstance(tabType);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, orderListFragment).commit();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.business_home_waimai));
        getTitleBar().setRRText(R.string.business_waimai_list_all_orders);
    }

    @Override
    public void onClickMenuItemRR() {
        super.onClickMenuItemRR();
        // Opens the all-orders route from the right title item whose text initView sets.
        Router.build("/order/all").go(WaimaiOrderListActivity.this);
        StatisticsHelper.onClick(this, "b_2bhhpa9h", null, "c_9s26sj19");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsHelper.onClick(this, "b_z69c7pz2", null, "c_9s26sj19");
    }
}
