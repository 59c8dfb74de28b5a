/*
 * Renders the goods of an existing order as a plain list of rows inside a ViewGroup the caller
 * supplies. The constructor keeps the context and the list, setContainer supplies the target, and
 * render clears it and binds one freshly inflated row per OrderGoodsRetData through bindOrderItem.
 * Unlike cart rows, every field comes straight from the order data: the price, a weighing type
 * flag, a JSON attribute string and a status code.
 */
package com.sankuai.erp.mcashier.business.tables.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

public class OrderGoodsListRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup container;
    private Context context;
    private List<OrderGoodsRetData> items;

    public OrderGoodsListRenderer(Context context, List<OrderGoodsRetData> items) {
        if (PatchProxy.isSupport(new Object[]{context, items}, this, changeQuickRedirect, false, "ed0af216888d56662f862d82b0d9b8b6", 6917529027641081856L, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, items}, this, changeQuickRedirect, false, "ed0af216888d56662f862d82b0d9b8b6", new Class[]{Context.class, List.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.items = items;
    }

    public void setContainer(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    public void render() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "446e87f40397b174449b0a0ddacd2cba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "446e87f40397b174449b0a0ddacd2cba", new Class[0], Void.TYPE);
            return;
        }
        // Clearing first keeps repeated render calls from duplicating rows. setContainer must
        // already have been called, because the container is used without a check.
        this.container.removeAllViews();
        if (!CollectionUtils.isAnyEmpty(this.items)) {
            for (OrderGoodsRetData orderGoodsRetData : this.items) {
                // A new view is inflated for each item with a null parent, so no row is reused and
                // the XML root's layout parameters are not applied.
                View itemView = LayoutInflater.from(this.context).inflate(R.layout.business_table_orginal_order_list_item, (ViewGroup) null);
                bindOrderItem(new BaseViewHolder(itemView), orderGoodsRetData);
                this.container.addView(itemView);
            }
        }
    }

    public void bindOrderItem(BaseViewHolder baseViewHolder, OrderGoodsRetData orderGoodsRetData) {
        if (PatchProxy.isSupport(new Object[]{baseViewHolder, orderGoodsRetData}, this, changeQuickRedirect, false, "a3d05f5cc4fbb027eb0ca0a7a342aada", 4611686018427387904L, new Class[]{BaseViewHolder.class, OrderGoodsRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseViewHolder, orderGoodsRetData}, this, changeQuickRedirect, false, "a3d05f5cc4fbb027eb0ca0a7a342aada", new Class[]{BaseViewHolder.class, OrderGoodsRetData.class}, Void.TYPE);
            return;
        }
        // Weighed items always show the bare name, even when specs exist. Other items append
        // non-empty specs in parentheses; for example, name Cola with specs 500ml gives
        // Cola(500ml).
        if (orderGoodsRetData.getType() == OrderGoodsRetData.TYPE_WEIGHT) {
            baseViewHolder.setText(R.id.tv_name, orderGoodsRetData.getName());
        } else if (TextUtils.isEmpty(orderGoodsRetData.getSpecs())) {
            baseViewHolder.setText(R.id.tv_name, orderGoodsRetData.getName());
        } else {
            baseViewHolder.setText(R.id.tv_name, orderGoodsRetData.getName() + "(" + orderGoodsRetData.getSpecs() + ")");
        }
        // This row uses getPrice, whereas the pre-pay adapter shows getTotalPrice.
        String price = ResourceUtils.getString(R.string.business_billing_price, AmountUtils.formatAmount(orderGoodsRetData.getPrice(), true));
        baseViewHolder.setText(R.id.tv_price, price);
        if (orderGoodsRetData.getType() == OrderGoodsRetData.TYPE_WEIGHT) {
            // The weighing type, not a goods flag, chooses the count format. Weighed items show
            // the stripped decimal followed by the unit. Other items show x followed by the count
            // truncated to an int, so 2.0 shows x2.
            baseViewHolder.setText(R.id.tv_count, AmountUtils.stripTrailingZeros(String.valueOf(orderGoodsRetData.getCount())) + orderGoodsRetData.getUnit());
        } else {
            baseViewHolder.setText(R.id.tv_count, "x" + ((int) orderGoodsRetData.getCount()));
        }
        // Attributes arrive as a JSON string and are parsed into a list of GoodsAttr through a
        // Gson TypeToken before formatting. An empty formatted result hides the attribute line.
        String attrs = GoodsTextFormatter.formatAttrs((List) GsonUtils.fromJsonByType(orderGoodsRetData.getAttrs(), new TypeToken<List<GoodsAttr>>() {
        }.getType()));
        if (TextUtils.isEmpty(attrs)) {
            baseViewHolder.setVisible(R.id.tv_attr, false);
        } else {
            baseViewHolder.setText(R.id.tv_attr, attrs);
            baseViewHolder.setVisible(R.id.tv_attr, true);
        }
        // Status 3 marks the row with the delete tip image. Other statuses leave that view as the
        // layout inflated it.
        if (orderGoodsRetData.getStatus() == 3) {
            baseViewHolder.setVisible(R.id.iv_delete_tip, true);
        }
    }
}
