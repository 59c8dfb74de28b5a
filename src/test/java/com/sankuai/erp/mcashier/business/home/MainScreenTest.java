package com.sankuai.erp.mcashier.business.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.components.erp.biz.activity.AccountFlow;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.cashier.CommonCashierTabFragment;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderCommonConfigRetData;
import com.sankuai.erp.mcashier.business.order.fragment.OrderInnerFragmentNew;
import com.sankuai.erp.mcashier.business.payrefund.PayFlow;
import com.sankuai.erp.mcashier.business.payrefund.RefundFlowTest;
import com.sankuai.erp.mcashier.business.payrefund.activity.RealRefundCompletedActivity;
import com.sankuai.erp.mcashier.business.setting.ErpHelpActivity;
import com.sankuai.erp.mcashier.business.setting.MineTabFragment;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.knb.activity.KNBActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static Fragment shown(NewMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void mainScreenOpensOnTheCashierTabAndSwitchesToOrdersAndMine() throws Exception {
        server = AppDriver.startServer();
        AppDriver.launch(true);
        AppDriver.idle(1500);
        NewMainActivity main = AppDriver.open(AppDriver.nextStarted());
        assertTrue(shown(main) instanceof CommonCashierTabFragment);
        assertTrue(main.findViewById(R.id.tab_cashier).isSelected());
        // The table tab shows while the setting (2 unless the server says otherwise) asks for it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_table).getVisibility());

        AppDriver.tap(main.findViewById(R.id.tab_bill));
        AppDriver.idle(100);
        assertTrue(shown(main) instanceof OrderInnerFragmentNew);
        assertTrue(main.findViewById(R.id.tab_bill).isSelected());
        assertTrue(!main.findViewById(R.id.tab_cashier).isSelected());

        AppDriver.tap(main.findViewById(R.id.tab_mine));
        AppDriver.idle(100);
        assertTrue(shown(main) instanceof MineTabFragment);
    }

    @Test
    public void onlineServiceInHelpOpensTheServicePage() throws Exception {
        server = AppDriver.startServer();
        NewMainActivity main = AppDriver.open(AppDriver.signInFirst());
        AppDriver.tap(main.findViewById(R.id.tab_mine));
        AppDriver.idle(100);
        AccountFlow.tap(main, "帮助");
        AccountFlow.tap(AppDriver.open(AppDriver.awaitStarted(ErpHelpActivity.class, 3000)), "在线客服");
        Intent page = AppDriver.awaitStarted(KNBActivity.class, 10000);
        assertNotNull("the service page opens", page);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(server.hostUrl("web_b_support") + "csc"));
    }

    /** The cashier tab lists its functions once, also after its view is rebuilt, the stock notice and self-order paused and resumed. */
    @Test
    public void cashierTabListsItsFunctionsOnceAfterItsViewIsRebuilt() throws Exception {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        CashierTabFragment tab = new CashierTabFragment();
        fm.beginTransaction().add(android.R.id.content, tab).commitNow();
        int count = functionCount(tab);
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        assertEquals(count, functionCount(tab));
        // The stock notice rebuilds the list; what the account may not use stays out of it.
        android.support.v4.content.LocalBroadcastManager.getInstance(tab.getContext()).sendBroadcast(new Intent("a_k_s_t"));
        AppDriver.idle(100);
        for (int value : new int[]{2, 1}) {   // 2 alone pauses self-order, 1 resumes it
            OrderCommonConfigRetData.NameValueBean type = new OrderCommonConfigRetData.NameValueBean();
            type.setValue(value);
            OrderConfigManager.getInstance().setSelectedConfigs(java.util.Collections.singletonList(type));
        }
        assertEquals(count, functionCount(tab));
    }

    /** The mine tab keeps one 自助点餐设置 row after its view is rebuilt and self-order is paused and resumed. */
    @Test
    public void mineTabKeepsOneSelfOrderRowAfterItsViewIsRebuilt() throws Exception {
        PermissionManager.setRole("ADMIN");
        try {
            selectOrderType(1);
            FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
            com.sankuai.erp.mcashier.business.home.MineTabFragment tab = new com.sankuai.erp.mcashier.business.home.MineTabFragment();
            fm.beginTransaction().add(android.R.id.content, tab).commitNow();
            int count = rowCount(tab);
            fm.beginTransaction().detach(tab).commitNow();
            fm.beginTransaction().attach(tab).commitNow();
            selectOrderType(2);   // 2 alone pauses self-order
            selectOrderType(1);
            assertEquals(count, rowCount(tab));
        } finally {
            PermissionManager.setRole(null);
        }
    }

    private static void selectOrderType(int value) {
        OrderCommonConfigRetData.NameValueBean type = new OrderCommonConfigRetData.NameValueBean();
        type.setValue(value);
        OrderConfigManager.getInstance().setSelectedConfigs(java.util.Collections.singletonList(type));
    }

    private static int rowCount(Fragment tab) {
        return ((RecyclerView) tab.getView().findViewById(R.id.setting_list)).getAdapter().getItemCount();
    }

    private static int functionCount(Fragment tab) {
        return ((RecyclerView) tab.getView().findViewById(R.id.function_list)).getAdapter().getItemCount();
    }

    /** A cash sale of 30.00, then 12.00 of it refunded from the order's detail: the cashier tab's 今日收款 counts the refund. */
    @Test
    public void todaysTakingsTileCountsARefund() throws Exception {
        server = AppDriver.startServer();
        PayFlow flow = PayFlow.start();
        flow.complete(AppDriver.open(flow.sell("30.00", McashierPayTypeGroup.CASH)));
        RefundFlowTest.refundForm("¥30", "12.00", "dish was cold");
        RefundFlowTest.confirm();
        AppDriver.open(AppDriver.awaitStarted(RealRefundCompletedActivity.class, 10000));

        AppDriver.launch(true);
        Activity main = AppDriver.open(AppDriver.awaitStarted(NewMainActivity.class, 5000));
        View tile = main.findViewById(R.id.business_home_cashier_card_today_trade);
        assertTrue(AppDriver.screenText(main), AppDriver.idleUntil(() -> AppDriver.viewWithText(tile, "18.00") != null, 8000));
    }
}
