/*
 * Implements the table order presenter. For the order fetch, checkout and item deletion, it shows
 * the wait dialog, wraps a request in an ObservableCall bound to the activity lifecycle, and
 * routes success, transport failure and API failure to matching view callbacks. A successful
 * deletion also sends a local broadcast and, in one kitchen print setting, prints a slip for the
 * removed quantity. Receipt reprinting makes no request: it checks the cashier and kitchen printer
 * states separately and prints a merged order ticket and kitchen ticket to whichever is connected.
 * Callbacks reach the view through getView(), so a view must be attached when responses arrive.
 */
package com.sankuai.erp.mcashier.business.tables.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.billing.utils.OpenOrderLogger;
import com.sankuai.erp.mcashier.business.order.supply.OrderBillDetailSupplier;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.tables.activity.TableGoodsSelectActivity;
import com.sankuai.erp.mcashier.business.tables.api.TablesApiProvider;
import com.sankuai.erp.mcashier.business.tables.entity.PostDeleteOrderItemsDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostDeleteOrderItemsRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostOrderCheckoutRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.business.tables.utils.ItemConverter;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessSourceEnum;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.StaffResult;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.KitchenBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.OrderBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TableOrderPresenterImpl extends BasePresenter<TableOrderContract.TableOrderView>
        implements TableOrderContract.TableOrderPresenter {

    /**
     * Held weakly so the presenter does not keep the activity reachable; get() can return null
     * once it is collected, and that value is handed straight to bindActivity.
     */
    private WeakReference<LifecycleProvider<ActivityEvent>> lifecycleRef;

    public TableOrderPresenterImpl(LifecycleProvider<ActivityEvent> lifecycle) {
        lifecycleRef = new WeakReference<>(lifecycle);
    }

    @Override
    public void openGoodsSelect(Context context, OrderDetailRetData data, TableVO table, String from) {
        // Copies the given table's name onto the order's first table before navigating; this is
        // skipped when data is null or has no tables, but table itself is dereferenced otherwise.
        if ( data != null && data.getTables() != null && data.getTables().size() > 0) {
            data.getTables().get(0).setName(table.getName());
        }
        // Routes to the goods selection screen in add-goods mode, with the table, order and
        // caller's from tag as extras.
        Router.build("/tables/TableGoodsSelectActivity")
                .with("type", TableGoodsSelectActivity.TYPE_ADD_GOODS)
                .with("table", table)
                .with("data", data)
                .with("from", from)
                .go(context);
    }

    @Override
    public void fetchOrderDetail(long orderId) {
        // Opened before the request is built; the success and both failure callbacks below close
        // it.
        getView().showWaitDialog();

        new ObservableCall<>(new OrderBillDetailSupplier()
                .fetchOrderDetail(orderId))
                .bindActivity(lifecycleRef.get())
                .setCallback(new ObservableCall.Callback<OrderDetailRetData>() {
                    @Override
                    public void onSuccess(OrderDetailRetData result) {
                        LogUtils2.verbose("\u83b7\u53d6\u8ba2\u5355\u6210\u529f");
                        LogUtils2.verbose(GsonUtils.toJson3(result));
                        getView().closeWaitDialog();
                        // A null result closes the dialog but calls neither dealGetDetailOK nor
                        // getOrderError.
                        if ( result != null )
                            getView().dealGetDetailOK(result);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        getView().closeWaitDialog();
                        getView().getOrderError();
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int errCode, String errMessage) {
                        // API failures additionally toast the server message, while transport
                        // failures only report to the view.
                        getView().closeWaitDialog();
                        getView().getOrderError();
                        ToastUtils.showToast(ResourceUtils.getContext(), errMessage);
                    }
                }).execute();
    }

    @Override
    public void checkoutOrder(OrderDetailRetData data, BillingDto billing, long orderVersion, String localId) {
        getView().showWaitDialog();

        // data is dereferenced for the path id before anything else, so it must be non-null;
        // ItemConverter builds the body from the order, billing, version and local id.
        new ObservableCall<>(TablesApiProvider.getTablesApi()
                .orderCheckout(data.getOrderId(),
                        ItemConverter.buildCheckoutDto(data, billing, orderVersion, localId)))
                .bindActivity(lifecycleRef.get())
                .setCallback(new ObservableCall.Callback<PostOrderCheckoutRepDto>() {
                    @Override
                    public void onSuccess(PostOrderCheckoutRepDto result) {
                        OpenOrderLogger.logInfo("OPEN_ORDER_TABLE_PREPAY_ORDER_CHECK");
                        getView().closeWaitDialog();
                        getView().dealOrderCheckOK(result);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        getView().closeWaitDialog();
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int errCode, String errMessage) {
                        // Business errors are logged under the same tag as the success path, then
                        // code and message go to the view.
                        OpenOrderLogger.logError("OPEN_ORDER_TABLE_PREPAY_ORDER_CHECK", errCode, errMessage, throwable);
                        getView().closeWaitDialog();
                        getView().dealOrderCheckBizError(errCode, errMessage);
                    }
                }).execute();
    }

    @Override
    public void deleteOrderItem(OrderGoodsRetData data, float number, long orderId, long orderVersion) {
        getView().showWaitDialog();
        // The request carries a single DeleteItem holding the goods id and the removed count, plus
        // the order version the deletion applies to.
        PostDeleteOrderItemsDto dto = new PostDeleteOrderItemsDto();
        dto.orderVersion = orderVersion;
        List<PostDeleteOrderItemsDto.DeleteItem> items = new ArrayList<>();
        PostDeleteOrderItemsDto.DeleteItem item = new PostDeleteOrderItemsDto.DeleteItem();
        item.id = data.getId();
        item.count = number;
        items.add(item);
        dto.items = items;
        new ObservableCall<>(TablesApiProvider.getTablesApi().deleteOrder(orderId, dto))
                .bindActivity(lifecycleRef.get())
                .setCallback(new ObservableCall.Callback<PostDeleteOrderItemsRepDto>() {
                    @Override
                    public void onSuccess(PostDeleteOrderItemsRepDto response) {
                        // Notifies in-process receivers registered for this action before the view
                        // handles the response.
                        Intent localIntent = new Intent("broadcast_order_dish_delete");
                        LocalBroadcastManager.getInstance(ResourceUtils.getContext()).sendBroadcast(localIntent);
                        getView().dealDeleteOrderItemOk(response);
                        // The slip is built from a clone whose count is set to the removed number,
                        // so setCount is never called on data itself. For example, removing 2 of 5
                        // gives a cart line with count 2.
                        List<CartItemDto> orderItems = new ArrayList<>();
                        OrderGoodsRetData clonedData = data.clone();
                        clonedData.setCount(number);
                        orderItems.add(ItemConverter.toCartItem(clonedData));
                        // kitchen printing mode 2: print a return slip for the removed item
                        if (SettingConfigStore.getInstance().getPrintKitchenReceipt() == 2) {
                            // The table comes from the view rather than a parameter, so getView()
                            // must still be attached when this response arrives; the empty string,
                            // label and true flag are passed as they stand.
                            BizPrintUtils.getInstance().printKitchen(ItemConverter.buildKitchenBean(orderItems,
                                    "", getView().getTableVo(),
                                    "\u9000\u83dc", true), null);
                        }
                    }


                    @Override
                    public void onFailure(Throwable throwable) {
                        getView().closeWaitDialog();
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int errCode, String errMessage) {
                        // Besides toasting the server message, the code and message go to the view
                        // so it can react to the rejected deletion.
                        getView().closeWaitDialog();
                        ToastUtils.showToast(ResourceUtils.getContext(), errMessage);
                        getView().dealDeleteOrderItemBizError(errCode, errMessage);
                    }
                }).execute();
    }

    @Override
    public void printReceipts(OrderDetailRetData data, BillingDto billing, TableVO table) {
        // Nothing is printed on either printer unless both the order and the billing are present.
        if ( data != null && billing != null) {
            // For any cashier state other than CONNECTED, the toast depends on the state: NONE
            // gives the no-device message, and every other state gives the connection message.
            if (PrintManager.getInstance().getCashierPrinterStatus() != PrintDeviceManager.PrinterStatus.CONNECTED) {
                ToastUtils.showToast(ResourceUtils.getContext(),
                        PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.NONE
                                ? R.string.common_printer_no_cashier_device_exception
                                : R.string.common_printer_cashier_connect_exception);
            } else {
                // Self-help orders print a fixed staff label from resources. Otherwise the current
                // staff name is used, or an empty string when no staff or no name is found.
                boolean isSelfHelpOrder = data.getSource() == OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue();
                StaffResult.Staff currentStaff = PoiManager.getInstance().findCurrentStaff();
                String staffName = currentStaff != null && currentStaff.name != null ? currentStaff.name : "";
                staffName = isSelfHelpOrder ? ResourceUtils.getString(R.string.business_self_help_order_employee) : staffName;
                // Billing items are merged before building the order ticket, and its action is set
                // from the business_print_buda string.
                OrderBizBean orderBizBean = ItemConverter.buildPrintOrderBeanWithEmployee(BillingUtils
                        .mergeCartItems(billing.items), data.getComment(), table, staffName);
                orderBizBean.action = ResourceUtils.getString(R.string.business_print_buda);
                BizPrintUtils.getInstance().printOder(orderBizBean, null);
            }

            // Checked independently of the cashier result, so one printer can print while the
            // other warns. BONDED toasts, CONNECTED prints, and any other state skips the kitchen
            // ticket silently.
            if (PrintManager.getInstance().getKitchenPrinterStatus() == PrintDeviceManager.PrinterStatus.BONDED) {
                ToastUtils.showToast(ResourceUtils.getContext(), R.string.common_printer_kitchen_connect_exception);
            } else if (PrintManager.getInstance().getKitchenPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED) {
                boolean isSelfHelpOrder = data.getSource() == OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue();
                StaffResult.Staff currentStaff = PoiManager.getInstance().findCurrentStaff();
                String staffName = currentStaff != null && currentStaff.name != null ? currentStaff.name : "";
                staffName = isSelfHelpOrder ? ResourceUtils.getString(R.string.business_self_help_order_employee) : staffName;
                // Uses the same staff-name rule and merged items as the cashier ticket; the empty
                // string and false flag are passed as they stand.
                KitchenBizBean kitchenBizBean = ItemConverter.buildKitchenBeanWithEmployee(BillingUtils.mergeCartItems(billing.items),
                        data.getComment(), table, "", false, staffName);
                kitchenBizBean.action = ResourceUtils.getString(R.string.business_print_buda);
                BizPrintUtils.getInstance().printKitchen(kitchenBizBean, null);
            }
        }
    }
}
