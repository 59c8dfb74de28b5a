package com.sankuai.erp.mcashier.business.income;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.activity.ReceiveMoneyActivity;
import com.sankuai.erp.mcashier.business.billing.presenter.ReceiveMoneyPresenter;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomeListTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent started() throws Exception {
        Intent[] next = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> (next[0] = AppDriver.nextStarted()) != null, 10000));
        return next[0];
    }

    /** A cash sale on the receive-money screen, paid on the cash screen; returns the main screen. */
    private static Activity sellInCash(String yuan) throws Exception {
        AppDriver.launch(true);
        AppDriver.idle(1500);
        Intent mainIntent = AppDriver.nextStarted();
        Activity main = Robolectric.buildActivity(Class.forName(mainIntent.getComponent().getClassName())
                .asSubclass(Activity.class), mainIntent).create().get();
        Router.build("/billing/receive").go(main);
        ReceiveMoneyActivity receive = AppDriver.open(AppDriver.nextStarted());
        Field f = ReceiveMoneyActivity.class.getDeclaredField("presenter");
        f.setAccessible(true);
        ReceiveMoneyPresenter presenter = (ReceiveMoneyPresenter) f.get(receive);
        presenter.setAmount(new BigDecimal(yuan));
        presenter.submitAmountOrder2(receive, McashierPayTypeGroup.CASH);
        Activity cash = AppDriver.open(started());
        assertTrue(AppDriver.idleUntil(cash::isFinishing, 10000));
        receive.onActivityResult(49374, shadowOf(cash).getResultCode(), shadowOf(cash).getResultIntent());
        return main;
    }

    @Test
    public void todaysIncomeAndItsFlowListShowTheSaleMadeInTheApp() throws Exception {
        Activity main = sellInCash("12.50");
        Router.build("/income/summary").go(main);
        Activity income = AppDriver.open(started());
        assertTrue(AppDriver.screenText(income) + server.requests(), AppDriver.idleUntil(() -> AppDriver.screenText(income).contains("12.50"), 5000));

        income.findViewById(R.id.income_today).performClick();
        Intent flowIntent;
        do {
            flowIntent = started();
        } while (!flowIntent.getComponent().getClassName().endsWith("FlowContainerActivity"));
        Activity flows = AppDriver.open(flowIntent);
        assertTrue(AppDriver.screenText(flows), AppDriver.idleUntil(() -> AppDriver.screenText(flows).contains("12.50"), 5000));
        assertTrue(!server.requests("GET", "/api/v1/incomes").isEmpty());
    }
}
