/*
 * Refund-complete screen that gives its base class the order detail and prints the refund receipt.
 * mOrderDetailData is filled from the Intent extras under refund_order_detail, and both
 * getOrderDetailData and printSchedule read it. autoPrint reports whether printing should start on
 * its own, based on a stored setting and the cashier printer's status.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.print.utils.PrintBeanBuilder;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

@Route("/refund/complete/page")
public class RealRefundCompletedActivity extends RefundCompletedActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @InjectParam(key = "refund_order_detail")
    public OrderDetailRetData mOrderDetailData;

    public RealRefundCompletedActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b0c0e705218d9361c229023bf9abb94", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b0c0e705218d9361c229023bf9abb94", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns the field as it is, which may be null when the extra was absent.
     */
    @Override // com.sankuai.erp.mcashier.business.payrefund.activity.RefundCompletedActivity
    public OrderDetailRetData getOrderDetailData() {
        return this.mOrderDetailData;
    }

    /**
     * isAuto is ignored here: manual and automatic requests both print the refund receipt through
     * the cashier callback, and a null order detail prints nothing.
     */
    @Override // com.sankuai.erp.mcashier.business.payrefund.activity.RefundCompletedActivity
    public void printSchedule(boolean isAuto) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAuto ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "926c4a414680faa198fbfbe3a992784a", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAuto ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "926c4a414680faa198fbfbe3a992784a", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mOrderDetailData != null) {
            BizPrintUtils.getInstance().printRefunds(PrintBeanBuilder.buildRefundsBean(this.mOrderDetailData), this.cashierCallBack);
        }
    }

    /**
     * Requires the refunded-receipt setting to equal 2 and the cashier printer to be CONNECTED.
     * The statistics event fires whenever the setting is 2, before the printer is checked, so it
     * is logged even when this returns false because the printer is offline.
     */
    @Override // com.sankuai.erp.mcashier.business.payrefund.activity.RefundCompletedActivity
    public boolean autoPrint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87a0838149429d59d13963c8c93076f8", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87a0838149429d59d13963c8c93076f8", new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean autoPrintRefunded = SettingConfigStore.getInstance().getPrintRefundedReceipt() == 2;
        if (autoPrintRefunded) {
            StatisticsHelper.onClick(this, "b_24wgfzok", null, "c_lvww0y59");
        }
        return autoPrintRefunded && PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED;
    }
}
