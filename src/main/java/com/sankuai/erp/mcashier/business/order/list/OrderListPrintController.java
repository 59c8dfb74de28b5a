/*
 * Drives an order list shown in a RecyclerView and reacts to taps on its rows. A row tap, or a tap
 * on its goto_cashier button, opens either the order detail screen or the pre-pay screen,
 * depending on the order status. The two ticket buttons first pass a printer check. They then
 * fetch the order's bill detail and send a refund, payment or group-purchase coupon ticket to the
 * printer, with this object as the print callback. The shared printing flag is set once the detail
 * arrives and cleared by onSuccess or onError. While it is set, checkPrinterConnected refuses any
 * new print. The activity is held through a WeakReference, so each use re-reads it, and
 * handleOrderStatus and checkPrinterConnected do nothing useful once it is gone.
 */
package com.sankuai.erp.mcashier.business.order.list;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.alert.builder.FullAlertBuilder;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.business.order.utils.OrderFlowLog;
import com.sankuai.erp.mcashier.business.print.utils.PrintBeanBuilder;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderCouponResult;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderRetListItem;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderStateEnum;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.TuanBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;

import java.lang.ref.WeakReference;

import rx.Observable;

/**
 * Implements PrintCallback so that it can pass itself to every BizPrintUtils print call and
 * receive the result that clears the printing flag.
 */
public class OrderListPrintController implements PrintCallback {
    /**
     * Checked by the PatchProxy.isSupport test at the top of each method. When that test passes,
     * the call goes to PatchProxy.accessDispatch instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so the controller does not keep the activity alive. Every reader calls get()
     * again and must cope with null.
     */
    private WeakReference<FragmentActivity> activityRef;
    private OrderListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * True from the moment an order detail arrives for printing until onSuccess or onError clears
     * it. checkPrinterConnected shows a please-wait toast instead of starting another print while
     * it is true.
     */
    private boolean printing;

