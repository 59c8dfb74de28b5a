/*
 * Shows the screen that follows a refund at route "/refund/complete/page" by filling in
 * BaseCompleteActivity's hooks. These cover the title and button texts, the refund amount, and
 * whether and how a refund ticket is printed. Its only data, mOrderDetailData, is expected to be
 * filled from the intent by RefundCompletedActivity$$Router$$ParamInjector, and dataNotEmpty,
 * getAmount and printSchedule each check it for null before use. Printing goes to the cashier
 * printer only. autoPrint decides whether to print from the refund-receipt setting and the printer
 * connection, while setPrintStatue, onClick and onResume record statistics events under the page
 * id "c_lvww0y59".
 */
package com.sankuai.erp.mcashier.business.refund;

import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.business.payment.activity.BaseCompleteActivity;
import com.sankuai.erp.mcashier.business.print.utils.PrintBeanBuilder;
import com.sankuai.erp.mcashier.platform.util.JsonUtils;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;

@Route("/refund/complete/page")
public class RefundCompletedActivity extends BaseCompleteActivity {
    /**
     * Static hook that is handed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The key must match the one the injector reads, and the field stays public so the injector
     * can assign it directly.
     */
    @InjectParam(key = "refund_order_detail")
    public OrderDetailRetData mOrderDetailData;

    public RefundCompletedActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8173b9b929997bde6e6dc986207f10a",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "c8173b9b929997bde6e6dc986207f10a", new Class[0], void.class);
        }
    }

    @Override
    public int getTitleResource() {
        return R.string.business_refund_completed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "ac4df5d8c8cc567dfe7a1756e5cfa0d6", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    "ac4df5d8c8cc567dfe7a1756e5cfa0d6", new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void contiueButtonClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d25d55498ceb36bd5536ee695178859",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "5d25d55498ceb36bd5536ee695178859", new Class[0], void.class);
            return;
        }
        // The continue button reuses back navigation rather than starting a new screen, while
        // getContinueResource labels it as going back to the homepage.
        super.onBackPressed();
    }

    @Override
    public int getContinueResource() {
        return R.string.business_refund_back_to_homepage;
    }

    /**
     * Only the cashier ticket is wanted after a refund; isNeedPrintKitchen turns off the kitchen
     * ticket.
     */
    @Override
    public boolean isNeedPrintCashier() {
        return true;
    }

    @Override
    public boolean isNeedPrintKitchen() {
        return false;
    }

    @Override
    public boolean secondLineButtonRight() {
        return false;
    }

    @Override
    public int getPrintBtnResource() {
        return R.string.business_order_print_refund_ticket;
    }

    @Override
    public int getPrintBtnLoadingResource() {
        return R.string.business_order_print_refund_ticket_loading;
    }

    @Override
    public long getAmount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee177f267265d3d995785e516e7e2090",
                4611686018427387904L, new Class[0], long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "ee177f267265d3d995785e516e7e2090", new Class[0], long.class);
        }
        // The order and its refund part must both be present. For example, an order whose
        // getRefund() is null shows an amount of 0.
        return dataNotEmpty() ? mOrderDetailData.getRefund().getAmount() : 0;
    }

    @Override
    public void printSchedule(boolean isCashier) {
        // The boolean argument is boxed as a Byte of 1 or 0 to fit PatchProxy's Object[]
        // arguments.
        if (PatchProxy.isSupport(new Object[]{new Byte(isCashier ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "c95d373e159a9a2ebbc3132d2c222228", 4611686018427387904L, new Class[]{boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCashier ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, "c95d373e159a9a2ebbc3132d2c222228", new Class[]{boolean.class},
                    void.class);
            return;
        }
        // Without order data there is nothing to convert, so no ticket is printed and the callback
        // is not called.
        // The print builder reads the common order detail, which shares this one's JSON form.
        if (null != mOrderDetailData) {
            // The result is reported to cashierCallBack from the base class. isCashier is never
            // read, so every call prints the refund ticket, and only mOrderDetailData is checked,
            // not its refund part.
            BizPrintUtils.getInstance().printRefunds(PrintBeanBuilder.buildRefundsBean(JsonUtils.fromJson(JsonUtils.toJson(mOrderDetailData), com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData.class)), cashierCallBack);
        }
    }

    @Override
    public boolean dataNotEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a63af60fbdc02189d8176d5b4ffc4bb6",
                4611686018427387904L, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "a63af60fbdc02189d8176d5b4ffc4bb6", new Class[0], boolean.class);
        }
        // getAmount relies on this check, so the refund part must be checked here along with the
        // order.
        return mOrderDetailData != null && mOrderDetailData.getRefund() != null;
    }

    @Override
    public void setPrintStatue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7890919c4506537b0fb8d25cd388567d",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7890919c4506537b0fb8d25cd388567d", new Class[0], void.class);
            return;
        }
        super.setPrintStatue();
        // The base class updates the print status first. Any cashier printer status other than
        // CONNECTED then records a view event.
        if (PrintManager.getInstance().getCashierPrinterStatus() != PrintDeviceManager.PrinterStatus.CONNECTED) {
            StatisticsHelper.trackViewEvent(this, "b_vzzm1iyh", null, "c_lvww0y59");
        }
    }

    @Override
    public boolean autoPrint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fbc62d03f4290a1274f719db8f193631",
                4611686018427387904L, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "fbc62d03f4290a1274f719db8f193631", new Class[0], boolean.class);
        }
        // 打印设置为2时，打印机已连接则自动打印
        boolean needAuto = SettingConfigStore.getInstance().getPrintRefundedReceipt() == 2;
        // The click event is recorded whenever the setting asks for automatic printing, even if
        // the printer is not connected and nothing is printed.
        if (needAuto) {
            StatisticsHelper.onClick(this, "b_24wgfzok", null, "c_lvww0y59");
        }
        // Both conditions must hold. For example, a setting of 2 with a disconnected cashier
        // printer returns false.
        return needAuto
                && PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                "e6c85b155dd6784e6cca08756ddda0a0", 4611686018427387906L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "e6c85b155dd6784e6cca08756ddda0a0", new Class[]{View.class}, void.class);
            return;
        }
        super.onClick(view);
        // The base class handles the click first, and only the print-list view also records a
        // click event.
        if (view.getId() == R.id.tv_print_list) {
            StatisticsHelper.onClick(this, "b_pavesq4n", null, "c_lvww0y59");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c96f0e7c541f49d30121567a45a37280",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "c96f0e7c541f49d30121567a45a37280", new Class[0], void.class);
            return;
        }
        // The page view is tracked before super.onResume runs.
        StatisticsHelper.trackActivityPage(this, "c_lvww0y59");
        super.onResume();
    }
}
