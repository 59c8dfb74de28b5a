/*
 * Cancels a table order from whichever screen owns the helper, and the result decides the next
 * screen. A confirm dialog leads to doCancel, which calls the tables API with the stored order id
 * and version. On success it logs, re-fetches the order detail to print a kitchen ticket and
 * navigates. On an API error it logs, shows a toast and sends a local broadcast. The screen type,
 * checked with instanceof, picks the log tag, the extra statistics and the navigation target.
 */
package com.sankuai.erp.mcashier.business.tables.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.alert.builder.FullAlertBuilder;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.billing.utils.OpenOrderLogger;
import com.sankuai.erp.mcashier.business.order.supply.OrderBillDetailSupplier;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.tables.activity.EnsureEditedOrderActivity;
import com.sankuai.erp.mcashier.business.tables.activity.EnsureOrderActivity;
import com.sankuai.erp.mcashier.business.tables.activity.PrePayOrderActivity;
import com.sankuai.erp.mcashier.business.tables.activity.TableGoodsSelectActivity;
import com.sankuai.erp.mcashier.business.tables.activity.TableListActivity;
import com.sankuai.erp.mcashier.business.tables.api.TablesApiProvider;
import com.sankuai.erp.mcashier.business.tables.entity.PostOrderCancelDto;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * Runs the cancel-order flow for a table order from one screen: confirm, request, log, print the
 * kitchen ticket, then navigate. Set the order and its version with setCancelInfo before calling
 * showCancelDialog.
 */
public class CancelOrderHelper {


    /**
     * 当前活动
     */
    private BaseActivity activity;
    /**
     * 订单号
     */
    private long orderId;
    /**
     * 订单版本
     */
    private long orderVersion;

    /**
     * The activity is used as the dialog host, the statistics sink, the progress-dialog owner and
     * the navigation source, and its concrete type steers the branching throughout.
     */
    public CancelOrderHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置信息
     *
     * @param orderId
     * @param orderVersion
     */
    public void setCancelInfo(long orderId, long orderVersion) {
        // Only stores both values; nothing is sent until the user confirms the dialog, so calling
        // this again before confirming replaces what will be cancelled.
        setOrderId(orderId);
        setOrderVersion(orderVersion);
    }

    /**
     * 订单号
     *
     * @param orderId
     */
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * 订单版本
     */
    public void setOrderVersion(long orderVersion) {
        this.orderVersion = orderVersion;
    }

    /**
     * Only the right button starts the cancel; the left one just records a click and closes the
     * dialog, leaving the order untouched.
     */
    public void showCancelDialog() {
        FullAlertBuilder builder = AlertBuilders.fullBuilder(activity);
        builder.setMessageRes(R.string.business_cancel_order_tip);
        builder.setRightTextRes(R.string.business_cancel_order_sure);
        builder.setLeftTextRes(R.string.business_cancel_order_cancel);
        builder.setRightListener(new OnAlertButtonClickListener() {
            @Override
            public void onClick(AlertDialog2 dialog, String tag) {
                // The shared click is recorded first, and only EnsureEditedOrderActivity records
                // an extra confirm statistic of its own.
                activity.statisticsWriteModelClick("b_x853miuo");
                if (activity instanceof EnsureEditedOrderActivity) {
                    ((EnsureEditedOrderActivity) activity).statisticsConfirmCancelOrder();
                }
                // The confirm dialog is dismissed before the request starts, so only the progress
                // dialog from doCancel stays on screen.
                dialog.dismiss();
                doCancel();
            }
        });
        builder.setLeftListener(new OnAlertButtonClickListener() {
            @Override
            public void onClick(AlertDialog2 dialog, String tag) {
                activity.statisticsWriteModelClick("b_80j6qv7i");
                if (activity instanceof EnsureEditedOrderActivity) {
                    ((EnsureEditedOrderActivity) activity).statisticsCancelCancelOrder();
                }
                dialog.dismiss();
            }
        });
        DialogUtils.showDialog(builder.build());
    }

