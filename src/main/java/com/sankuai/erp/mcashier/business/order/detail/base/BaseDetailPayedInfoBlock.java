/*
 * Shows the payment section of an order detail page as a vertical LinearLayout inflated from
 * business_order_detail_payed_info_block. The constructor inflates the layout, then initViews
 * looks up the amount rows, gives the secondary rows a smaller text size and wires two
 * expand/collapse toggles. bindData later fills the rows from an OrderDetailRetData: the bill
 * supplies the amounts and pay type, and the promotions list supplies the discount row. Every
 * amount passes through formatMoney, which puts the money symbol string in front of AmountUtils'
 * formatting.
 */
package com.sankuai.erp.mcashier.business.order.detail.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.view.DetailItemView;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderPayEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderBillRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderRetPromotionData;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.List;

/**
 * 描述 : 付款信息模块
 */
public class BaseDetailPayedInfoBlock extends LinearLayout {
    /**
     * Patch hook checked at the top of each method: when PatchProxy.isSupport reports a redirect,
     * the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 实收金额
     */
    private DetailItemView receiveAmountContent;
    /**
     * 订单金额
     */
    private DetailItemView orderAmountContent;
    /**
     * 优惠金额
     */
    private DetailItemView discountAmountContent;
    /**
     * 应付去零
     */
    private DetailItemView roundAmountContent;
    /**
     * 现金
     */
    private DetailItemView cashAmountContent;
    /**
     * 找零
     */
    private DetailItemView changeOddmentAmountContent;
    /**
     * 已付金额
     */
    private DetailItemView paidAmountContent;
    /**
     * Expandable panel under the received-amount row; receiveAmountContent's arrow toggles it.
     */
    private LinearLayout moneyMultiContent;
    /**
     * Expandable panel under the paid-amount row, toggled by paidAmountContent's arrow.
     */
    private LinearLayout paidMoneyMultiContent;

