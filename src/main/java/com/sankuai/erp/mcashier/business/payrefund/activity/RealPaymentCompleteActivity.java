/*
 * Payment-complete screen that gives its base class the billing record and decides which receipts
 * to print and which page to open next. mBillingDto and mDetailType are filled from the Intent
 * extras, and getBillingDto, printSchedule and contiueButtonClick all read them. A receipt prints
 * automatically only when its stored setting equals 2 and its printer is connected; the two
 * private helpers check this, and autoPrint combines them. Each printed receipt goes through
 * BizPrintUtils with the inherited cashier or kitchen callback.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.print.utils.PrintBeanBuilder;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.tables.activity.TableListActivity;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.ListUtils;

@Route("/payment/PaymentCompleteActivity")
public class RealPaymentCompleteActivity extends PaymentCompleteActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @InjectParam(key = "bundle_key_billing")
    public BillingDto mBillingDto;
    /**
     * Only the value self_order_detail is tested, and it makes the continue button just close this
     * screen.
     */
    @InjectParam(key = "intent_detail_type")
    public String mDetailType;

    public RealPaymentCompleteActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "992fb77a83568fab742ee7a21bf231b9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "992fb77a83568fab742ee7a21bf231b9", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.erp.mcashier.business.payrefund.activity.PaymentCompleteActivity
    public BillingDto getBillingDto() {
        return this.mBillingDto;
    }

    /**
     * When isAuto is true, a receipt prints only if its auto-print helper passes. When it is
     * false, the request is manual and skips the settings and printer-status checks. In both cases
     * the kitchen receipt also needs isNeedPrintKitchen and a non-empty items list, and the
     * cashier receipt needs isNeedPrintCashier.
     */
    @Override // com.sankuai.erp.mcashier.business.payrefund.activity.PaymentCompleteActivity
    public void printSchedule(boolean isAuto) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAuto ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "22366b0ba115afa82f2f50251c7f41a9", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAuto ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "22366b0ba115afa82f2f50251c7f41a9", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isAuto) {
            // Example: the setting is 2 and the cashier printer is CONNECTED, but
            // isNeedPrintCashier is false. No payment receipt prints, and the kitchen branch below
            // is still checked on its own.
            if (autoPrintPayedReceipt() && isNeedPrintCashier()) {
                BizPrintUtils.getInstance().printPayment(PrintBeanBuilder.buildPayBean(this.mBillingDto), this.cashierCallBack);
            }
            if (autoPrintKitchenReceipt() && isNeedPrintKitchen() && !ListUtils.isListEmpty(this.mBillingDto.items)) {
                BizPrintUtils.getInstance().printKitchen(PrintBeanBuilder.buildKitchenBean(this.mBillingDto), this.kitchenCallBack);
            }
            // The automatic and manual paths log different click ids under the same page id, so
            // the two can be told apart in statistics.
            StatisticsHelper.onClick(this, "b_xjpkcx40", null, "c_r3m9j79b");
        } else {
            if (isNeedPrintCashier()) {
                BizPrintUtils.getInstance().printPayment(PrintBeanBuilder.buildPayBean(this.mBillingDto), this.cashierCallBack);
            }
            // Manual printing has no settings gate, but an order with an empty items list still
            // never prints a kitchen receipt.
            if (!ListUtils.isListEmpty(this.mBillingDto.items) && isNeedPrintKitchen()) {
                BizPrintUtils.getInstance().printKitchen(PrintBeanBuilder.buildKitchenBean(this.mBillingDto), this.kitchenCallBack);
            }
            StatisticsHelper.onClick(this, "b_6ogujaa5", null, "c_r3m9j79b");
        }
    }

    /**
     * The detail type is checked before the order type, so a self_order_detail caller simply
     * finishes back, even for table or snack orders.
     */
    @Override // com.sankuai.erp.mcashier.business.payrefund.activity.PaymentCompleteActivity
    public void contiueButtonClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8d3172a46fb782af59bf768cd7fa3da", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8d3172a46fb782af59bf768cd7fa3da", new Class[0], Void.TYPE);
        } else if (TextUtils.equals(this.mDetailType, "self_order_detail")) {
            finish();
        } else if (this.mBillingDto.type == OrderBusinessTypeEnum.RECEIVE_MONEY) {
            Router.build("/billing/receive").go(this);
        } else if (this.mBillingDto.type == OrderBusinessTypeEnum.SNACK) {
            Router.build("/billing").go(this);
        } else if (this.mBillingDto.type == OrderBusinessTypeEnum.TABLE) {
            // TableListActivity.isAlive decides between returning to the live table list and
            // opening the main route with index set to 1.
            if (TableListActivity.isAlive) {
                Router.build("/tables/TableListActivity").go(this);
            } else {
                Router.build("mcashier://erp.mcashier/main").with("index", 1).go(this);
            }
        } else {
            Router.build("mcashier://erp.mcashier/main").go(this);
        }
    }

    /**
     * Returns true when at least one receipt would print automatically. For example, kitchen
     * setting 2, a connected kitchen printer and isNeedPrintKitchen true give true even if the
     * cashier printer is offline. Unlike printSchedule, it does not look at the items list.
     */
    @Override // com.sankuai.erp.mcashier.business.payrefund.activity.PaymentCompleteActivity
    public boolean autoPrint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "572465498e5ff17ef3cd373da8149ea5", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "572465498e5ff17ef3cd373da8149ea5", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return (autoPrintPayedReceipt() && isNeedPrintCashier()) || (autoPrintKitchenReceipt() && isNeedPrintKitchen());
    }

    /**
     * Returns true only when the paid-receipt setting equals 2 and the cashier printer reports
     * CONNECTED; any other setting value or printer status gives false.
     */
    private boolean autoPrintPayedReceipt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84a0c8fbae73d2fba4300054c9eadebb", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84a0c8fbae73d2fba4300054c9eadebb", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (SettingConfigStore.getInstance().getPrintPayedReceipt() != 2 || PrintManager.getInstance().getCashierPrinterStatus() != PrintDeviceManager.PrinterStatus.CONNECTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same test as autoPrintPayedReceipt, applied to the kitchen setting and the kitchen printer.
     */
    private boolean autoPrintKitchenReceipt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c28d73a07d79eb47f7a9f28f2cd2eac", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c28d73a07d79eb47f7a9f28f2cd2eac", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (SettingConfigStore.getInstance().getPrintKitchenReceipt() != 2 || PrintManager.getInstance().getKitchenPrinterStatus() != PrintDeviceManager.PrinterStatus.CONNECTED) {
            return false;
        } else {
            return true;
        }
    }

    @Override // com.sankuai.erp.mcashier.business.payrefund.activity.PaymentCompleteActivity
    public void showTips(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "8aa15e0afd43b70070c3b892d6e15d55", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "8aa15e0afd43b70070c3b892d6e15d55", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The base tips are always shown first; the extra event is recorded only when show is true.
        super.showTips(show);
        if (show) {
            StatisticsHelper.onClick(this, "b_k33jr775", null, "c_r3m9j79b");
        }
    }
}
