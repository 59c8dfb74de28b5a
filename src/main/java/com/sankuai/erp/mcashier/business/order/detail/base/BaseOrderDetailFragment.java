/*
 * Base fragment for an order detail page: it sets the page title with a back button and leaves
 * bindOrderDetail for subclasses to fill the page from an OrderDetailRetData. It also gives
 * subclasses two helpers, one to call before printing and one to switch action buttons.
 * checkPrinterConnected reads the cashier printer status from PrintManager, stores it in
 * printerStatus, and when it is not CONNECTED shows a dialog whose right button routes to the
 * printer management page. The constructor and every method except shouldSkipRestore first ask
 * PatchProxy whether a patch is registered and, if so, dispatch to it instead of running the body.
 */
package com.sankuai.erp.mcashier.business.order.detail.base;

import android.widget.TextView;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.alert.builder.FullAlertBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;

public abstract class BaseOrderDetailFragment extends BaseFragment {
    /**
     * Hook read by every PatchProxy.isSupport check in this class; when a patch is reported, the
     * call goes through accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Protected so subclasses can keep the order they bind; this class never reads or writes it.
     */
    protected OrderDetailRetData orderDetail;
    /**
     * Status from the latest checkPrinterConnected call; it picks the dialog text and is
     * overwritten on each check.
     */
    private PrintDeviceManager.PrinterStatus printerStatus;

    public BaseOrderDetailFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0248d98c3bc5322a856a7e20686eb55", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0248d98c3bc5322a856a7e20686eb55", new Class[0], Void.TYPE);
        }
    }

    @Override
    public BaseContentParams createContentOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27aabd8364348e2ec6dfa264078074cc", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27aabd8364348e2ec6dfa264078074cc", new Class[0], BaseContentParams.class);
        }
        // Starts from the parent's content params and changes only the title and back button, so
        // the parent's other defaults stay in place.
        return super.createContentOptions().setTitle(getString(R.string.business_order_detail_page)).setShowBack(true);
    }

    /**
     * Subclasses fill their own views from the loaded order here.
     */
    public abstract void bindOrderDetail(OrderDetailRetData orderDetailRetData);

    /**
     * 检查收银打印机是否已连接，未连接时弹窗引导到打印机管理页
     */
    public boolean checkPrinterConnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0eea14e212171954c056929a539b0a9e", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0eea14e212171954c056929a539b0a9e", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Returns true only for CONNECTED. Any other status, NONE included, shows the dialog and
        // returns false at once, so the caller never learns which button the user pressed.
        this.printerStatus = PrintManager.getInstance().getCashierPrinterStatus();
        if (this.printerStatus != PrintDeviceManager.PrinterStatus.CONNECTED) {
            // The right button closes the dialog first and then routes to /printer/manage using
            // this fragment's context; no left listener is set here.
            FullAlertBuilder fullBuilder = AlertBuilders.fullBuilder(getContext()).setRightListener(new OnAlertButtonClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(AlertDialog2 alertDialog2, String str) {
                    if (PatchProxy.isSupport(new Object[]{alertDialog2, str}, this, changeQuickRedirect, false, "6a68108cb347167bb3f44aae358db6fa", 4611686018427387904L, new Class[]{AlertDialog2.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{alertDialog2, str}, this, changeQuickRedirect, false, "6a68108cb347167bb3f44aae358db6fa", new Class[]{AlertDialog2.class, String.class}, Void.TYPE);
                        return;
                    }
                    alertDialog2.dismiss();
                    Router.build("/printer/manage").go(BaseOrderDetailFragment.this.getContext());
                }
            });
            // NONE, meaning no printer, gets the no-printer message and an add button; any other
            // status that is not CONNECTED gets the disconnected message and a connect button.
            fullBuilder.setMessageRes(this.printerStatus == PrintDeviceManager.PrinterStatus.NONE ? R.string.business_order_print_dialog_title_no_printer : R.string.business_order_print_dialog_title_printer_disconnected);
            fullBuilder.setRightTextRes(this.printerStatus == PrintDeviceManager.PrinterStatus.NONE ? R.string.business_order_print_dialog_btn_add : R.string.business_order_print_dialog_btn_connect);
            DialogUtils.showDialog(fullBuilder.build());
            return false;
        }
        return true;
    }

    @Override
    public boolean shouldSkipRestore() {
        // Returns true with no PatchProxy check, so a patch cannot change this answer.
        return true;
    }

    /**
     * Sets enabled state and text from a string resource in one call, and a null view is ignored.
     * The boolean reaches PatchProxy boxed as a Byte of 1 or 0.
     */
    public void setTextViewState(TextView textView, boolean enabled, int resId) {
        if (PatchProxy.isSupport(new Object[]{textView, new Byte(enabled ? (byte) 1 : (byte) 0), new Integer(resId)}, this, changeQuickRedirect, false, "a587f0dc5c9f7721378e647244fb690e", 4611686018427387904L, new Class[]{TextView.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, new Byte(enabled ? (byte) 1 : (byte) 0), new Integer(resId)}, this, changeQuickRedirect, false, "a587f0dc5c9f7721378e647244fb690e", new Class[]{TextView.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (textView != null) {
            textView.setEnabled(enabled);
            textView.setText(resId);
        }
    }
}
