/*
 * Shows the checkout-complete screen for one BillingDto and decides what to print and where to go
 * next. onCreate closes at once without a bill; otherwise it broadcasts the bill's localId locally
 * and asks the presenter either to query the payment result, when the bill has no order or table
 * number, or to show it. setOrderNoAndCheckOutTime writes a payment result back into the same
 * billingDto. The remaining overrides supply labels, pick cashier and kitchen receipts from
 * printer status and settings in autoPrint and printSchedule, and route by order type in
 * contiueButtonClick.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderPayEnum;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payment.presenter.PaymentCompleteContract;
import com.sankuai.erp.mcashier.business.payment.presenter.PaymentCompletePresenter;
import com.sankuai.erp.mcashier.business.print.utils.PrintBeanBuilder;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.tables.activity.TableListActivity;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.platform.util.AppHelper;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;

/**
 * Description: 结账完成页
 */
@Route("/payment/PaymentCompleteActivity")
public class PaymentCompleteActivity extends BaseCompleteActivity {
    public static final String BUNDLE_KEY_BILLING = "bundle_key_billing";
    /**
     * Action and extra key of the local broadcast sent from onCreate; BUNDLE_KEY_BILLING is also
     * the injection key of billingDto.
     */
    public static final String BROADCAST_PAYMENT_COMPLETE = "broadcast_payment_complete";
    public static final String BUNDLE_KEY_LOCAL_ID = "local_id";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The paid bill. contiueButtonClick, isNeedPrintCashier, isNeedPrintKitchen and printSchedule
     * read it without a null check, so they assume the non-null bill that onCreate requires.
     */
    @InjectParam(key = BUNDLE_KEY_BILLING)
    public BillingDto billingDto;

    /**
     * Marker from the caller; only the value "self_order_detail" is tested, and it makes the
     * continue button just close this screen.
     */
    @InjectParam(key = "intent_detail_type")
    public String mDetailType;

    public PaymentCompleteActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a1a2f4c5e080f51d0ad0aad63a3d4fa", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a1a2f4c5e080f51d0ad0aad63a3d4fa", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int getTitleResource() {
        return R.string.business_payment_finish_payment;
    }

    @Override
    public int getPrintBtnResource() {
        return R.string.business_payment_print_list;
    }

    @Override
    public int getPrintBtnLoadingResource() {
        return R.string.business_payment_print_loading;
    }

    @Override
    public int getContinueResource() {
        return R.string.business_payment_continue_payment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a hot patch is registered for this method in changeQuickRedirect, PatchProxy runs
        // the patch and the original body is skipped; each method here that starts with isSupport
        // follows this pattern.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "835d724a443d0f91b23c273581bd2ba5", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "835d724a443d0f91b23c273581bd2ba5", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // billingDto must already be set when super.onCreate returns; without a bill the screen
        // closes before any view lookup or broadcast.
        if (billingDto == null) {
            finish();
            return;
        }
        mBackHomeTv = (TextView) findViewById(R.id.pay_complete_home);
        mBackHomeTv.setVisibility(View.VISIBLE);
        // Tells local receivers that the bill identified by localId has been paid; it is sent on
        // each onCreate, so a recreated activity sends it again.
        Intent intent = new Intent(BROADCAST_PAYMENT_COMPLETE);
        intent.putExtra(BUNDLE_KEY_LOCAL_ID, billingDto.localId);
        LocalBroadcastManager.getInstance(AppHelper.getContext()).sendBroadcast(intent);
        // An empty orderNoOrTableNo makes the presenter query the payment result; a bill that
        // already has a number is shown as it is.
        if (billingDto != null && TextUtils.isEmpty(billingDto.orderNoOrTableNo)) {
            getPresenter().queryPaymentResult();
        } else {
            getPresenter().showPaymentResult();
        }
    }

    @Override
    public boolean secondLineButtonRight() {
        return true;
    }

