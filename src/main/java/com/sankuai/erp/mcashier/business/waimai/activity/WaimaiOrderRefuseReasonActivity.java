/*
 * Hosts the refuse-reason screen for one takeaway order, with the title bar hidden. Router extras
 * fill orderId and orderType, which are then passed to a WaimaiOrderRefuseReasonFragment added to
 * the container.
 */
package com.sankuai.erp.mcashier.business.waimai.activity;

import android.os.Bundle;

import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.fragment.WaimaiOrderRefuseReasonFragment;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;

/**
 * 外卖订单拒单原因页
 */
@Route("/waimai/refuse/reason")
public class WaimaiOrderRefuseReasonActivity extends BaseActivity {

    /**
     * Stays 0 when the intent carries no order id.
     */
    @InjectParam(key = "router_key_order_id")
    public long orderId;

    @InjectParam(key = "router_key_order_type")
    public int orderType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_waimai_common_activity);
        Router.injectParams(this);
        setTitleBarVisibility(false);
        // On re-creation the system restores the earlier fragment, so a new one is added only on
        // first creation; otherwise two would sit in the container.
        if (savedInstanceState == null) {
            launchFragment();
        }
    }

    private void launchFragment() {
        final WaimaiOrderRefuseReasonFragment orderRefuseReasonFragment
                = WaimaiOrderRefuseReasonFragment.newInstance(orderId, orderType);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, orderRefuseReasonFragment).commit();
    }
}
