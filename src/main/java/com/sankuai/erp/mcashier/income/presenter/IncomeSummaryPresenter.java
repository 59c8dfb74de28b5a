/*
 * Prints a revenue summary for a date range, but only when the cashier printer is connected.
 * Otherwise an alert offers to add or connect a printer. Its right button goes to printer
 * management through PrintManageClickListener, and dismissing it finishes the view through
 * DismissListener. When the printer is connected, the summary is fetched over the network behind a
 * progress dialog. The print job then goes to BizPrintUtils, with this presenter as the
 * PrintCallback that toasts the outcome.
 */
package com.sankuai.erp.mcashier.income.presenter;

import android.content.DialogInterface;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.AlertView;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.alert.builder.TwoButtonAlertBuilder;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager.PrinterStatus;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.RevenueSummaryBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.income.R;
import com.sankuai.erp.mcashier.income.api.IncomeApiClient;
import com.sankuai.erp.mcashier.income.bean.IncomeSummary;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public class IncomeSummaryPresenter extends BasePresenter<IncomeContract.View2> implements PrintCallback, IncomeContract.Presenter {

    private static final String TAG = IncomeSummaryPresenter.class.getName();

    /**
     * 加载数据，进行打印前，先检查打印机的状态
     *
     * @param startDate 营业的开始时间
     * @param endDate   营业的结束时间
     */
    @Override
    public void loadIncomeSummary(String startDate, String endDate) {
        PrinterStatus status = PrintManager.getInstance().getCashierPrinterStatus();
        // Any status other than CONNECTED, BONDED included, shows the alert and returns without
        // loading; the default texts ask the user to add a printer.
        if (status != PrinterStatus.CONNECTED) {
            //无可用打印机
            int btnText = R.string.income_print_add;
            int msg = R.string.income_print_add_msg;
            // The right-button listener is the same for both statuses; only the button and message
            // texts change below.
            TwoButtonAlertBuilder alertBuilder = AlertBuilders.twoButtonBuilder(getView().getActivity())
                    .setRightListener(new PrintManageClickListener(this));
            if (status == PrinterStatus.BONDED) {
                //有打印机已配对，但是未连接
                btnText = R.string.income_print_connect;
                msg = R.string.income_print_connect_msg;
            }
            AlertView dialog = alertBuilder.setRightText(ResourceUtils.getString(btnText))
                    .setMessage(ResourceUtils.getString(msg))
                    .build();
            // Every dismissal finishes the view through onDismissed, including the one that
            // openPrinterManage triggers.
            dialog.setOnDismissListener(new DismissListener(this));
            DialogUtils.showDialog(dialog);
            return;
        }

        //有可用打印机，加载数据后开始打印
        getView().showProgressDialog(R.string.income_print_getting, true);
        LogUtils2.info(TAG, "load data");
        // bindActivity ties the call to the view's activity. All three callback paths end in
        // finishLoading, so the progress dialog is hidden and the view finished whether or not the
        // fetch succeeds.
        new ObservableCall<>(IncomeApiClient
                .getInstance()
                .getApi()
                .getIncomeSummary(startDate, endDate))
                .bindActivity(getView().getActivity())
                .setCallback(new ObservableCall.Callback<IncomeSummary>() {
                    @Override
                    public void onSuccess(IncomeSummary data) {
                        finishLoading(IncomeSummaryPresenter.this);
                        // Printing starts after the view has been told to finish; print results
                        // come back as toasts through this presenter's onSuccess and onError.
                        printSummary(data.getPrintBean());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.show(ResourceUtils.getContext(), R.string.income_msg_network_error);
                        finishLoading(IncomeSummaryPresenter.this);
                    }

                    @Override
                    public void onApiFailure(Throwable t, int code, String msg) {
                        // API failures show the message returned with the failure and log it with
                        // the throwable, while network failures show a fixed string.
                        ToastUtils.show(ResourceUtils.getContext(), msg);
                        LogUtils2.error(TAG, msg, t);
                        finishLoading(IncomeSummaryPresenter.this);
                    }
                })
                .execute();
    }

    /**
     * Static entry point used by the anonymous callback; it only delegates to the private
     * hideProgressAndFinish.
     */
    public static void finishLoading(IncomeSummaryPresenter presenter) {
        presenter.hideProgressAndFinish();
    }

    private void hideProgressAndFinish() {
        getView().dismissProgressDialog();
        getView().finish();
    }

    /**
     * The dialog argument is not read, so any dismissal finishes the view.
     */
    public final void onDismissed(DialogInterface dialog) {
        getView().finish();
    }

    public final void openPrinterManage(AlertDialog2 dialog, String btnText) {
        // Dismissing the alert first fires DismissListener, which finishes the view; the route to
        // the printer management page is then started from that same activity.
        dialog.dismiss();
        Router.build("/printer/manage")
                .go(getView().getActivity());
    }

    public void printSummary(RevenueSummaryBizBean bean) {
        getView().finish();
        BizPrintUtils.getInstance().printRevenueSummary(bean, this);
    }

    /**
     * A successful print shows a fixed string, while errors show the message supplied by the print
     * layer.
     */
    @Override
    public void onSuccess() {
        ToastUtils.show(ResourceUtils.getContext(), ResourceUtils.getString(R.string.income_print_success));
    }

    @Override
    public void onError(String msg) {
        ToastUtils.show(ResourceUtils.getContext(), msg);
    }
}
