/*
 * Shows a refunded order's detail and lets the user reprint its payment and refund tickets.
 * bindOrderDetail only stores the order; when the content view is ready, onContentViewReady looks
 * up every block and view, wires the two print buttons to onClick and calls bindBlocks with the
 * stored order, so the order must be bound before that point. bindBlocks fills the blocks and
 * chooses between a layout for virtual orders and one for normal orders. A print click switches
 * the button to a loading state and hands a print bean to BizPrintUtils. The matching callback,
 * built in the constructor, restores the button on the UI thread and shows a toast on error.
 */
package com.sankuai.erp.mcashier.business.order.detail.refund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseDetailGoodsInfoBlock;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseDetailInfoBlock;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseDetailPayedInfoBlock;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseOrderDetailFragment;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseVirtualOrderPaidBlock;
import com.sankuai.erp.mcashier.business.order.detail.refund.block.OrderDetailMultiMoneyBlock;
import com.sankuai.erp.mcashier.business.order.detail.refund.block.OrderDetailRefundInfoBlock;
import com.sankuai.erp.mcashier.business.order.utils.OrderFlowLog;
import com.sankuai.erp.mcashier.business.print.utils.PrintBeanBuilder;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * 退款已退款Fragment
 */

public class OrderDetailRefundFragment extends BaseOrderDetailFragment implements View.OnClickListener {
    /**
     * Read by each PatchProxy check in this fragment; a supported dispatch replaces the method
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * All view fields below are assigned in onContentViewReady and stay null until then.
     */
    private BaseDetailInfoBlock infoBlock;
    private BaseDetailPayedInfoBlock payedInfoBlock;
    private BaseDetailGoodsInfoBlock goodsInfoBlock;
    private OrderDetailMultiMoneyBlock multiMoneyBlock;
    private OrderDetailRefundInfoBlock refundInfoBlock;
    private TextView commentText;
    private TextView payedTicketButton;
    private TextView refundTicketButton;
    private View bottomLayout;
    /**
     * normalPayInfoLayout and virtualPaidBlock are shown one at a time, chosen in bindBlocks by
     * whether the order is virtual.
     */
    private View normalPayInfoLayout;
    private BaseVirtualOrderPaidBlock virtualPaidBlock;

    /**
     * Passed to printRefunds from onClick; it brings refundTicketButton back from its loading
     * state.
     */
    public PrintCallback printRefundCallback;

    /**
     * Passed to printPayment from onClick; it brings payedTicketButton back from its loading
     * state.
     */
    public PrintCallback printPayCallback;

