/*
 * Fills the info section of an order-detail screen from an OrderDetailRetData, one labelled
 * DetailItemView per fact: id, type, status, creator, creation time, checkout time, payment
 * source, merchant type and operator. bindData sets the contents first and then applies visibility
 * rules. A missing bill hides the operator and leaves checkout time unset, and missing payment
 * hides the source and merchant rows. A cancelled order hides the operator and source last,
 * whatever earlier steps chose. The payment-source row is drawn by a PaymentSourceRenderer created
 * in the constructor.
 */
package com.sankuai.erp.mcashier.business.order.detail.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.detail.devicediff.DefaultPaymentSourceRenderer;
import com.sankuai.erp.mcashier.business.order.detail.devicediff.PaymentSourceRenderer;
import com.sankuai.erp.mcashier.business.order.view.DetailItemView;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderPayInfoRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderStateEnum;

/**
 * 账单详情-详情信息
 */

public class BaseDetailInfoBlock extends LinearLayout {
    /**
     * Static patch hook shared by every instance. When PatchProxy reports a patch for a method,
     * accessDispatch runs it and the return skips that method's body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * 订单编号
     */
    private DetailItemView orderIdView;

    /**
     * 订单类型
     */
    private DetailItemView orderTypeView;

    /**
     * 订单状态
     */
    private DetailItemView orderStatusView;

    /**
     * 创建人
     */
    private DetailItemView creatorView;

    /**
     * 创建时间
     */
    private DetailItemView createTimeView;

    /**
     * 支付时间
     */
    private DetailItemView payTimeView;

    /**
     * 支付渠道
     */
    private DetailItemView paySourceView;

    /**
     * 经办人
     */
    private DetailItemView payOperatorView;

    /**
     * 商户类型
     */
    private DetailItemView merchantView;

    /**
     * Draws the payment-source row; it is assigned once in the constructor and used by bindData
     * only when payment data exists.
     */
    private PaymentSourceRenderer deviceInfoHelper;

