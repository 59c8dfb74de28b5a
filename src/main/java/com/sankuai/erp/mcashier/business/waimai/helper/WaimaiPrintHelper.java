/*
 * Prints takeout order tickets on the cashier printer and offers a dialog that leads to printer
 * management. The short printOrder uses a shared callback that shows a success or failure toast.
 * The long form accepts any callback and sends up to four ticket kinds: merchant, customer, refund
 * and prevent-miss. Each kind is first converted by TakeoutBeanFactory and then printed through
 * BizPrintUtils. Printing is skipped entirely, with a toast, when the cashier printer is not
 * connected.
 */
package com.sankuai.erp.mcashier.business.waimai.helper;

import android.content.Context;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.print.utils.TakeoutBeanFactory;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutCustomerBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutMerchantBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutPreventMissBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutRefundsBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public final class WaimaiPrintHelper {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set once in the static initializer and shared by every call of the short printOrder. It
     * stays null if PatchProxy takes over that initializer.
     */
    private static PrintCallback printCallback;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "29e04b3d5b15b85165685276e3db959a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "29e04b3d5b15b85165685276e3db959a", new Class[0], Void.TYPE);
        } else {
            // Both handlers use the application context, so toasts still show after the calling
            // screen is gone. onError ignores its flag and always shows the same failure message.
            printCallback = new PrintCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fcf9ccc571a4fe68715329cc49284033", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fcf9ccc571a4fe68715329cc49284033", new Class[0], Void.TYPE);
                    } else {
                        ToastUtils.show(ResourceUtils.getAppContext(), R.string.business_printer_success, new Object[0]);
                    }
                }

                @Override
                public void onError(String flag) {
                    if (PatchProxy.isSupport(new Object[]{flag}, this, patchRedirect, false, "e1bef7808ac544566faa1343570e67df", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{flag}, this, patchRedirect, false, "e1bef7808ac544566faa1343570e67df", new Class[]{String.class}, Void.TYPE);
                    } else {
                        ToastUtils.show(ResourceUtils.getAppContext(), R.string.business_printer_failed, new Object[0]);
                    }
                }
            };
        }
    }

    /**
     * Delegates to the full overload with the shared toast callback.
     */
    public static void printOrder(WmOrderV1TO order, boolean merchant, boolean customer, boolean refund, boolean preventMiss) {
        if (PatchProxy.isSupport(new Object[]{order, new Byte(merchant ? (byte) 1 : (byte) 0), new Byte(customer ? (byte) 1 : (byte) 0), new Byte(refund ? (byte) 1 : (byte) 0), new Byte(preventMiss ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "c7f803603d3287f02d7c796b4618ba8f", 4611686018427387904L, new Class[]{WmOrderV1TO.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{order, new Byte(merchant ? (byte) 1 : (byte) 0), new Byte(customer ? (byte) 1 : (byte) 0), new Byte(refund ? (byte) 1 : (byte) 0), new Byte(preventMiss ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "c7f803603d3287f02d7c796b4618ba8f", new Class[]{WmOrderV1TO.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        printOrder(order, printCallback, merchant, customer, refund, preventMiss);
    }

    /**
     * Each selected ticket is a separate print call sharing the same callback, so one request can
     * report up to four results.
     */
    public static void printOrder(WmOrderV1TO order, PrintCallback callback, boolean merchant, boolean customer, boolean refund, boolean preventMiss) {
        if (PatchProxy.isSupport(new Object[]{order, callback, new Byte(merchant ? (byte) 1 : (byte) 0), new Byte(customer ? (byte) 1 : (byte) 0), new Byte(refund ? (byte) 1 : (byte) 0), new Byte(preventMiss ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "fe93ed3ca59fa1a98afb6aec59453b6f", 4611686018427387904L, new Class[]{WmOrderV1TO.class, PrintCallback.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{order, callback, new Byte(merchant ? (byte) 1 : (byte) 0), new Byte(customer ? (byte) 1 : (byte) 0), new Byte(refund ? (byte) 1 : (byte) 0), new Byte(preventMiss ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "fe93ed3ca59fa1a98afb6aec59453b6f", new Class[]{WmOrderV1TO.class, PrintCallback.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The log line lists only the ticket kinds whose flags are true.
        PrintLog.d("应用层--需要打印的票据" + (merchant ? " 商家联" : "") + (customer ? " 顾客联" : "") + (refund ? " 退菜单" : "") + (preventMiss ? " 防漏打" : ""));
        // The printer check comes before the null-order check, so a disconnected printer always
        // produces the toast, even when order is null.
        if (PrintManager.getInstance().getCashierPrinterStatus() != PrintDeviceManager.PrinterStatus.CONNECTED) {
            ToastUtils.show(ResourceUtils.getAppContext(), "收银打印机未添加或者连接，无法打印小票", new Object[0]);
        } else if (order != null) {
            if (merchant) {
                TakeoutMerchantBizBean bean = TakeoutBeanFactory.toMerchantBean(order);
                BizPrintUtils.getInstance().printTakeoutMerchant(bean, callback);
            }
            if (customer) {
                TakeoutCustomerBizBean bean = TakeoutBeanFactory.toCustomerBean(order);
                BizPrintUtils.getInstance().printTakeoutCustomer(bean, callback);
            }
            if (refund) {
                TakeoutRefundsBizBean bean = TakeoutBeanFactory.toRefundsBean(order);
                BizPrintUtils.getInstance().printTakeoutRefunds(bean, callback);
            }
            // The prevent-miss ticket needs both its flag and at least one dish that
            // containsUnskuDish reports. Otherwise it is skipped without a callback.
            if (preventMiss && TakeoutBeanFactory.containsUnskuDish(order.dishes)) {
                TakeoutPreventMissBizBean bean = TakeoutBeanFactory.toPreventMissBean(order);
                BizPrintUtils.getInstance().printTakeoutPreventMiss(bean, callback);
            }
        }
    }

    /**
     * context is captured final because the confirm listener routes with it after the dialog is
     * shown.
     */
    public static void showNoPrinterDialog(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "0ee4e1bed71ebca881c8a4bbc3b8abcf", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "0ee4e1bed71ebca881c8a4bbc3b8abcf", new Class[]{Context.class}, Void.TYPE);
        } else {
            DialogUtils.showDialog(AlertBuilders.fullBuilder(context).setContent(R.string.business_waimai_warning_no_cashier_printer).setConfirmText(R.string.business_waimai_set_printers).setConfirmListener(new OnAlertButtonClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(AlertDialog2 dialog, String type) {
                    if (PatchProxy.isSupport(new Object[]{dialog, type}, this, patchRedirect, false, "e68e595e4b8189775abd5d1d8e9f6344", 4611686018427387904L, new Class[]{AlertDialog2.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, type}, this, patchRedirect, false, "e68e595e4b8189775abd5d1d8e9f6344", new Class[]{AlertDialog2.class, String.class}, Void.TYPE);
                        return;
                    }
                    // The route opens first and the dialog is dismissed after it.
                    Router.build("/printer/manage").go(context);
                    dialog.dismiss();
                }
            }).build());
        }
    }
}