    public OrderListPrintController(FragmentActivity activity, RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{activity, recyclerView}, this, changeQuickRedirect, false, "5eca05e70ff2daad9e37d05ea78d4fed", 6917529027641081856L, new Class[]{FragmentActivity.class, RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, recyclerView}, this, changeQuickRedirect, false, "5eca05e70ff2daad9e37d05ea78d4fed", new Class[]{FragmentActivity.class, RecyclerView.class}, Void.TYPE);
            return;
        }
        // The order matters here. initRecyclerView assigns this.recyclerView, and setAdapter below
        // would fail on a null field if it ran first. initAdapter creates the adapter that is
        // attached.
        this.printing = false;
        this.activityRef = new WeakReference<>(activity);
        initRecyclerView(this.activityRef.get(), recyclerView);
        initAdapter();
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Returns the adapter built in the constructor. It is set on the RecyclerView and already
     * carries both click listeners.
     */
    public OrderListAdapter getAdapter() {
        return this.adapter;
    }

    private void initRecyclerView(FragmentActivity fragmentActivity, RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, recyclerView}, this, changeQuickRedirect, false, "6855d95b9228e725f1d40dabe1f3bdb6", 4611686018427387904L, new Class[]{FragmentActivity.class, RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, recyclerView}, this, changeQuickRedirect, false, "6855d95b9228e725f1d40dabe1f3bdb6", new Class[]{FragmentActivity.class, RecyclerView.class}, Void.TYPE);
            return;
        }
        this.recyclerView = recyclerView;
        // The LinearLayoutManager's default orientation gives a vertical list. It takes the
        // activity from activityRef again rather than using the passed-in parameter.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activityRef.get()));
    }

    private void initAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b73d53d9ee0eeee93855099884df869", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b73d53d9ee0eeee93855099884df869", new Class[0], Void.TYPE);
            return;
        }
        this.adapter = new OrderListAdapter();
        // Tapping anywhere on a row logs a click and then routes by order status, exactly as the
        // goto_cashier child button does.
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter.OnItemClickListener
            public void onItemClick(BaseQuickAdapter quickAdapter, View itemClickView, int position) {
                if (PatchProxy.isSupport(new Object[]{quickAdapter, itemClickView, new Integer(position)}, this, changeQuickRedirect, false, "8a8bc1df03221852e6ae0565145c326a", 4611686018427387904L, new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{quickAdapter, itemClickView, new Integer(position)}, this, changeQuickRedirect, false, "8a8bc1df03221852e6ae0565145c326a", new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                StatisticsHelper.onClick(this, "b_4oqgl53z", null, "c_3jsq5lie");
                OrderRetListItem item = (OrderRetListItem) quickAdapter.getItem(position);
                // Guards against getItem returning null for the position; in that case only the
                // click statistic has been recorded.
                if (item != null) {
                    int status = item.getStatus();
                    long orderId = item.getOrderId();
                    String tableNo = item.getTableNo();
                    int orderVersion = item.getOrderVersion();
                    OrderListPrintController.this.handleOrderStatus(status, orderId, tableNo, orderVersion);
                }
            }
        });
        // Child clicks are dispatched by view id. Ids other than the three checked below are
        // ignored after the item lookup.
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter.OnItemChildClickListener
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View itemClickView, int position) {
                if (PatchProxy.isSupport(new Object[]{quickAdapter, itemClickView, new Integer(position)}, this, changeQuickRedirect, false, "58819dce600c5c249f52cb1c35cc1400", 4611686018427387904L, new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{quickAdapter, itemClickView, new Integer(position)}, this, changeQuickRedirect, false, "58819dce600c5c249f52cb1c35cc1400", new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                OrderRetListItem item = (OrderRetListItem) quickAdapter.getItem(position);
                // goto_cashier logs its statistic only when the item exists, then reuses
                // handleOrderStatus with the item's status, id, table number and version.
                if (itemClickView.getId() == R.id.goto_cashier) {
                    if (item != null) {
                        StatisticsHelper.onClick((Context) OrderListPrintController.this.activityRef.get(), "b_sgmejagh", "c_0h03jvfz");
                        OrderListPrintController.this.handleOrderStatus(item.getStatus(), item.getOrderId(), item.getTableNo(), item.getOrderVersion());
                    }
                } else if (itemClickView.getId() == R.id.print_payed_ticket) {
                    // The print buttons log their statistic before the null check, so a click is
                    // counted even when no item is found.
                    StatisticsHelper.onClick((Context) OrderListPrintController.this.activityRef.get(), "b_6k1h1jtm", "c_0h03jvfz");
                    if (item != null) {
                        // false selects the non-refund path. printOrder then picks a coupon or
                        // payment ticket from the order's business type.
                        OrderListPrintController.this.printOrder(item, false);
                    }
                } else if (itemClickView.getId() == R.id.print_refund_ticket) {
                    StatisticsHelper.onClick((Context) OrderListPrintController.this.activityRef.get(), "b_ygi8l6rz", "c_0h03jvfz");
                    if (item != null) {
                        OrderListPrintController.this.printOrder(item, true);
                    }
                }
            }
        });
    }

    /**
     * Prints one coupon ticket per coupon in the order's payment, each stamped with the bill's
     * checkout time. Every branch that starts no print resets printing, because no PrintCallback
     * would ever arrive to clear it.
     */
    private void printCoupons(OrderDetailRetData orderDetail) {
        if (PatchProxy.isSupport(new Object[]{orderDetail}, this, changeQuickRedirect, false, "2bba6ba14c74dbd44c23f84728e82a6f", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderDetail}, this, changeQuickRedirect, false, "2bba6ba14c74dbd44c23f84728e82a6f", new Class[]{OrderDetailRetData.class}, Void.TYPE);
        } else if (orderDetail.getPayment() != null && orderDetail.getPayment().getCoupons() != null) {
            // Defaults to an empty pay time when the order has no bill. If a bill exists, its
            // checkout time is used even when it is null.
            String payTime = "";
            if (orderDetail.getBill() != null) {
                payTime = orderDetail.getBill().getCheckoutTime();
            }
            // Stays false when the coupon list is empty. The loop then never runs, and printing is
            // reset below.
            boolean started = false;
            for (OrderCouponResult orderTuanCouponRetData : orderDetail.getPayment().getCoupons()) {
                TuanBizBean printData = PrintBeanBuilder.buildTuanBean(orderTuanCouponRetData, payTime);
                // Each coupon is a separate print job reporting to this controller. With three
                // coupons, three callbacks follow, and the first one clears printing.
                BizPrintUtils.getInstance().printTuan(printData, this);
                started = true;
            }
            if (!started) {
                this.printing = false;
            }
        } else {
            // Reached when the payment or its coupon list is null: nothing is printed, so the flag
            // is released at once.
            this.printing = false;
        }
    }

    /**
     * Starts a ticket print for a list item. It runs only when checkPrinterConnected passes, then
     * loads the full bill detail over the network and chooses the ticket type in the success
     * callback.
     */
    private void printOrder(OrderRetListItem item, boolean isRefundPrint) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(isRefundPrint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9f30092c494766cc64cc34bb8ce3f3ad", 4611686018427387904L, new Class[]{OrderRetListItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Byte(isRefundPrint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9f30092c494766cc64cc34bb8ce3f3ad", new Class[]{OrderRetListItem.class, Boolean.TYPE}, Void.TYPE);
        } else if (checkPrinterConnected()) {
            // The list item carries only summary fields, so the bill detail is fetched by order id
            // to build the print bean.
            Observable<OrderDetailRetData> call = OrderApiProvider.getOrderApi().getOrderBillDetailInfo(item.getOrderId());
            new ObservableCall<>(call).setCallback(new ObservableCall.Callback<OrderDetailRetData>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall.Callback
                public void onSuccess(OrderDetailRetData orderDetail) {
                    if (PatchProxy.isSupport(new Object[]{orderDetail}, this, changeQuickRedirect, false, "b929e7a30db36ab2e2049fb3fff9a8dc", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{orderDetail}, this, changeQuickRedirect, false, "b929e7a30db36ab2e2049fb3fff9a8dc", new Class[]{OrderDetailRetData.class}, Void.TYPE);
                    } else if (orderDetail != null) {
                        OrderFlowLog.log("ORDER_FLOW_ORDER_GET_ORDER_DETAIL");
                        // Set before any print is dispatched so that the PrintCallback, or
                        // printCoupons' no-print branches, can clear it.
                        OrderListPrintController.this.printing = true;
                        // The refund flag takes precedence. A group-purchase order printed from
                        // the refund button gets a refund ticket, not coupon tickets.
                        if (isRefundPrint) {
                            OrderFlowLog.log("ORDER_FLOW_ORDER_ORDER_LIST_PRINT_REFUND_TICKET");
                            BizPrintUtils.getInstance().printRefunds(PrintBeanBuilder.buildRefundsBean(orderDetail), OrderListPrintController.this);
                        } else if (orderDetail.getBusinessType() == OrderBusinessTypeEnum.GROUP_PURCHASE.getValue()) {
                            OrderFlowLog.log("ORDER_FLOW_ORDER_ORDER_LIST_PRINT_GROUP_TICKET");
                            OrderListPrintController.this.printCoupons(orderDetail);
                        } else {
                            OrderFlowLog.log("ORDER_FLOW_ORDER_ORDER_LIST_PRINT_PAY_TICKET");
                            BizPrintUtils.getInstance().printPayment(PrintBeanBuilder.buildOrderPayBean(orderDetail), OrderListPrintController.this);
                        }
                    } else {
                        ToastUtils.show(ResourceUtils.getContext(), R.string.business_payment_order_exception, new Object[0]);
                    }
                }

                @Override // com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall.Callback
                public void onFailure(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "44f1b7ea976edb5b02e86bffe9b8e69a", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "44f1b7ea976edb5b02e86bffe9b8e69a", new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        ToastUtils.show(ResourceUtils.getContext(), R.string.business_payment_order_exception, new Object[0]);
                    }
                }

                @Override // com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall.Callback
                public void onApiFailure(Throwable throwable, int errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{throwable, new Integer(errCode), errMsg}, this, changeQuickRedirect, false, "b353f048147f5f1445c684a79da004be", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable, new Integer(errCode), errMsg}, this, changeQuickRedirect, false, "b353f048147f5f1445c684a79da004be", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    // API errors are logged under the same flow tag as the successful detail
                    // fetch, with the error code and message, before the same toast.
                    OrderFlowLog.logError("ORDER_FLOW_ORDER_GET_ORDER_DETAIL", errCode, errMsg, throwable);
                    ToastUtils.show(ResourceUtils.getContext(), R.string.business_payment_order_exception, new Object[0]);
                }
            }).execute();
        }
    }

    /**
     * Returns true only when the activity still exists, no print is in progress and the cashier
     * printer reports CONNECTED. Each other case returns false after a toast or dialog, or
     * silently when the activity is gone.
     */
    public boolean checkPrinterConnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecaed342c19638622a1acc5ea12fc26d", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecaed342c19638622a1acc5ea12fc26d", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.activityRef.get() == null) {
            return false;
        } else {
            if (this.printing) {
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_payment_printing_please_wait, new Object[0]);
                return false;
            }
            PrintDeviceManager.PrinterStatus printerStatus = PrintManager.getInstance().getCashierPrinterStatus();
            // Any status other than CONNECTED opens a dialog. NONE picks the no-printer message
            // and the add button text; every other status picks the disconnected message and the
            // connect button text.
            if (printerStatus != PrintDeviceManager.PrinterStatus.CONNECTED) {
                FullAlertBuilder fullAlertBuilder = AlertBuilders.fullBuilder(this.activityRef.get()).setRightListener(new OnAlertButtonClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.meituan.erp.widgets.alert.OnAlertButtonClickListener
                    public void onClick(AlertDialog2 alertDialog, String buttonAction) {
                        if (PatchProxy.isSupport(new Object[]{alertDialog, buttonAction}, this, changeQuickRedirect, false, "e40303957ddb0f9773f063f05ece39e4", 4611686018427387904L, new Class[]{AlertDialog2.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{alertDialog, buttonAction}, this, changeQuickRedirect, false, "e40303957ddb0f9773f063f05ece39e4", new Class[]{AlertDialog2.class, String.class}, Void.TYPE);
                            return;
                        }
                        // Dismisses the dialog before routing to the printer management screen
                        // with the activity read from activityRef at click time.
                        alertDialog.dismiss();
                        Router.build("/printer/manage").go((Context) OrderListPrintController.this.activityRef.get());
                    }
                }).setMessageRes(printerStatus == PrintDeviceManager.PrinterStatus.NONE ? R.string.business_order_print_dialog_title_no_printer : R.string.business_order_print_dialog_title_printer_disconnected).setRightTextRes(printerStatus == PrintDeviceManager.PrinterStatus.NONE ? R.string.business_order_print_dialog_btn_add : R.string.business_order_print_dialog_btn_connect);
                fullAlertBuilder.setMessageRes(printerStatus == PrintDeviceManager.PrinterStatus.NONE ? R.string.business_order_print_dialog_title_no_printer : R.string.business_order_print_dialog_title_printer_disconnected);
                fullAlertBuilder.setRightTextRes(printerStatus == PrintDeviceManager.PrinterStatus.NONE ? R.string.business_order_print_dialog_btn_add : R.string.business_order_print_dialog_btn_connect);
                // The dialog is shown through DialogUtils, and false stops printOrder before any
                // network request is made.
                DialogUtils.showDialog(fullAlertBuilder.build());
                return false;
            }
            return true;
        }
    }

    /**
     * Print-success callback. Clearing the flag and the success toast both happen inside a
     * runnable posted with ResourceUtils.runOnUiThread. A new print is therefore still refused
     * until that runnable runs.
     */
    @Override // com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback
    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12ac3925cae71cefe05234c7d07e353e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12ac3925cae71cefe05234c7d07e353e", new Class[0], Void.TYPE);
        } else {
            ResourceUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b273075436723fe16c5e9d758c91229", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b273075436723fe16c5e9d758c91229", new Class[0], Void.TYPE);
                        return;
                    }
                    OrderListPrintController.this.printing = false;
                    ToastUtils.show(ResourceUtils.getContext(), R.string.business_printer_success, new Object[0]);
                }
            });
        }
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback
    public void onError(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "b2245bcdfb91eabca7fccaa6fafbe14b", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "b2245bcdfb91eabca7fccaa6fafbe14b", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Unlike onSuccess, the flag is also cleared at once on the calling thread, before the UI
        // runnable clears it again and shows the failure toast.
        this.printing = false;
        ResourceUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a36d5db0d15cfa6c43f52a47fc1df4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a36d5db0d15cfa6c43f52a47fc1df4e", new Class[0], Void.TYPE);
                    return;
                }
                OrderListPrintController.this.printing = false;
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_printer_failed, new Object[0]);
            }
        });
    }

    /**
     * Routes an order by status. CANCEL, PAYED, PAYED_REBATE and REFUND open the detail screen
     * with the id under "order_id_long". UN_PAY opens the pre-pay screen, and any other status
     * does nothing. With no activity left, nothing happens.
     */
    private void handleOrderStatus(int status, long orderId, String tableName, int orderVersion) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), new Long(orderId), tableName, new Integer(orderVersion)}, this, changeQuickRedirect, false, "456eb55abd9dc1baa20a339aa11c4966", 4611686018427387904L, new Class[]{Integer.TYPE, Long.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), new Long(orderId), tableName, new Integer(orderVersion)}, this, changeQuickRedirect, false, "456eb55abd9dc1baa20a339aa11c4966", new Class[]{Integer.TYPE, Long.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        FragmentActivity activity = this.activityRef.get();
        if (activity != null) {
            if (status == OrderStateEnum.CANCEL.getValue() || status == OrderStateEnum.PAYED.getValue() || status == OrderStateEnum.PAYED_REBATE.getValue() || status == OrderStateEnum.REFUND.getValue()) {
                Router.build("/order/detail/base").with("order_id_long", Long.valueOf(orderId)).go(activity);
            } else if (status == OrderStateEnum.UN_PAY.getValue()) {
                navigateToPrePay(orderId, tableName, orderVersion, activity);
            }
        }
    }

    /**
     * Builds a TableVO from the table name, order id and order version, then passes it under the
     * key "data" to the pre-pay screen route.
     */
    private void navigateToPrePay(long orderId, String tableName, int orderVersion, FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId), tableName, new Integer(orderVersion), activity}, this, changeQuickRedirect, false, "6d5e618a0684630e4841659fd8f4add6", 4611686018427387904L, new Class[]{Long.TYPE, String.class, Integer.TYPE, FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId), tableName, new Integer(orderVersion), activity}, this, changeQuickRedirect, false, "6d5e618a0684630e4841659fd8f4add6", new Class[]{Long.TYPE, String.class, Integer.TYPE, FragmentActivity.class}, Void.TYPE);
            return;
        }
        TableVO tableVo = new TableVO();
        tableVo.setName(tableName);
        tableVo.setOrderId(orderId);
        tableVo.setOrderVersion(orderVersion);
        Router.build("tables/PrePayOrderActivity").with("data", tableVo).go(activity);
    }
}