    public BaseDetailInfoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "61dcd2d7a9d89a34dfb693a2e9378430", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "61dcd2d7a9d89a34dfb693a2e9378430", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Created before inflation and lookup, so it exists by the time any bindData call reaches
        // the payment branch.
        deviceInfoHelper = new DefaultPaymentSourceRenderer();
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.business_order_detail_info_block, this);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5a6709e06bd7be18f85fe5f814158d39", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5a6709e06bd7be18f85fe5f814158d39", new Class[0], Void.TYPE);
            return;
        }
        orderIdView = findViewById(R.id.order_id_content);
        orderTypeView = findViewById(R.id.order_type_content);
        orderStatusView = findViewById(R.id.order_status_content);
        creatorView = findViewById(R.id.order_creator_content);
        createTimeView = findViewById(R.id.order_creator_time_content);
        payTimeView = findViewById(R.id.order_payed_time_content);
        paySourceView = findViewById(R.id.order_pay_source);
        payOperatorView = findViewById(R.id.payed_operator);
        merchantView = findViewById(R.id.order_merchant);

        // The same grey title colour is given to all nine rows, passed as a colour resource id.
        orderIdView.setTitleTextColor(R.color.business_text_999);
        orderTypeView.setTitleTextColor(R.color.business_text_999);
        orderStatusView.setTitleTextColor(R.color.business_text_999);
        creatorView.setTitleTextColor(R.color.business_text_999);
        createTimeView.setTitleTextColor(R.color.business_text_999);
        payTimeView.setTitleTextColor(R.color.business_text_999);
        paySourceView.setTitleTextColor(R.color.business_text_999);
        payOperatorView.setTitleTextColor(R.color.business_text_999);
        merchantView.setTitleTextColor(R.color.business_text_999);
    }

    public void setPayTimeVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "8a8b14e5c5752728768bc748f47cf57d", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "8a8b14e5c5752728768bc748f47cf57d", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The null check turns this into a no-op if the views were never looked up.
        if (payTimeView != null) {
            payTimeView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 设置订单详情
     */
    public void bindData(OrderDetailRetData orderDetailRetData) {
        if (PatchProxy.isSupport(new Object[]{orderDetailRetData}, this, quickRedirect, false, "8da031202ca5ce70d22951ae1025fe46", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderDetailRetData}, this, quickRedirect, false, "8da031202ca5ce70d22951ae1025fe46", new Class[]{OrderDetailRetData.class}, Void.TYPE);
            return;
        }

        // A null order leaves every row as it was; unlike the goods block, this block is not
        // hidden.
        if (orderDetailRetData == null) {
            return;
        }

        // 订单编号
        orderIdView.setContent(String.valueOf(orderDetailRetData.getOrderId()));

        // 订单类型
        bindType(orderDetailRetData);

        // 订单状态
        bindStatus(orderDetailRetData);

        // 创建人
        creatorView.setContent(orderDetailRetData.getCreator());
        // 创建时间
        createTimeView.setContent(orderDetailRetData.getOrderTime());

        // 支付时间 bill为null时，支付时间也为null
        if (orderDetailRetData.getBill() != null) {
            // Without a bill, the checkout-time row is neither cleared nor hidden here, so it
            // keeps its earlier content.
            payTimeView.setContent(orderDetailRetData.getBill().getCheckoutTime());
        }
        OrderPayInfoRetData paymentRetData = orderDetailRetData.getPayment();
        if (paymentRetData != null) {
            // The source row's content is left to the renderer; this branch never sets it VISIBLE
            // itself.
            deviceInfoHelper.applyPaymentSource(paySourceView, paymentRetData);

            // A null or empty merchant type name hides the row. A non-empty name sets the content
            // without setting VISIBLE, so a row hidden by an earlier bind stays hidden.
            if (TextUtils.isEmpty(paymentRetData.getMerchantTypeName())) {
                merchantView.setVisibility(View.GONE);
            } else {
                //商户类型
                merchantView.setContent(paymentRetData.getMerchantTypeName());
            }
        } else {
            paySourceView.setVisibility(View.GONE);
            merchantView.setVisibility(View.GONE);
        }


        //经办人
        if (orderDetailRetData.getBill() != null) {
            // Visibility is set explicitly because the cancel check below, or an earlier bind, may
            // have hidden this row.
            payOperatorView.setVisibility(VISIBLE);
            payOperatorView.setContent(orderDetailRetData.getBill().getOperator());
        } else {
            //if bill is null, operator is null, then hide this item
            payOperatorView.setVisibility(View.GONE);
        }

        // 已取消订单 不显示结算人和支付来源
        if (orderDetailRetData.getStatus() == OrderStateEnum.CANCEL.getValue()) {
            // This check runs last, so it overrides the visibility chosen above for the operator
            // and source rows; the checkout-time and merchant rows are unaffected.
            payOperatorView.setVisibility(View.GONE);
            paySourceView.setVisibility(View.GONE);
        }
    }

    /**
     * 订单类型
     */
    private void bindType(OrderDetailRetData orderDetailData) {
        if (PatchProxy.isSupport(new Object[]{orderDetailData}, this, quickRedirect, false, "c4ae5040accb616544d54cfaf422e72c", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderDetailData}, this, quickRedirect, false, "c4ae5040accb616544d54cfaf422e72c", new Class[]{OrderDetailRetData.class}, Void.TYPE);
            return;
        }
        // Shows the order's type description string as given, with no mapping.
        orderTypeView.setContent(orderDetailData.getTypeDes());
    }

    /**
     * 订单状态
     */
    private void bindStatus(OrderDetailRetData orderDetailData) {
        if (PatchProxy.isSupport(new Object[]{orderDetailData}, this, quickRedirect, false, "92001adac5da8f4ae48ca639c63f0406", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderDetailData}, this, quickRedirect, false, "92001adac5da8f4ae48ca639c63f0406", new Class[]{OrderDetailRetData.class}, Void.TYPE);
            return;
        }
        // Maps the int status through OrderStateEnum.getStatus and shows that entry's name.
        orderStatusView.setContent(OrderStateEnum.getStatus(orderDetailData.getStatus()).getName());
    }
}
