/*
 * Turns a list of TableVO into a flat RecyclerView row list and binds each row by its type. In
 * that list, a String title row comes before each run of tables with the same seat count.
 * updateTables rebuilds the shared items list, and getItemViewType, bindViewHolder, getItem and
 * the click callback all index into that same list, so every position counts title rows too. Title
 * rows inflate a title layout. Table rows inflate a card layout whose texts, colours and
 * background follow the table status. When attached to a GridLayoutManager, the adapter also
 * installs a span lookup that makes title rows wider than table cells.
 */
package com.sankuai.erp.mcashier.business.tables.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.business.tables.utils.ItemConverter;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐桌的展示列表适配器
 *
 */
public class TablesAdapter extends RecyclerView.Adapter {
    /**
     * Robust hot-fix hook that every patched method below reads: when PatchProxy.isSupport finds a
     * patch for the method, accessDispatch runs that patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Untyped mixed row list: String entries are group titles and TableVO entries are tables, and
     * its indices are the adapter positions used by every position-based method here.
     */
    private List items;

    private Context context;

    /**
     * Read when a table holder is created, not when a row is clicked; while it is null, newly
     * created table rows get no click handler.
     */
    private OnItemClickListener itemClickListener;

    public TablesAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "82cced4ec9b46812d8dc5937f58b3945", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "82cced4ec9b46812d8dc5937f58b3945", new Class[]{Context.class}, void.class);
            return;
        }
        items = new ArrayList<>();
        this.context = context;
    }

    /**
     * 更新桌号列表
     *
     * @param tablesList 桌号列表
     */
    public void updateTables(List<TableVO> tablesList) {
        if (PatchProxy.isSupport(new Object[]{tablesList}, this, patchRedirect, false, "c259faa4166c21fef89069153b3fb054", 4611686018427387904L, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tablesList}, this, patchRedirect, false, "c259faa4166c21fef89069153b3fb054", new Class[]{List.class}, void.class);
            return;
        }
        // Cleared first, so input that CollectionUtils.isAnyEmpty rejects leaves zero rows instead
        // of the previous tables.
        items.clear();
        if (CollectionUtils.isAnyEmpty(tablesList)) {
            return;
        }

        for (int i = 0; i < tablesList.size(); i++) {
            // A title goes before the first table and wherever the seat count differs from the
            // previous table; for example, seats [2, 2, 4] yield [title 2, table, table, title 4,
            // table]. Only neighbours are compared, so input not ordered by seats gets another
            // title for each new run of a repeated count.
            if (i == 0 || tablesList.get(i - 1).getSeats() != tablesList.get(i).getSeats()) {
                // The title text is the business_table_list_item_title format string filled with
                // this table's seat count.
                items.add(String.format(context.getString(R.string.business_table_list_item_title), tablesList.get(i).getSeats()));
            }
            items.add(tablesList.get(i));
        }
    }

    /**
     * 绑定桌号数据
     *
     * @param holder     holder
     * @param itemTables 单个桌号数据
     */
    public void bindTableItem(BaseViewHolder holder, TableVO itemTables) {
        if (PatchProxy.isSupport(new Object[]{holder, itemTables}, this, patchRedirect, false, "6e093f98f6fe6ed144fb2274e4765793", 4611686018427387904L, new Class[]{BaseViewHolder.class, TableVO.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, itemTables}, this, patchRedirect, false, "6e093f98f6fe6ed144fb2274e4765793", new Class[]{BaseViewHolder.class, TableVO.class}, void.class);
            return;
        }

        // The name is set for every status; the other views are only touched inside the matching
        // case below.
        holder.setText(R.id.tv_table_name, itemTables.getName());


        // Statuses 1 and 4 share the free look, while 2 and 3 each show customerCount/seats with
        // their own background and text colour; any other status changes nothing beyond the name.
        switch (itemTables.getStatus()) {
            // 空闲
            case 1:
            case 4:
                holder.setText(R.id.tv_table_status, R.string.business_table_status_free);
                // A free table shows zero diners against its seats, e.g. 8 seats gives "0/8". The
                // elapsed-time text is emptied so a recycled view does not keep a value from an
                // earlier binding.
                holder.setText(R.id.tv_table_seats, "0/" + itemTables.getSeats());
                holder.setBackgroundRes(R.id.view_item, R.drawable.business_table_state_normal_bg);
                holder.setText(R.id.tv_order_last, "");
                holder.setTextColor(R.id.tv_table_name, context.getResources().getColor(R.color.business_text_333));
                holder.setTextColor(R.id.tv_table_seats, context.getResources().getColor(R.color.business_text_999));
                holder.setTextColor(R.id.tv_table_status, context.getResources().getColor(R.color.business_text_999));
                holder.setTextColor(R.id.tv_order_last, context.getResources().getColor(R.color.business_text_999));
                break;
            // 待下单
            case 2:
                holder.setText(R.id.tv_table_status, R.string.business_table_status_to_order);
                holder.setBackgroundRes(R.id.view_item, R.drawable.business_table_state_to_order_bg);
                holder.setText(R.id.tv_table_seats, itemTables.getCustomerCount() + "/" + itemTables.getSeats());
                // Only this status fills the elapsed time, formatted by
                // ItemConverter.formatElapsedTime from the table's order time.
                holder.setText(R.id.tv_order_last, ItemConverter.formatElapsedTime(itemTables.getOrderTime()));
                holder.setTextColor(R.id.tv_table_name, context.getResources().getColor(R.color.business_tables_state_to_order_text_color));
                holder.setTextColor(R.id.tv_table_seats, context.getResources().getColor(R.color.business_tables_state_to_order_text_color));
                holder.setTextColor(R.id.tv_table_status, context.getResources().getColor(R.color.business_tables_state_to_order_text_color));
                holder.setTextColor(R.id.tv_order_last, context.getResources().getColor(R.color.business_tables_state_to_order_text_color));
                break;
            // 待支付
            case 3:
                holder.setText(R.id.tv_table_status, R.string.business_table_status_to_pay);
                holder.setBackgroundRes(R.id.view_item, R.drawable.business_table_state_to_pay_bg);
                holder.setText(R.id.tv_table_seats, itemTables.getCustomerCount() + "/" + itemTables.getSeats());
                // Emptied because the same recycled view may have shown a to-order elapsed time
                // before.
                holder.setText(R.id.tv_order_last, "");
                holder.setTextColor(R.id.tv_table_name, context.getResources().getColor(R.color.business_tables_state_to_pay_text_color));
                holder.setTextColor(R.id.tv_table_seats, context.getResources().getColor(R.color.business_tables_state_to_pay_text_color));
                holder.setTextColor(R.id.tv_table_status, context.getResources().getColor(R.color.business_tables_state_to_pay_text_color));
                holder.setTextColor(R.id.tv_order_last, context.getResources().getColor(R.color.business_tables_state_to_pay_text_color));
                break;
            default:
                break;
        }
    }

    /**
     * 创建ViewHolder
     *
     * @param viewGroup 父布局
     * @param viewType  0为标题，其余为桌号
     * @return ViewHolder
     */
    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, viewType}, this, patchRedirect, false, "6b2f5078f1d9c34585bd6447aa7661cc", 4611686018427387904L, new Class[]{ViewGroup.class, int.class}, BaseViewHolder.class)) {
            return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, viewType}, this, patchRedirect, false, "6b2f5078f1d9c34585bd6447aa7661cc", new Class[]{ViewGroup.class, int.class}, BaseViewHolder.class);
        }

        BaseViewHolder baseViewHolder = null;
        // Type 0 is what getItemViewType returns for String titles; every other type gets the
        // table card layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.business_table_list_item_title, viewGroup, false);
            baseViewHolder = new BaseViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.business_table_list_item, viewGroup, false);
            baseViewHolder = new BaseViewHolder(view);

            // The listener is checked only here, at creation time, so setting it later leaves
            // already created table holders without a click handler until they are recreated.
            if (getItemClickListener() != null) {
                final BaseViewHolder itemHolder = baseViewHolder;
                view.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "12bfafcf2d1b59432518813507e2cac9", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "12bfafcf2d1b59432518813507e2cac9", new Class[]{View.class}, void.class);
                            return;
                        }
                        // The reported position counts title rows: the first table after one title
                        // is position 1, and getItem with that position returns the matching
                        // TableVO.
                        getItemClickListener().onItemClick(TablesAdapter.this, view, itemHolder.getLayoutPosition());
                    }
                });
            }
        }

        return baseViewHolder;
    }

    /**
     * 绑定ViewHolder数据
     *
     * @param holder   holder
     * @param position 已加入头部的位置
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, patchRedirect, false, "1f8e57e796373d972ffd3765f1835605", 4611686018427387904L, new Class[]{BaseViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, patchRedirect, false, "1f8e57e796373d972ffd3765f1835605", new Class[]{BaseViewHolder.class, int.class}, void.class);
            return;
        }
        // Branches on the runtime type of the row, which matches the layout createItemViewHolder
        // chose through getItemViewType: a title holder is given tv_title, a table holder the
        // table views.
        if (items.get(position) instanceof String) {
            holder.setText(R.id.tv_title, (String) items.get(position));
        } else if (items.get(position) instanceof TableVO) {
            bindTableItem(holder, (TableVO) items.get(position));
        }
    }

    /**
     * @param position 已加入头部的位置
     * @return 数据， 可能是String或者TableVO
     */
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, "97411f3ce592e52ec7718805d98e444c", 4611686018427387904L, new Class[]{int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, "97411f3ce592e52ec7718805d98e444c", new Class[]{int.class}, Object.class);
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2c0bafcbd4ad4edcb10c72ecfb5f948a", 4611686018427387904L, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2c0bafcbd4ad4edcb10c72ecfb5f948a", new Class[0], int.class);
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, "d0cd304b214a4401df42a4bf84217914", 4611686018427387904L, new Class[]{int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, "d0cd304b214a4401df42a4bf84217914", new Class[]{int.class}, int.class);
        }
        // Must stay in step with createItemViewHolder and the span lookup, which both treat 0 as a
        // title and anything else as a table.
        if (items.get(position) instanceof String) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by
        // createItemViewHolder, which are all BaseViewHolder.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, patchRedirect, false, "69484bf8658c16d72662e244ce29d33b", 4611686018427387904L, new Class[]{RecyclerView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, patchRedirect, false, "69484bf8658c16d72662e244ce29d33b", new Class[]{RecyclerView.class}, void.class);
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        // Span sizes are only set when a GridLayoutManager is present at attach time, and any
        // lookup it already had is replaced; other layout managers are left unchanged.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public int getSpanSize(int position) {
                    if (PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, "e08c67ada11d8a92732da9ac13a1f4d2", 4611686018427387904L, new Class[]{int.class}, int.class)) {
                        return (int) PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, "e08c67ada11d8a92732da9ac13a1f4d2", new Class[]{int.class}, int.class);
                    }
                    switch (getItemViewType(position)) {
                        case 0:
                            // A title row takes 3 spans and a table cell 1, so a title is three
                            // times as wide as a single table cell.
                            return 3;
                        case 1:
                            return 1;
                        default:
                            return 1;
                    }
                }
            });
        }
    }


    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        /**
         * position is an adapter position that includes title rows, so getItem(position) may
         * return a String or a TableVO.
         */
        void onItemClick(TablesAdapter adapter, View view, int position);
    }
}