    /**
     * Uses whatever orderId and orderVersion were set last. If either was never set, it is sent
     * as 0.
     */
    private void doCancel() {
        // Every callback path below, success, failure and API failure, dismisses this progress
        // dialog, so a new path must do the same or the dialog stays up.
        activity.showProgressDialog("");

        // The first argument of PostOrderCancelDto, the reason, is always empty here.
        new ObservableCall<>(TablesApiProvider.getTablesApi().cancelOrder(orderId, new PostOrderCancelDto("", orderVersion)))
                .bindActivity(activity)
                .setCallback(new ObservableCall.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        activity.dismissProgressDialog();

                        // The raw Boolean is logged as JSON before it is checked, so false results
                        // also appear in the verbose log.
                        LogUtils2.verbose(GsonUtils.toJson3(result));
                        // When result is false the order was not cancelled: no cancel is tracked, no
                        // ticket is printed, and the user stays on the current screen without a message.
                        if (result) {
                            //打点
                            trackCancelOrder();

                            //取消成功后需要打印
                            printCancelTicket();

                            // Navigation comes only after tracking and starting the ticket print.
                            // A PrePayOrderActivity showing a "self_order_detail" just closes.
                            // Otherwise the app returns to a live table list, or else opens the
                            // main screen with index 1.
                            if (activity instanceof PrePayOrderActivity &&
                                    TextUtils.equals(((PrePayOrderActivity) activity).getDetailType(), "self_order_detail")) {
                                activity.finish();
                            } else if (TableListActivity.isAlive) {
                                Router.build("/tables/TableListActivity").go(activity);
                            } else {
                                Router.build("mcashier://erp.mcashier/main")
                                        .with("index", Integer.valueOf(1))
                                        .go(activity);
                            }
                        }
                    }

                    // A non-API failure only hides the progress dialog: no toast, no log entry and
                    // no broadcast.
                    @Override
                    public void onFailure(Throwable t) {
                        activity.dismissProgressDialog();
                    }

                    @Override
                    public void onApiFailure(Throwable t, int errorCode, String errMsg) {
                        // The error is logged with the screen-specific tag before the dialog is
                        // hidden; errMsg is shown as the toast text as it comes from the API.
                        trackCancelError(t, errorCode, errMsg);

                        activity.dismissProgressDialog();
                        ToastUtils.show(ResourceUtils.getContext(), errMsg);

                        //通知订单状态发生了变化
                        sendOrderChangedBroadcast(errorCode, errMsg);
                    }

                    /**
                     * 发送订单变化广播
                     */
                    private void sendOrderChangedBroadcast(int code, String message) {
                        // Other screens can listen for this action to learn that the order's state
                        // changed on the server; the error code, message and the helper's current
                        // orderId ride along as extras.
                        Intent intent = new Intent("com.sankuai.erp.mcashier.order.changed");
                        intent.putExtra("code", code);
                        intent.putExtra("message", message);
                        intent.putExtra("orderId", orderId);
                        // LocalBroadcastManager delivers only inside this app's process, so only
                        // receivers registered through it hear the event.
                        LocalBroadcastManager.getInstance(ResourceUtils.getContext()).sendBroadcast(intent);
                    }
                }).execute();
    }

    /**
     * The first instanceof match picks the tag, so if one of these activities extends another, the
     * earlier check wins; a screen matching none logs no error.
     */
    private void trackCancelError(Throwable t, int errorCode, String errMsg) {
        //打点 取消订单
        if (activity instanceof EnsureOrderActivity) {
            OpenOrderLogger.logError("OPEN_ORDER_TABLE_CANCEL_ORDER_IN_ENSURE", errorCode, errMsg, t);
        } else if (activity instanceof TableGoodsSelectActivity) {
            OpenOrderLogger.logError("OPEN_ORDER_TABLE_CANCEL_ORDER_IN_SELECT_GOODS", errorCode, errMsg, t);
        } else if (activity instanceof PrePayOrderActivity) {
            OpenOrderLogger.logError("OPEN_ORDER_TABLE_CANCEL_ORDER_IN_PREPAY_ORDER", errorCode, errMsg, t);
        } else if (activity instanceof EnsureEditedOrderActivity) {
            OpenOrderLogger.logError("OPEN_ORDER_TABLE_CANCEL_ORDER_IN_ENSURE_EDIT_ORDER", errorCode, errMsg, t);
        }
    }

    /**
     * Uses the same screen-to-tag mapping and order as trackCancelError, so a change to one should
     * be mirrored in the other.
     */
    private void trackCancelOrder() {
        if (activity instanceof EnsureOrderActivity) {
            OpenOrderLogger.logInfo("OPEN_ORDER_TABLE_CANCEL_ORDER_IN_ENSURE");
        } else if (activity instanceof TableGoodsSelectActivity) {
            OpenOrderLogger.logInfo("OPEN_ORDER_TABLE_CANCEL_ORDER_IN_SELECT_GOODS");
        } else if (activity instanceof PrePayOrderActivity) {
            OpenOrderLogger.logInfo("OPEN_ORDER_TABLE_CANCEL_ORDER_IN_PREPAY_ORDER");
        } else if (activity instanceof EnsureEditedOrderActivity) {
            OpenOrderLogger.logInfo("OPEN_ORDER_TABLE_CANCEL_ORDER_IN_ENSURE_EDIT_ORDER");
        }
    }

    /**
     * 打印后厨传菜小票
     */
    private void printCancelTicket() {
        // Runs after a successful cancel and re-fetches the detail for orderId to build the
        // ticket; this call is not bound to the activity and shows no progress dialog.
        OrderBillDetailSupplier supplier = new OrderBillDetailSupplier();
        new ObservableCall<>(supplier.fetchOrderDetail(orderId)).setCallback(new ObservableCall.Callback<OrderDetailRetData>() {
            @Override
            public void onSuccess(OrderDetailRetData orderDetailRetData) {
                // A null detail means nothing is printed and no message is shown.
                if (orderDetailRetData != null) {
                    TableVO tableVO = new TableVO();
                    tableVO.setOrderId(orderId);
                    // The print number labels the ticket's table name, and a null or empty value
                    // becomes "".
                    tableVO.setName(TextUtils.isEmpty(orderDetailRetData.getPrintNo()) ? "" : orderDetailRetData.getPrintNo());
                    final BillingDto billingDto = ItemConverter.buildBillingDto(orderDetailRetData, "", "");
                    // A billing DTO with no items prints nothing, so an order without dishes never
                    // produces an empty ticket.
                    if (billingDto != null && !ListUtils.isListEmpty(billingDto.items)) {
                        // The ticket prints only when the kitchen-receipt setting equals 2; any
                        // other value skips printing.
                        final int printKitchenEnable = SettingConfigStore.getInstance().getPrintKitchenReceipt();
                        if (printKitchenEnable == 2) {
                            // Cart items are merged before the kitchen bean is built, so repeated
                            // entries of the same item are combined on the ticket; the fixed label
                            // string is passed as the bean's last argument.
                            BizPrintUtils.getInstance().printKitchen(ItemConverter.buildDefaultKitchenBean(BillingUtils.mergeCartItems(billingDto.items),
                                    orderDetailRetData.getComment(),
                                    tableVO,
                                    "\u64a4\u5355"), null);
                        }
                    }
                }
            }

            // Fetch and API failures are both ignored here, so a missing ticket leaves no trace in
            // the UI and no log from this helper.
            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onApiFailure(Throwable t, int code, String message) {
            }
        }).execute();
    }
}