    /**
     * This two-argument constructor is the one Android uses when the block is declared in XML.
     * Orientation is set before inflating so the children, attached directly to this view, stack
     * vertically. initViews must follow the inflate because it looks the rows up by id.
     */
    public BaseDetailPayedInfoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7b8c085134785ae7421464460b22fa89", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7b8c085134785ae7421464460b22fa89", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.business_order_detail_payed_info_block, this);
        initViews();
    }

    /**
     * 初始化视图及展开/收起点击事件
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9381bd943c8bb962f4e429869d291ae", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9381bd943c8bb962f4e429869d291ae", new Class[0], Void.TYPE);
            return;
        }
        // All lookups come first because the two style methods and both click listeners
        // dereference these fields, so the style calls must stay after them.
        receiveAmountContent = (DetailItemView) findViewById(R.id.receive_amount_content);
        orderAmountContent = (DetailItemView) findViewById(R.id.order_amount_content);
        discountAmountContent = (DetailItemView) findViewById(R.id.discount_amount_content);
        roundAmountContent = (DetailItemView) findViewById(R.id.round_amount_content);
        cashAmountContent = (DetailItemView) findViewById(R.id.cash_amount_content);
        changeOddmentAmountContent = (DetailItemView) findViewById(R.id.change_oddment_amount_content);
        paidAmountContent = (DetailItemView) findViewById(R.id.paid_amount_content);
        moneyMultiContent = (LinearLayout) findViewById(R.id.money_multi_content);
        paidMoneyMultiContent = (LinearLayout) findViewById(R.id.paid_money_multi_content);
        applyOrderAmountStyles();
        applyCashAmountStyle();
        // Any state other than VISIBLE is treated as collapsed, so a tap on a hidden panel expands
        // it and swaps in the up arrow; the arrow always changes together with the panel.
        paidAmountContent.setMoreViewClickListenr(new DebouncedClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ad1de54c7af5fb3647ff75fa5831e4b8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ad1de54c7af5fb3647ff75fa5831e4b8", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (paidMoneyMultiContent.getVisibility() == View.VISIBLE) {
                    paidMoneyMultiContent.setVisibility(View.GONE);
                    paidAmountContent.setMoreViewSrc(R.drawable.payrefund_order_arrow_down);
                } else {
                    paidMoneyMultiContent.setVisibility(View.VISIBLE);
                    paidAmountContent.setMoreViewSrc(R.drawable.business_order_arrow_up);
                }
            }
        });
        // Unlike the paid-row toggle, this one acts only on GONE and VISIBLE; a panel left
        // INVISIBLE would not change on tap.
        receiveAmountContent.setMoreViewClickListenr(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "246497a19570155102c3c39f9f8a384a", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "246497a19570155102c3c39f9f8a384a", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (moneyMultiContent.getVisibility() == View.GONE) {
                    moneyMultiContent.setVisibility(View.VISIBLE);
                    receiveAmountContent.setMoreViewSrc(R.drawable.business_order_arrow_up);
                } else if (moneyMultiContent.getVisibility() == View.VISIBLE) {
                    moneyMultiContent.setVisibility(View.GONE);
                    receiveAmountContent.setMoreViewSrc(R.drawable.payrefund_order_arrow_down);
                }
            }
        });
    }

    /**
     * 现金显示风格设置
     */
    private void applyCashAmountStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "272757e514b8cac485c6f7129969271c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "272757e514b8cac485c6f7129969271c", new Class[0], Void.TYPE);
            return;
        }
        // Pixel units, to match the pixel offset read from the dimension.
        cashAmountContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.sp_12));
        cashAmountContent.setTextColor(R.color.business_text_999);

        // The change row is styled even though bindData may hide it, so it is ready when a cash
        // payment shows it.
        changeOddmentAmountContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.sp_12));
        changeOddmentAmountContent.setTextColor(R.color.business_text_999);
    }

    /**
     * 折扣相关项显示风格设置
     */
    private void applyOrderAmountStyles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3435ea6d10d564da6c3682e275139f85", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3435ea6d10d564da6c3682e275139f85", new Class[0], Void.TYPE);
            return;
        }
        // Same pixel-size rule as the cash rows: pixel units with a pixel offset.
        orderAmountContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.sp_12));
        orderAmountContent.setTextColor(R.color.business_text_999);

        discountAmountContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.sp_12));
        discountAmountContent.setTextColor(R.color.business_text_999);

        // The rounding row gets the same style here; the sign of its content is chosen in
        // bindData.
        roundAmountContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.sp_12));
        roundAmountContent.setTextColor(R.color.business_text_999);
    }

    /**
     * Fills the rows from one order detail. If the detail or its bill is null it returns without
     * touching any row, so the block keeps what it showed before. Each call overwrites row
     * contents, but some titles are set only on certain branches.
     */
    public void bindData(OrderDetailRetData orderRetData) {
        if (PatchProxy.isSupport(new Object[]{orderRetData}, this, changeQuickRedirect, false, "b9c5c1ae89baf5089fd9b6d92910adc4", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderRetData}, this, changeQuickRedirect, false, "b9c5c1ae89baf5089fd9b6d92910adc4", new Class[]{OrderDetailRetData.class}, Void.TYPE);
            return;
        }
        if (orderRetData == null) {
            return;
        }
        OrderBillRetData billData = orderRetData.getBill();

        if (billData == null) {
            return;
        }
        receiveAmountContent.setContent(formatMoney(billData.getReceiveAmount()));
        orderAmountContent.setContent(formatMoney(billData.getOrderAmount()));
        // The row shows the absolute value, with a sign chosen from the raw oddment: 0 or positive
        // gets the common_negative_symbol string, negative gets common_add_symbol. E.g. oddment 30
        // gives negative symbol + formatMoney(30); oddment -30 gives add symbol + formatMoney(30).
        String roundAmont = formatMoney(Math.abs(billData.getOddmentAmount()));
        if (billData.getOddmentAmount() >= 0) {
            roundAmountContent.setContent(getResources().getString(R.string.common_negative_symbol) + roundAmont);
        } else {
            roundAmountContent.setContent(getResources().getString(R.string.common_add_symbol) + roundAmont);
        }

        cashAmountContent.setContent(formatMoney(billData.getPaidAmount()));
        // Only a paid amount of exactly 0 titles the cash row with business_order_pay_free; any
        // other value, negative included, uses the name PayTypeHelper resolves from the pay type
        // code and the bill's own type name.
        if (billData.getPaidAmount() == 0) {
            cashAmountContent.setTitle(ResourceUtils.getString(R.string.business_order_pay_free));
        } else {
            cashAmountContent.setTitle(PayTypeHelper.getInstance().resolveName(billData.getPayType(), billData.getPayTypeName()));
        }
        // The change row is visible only when the pay type equals OrderPayEnum.CASH's value.
        // Rebinding a non-cash order therefore hides a change row left from an earlier cash order.
        if (billData.getPayType() == OrderPayEnum.CASH.getValue()) {
            changeOddmentAmountContent.setVisibility(VISIBLE);
            changeOddmentAmountContent.setContent(formatMoney(billData.getChangeOddmentAmount()));
        } else {
            changeOddmentAmountContent.setVisibility(GONE);
        }

        // The paid row reads getActualPaidPrice, a different bill field from the cash row's
        // getPaidAmount.
        paidAmountContent.setContent(formatMoney(billData.getActualPaidPrice()));
        List<OrderRetPromotionData> promotions = orderRetData.getPromotions();
        // 只显示第一条优惠
        if (CollectionUtils.isAnyEmpty(promotions)) {
            // With no promotion the row reads negative symbol + formatMoney(0) and its title is
            // left unchanged, so after a rebind it can still carry an earlier promotion's name.
            discountAmountContent.setContent(getResources().getString(R.string.common_negative_symbol) + formatMoney(0));
        }else{
            // Only index 0 is read; amounts of later promotions are not added in.
            discountAmountContent.setTitle(promotions.get(0).getPromotionName());
            discountAmountContent.setContent(getResources().getString(R.string.common_negative_symbol) + formatMoney(promotions.get(0).getPromotionAmount()));
        }
    }

    /**
     * Prepends the common_money_symbol string to AmountUtils.formatAmount(money, false). The int
     * is passed through unchanged, so callers that want a sign, like the rounding and discount
     * rows, add their symbol in front of the result.
     */
    private String formatMoney(int money) {
        if (PatchProxy.isSupport(new Object[]{money}, this, changeQuickRedirect, false, "c79146a73be9565b8393db84e27478b5", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{money}, this, changeQuickRedirect, false, "c79146a73be9565b8393db84e27478b5", new Class[]{Integer.TYPE}, String.class);
        }
        return getContext().getString(com.sankuai.erp.mcashier.business.R.string.common_money_symbol) + AmountUtils.formatAmount(money, false);
    }
}
