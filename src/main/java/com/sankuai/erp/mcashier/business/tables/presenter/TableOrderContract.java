/*
 * Sets out the presenter–view contract for the table order screen. The presenter fetches an order,
 * checks it out, deletes an item, reprints receipts or opens goods selection. It reports results
 * back through the view callbacks, which split each outcome into a success result or a business
 * error carrying a code and message.
 */
package com.sankuai.erp.mcashier.business.tables.presenter;

import android.content.Context;

import com.sankuai.erp.mcashier.business.tables.entity.PostDeleteOrderItemsRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostOrderCheckoutRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

public interface TableOrderContract {

    /**
     * The wait-dialog pair brackets the presenter's network calls, and getOrderError takes no
     * arguments, so the fetch path does not pass the cause to the view.
     */
    interface TableOrderView extends MvpView {

        void showWaitDialog();

        void closeWaitDialog();

        void getOrderError();

        void dealGetDetailOK(OrderDetailRetData result);

        void dealOrderCheckOK(PostOrderCheckoutRepDto result);

        void dealOrderCheckBizError(int errCode, String errMessage);

        void dealDeleteOrderItemOk(PostDeleteOrderItemsRepDto result);

        void dealDeleteOrderItemBizError(int errCode, String errMessage);

        /**
         * Lets the presenter read the current table back from the view; the implementation uses it
         * for the kitchen slip printed after an item is deleted.
         */
        TableVO getTableVo();
    }

    interface TableOrderPresenter extends MvpPresenter<TableOrderView> {
        void openGoodsSelect(Context context, OrderDetailRetData data, TableVO table, String from);

        void fetchOrderDetail(long orderId);

        /**
         * orderVersion and localId are passed into the checkout request body alongside the order
         * and billing.
         */
        void checkoutOrder(OrderDetailRetData data, BillingDto billing, long orderVersion, String localId);

        void printReceipts(OrderDetailRetData data, BillingDto billing, TableVO table);

        /**
         * number is the quantity to remove from that goods line, kept as a float so fractional
         * counts pass through unchanged.
         */
        void deleteOrderItem(OrderGoodsRetData data, float number, long orderId, long orderVersion);
    }
}
