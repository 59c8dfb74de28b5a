/*
 * Shows the result screen after a refund, for subclasses that supply the order through
 * getOrderDetailData, while the base completion screen reads the titles, button texts and print
 * flags returned here. On creation it announces the refund by voice, picking the pay type from the
 * refund type or from the bill. getAmount and playRefundVoice both depend on dataNotEmpty, which
 * requires the order detail and its refund to be non-null. Printing covers the cashier ticket
 * only, and page views, print clicks and a disconnected cashier printer are reported to
 * statistics.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

public abstract class RefundCompletedActivity extends BaseCompleteActivity {

    /**
     * Shared by every PatchProxy check in this class: when isSupport reports a patch for a method,
     * accessDispatch runs the patch instead, and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RefundCompletedActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae4baca7dde47df4d0706469bb4ace2c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae4baca7dde47df4d0706469bb4ace2c", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77a6be6790393523d5935667814715c0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77a6be6790393523d5935667814715c0", new Class[0], Void.TYPE);
            return;
        }
        // The page view is tracked under the same page id used by the print events below, before
        // the base class resumes.
        StatisticsHelper.trackActivityPage(this, "c_lvww0y59");
        super.onResume();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "556c639e1c9e2e9bea0e5eddf31974e6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "556c639e1c9e2e9bea0e5eddf31974e6", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // This runs on each creation, so a screen recreated by the system announces the refund
        // again.
        playRefundVoice();
    }

    private void playRefundVoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab2cd07dd0449315998020bda51193da", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab2cd07dd0449315998020bda51193da", new Class[0], Void.TYPE);
            return;
        }
        // Later calls use getRefund() without a null check, so this guard must stay ahead of them;
        // with no order or no refund nothing is announced.
        if (dataNotEmpty()) {
            int payType;
            // A refund of type 2 is announced as cash whatever the bill was paid with; any other
            // type falls back to the bill's own pay type, and is not announced without a bill.
            if (getOrderDetailData().getRefund().getType() == 2) {
                payType = McashierPayTypeGroup.CASH.getCode();
            } else if (getOrderDetailData().getBill() != null) {
                payType = getOrderDetailData().getBill().getPayType();
            } else {
                return;
            }

            // The numeric pay type becomes a group through PayTypeHelper, so a type-2 refund maps
            // through the CASH code. The spoken amount is the refund amount, formatted by
            // AmountUtils.
            VoiceAnnouncer.getInstance().announceRefund(
                    PayTypeHelper.getInstance().findGroupByPayValue(Integer.valueOf(payType)),
                    AmountUtils.formatAmount(getOrderDetailData().getRefund().getAmount(), true));
        }
    }

    @Override
    public void setPrintStatue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5a28fb72e18b25025875422a869a168", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5a28fb72e18b25025875422a869a168", new Class[0], Void.TYPE);
            return;
        }
        // The base class sets the print state first; the extra event is only reported when the
        // cashier printer is not CONNECTED.
        super.setPrintStatue();
        if (PrintManager.getInstance().getCashierPrinterStatus() != PrintDeviceManager.PrinterStatus.CONNECTED) {
            StatisticsHelper.trackViewEvent(this, "b_vzzm1iyh", null, "c_lvww0y59");
        }
    }

    @Override
    public int getTitleResource() {
        return R.string.payrefund_refund_completed;
    }

    @Override
    public int getContinueResource() {
        return R.string.payrefund_refund_back_to_homepage;
    }

    @Override
    public long getAmount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11d0cceafc07247abb509384a280fa05", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11d0cceafc07247abb509384a280fa05", new Class[0], Long.TYPE)).longValue();
        }
        // Returns 0 instead of throwing when there is no order or no refund, so the screen still
        // renders without data.
        return dataNotEmpty() ? getOrderDetailData().getRefund().getAmount() : 0;
    }

    @Override
    public boolean dataNotEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b6f0a9fd73f7c52b70978fb88f82457", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b6f0a9fd73f7c52b70978fb88f82457", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Only the order and its refund are checked; the bill may still be null, which
        // playRefundVoice handles on its own.
        return getOrderDetailData() != null && getOrderDetailData().getRefund() != null;
    }

    @Override
    public void contiueButtonClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "07aa175bb753ccb9d9cca49bc300b298", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "07aa175bb753ccb9d9cca49bc300b298", new Class[0], Void.TYPE);
        } else {
            // Calling super.onBackPressed skips any onBackPressed override in subclasses, so the
            // continue button leaves through the base back handling.
            super.onBackPressed();
        }
    }

    @Override
    public int getPrintBtnLoadingResource() {
        return R.string.payrefund_order_print_refund_ticket_loading;
    }

    @Override
    public int getPrintBtnResource() {
        return R.string.payrefund_order_print_refund_ticket;
    }

    @Override
    public boolean isNeedPrintKitchen() {
        // Together with isNeedPrintCashier, this makes a refund print only the cashier ticket and
        // never a kitchen ticket.
        return false;
    }

    @Override
    public boolean isNeedPrintCashier() {
        return true;
    }

    /**
     * May return null; every reader in this class goes through dataNotEmpty first.
     */
    public abstract OrderDetailRetData getOrderDetailData();

    @Override
    public boolean secondLineButtonRight() {
        return false;
    }

    @Override
    public int getMsgRes() {
        return R.string.payrefund_payment_refund_success;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2601480e7224c77723c68690f75bafca", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2601480e7224c77723c68690f75bafca", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The base class handles every click; only the print button with id tv_print_list also
        // sends a click event.
        super.onClick(view);
        if (view.getId() == R.id.tv_print_list) {
            StatisticsHelper.onClick(this, "b_pavesq4n", null, "c_lvww0y59");
        }
    }
}
