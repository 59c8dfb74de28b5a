package com.sankuai.erp.mcashier.business.payrefund;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.billing.activity.ReceiveMoneyActivity;
import com.sankuai.erp.mcashier.business.billing.presenter.ReceiveMoneyPresenter;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A sale made in the app's receive-money screen, handed to the payment part, and the pages after it. */
final class PayFlow {
    ReceiveMoneyActivity receive;

    /** The main screen created from the launcher's start (its onCreate sets up the pay SDK), the cashier signed in (privacy approved), then receive-money. */
    static PayFlow start() throws Exception {
        Intent mainIntent = AppDriver.signInFirst();
        Activity main = Robolectric.buildActivity(Class.forName(mainIntent.getComponent().getClassName())
                .asSubclass(Activity.class), mainIntent).create().get();
        Router.build("/billing/receive").go(main);
        PayFlow flow = new PayFlow();
        flow.receive = AppDriver.open(AppDriver.awaitStarted(ReceiveMoneyActivity.class, 5000));
        return flow;
    }

    /** Types the amount, submits the order (server creates it) and returns the payment screen the hand-over opened. */
    Intent sell(String yuan, McashierPayTypeGroup payType) throws Exception {
        Field f = ReceiveMoneyActivity.class.getDeclaredField("presenter");
        f.setAccessible(true);
        ReceiveMoneyPresenter presenter = (ReceiveMoneyPresenter) f.get(receive);
        presenter.setAmount(new BigDecimal(yuan));
        presenter.submitAmountOrder2(receive, payType);
        return started();
    }

    /** Hands the payment screen's result back to receive-money; returns the complete page it opens. */
    <T extends Activity> T complete(Activity payScreen) throws Exception {
        waitFor(() -> payScreen.isFinishing());
        receive.onActivityResult(49374, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        return AppDriver.open(AppDriver.nextStarted());
    }

    static Intent started() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = AppDriver.nextStarted()) != null);
        return next[0];
    }

    /** Runs the main looper while the stand-in server answers, until the condition holds (20 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppDriver.idle(50);
            Thread.sleep(20);
        }
    }
}
