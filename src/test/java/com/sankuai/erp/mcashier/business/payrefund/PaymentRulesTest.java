package com.sankuai.erp.mcashier.business.payrefund;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.payrefund.activity.ScanPayActivity;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.fragment.CommonScanPayFragment;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundHelper;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.PaymentHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hand-over's amount checks and the payment ways' refusals. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void handOverRefusesNegativeAndTooLargeAmountsWithoutOpeningAPaymentPage() throws Exception {
        PayFlow flow = PayFlow.start();
        PayBean bean = new PayBean();
        bean.orderId = 1L;
        bean.needPayAmount = -1L;
        PayRefundHelper.newInstance(flow.receive).setPayBean(bean).selectPayType(McashierPayTypeGroup.CASH);
        assertEquals(flow.receive.getString(R.string.payrefund_payment_order_exception), ShadowToast.getTextOfLatestToast());
        // The same bean is reused with only the amount changed. Amounts are in fen, so this is
        // 1,000,000,000 fen. Each refusal is read from the latest toast, so each assert must come
        // straight after its own call.
        bean.needPayAmount = 999_999_999L + 1L;   // over 9,999,999.99 yuan
        PayRefundHelper.newInstance(flow.receive).setPayBean(bean).selectPayType(McashierPayTypeGroup.CASH);
        assertEquals(flow.receive.getString(R.string.payrefund_payment_amount_too_large), ShadowToast.getTextOfLatestToast());
        // Neither refusal may start any page, not even a payment screen that closes again at once.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void unknownPaymentCodeFailsAndTheScannerStaysOpenWithoutFinishingTheOrder() throws Exception {
        PayFlow flow = PayFlow.start();
        ScanPayActivity scan = AppDriver.open(flow.sell("8.80", McashierPayTypeGroup.SCAN));
        CommonScanPayFragment fragment = (CommonScanPayFragment) scan.getSupportFragmentManager()
                .findFragmentByTag("TAG_SCAN_PAY_FRAGMENT");
        // The scanner's callback is called directly with a code the test expects to fail. The wait
        // below lasts until a toast shows.
        fragment.onQRCodeRead("991234567890", null);
        PayFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Exactly one micropay request: the failure is not retried.
        assertEquals(1, server.requests("POST", "/api/trade/micropay").size());
        assertFalse(scan.isFinishing());
        // A failed micropay must leave no payment in the store.
        assertTrue(server.store().list(PaymentHandler.PAYMENTS).isEmpty());
    }

    @Test
    public void cashOnAnOrderAlreadyPaidKeepsTheOnePaymentAndStillCompletes() throws Exception {
        PayFlow flow = PayFlow.start();
        Intent pay = flow.sell("5.00", McashierPayTypeGroup.CASH);
        Activity first = AppDriver.open(pay);
        PayFlow.waitFor(first::isFinishing);
        Activity again = AppDriver.open(pay);   // the same order paid a second time (45107)
        PayFlow.waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(1, server.store().list(PaymentHandler.PAYMENTS).size());
        // Both runs report the order finished, yet only one payment is stored.
        assertEquals(2, server.requests().stream().filter(r -> r.path().matches("/api/v1/orders/\\d+/finished")).count());
    }
}
