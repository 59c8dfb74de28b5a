/*
 * Shows the detail page of a paid order and lets staff reprint its receipt or open a refund
 * request. bindOrderDetail caches the order and the few bill values that a refund needs. Once the
 * layout is inflated, onContentViewReady looks up each block and view, then renderOrderDetail
 * fills them and picks which buttons appear: virtual, normal, barcode-table and group-purchase
 * orders differ. A print click disables the print button, and the PrintCallback methods re-enable
 * it on the UI thread. A refund click builds RefundParams from the cached values and routes to the
 * refund screen.
 */
package com.sankuai.erp.mcashier.business.order.detail.payed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseDetailGoodsInfoBlock;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseDetailInfoBlock;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseDetailPayedInfoBlock;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseOrderDetailFragment;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseVirtualOrderPaidBlock;
import com.sankuai.erp.mcashier.business.order.detail.payed.block.OrderDetailMoneyPayedBlock;
import com.sankuai.erp.mcashier.business.order.utils.OrderFlowLog;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundParams;
import com.sankuai.erp.mcashier.business.print.utils.PrintBeanBuilder;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderCouponResult;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.TuanBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public class OrderDetailPayedFragment extends BaseOrderDetailFragment implements View.OnClickListener, PrintCallback {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class; when it reports a
     * replacement for a method, accessDispatch runs that instead and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /*
    金额信息
     */
    private OrderDetailMoneyPayedBlock moneyBlock;

    /*
    商品信息
     */
    private BaseDetailGoodsInfoBlock goodsInfoBlock;

    /*
    基本信息
     */
    private BaseDetailInfoBlock infoBlock;
    /*
    支付信息
     */
    private BaseDetailPayedInfoBlock payedInfoBlock;

    /*
    备注内容
     */
    private TextView commentView;

    /*
    打印按钮
     */
    private TextView printTicketView;

    /*
    退款申请
     */
    private TextView refundApplyView;
    /**
     * Shown in place of normalOrderLayout when the order is virtual; renderOrderDetail keeps
     * exactly one of the two visible.
     */
    private BaseVirtualOrderPaidBlock virtualOrderBlock;

    /*
    常规订单页面
     */
    private View normalOrderLayout;

    /*
    订单详情
     */
    private OrderDetailRetData orderDetail;
    /**
     * Snapshot of the bound order's id, taken by bindOrderDetail and copied into RefundParams on a
     * refund click.
     */
    private long orderId;
    /**
     * Set only when the bound order has a bill; otherwise it keeps its earlier value, which is 0
     * on a fresh fragment.
     */
    private int payType;
    /**
     * Becomes the refund amount; like payType it is left unchanged when the order has no bill.
     */
    private long actualPaidPrice;
    /**
     * Passed on as RefundParams.orderVersion.
     */
    private int orderVersion;

    /**
     * The body does nothing beyond the PatchProxy redirect check.
     */
    public OrderDetailPayedFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f1f7396bd140df861d623bbcaf5d9ae", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f1f7396bd140df861d623bbcaf5d9ae", new Class[0], void.class);
        }
    }

    /**
     * Static accessor used by the anonymous Runnables in onSuccess and onError to reach the print
     * button.
     */
    public static TextView getPrintTicketView(OrderDetailPayedFragment fragment) {
        return fragment.printTicketView;
    }

    /**
     * Called after a successful print; delegates to the base class setTextViewState.
     */
    public static void setPrintButtonState(OrderDetailPayedFragment fragment, TextView printTicketView, boolean enabled,
                                           int resId) {
        fragment.setTextViewState(printTicketView, enabled, resId);
    }

    /**
     * Same delegation as setPrintButtonState, used on the print-error path.
     */
    public static void restorePrintButtonState(OrderDetailPayedFragment fragment, TextView printTicketView,
                                               boolean enabled, int resId) {
        fragment.setTextViewState(printTicketView, enabled, resId);
    }

    @Override
    public void bindOrderDetail(final OrderDetailRetData orderData) {
        // With a redirect present, the order is neither stored nor rendered here.
        if (PatchProxy.isSupport(new Object[]{orderData}, this, changeQuickRedirect, false, "2b4126b2761a6cc775fb046baa5dc34d", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{orderData}, this, changeQuickRedirect, false, "2b4126b2761a6cc775fb046baa5dc34d", new Class[]{OrderDetailRetData.class}, void.class);
            return;
        }
        // A null order is ignored, so any previously bound order and its cached values stay in
        // place.
        if (orderData == null) {
            return;
        }
        // Stores the data only; nothing is drawn here. renderOrderDetail reads this field from
        // onContentViewReady, so this call must come before the content view is ready, or
        // rendering gets null.
        orderDetail = orderData;
        orderId = orderData.getOrderId();
        if (orderData.getBill() != null) {
            payType = orderData.getBill().getPayType();
            actualPaidPrice = orderData.getBill().getActualPaidPrice();
        }
        // The version is read even without a bill.
        orderVersion = orderData.getOrderVersion();
    }

    /**
     * Requires a non-null order and views already found by onContentViewReady, because it
     * dereferences both without checks.
     */
    private void renderOrderDetail(OrderDetailRetData orderDetail) {
        if (PatchProxy.isSupport(new Object[]{orderDetail}, this, changeQuickRedirect, false, "d39ce5d6fc4470e1d6109342d71a8167", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{orderDetail}, this, changeQuickRedirect, false, "d39ce5d6fc4470e1d6109342d71a8167", new Class[]{OrderDetailRetData.class}, void.class);
            return;
        }
        //绑定支付金额信息
        moneyBlock.setOrderDetail(orderDetail);

        // Virtual orders get only the virtual block. The print button shows only for barcode-table
        // orders; for example, a virtual order of another type hides it unless the group-purchase
        // step below shows it again.
        if (orderDetail.isVirtualOrder()) {
            virtualOrderBlock.setVisibility(View.VISIBLE);
            virtualOrderBlock.bindData(orderDetail);

            normalOrderLayout.setVisibility(View.GONE);
            if (OrderBusinessTypeEnum.BARCODE_TABLE.getValue() == orderDetail.getBusinessType()) {
                printTicketView.setVisibility(View.VISIBLE);
            } else {
                printTicketView.setVisibility(View.GONE);
            }
        } else {
            // Normal orders fill the info, payment and goods blocks and the comment, and always
            // show the print button.
            virtualOrderBlock.setVisibility(View.GONE);

            normalOrderLayout.setVisibility(View.VISIBLE);
            infoBlock.bindData(orderDetail);
            payedInfoBlock.bindData(orderDetail);
            goodsInfoBlock.bindData(orderDetail);

            commentView.setText(orderDetail.getComment());

            printTicketView.setVisibility(View.VISIBLE);
        }

        // Listeners were already attached in onContentViewReady; setting them again replaces them
        // with the same listener.
        printTicketView.setOnClickListener(this);
        refundApplyView.setOnClickListener(this);

        // The refund button is only ever hidden here, never made visible, so it keeps its layout
        // visibility unless a check below applies. With no bill this check is skipped and refund
        // stays available.
        if (orderDetail.getBill() != null && orderDetail.getBill().getActualPaidPrice() <= 0) {
            //实收金额<=0，则不显示退款申请
            refundApplyView.setVisibility(View.GONE);
        }
        // Group purchase runs last so it wins over the earlier branches: refund hidden, print
        // shown and relabelled with the group-purchase text, even for a virtual order whose print
        // button was hidden above.
        if (orderDetail.getBusinessType() == OrderBusinessTypeEnum.GROUP_PURCHASE.getValue()) {
            refundApplyView.setVisibility(View.GONE);
            printTicketView.setVisibility(View.VISIBLE);
            printTicketView.setText(ResourceUtils.getString(R.string.business_printer_group_purchase_info));
        }
    }

    /**
     * Prints one coupon ticket per coupon on the order, each with the bill's checkout time.
     */
    private void printGroupPurchaseTickets() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8977f3e04a43894d6a3d95e28ca38064", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8977f3e04a43894d6a3d95e28ca38064", new Class[0], void.class);
            return;
        }
        OrderFlowLog.log("ORDER_FLOW_ORDERDETAIL_PRINT_GROUP_TICKET");
        // If the order has no payment or no coupon list, no ticket is sent.
        if (orderDetail.getPayment() == null || orderDetail.getPayment().getCoupons() == null) {
            return;
        }
        // Without a bill, every ticket gets an empty checkout time.
        String checkoutTime = "";
        if (orderDetail.getBill() != null) {
            checkoutTime = orderDetail.getBill().getCheckoutTime();
        }
        // Each coupon is a separate print job with this fragment as callback, so onSuccess or
        // onError may fire once per coupon. Two coupons mean two callbacks, each re-enabling the
        // button.
        for (OrderCouponResult orderCouponData : orderDetail.getPayment().getCoupons()) {
            TuanBizBean tuanBizBean = PrintBeanBuilder.buildTuanBean(orderCouponData, checkoutTime);
            BizPrintUtils.getInstance().printTuan(tuanBizBean, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5e95759e77a66081b816b8ca8dc57f12", 4611686018427387906L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5e95759e77a66081b816b8ca8dc57f12", new Class[]{View.class}, void.class);
            return;
        }
        // Routes clicks by view id; the print button and the refund button share this listener.
        int id = v.getId();
        if (id == R.id.print_ticket) {
            //打印小票
            if (checkPrinterConnected()) {
                if (orderDetail == null) {
                    shortToast(R.string.business_payment_order_exception);
                    return;
                }
                // The button is disabled with a loading label before the job is sent; onSuccess or
                // onError turns it back on.
                setTextViewState(printTicketView, false, R.string.business_payment_print_loading);
                // Group purchase prints coupon tickets; every other type prints one payment
                // receipt built from the whole order.
                if (orderDetail.getBusinessType() == OrderBusinessTypeEnum.GROUP_PURCHASE.getValue()) {
                    StatisticsHelper.onClick(getActivity(), "b_cu8sizmy", null, "c_qfnkyd7w");
                    printGroupPurchaseTickets();
                } else {
                    OrderFlowLog.log("ORDER_FLOW_ORDERDETAIL_PRINT_PAY_TICKET");
                    StatisticsHelper.onClick(getActivity(), "b_44ksf68n", null, "c_qfnkyd7w");
                    BizPrintUtils.getInstance().printPayment(PrintBeanBuilder.buildOrderPayBean(orderDetail), this);
                }
            }
        } else if (id == R.id.refund_apply) {
            //退款申请
            if (orderDetail == null || orderDetail.getPayment() == null || orderDetail.getBill() == null) {
                shortToast(R.string.business_payment_order_exception);
                return;
            }

            // Amount, pay method, order id and version come from the values cached at bind time,
            // not from a fresh read of the bill.
            RefundParams refundParams = new RefundParams();
            refundParams.orderId = orderId;
            refundParams.payMethod = payType;
            refundParams.refundAmount = actualPaidPrice;
            refundParams.orderVersion = orderVersion;
            // Both objects were checked above, so these branches always run at this point.
            if (orderDetail.getBill() != null) {
                refundParams.batchNo = orderDetail.getBill().getBatchNo();
                refundParams.tradeNo = orderDetail.getBill().getTradeNo();
            }
            if (orderDetail.getPayment() != null) {
                refundParams.merchantType = orderDetail.getPayment().getMerchantType();
            }
            OrderFlowLog.log("ORDER_FLOW_ORDERDETAIL_GOTO_REFUND");
            // Opens the refund screen by route path, passing the parameters under the key
            // refund_params.
            Router.build("/refund/main")
                    .with("refund_params", refundParams)
                    .go(getContext());

            StatisticsHelper.onClick(getActivity(), "b_b1xvdd22", null, "c_qfnkyd7w");
        }
    }

    /**
     * Print success callback; the print service may call it off the main thread, so the button
     * update is posted to the UI thread.
     */
    @Override
    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "017808ee305bb23ca2b8c2e4525ab016", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "017808ee305bb23ca2b8c2e4525ab016", new Class[0], void.class);
            return;
        }
        ResourceUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "696b759b9fac0c0174b6591490f00234", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "696b759b9fac0c0174b6591490f00234", new Class[0], void.class);
                    return;
                }
                // Re-enables the print button with the standard print-ticket label. For a
                // group-purchase order this replaces the group-purchase label set during
                // rendering.
                setPrintButtonState(OrderDetailPayedFragment.this, getPrintTicketView(OrderDetailPayedFragment.this), true, R.string.business_order_print_ticket);
            }
        });
    }

    /**
     * Print failure callback; like onSuccess it posts its work to the UI thread.
     */
    @Override
    public void onError(final String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "aa09eaf1aa3d194b1f8d4fc9357c27f0", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "aa09eaf1aa3d194b1f8d4fc9357c27f0", new Class[]{String.class}, void.class);
            return;
        }
        ResourceUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd4185f60e8112989e250996184000aa", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd4185f60e8112989e250996184000aa", new Class[0], void.class);
                    return;
                }
                // Re-enables the button first, then shows the error text given by the print
                // service.
                restorePrintButtonState(OrderDetailPayedFragment.this, getPrintTicketView(OrderDetailPayedFragment.this), true, R.string.business_order_print_ticket);
                shortToast(message);
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Under a redirect the returned view comes from the redirect target.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "292cca1d2f61fe57b769bbf937abdd91", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "292cca1d2f61fe57b769bbf937abdd91", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Passing false leaves the inflated view unattached to the container.
        return inflater.inflate(R.layout.business_order_payed_detail_activity, container, false);
    }

    @Override
    public void onContentViewReady(View contentView) {
        // Redirect check; when it applies, no views are looked up and nothing is rendered.
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, "6b4e9cf38ea9c6673d1842ba438d8069", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, "6b4e9cf38ea9c6673d1842ba438d8069", new Class[]{View.class}, void.class);
            return;
        }
        // Each lookup casts the view to its block type, so the layout must hold views of these
        // classes under these ids.
        moneyBlock = (OrderDetailMoneyPayedBlock) contentView.findViewById(R.id.money_block);
        infoBlock = (BaseDetailInfoBlock) contentView.findViewById(R.id.base_info_block);
        payedInfoBlock = (BaseDetailPayedInfoBlock) contentView.findViewById(R.id.payed_info_block);
        goodsInfoBlock = (BaseDetailGoodsInfoBlock) contentView.findViewById(R.id.goods_info_block);
        commentView = (TextView) contentView.findViewById(R.id.comment_info);
        printTicketView = (TextView) contentView.findViewById(R.id.print_ticket);
        printTicketView.setOnClickListener(this);
        refundApplyView = (TextView) contentView.findViewById(R.id.refund_apply);
        refundApplyView.setOnClickListener(this);

        normalOrderLayout = contentView.findViewById(R.id.layout_normal_order);
        virtualOrderBlock = (BaseVirtualOrderPaidBlock) contentView.findViewById(R.id.virtual_order_detail);
        // Renders whatever order bindOrderDetail stored; this is the only place renderOrderDetail
        // is called.
        renderOrderDetail(orderDetail);
    }


}
