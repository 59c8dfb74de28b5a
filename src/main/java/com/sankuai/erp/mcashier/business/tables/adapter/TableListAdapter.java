/*
 * Binds each row of a table list. convert casts the item to TableVO, and fillTableItem writes the
 * table's name, a status label, seat use and time since ordering into the row layout. The status
 * code picks the look. Statuses 1 and 4 both show as free, with 0 seats used, a transparent label
 * and no elapsed time. Statuses 2 (to order) and 3 (to pay) show customer count against seats, a
 * coloured label with its own background, and the time since getOrderTime as formatted by
 * ItemConverter.
 */
package com.sankuai.erp.mcashier.business.tables.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.business.tables.utils.ItemConverter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

public class TableListAdapter extends BaseQuickAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TableListAdapter(List data) {
        // The row layout is handed to the base adapter before the PatchProxy check, so it is set
        // even when the constructor body is dispatched elsewhere.
        super(R.layout.business_table_list_item, data);

        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "1202b47eddd27a4c0eb28b0b3f401ea0", 6917529027641081856L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "1202b47eddd27a4c0eb28b0b3f401ea0", new Class[]{List.class}, Void.TYPE);
            return;
        }

    }

    public void fillTableItem(BaseViewHolder helper, TableVO item) {
        if (PatchProxy.isSupport(new Object[]{helper, item}, this, changeQuickRedirect, false, "6e093f98f6fe6ed144fb2274e4765793", 4611686018427387904L, new Class[]{BaseViewHolder.class, TableVO.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{helper, item}, this, changeQuickRedirect, false, "6e093f98f6fe6ed144fb2274e4765793", new Class[]{BaseViewHolder.class, TableVO.class}, Void.TYPE);
            return;
        }

        helper.setText(R.id.tv_table_name, item.getName());
        // For example, status 2 with 3 customers and 4 seats shows "3/4". A free table with 6
        // seats shows "0/6" whatever its customer count.
        switch (item.getStatus()) {
            case 1:
                helper.setText(R.id.tv_table_status, R.string.business_table_status_free);
                helper.setText(R.id.tv_table_seats, "0/" + item.getSeats());
                helper.setBackgroundColor(R.id.tv_table_status, mContext.getResources().getColor(R.color.transparent));
                // The empty string clears any elapsed time the recycled holder showed from an
                // earlier binding.
                helper.setText(R.id.tv_order_last, "");
                break;
            case 2:
                helper.setText(R.id.tv_table_status, R.string.business_table_status_to_order);
                helper.setTextColor(R.id.tv_table_status, mContext.getResources().getColor(R.color.business_tables_state_to_order_text_color));
                helper.setBackgroundRes(R.id.tv_table_status, R.drawable.business_table_state_to_order_bg);
                helper.setText(R.id.tv_table_seats, item.getCustomerCount() + "/" + item.getSeats());
                helper.setText(R.id.tv_order_last, ItemConverter.formatElapsedTime(item.getOrderTime()));
                break;
            case 3:
                helper.setText(R.id.tv_table_status, R.string.business_table_status_to_pay);
                helper.setTextColor(R.id.tv_table_status, mContext.getResources().getColor(R.color.business_tables_state_to_pay_text_color));
                helper.setBackgroundRes(R.id.tv_table_status, R.drawable.business_table_state_to_pay_bg);
                helper.setText(R.id.tv_table_seats, item.getCustomerCount() + "/" + item.getSeats());
                helper.setText(R.id.tv_order_last, ItemConverter.formatElapsedTime(item.getOrderTime()));
                break;
            // There is no default branch, so a status outside 1 to 4 updates only the name. The
            // status, seats and elapsed-time views keep whatever the holder last held.
            case 4:
                helper.setText(R.id.tv_table_status, R.string.business_table_status_free);
                helper.setText(R.id.tv_table_seats, "0/" + item.getSeats());
                helper.setBackgroundColor(R.id.tv_table_status, mContext.getResources().getColor(R.color.transparent));
                helper.setText(R.id.tv_order_last, "");
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The cast throws ClassCastException if the list holds anything other than TableVO.
        fillTableItem(helper, (TableVO) item);
    }
}