    @Override
    public long getAmount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e91b4e3ea0b7780ce87402b72896a27", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e91b4e3ea0b7780ce87402b72896a27", new Class[0], Long.TYPE)).longValue();
        }
        // Amount shown as paid: the bill's needPayAmount, or 0 without a bill.
        return dataNotEmpty() ? billingDto.needPayAmount : 0;
    }

    @Override
    public void contiueButtonClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6263e5909ac9a0e9b1a3d41d2ccd38ea", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6263e5909ac9a0e9b1a3d41d2ccd38ea", new Class[0], Void.TYPE);
            return;
        }
        // Checked in order: a self-order detail caller just closes this screen; receive-money
        // bills go to /billing/receive, snack bills to /billing, table bills to the table list if
        // one is alive and otherwise to main with "index" 1, and any other type to main with no
        // index.
        if (TextUtils.equals(mDetailType, "self_order_detail")) {
            finish();
        } else if (billingDto.type == OrderBusinessTypeEnum.RECEIVE_MONEY) {
            Router.build("/billing/receive").go(this);
        } else {
            if (billingDto.type == OrderBusinessTypeEnum.SNACK) {
                Router.build("/billing").go(this);
            } else {
                if (billingDto.type == OrderBusinessTypeEnum.TABLE) {
                    if (TableListActivity.isAlive) {
                        Router.build("/tables/TableListActivity").go(this);
                    } else {
                        Router.build("mcashier://erp.mcashier/main").with("index", 1).go(this);
                    }
                } else {
                    Router.build("mcashier://erp.mcashier/main").go(this);
                }
            }
        }
    }

    @Override
    public long getOrderID() {
        return billingDto == null ? 0 : billingDto.orderId;
    }

    @Override
    public void setOrderNoAndCheckOutTime(PaymentResult paymentResult) {
        if (PatchProxy.isSupport(new Object[]{paymentResult}, this, changeQuickRedirect, false, "63d9fde54c3e598733b962c8fa95843f", 4611686018427387904L, new Class[]{PaymentResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paymentResult}, this, changeQuickRedirect, false, "63d9fde54c3e598733b962c8fa95843f", new Class[]{PaymentResult.class}, Void.TYPE);
            return;
        }
        if (billingDto != null) {
            // Only snack and receive-money bills take the order number from the result; for other
            // types orderNoOrTableNo keeps its current value.
            if (billingDto.type == OrderBusinessTypeEnum.SNACK || billingDto.type == OrderBusinessTypeEnum.RECEIVE_MONEY) {
                billingDto.orderNoOrTableNo = paymentResult.getOrderNo();
            }
            // Pay type name and checkout time are overwritten for every type; the name comes from
            // mapping the result's pay type value through OrderPayEnum.
            billingDto.payTypeName = OrderPayEnum.getByValue(paymentResult.getPayType()).getName();
            billingDto.checkoutTime = paymentResult.getCheckoutTime();
        }
    }

    @Override
    public boolean dataNotEmpty() {
        return billingDto != null;
    }

    @Override
    public boolean isNeedPrintCashier() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31840eb087fe0c88aca4770a12056837", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31840eb087fe0c88aca4770a12056837", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // False only when all three hold: cashier printer status NONE, a snack bill, and a general
        // printer status other than NONE. For example, a snack bill with cashier NONE and general
        // printer CONNECTED skips the cashier receipt, while the same bill with general printer
        // NONE still needs it.
        return !(PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.NONE) || billingDto.type != OrderBusinessTypeEnum.SNACK || PrintManager.getInstance().getPrinterStatus() == PrintDeviceManager.PrinterStatus.NONE;
    }

    @Override
    public boolean isNeedPrintKitchen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71b9c4e7536e5279387ef042fa5c384f", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71b9c4e7536e5279387ef042fa5c384f", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Kitchen receipts apply only to snack bills, and only when the kitchen printer status is
        // anything but NONE.
        return billingDto.type == OrderBusinessTypeEnum.SNACK && !(PrintManager.getInstance().getKitchenPrinterStatus() == PrintDeviceManager.PrinterStatus.NONE);
    }

    private boolean autoPrintPayedReceipt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9775fb5b86ca6aff40569037a6727fb", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9775fb5b86ca6aff40569037a6727fb", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Automatic printing of the paid receipt needs the stored setting to equal 2 and the
        // cashier printer to be CONNECTED; any other value or status disables it.
        return SettingConfigStore.getInstance().getPrintPayedReceipt() == 2 && PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED;
    }

    private boolean autoPrintKitchenReceipt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80127659cfbd49808102a1bd67817f6d", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80127659cfbd49808102a1bd67817f6d", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Same rule for the kitchen receipt, using the kitchen setting and kitchen printer status.
        return SettingConfigStore.getInstance().getPrintKitchenReceipt() == 2 && PrintManager.getInstance().getKitchenPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED;
    }

    @Override
    public boolean autoPrint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abed1c839900e6a600a398ed199513e3", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abed1c839900e6a600a398ed199513e3", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True exactly when printSchedule(true) would consider at least one receipt, since it
        // tests the same two pairs of conditions.
        return (autoPrintPayedReceipt() && isNeedPrintCashier()) || (autoPrintKitchenReceipt() && isNeedPrintKitchen());
    }

    @Override
    public void printSchedule(boolean autoPrint) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoPrint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7adea1880c5c6cf880c46e09966f4087", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoPrint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7adea1880c5c6cf880c46e09966f4087", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Automatic mode repeats each receipt's auto-print condition, and the kitchen receipt also
        // needs at least one item; the receipts are decided independently, so one, both or none
        // may print.
        if (autoPrint) {
            if (autoPrintPayedReceipt() && isNeedPrintCashier()) {
                BizPrintUtils.getInstance().printPayment(PrintBeanBuilder.buildPayBean(billingDto), cashierCallBack);
            }
            if (autoPrintKitchenReceipt() && isNeedPrintKitchen() && !CollectionUtils.isEmpty(billingDto.items)) {
                BizPrintUtils.getInstance().printKitchen(PrintBeanBuilder.buildKitchenBean(billingDto), kitchenCallBack);
            }
        } else {
            // Manual mode ignores the settings and the CONNECTED requirement and prints each
            // receipt whose need check passes; the kitchen receipt still needs a non-empty item
            // list.
            if (isNeedPrintCashier()) {
                BizPrintUtils.getInstance().printPayment(PrintBeanBuilder.buildPayBean(billingDto), cashierCallBack);
            }
            if (!CollectionUtils.isEmpty(billingDto.items) && isNeedPrintKitchen()) {
                BizPrintUtils.getInstance().printKitchen(PrintBeanBuilder.buildKitchenBean(billingDto), kitchenCallBack);
            }
        }
    }

    @Override
    public PaymentCompleteContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24fa2235f5b5cd8722fe270d78feb89c", 4611686018427387904L, new Class[0], PaymentCompleteContract.Presenter.class)) {
            return (PaymentCompleteContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24fa2235f5b5cd8722fe270d78feb89c", new Class[0], PaymentCompleteContract.Presenter.class);
        }
        // Each call creates a new presenter.
        return new PaymentCompletePresenter();
    }
}
