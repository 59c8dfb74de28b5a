package com.sankuai.erp.mcashier.business.payrefund;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.commonmodule.business.provider.payrefund.PayRefundSwitch;
import com.sankuai.erp.mcashier.business.billing.activity.ReceiveMoneyActivity;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payrefund.widget.PayTyeView;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A sale made in the app's receive-money screen, handed to the payment part, and the pages after it. */
public final class PayFlow {
    /**
     * Package-private so tests in this package route onward from the receive-money screen.
     */
    ReceiveMoneyActivity receive;

    /** The main screen created from the launcher's start (its onCreate sets up the pay SDK), the cashier signed in (privacy approved), then receive-money. */
    public static PayFlow start() throws Exception {
        Intent mainIntent = AppDriver.signInFirst();
        // Built from the launcher's intent so the main screen's onCreate runs before receive-money
        // opens.
        Activity main = Robolectric.buildActivity(Class.forName(mainIntent.getComponent().getClassName())
                .asSubclass(Activity.class), mainIntent).create().get();
        waitFor(() -> PayRefundSwitch.isPayRefundEnabled(main));   // the start's sync has read the shop's trading status
        Router.build("/billing/receive").go(main);
        PayFlow flow = new PayFlow();
        flow.receive = AppDriver.open(AppDriver.awaitStarted(ReceiveMoneyActivity.class, 5000));
        return flow;
    }

    /** Types the amount, submits the order (server creates it) and returns the payment screen the hand-over opened. */
    public Intent sell(String yuan, McashierPayTypeGroup payType) throws Exception {
        typeAndPay(receive, yuan, payType);
        return started();
    }

    /** Types the amount on the receive-money screen's keypad and taps the pay method's button once the screen shows it. */
    public static void typeAndPay(Activity receive, String yuan, McashierPayTypeGroup payType) throws Exception {
        // One keypad tap per character: "12.50" taps 1, 2, ., 5, 0; the keypad needs a key for
        // each.
        for (char key : yuan.toCharArray()) {
            AppDriver.tap(AppDriver.viewWithText(receive.findViewById(R.id.receive_calculator), String.valueOf(key)));
        }
        // One-slot array so the lambda can keep the view it found.
        View[] name = new View[1];
        waitFor(() -> (name[0] = AppDriver.viewWithText(receive.findViewById(R.id.ll_receive_pay_types), payType.getName())) != null);
        View button = name[0];
        // Climbs from the method's name to the PayTyeView that takes the tap; with none above, it
        // fails at the top of the tree.
        while (!(button instanceof PayTyeView)) {
            button = (View) button.getParent();
        }
        AppDriver.tap(button);
    }

    /** Hands the payment screen's result back to receive-money; returns the complete page it opens. */
    public <T extends Activity> T complete(Activity payScreen) throws Exception {
        waitFor(() -> payScreen.isFinishing());
        // Robolectric does not hand a finished screen's result back, so it is passed to
        // receive-money here, under 49374 as it stands.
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
        // A wall-clock deadline of 20 s from the first check.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            // Fails the test once the deadline has passed with the condition still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppDriver.idle(50);
            Thread.sleep(20);
        }
    }
}
