/*
 * Shows the paid amount and a "paid" status image in the order detail screen. initContent inflates
 * the layout into this view and keeps references to the label, amount and status views.
 * setOrderDetail then fills those views from an order, so it relies on initContent having run
 * first; before that the three view fields are null. The label is chosen from the order's business
 * type, and the amount and image come from the order's bill.
 */
package com.sankuai.erp.mcashier.business.order.detail.payed.block;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseDetailMoneyBlock;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderBillRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public class OrderDetailMoneyPayedBlock extends BaseDetailMoneyBlock {
    /**
     * Shared by every PatchProxy check in this class; when isSupport reports a match,
     * accessDispatch runs in place of the method body, which then returns at once.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView moneyShowText;
    private TextView amountText;
    private ImageView statusImage;

    public OrderDetailMoneyPayedBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super has already run; if a dispatch replaces the constructor, it just returns.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "8449f779e93b1750e8a23a0e8c259f01", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "8449f779e93b1750e8a23a0e8c259f01", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public void initContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "efeb1152f342dfb5a0ad9786a1a74ee5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "efeb1152f342dfb5a0ad9786a1a74ee5", new Class[0], Void.TYPE);
            return;
        }
        // Passing this as the root attaches the inflated children directly to the block, which is
        // why findViewById on this finds them below.
        LayoutInflater.from(getContext()).inflate(R.layout.business_order_detail_money_payed, this);
        moneyShowText = (TextView) findViewById(R.id.money_show_text);
        amountText = (TextView) findViewById(R.id.money);
        statusImage = (ImageView) findViewById(R.id.iv_order_status);
    }

    public void setOrderDetail(OrderDetailRetData orderDetail) {
        if (PatchProxy.isSupport(new Object[]{orderDetail}, this, patchRedirect, false, "647b65c78476fc89fe8aa17116409517", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderDetail}, this, patchRedirect, false, "647b65c78476fc89fe8aa17116409517", new Class[]{OrderDetailRetData.class}, Void.TYPE);
            return;
        }
        // A null order leaves every view unchanged.
        if (orderDetail == null) {
            return;
        }
        //拼团显示原始金额
        if (orderDetail.getBusinessType() == OrderBusinessTypeEnum.GROUP_PURCHASE.getValue()) {
            moneyShowText.setText(ResourceUtils.getString(R.string.business_order_original_payed));
        } else {
            moneyShowText.setText(ResourceUtils.getString(R.string.business_order_real_payed));
        }
        OrderBillRetData orderBill = orderDetail.getBill();
        // Without a bill, the amount text and status image keep whatever they showed before.
        if (orderBill == null) {
            return;
        }
        // The money symbol string is prefixed to the formatted actual paid price to give the
        // displayed amount.
        SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.common_money_symbol)
                + AmountUtils.formatAmount(orderBill.getActualPaidPrice(), false));
        // The span covers only index 0 to 1, the first character; e.g. with a one-character symbol
        // and "12.50", only the symbol is drawn at the sp_24 pixel size and the digits keep the
        // TextView's own size.
        ssb.setSpan(new AbsoluteSizeSpan(ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.sp_24)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setText(ssb);

        // The paid status image is set only on this path, after a non-null bill.
        statusImage.setImageResource(R.drawable.business_order_detail_payed);
    }
}
