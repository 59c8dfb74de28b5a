/*
 * Drives a recycler list of order goods in which each row can carry a delete button. The base
 * adapter inflates the pre-pay row layout and calls convert for each bound position, which casts
 * the item and binds the name, total price, count, attributes and delete controls. The canDelete
 * flag is shared by all rows and read when a row is bound. The OnItemDeleteListener is read at
 * click time, and a tap on a row's delete button hands that view and the row's data to it.
 */
package com.sankuai.erp.mcashier.business.tables.adapter;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

/**
 * 预结账列表
 */
public class PrePayOrderListAdapter extends BaseQuickAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to false, so delete buttons stay hidden until setCanDelete(true) is called and the
     * rows are bound again.
     */
    private boolean canDelete;
    private OnItemDeleteListener listener;

    public PrePayOrderListAdapter() {
        super(R.layout.business_table_pre_pay_list_item);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df8b475dcc682bd15ebe25d2f3f0bbc7", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df8b475dcc682bd15ebe25d2f3f0bbc7", new Class[0], Void.TYPE);
            return;
        }
        this.canDelete = false;
    }

    public OnItemDeleteListener getListener() {
        return this.listener;
    }

    public void setListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item) {
        // Items must be OrderGoodsRetData; any other type fails the cast here.
        bindOrderItem(baseViewHolder, (OrderGoodsRetData) item);
    }

    public void bindOrderItem(BaseViewHolder baseViewHolder, final OrderGoodsRetData orderGoodsRetData) {
        if (PatchProxy.isSupport(new Object[]{baseViewHolder, orderGoodsRetData}, this, changeQuickRedirect, false, "f2b13bc0c0968df5295d48ee9cff7de3", 4611686018427387904L, new Class[]{BaseViewHolder.class, OrderGoodsRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseViewHolder, orderGoodsRetData}, this, changeQuickRedirect, false, "f2b13bc0c0968df5295d48ee9cff7de3", new Class[]{BaseViewHolder.class, OrderGoodsRetData.class}, Void.TYPE);
            return;
        }
        if (orderGoodsRetData.getType() == OrderGoodsRetData.TYPE_WEIGHT) {
            baseViewHolder.setText(R.id.tv_name, orderGoodsRetData.getName());
        } else if (TextUtils.isEmpty(orderGoodsRetData.getSpecs())) {
            baseViewHolder.setText(R.id.tv_name, orderGoodsRetData.getName());
        } else {
            baseViewHolder.setText(R.id.tv_name, orderGoodsRetData.getName() + "(" + orderGoodsRetData.getSpecs() + ")");
        }
        // Shows getTotalPrice for the line, formatted and wrapped in the price string resource.
        // The name, count and attribute text follow the same rules as the order renderer.
        String price = ResourceUtils.getString(R.string.business_billing_price, AmountUtils.formatAmount(orderGoodsRetData.getTotalPrice(), true));
        baseViewHolder.setText(R.id.tv_price, price);
        if (orderGoodsRetData.getType() == OrderGoodsRetData.TYPE_WEIGHT) {
            baseViewHolder.setText(R.id.tv_count, AmountUtils.stripTrailingZeros(String.valueOf(orderGoodsRetData.getCount())) + orderGoodsRetData.getUnit());
        } else {
            baseViewHolder.setText(R.id.tv_count, "x" + ((int) orderGoodsRetData.getCount()));
        }
        String attrs = GoodsTextFormatter.formatAttrs((List) GsonUtils.fromJsonByType(orderGoodsRetData.getAttrs(), new TypeToken<List<GoodsAttr>>() {
        }.getType()));
        if (TextUtils.isEmpty(attrs)) {
            baseViewHolder.setVisible(R.id.tv_attr, false);
        } else {
            baseViewHolder.setText(R.id.tv_attr, attrs);
            baseViewHolder.setVisible(R.id.tv_attr, true);
        }
        // A new click listener is set on every bind, so a recycled row reports the data it
        // currently shows. The listener field is read at click time, so a listener set after
        // binding still receives clicks, and a tap does nothing when none is set.
        baseViewHolder.getView(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "08fc70cd2bf7888d0a022cefc5f42b18", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "08fc70cd2bf7888d0a022cefc5f42b18", new Class[]{View.class}, Void.TYPE);
                } else if (PrePayOrderListAdapter.this.getListener() != null) {
                    PrePayOrderListAdapter.this.getListener().onItemDelete(view, orderGoodsRetData);
                }
            }
        });
        // Only status 2 rows can show the delete button, and only while canDelete is true. Every
        // other status hides it, which also resets recycled rows.
        if (orderGoodsRetData.getStatus() == 2) {
            baseViewHolder.setGone(R.id.btn_del, this.canDelete);
        } else {
            baseViewHolder.setGone(R.id.btn_del, false);
        }
        // Status 3 rows show the delete tip, turn the name and price gray, and return early. Other
        // rows hide the tip and restore dark text, so a recycled view never keeps the gray style.
        if (orderGoodsRetData.getStatus() == 3) {
            baseViewHolder.setVisible(R.id.iv_delete_tip, true);
            baseViewHolder.setTextColor(R.id.tv_name, this.mContext.getResources().getColor(R.color.common_text_color_gray));
            baseViewHolder.setTextColor(R.id.tv_price, this.mContext.getResources().getColor(R.color.common_text_color_gray));
            return;
        }
        baseViewHolder.setGone(R.id.iv_delete_tip, false);
        baseViewHolder.setTextColor(R.id.tv_name, this.mContext.getResources().getColor(R.color.payrefund_text_dark_black));
        baseViewHolder.setTextColor(R.id.tv_price, this.mContext.getResources().getColor(R.color.payrefund_text_dark_black));
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view, OrderGoodsRetData orderGoodsRetData);
    }

    /**
     * Changing the flag does not rebind any rows, so the change shows only after the adapter
     * refreshes.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean getCanDelete() {
        return this.canDelete;
    }
}