    /**
     * Builds both print callbacks; if a patch dispatch replaces the constructor, it returns before
     * they are assigned.
     */
    public OrderDetailRefundFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7b4adad1fa911f3a89df978322e498f0", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7b4adad1fa911f3a89df978322e498f0", new Class[0], Void.TYPE);
            return;
        }
        printRefundCallback = new PrintCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2588d5afa1ee31e7dbc570400a2e3e63", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2588d5afa1ee31e7dbc570400a2e3e63", new Class[0], Void.TYPE);
                    return;
                }
                // Both outcomes post their view changes through runOnUiThread so that the button
                // is only touched on the UI thread.
                ResourceUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "84a072daaef30760251c4e8f15122d4a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "84a072daaef30760251c4e8f15122d4a", new Class[0], Void.TYPE);
                            return;
                        }
                        // Restores the refund button to its enabled state with the print-refund
                        // label, undoing the loading state set in onClick.
                        OrderDetailRefundFragment.this.setTextViewState(refundTicketButton, true, R.string.business_order_print_refund_ticket);
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                if (PatchProxy.isSupport(new Object[]{errMsg}, this, patchRedirect, false, "1f787986efdcd713ad3d225a17932444", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errMsg}, this, patchRedirect, false, "1f787986efdcd713ad3d225a17932444", new Class[]{String.class}, Void.TYPE);
                    return;
                }
                ResourceUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "046d095a6ddb3404cf4dbed0edb2950e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "046d095a6ddb3404cf4dbed0edb2950e", new Class[0], Void.TYPE);
                            return;
                        }
                        // The button is restored before the toast, so the user can retry right
                        // after a failed print.
                        OrderDetailRefundFragment.this.setTextViewState(refundTicketButton, true, R.string.business_order_print_refund_ticket);
                        OrderDetailRefundFragment.this.shortToast(errMsg);
                    }
                });
            }
        };

        // Mirrors printRefundCallback, but acts on payedTicketButton and the print-ticket label.
        printPayCallback = new PrintCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2614cfbf5bb690e29e6c698496edc167", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2614cfbf5bb690e29e6c698496edc167", new Class[0], Void.TYPE);
                    return;
                }
                ResourceUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3e3fc0e50e82559e8730389309ce34a2", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3e3fc0e50e82559e8730389309ce34a2", new Class[0], Void.TYPE);
                            return;
                        }
                        // Restores the payment button to its enabled state with the print-ticket
                        // label after a successful print.
                        OrderDetailRefundFragment.this.setTextViewState(payedTicketButton, true, R.string.business_order_print_ticket);
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                if (PatchProxy.isSupport(new Object[]{errMsg}, this, patchRedirect, false, "997b51c86f45f369e872fdf15485c84e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errMsg}, this, patchRedirect, false, "997b51c86f45f369e872fdf15485c84e", new Class[]{String.class}, Void.TYPE);
                    return;
                }
                ResourceUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f12446a6b8b182397c733f85af079edf", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f12446a6b8b182397c733f85af079edf", new Class[0], Void.TYPE);
                            return;
                        }
                        // Restores the payment button, then shows the printer's error message as a
                        // short toast.
                        OrderDetailRefundFragment.this.setTextViewState(payedTicketButton, true, R.string.business_order_print_ticket);
                        OrderDetailRefundFragment.this.shortToast(errMsg);
                    }
                });
            }
        };
    }

    /**
     * Only stores the order; no view is touched here, and the blocks are filled later when
     * onContentViewReady calls bindBlocks.
     */
    @Override
    public void bindOrderDetail(OrderDetailRetData orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * The multi-money and base info blocks are bound for every order; the rest depends on whether
     * the order is virtual.
     */
    private void bindBlocks(OrderDetailRetData orderDetail) {
        if (PatchProxy.isSupport(new Object[]{orderDetail}, this, patchRedirect, false, "4391cfd1549d83859a02034c779a4412", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderDetail}, this, patchRedirect, false, "4391cfd1549d83859a02034c779a4412", new Class[]{OrderDetailRetData.class}, Void.TYPE);
            return;
        }
        multiMoneyBlock.bindData(orderDetail);
        infoBlock.bindData(orderDetail);

        // For a virtual order, the normal pay info layout is hidden and the virtual paid block is
        // shown; the payed info and goods blocks and the comment are not bound at all.
        if (orderDetail.isVirtualOrder()) {
            normalPayInfoLayout.setVisibility(View.GONE);
            virtualPaidBlock.setVisibility(View.VISIBLE);
            virtualPaidBlock.bindData(orderDetail);

            //只有扫码点餐订单显示打印按钮
            if (OrderBusinessTypeEnum.BARCODE_TABLE.getValue() == orderDetail.getBusinessType()) {
                // Among virtual orders, only the BARCODE_TABLE business type gets the bottom
                // layout; every other virtual type hides it.
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }

            refundInfoBlock.bindData(orderDetail);
        } else {
            // A normal order always shows the bottom layout and fills the pay info, goods, refund
            // blocks and comment text.
            normalPayInfoLayout.setVisibility(View.VISIBLE);
            virtualPaidBlock.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            payedInfoBlock.bindData(orderDetail);
            goodsInfoBlock.bindData(orderDetail);
            refundInfoBlock.bindData(orderDetail);
            commentText.setText(orderDetail.getComment());
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "05f64ee22e02c7642860edeeb97d6a3e", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "05f64ee22e02c7642860edeeb97d6a3e", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Branches on the clicked view's id, since both print buttons share this fragment as their
        // listener.
        int id = view.getId();
        if (id == R.id.print_payed_ticket) {
            // The payment click is logged before the printer check, so it is recorded even when no
            // print follows.
            StatisticsHelper.onClick(getActivity(), "b_44ksf68n", null, "c_qfnkyd7w");
            // When checkPrinterConnected returns false, this branch does nothing more.
            if (checkPrinterConnected()) {
                if (null != orderDetail) {
                    // Puts the button into its loading state before the print call;
                    // printPayCallback sets it back on success or error.
                    setTextViewState(payedTicketButton, false, R.string.business_payment_print_loading);
                    OrderFlowLog.log("ORDER_FLOW_ORDERDETAIL_PRINT_PAY_TICKET");
                    BizPrintUtils.getInstance().printPayment(PrintBeanBuilder.buildOrderPayBean(orderDetail), printPayCallback);
                } else {
                    // With no order bound, nothing is printed and the button is left as it was;
                    // only a toast is shown.
                    shortToast(ResourceUtils.getResources().getString(R.string.business_payment_order_exception));
                }
            }
        } else if (id == R.id.print_refund_ticket) {
            // Same flow as the payment branch, using the refund bean, refundTicketButton and
            // printRefundCallback.
            if (checkPrinterConnected()) {
                if (null != orderDetail) {
                    OrderFlowLog.log("ORDER_FLOW_ORDERDETAIL_PRINT_REFUND_TICKET");
                    setTextViewState(refundTicketButton, false, R.string.business_payment_print_loading);
                    BizPrintUtils.getInstance().printRefunds(PrintBeanBuilder.buildRefundsBean(orderDetail), printRefundCallback);
                } else {
                    shortToast(ResourceUtils.getResources().getString(R.string.business_payment_order_exception));
                }
            }
            // Unlike the payment branch, the refund click is logged after the print attempt,
            // whether or not the printer was connected.
            StatisticsHelper.onClick(getActivity(), "b_nsycmtoo", null, "c_qfnkyd7w");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "ea150a36e73c1d80fc19491a33fba8d5", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "ea150a36e73c1d80fc19491a33fba8d5", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false, so the container only supplies layout params, and the inflated
        // view is returned for the fragment to attach.
        return inflater.inflate(R.layout.business_order_refund_detail_activity, container, false);
    }

    @Override
    public void onContentViewReady(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, patchRedirect, false, "6358eaee0965d538b3f021698e3db886", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, patchRedirect, false, "6358eaee0965d538b3f021698e3db886", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each cast relies on the layout id naming a view of that type; a mismatch throws
        // ClassCastException.
        multiMoneyBlock = (OrderDetailMultiMoneyBlock) contentView.findViewById(R.id.multi_money_block);
        infoBlock = (BaseDetailInfoBlock) contentView.findViewById(R.id.refund_base_info_block);
        payedInfoBlock = (BaseDetailPayedInfoBlock) contentView.findViewById(R.id.refund_payed_info_block);
        goodsInfoBlock = (BaseDetailGoodsInfoBlock) contentView.findViewById(R.id.refund_goods_info_block);
        refundInfoBlock = (OrderDetailRefundInfoBlock) contentView.findViewById(R.id.refund_info_block);
        bottomLayout = contentView.findViewById(R.id.bottom_layout);
        commentText = (TextView) contentView.findViewById(R.id.refund_comment_info);
        payedTicketButton = (TextView) contentView.findViewById(R.id.print_payed_ticket);
        // Both print buttons use this fragment as their listener, and onClick tells them apart by
        // id.
        payedTicketButton.setOnClickListener(this);

        refundTicketButton = (TextView) contentView.findViewById(R.id.print_refund_ticket);
        refundTicketButton.setOnClickListener(this);

        normalPayInfoLayout = contentView.findViewById(R.id.layout_normal_order_pay_info);
        virtualPaidBlock = (BaseVirtualOrderPaidBlock) contentView.findViewById(R.id.virtual_paid_detail);
        // Called only after every field above is assigned, because bindBlocks touches all of them,
        // using the order stored earlier by bindOrderDetail.
        bindBlocks(orderDetail);
    }


}
