/*
 * Shows incoming self-service order messages in a RecyclerView list, one row per SelfOrderMsg,
 * with reject and confirm buttons that pass the row's message to an OnOrderActionListener. The
 * list is set by the constructor or setOrders and shrunk by removeOrder, and each change redraws
 * every row. Each bind parses the message's JSON content into a DcOrderTO only to fill the amount
 * line.
 */
package com.sankuai.erp.mcashier.business.selforder.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.selforder.bean.DcOrderTO;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsg;
import com.sankuai.erp.mcashier.business.selforder.utils.SelfOrderBizUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.List;

public class SelfOrderNewAdapter extends RecyclerView.Adapter<SelfOrderNewAdapter.NewOrderViewHolder> {
    
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; both click handlers check it first, so taps then do nothing.
     */
    private OnOrderActionListener listener = null;
    /**
     * Held by reference, so removeOrder changes the same list object the caller passed in.
     */
    private List<SelfOrderMsg> orders = null;


    public interface OnOrderActionListener {
        void onReject(SelfOrderMsg orderMsg);
        void onConfirm(SelfOrderMsg orderMsg);
    }

    public SelfOrderNewAdapter(OnOrderActionListener l, List<SelfOrderMsg> data) {
        listener = l;
        orders = data;
    }

    public void setOrders(List<SelfOrderMsg> data) {
        orders = data;
        // No item-level difference is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to orderMsg, as List.remove(Object) does. A null argument is
     * ignored. An absent message leaves the list unchanged, but the rows are still redrawn.
     */
    public void removeOrder(SelfOrderMsg orderMsg) {
        if (null == orderMsg) {
            return;
        }

        orders.remove(orderMsg);
        notifyDataSetChanged();
    }


    @Override
    public NewOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.business_self_help_new_order_item, parent, false);
        return new NewOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewOrderViewHolder holder, int position) {
        final SelfOrderMsg msg = orders.get(position);
        // Parsed again on every bind; the parsed order feeds only the amount text.
        final DcOrderTO order = GsonUtils.fromJson2(msg.getContent(), DcOrderTO.class);
        // Kept when parsing gives null or no order base, and then shown bare, without the sum
        // template.
        String orderSumText = "0.00";

        if (null != order && null != order.getOrderBase()) {
            // The receivable is formatted by AmountUtils and then placed into the order-sum
            // string.
            String orderTotalValue = AmountUtils.formatAmount(order.getOrderBase().getReceivable(), false);
            orderSumText = ResourceUtils.getString(R.string.business_self_help_order_sum, orderTotalValue);
        }

        // The creation time in milliseconds is shown as 24-hour hour:minute.
        String timeText = ResourceUtils.getString(R.string.business_self_help_order_time,
                                                  DateUtils.formatMillis(msg.getCreatedTime(), "HH:mm"));

        // Both branches set the same table title; only the new flag depends on the pending check.
        // GONE must be set explicitly, because a recycled holder may still show the flag from an
        // earlier row.
        if (SelfOrderBizUtils.isSelfOrderPending(msg)) {
                String tableName =
                        ResourceUtils.getString(R.string.business_self_order_table_title, msg.getTableName());

                holder.tableName.setText(tableName);
                holder.newFlag.setVisibility(View.VISIBLE);
            } else {
                holder.newFlag.setVisibility(View.GONE);
                String tableName =
                        ResourceUtils.getString(R.string.business_self_order_table_title, msg.getTableName());

                holder.tableName.setText(tableName);
            }

        // Always the new-order text in this adapter, whatever state the message is in.
        holder.status.setText(R.string.business_self_order_order_status_new_order);
        holder.status.setVisibility(View.VISIBLE);
        holder.price.setText(orderSumText);
        holder.time.setText(timeText);

        // Captures msg from this bind. Rebinding a recycled holder replaces the listener, so a tap
        // reports the row's current message.
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onReject(msg);
                }
            }
        });

        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onConfirm(msg);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null != orders ? orders.size() : 0;
    }

    /**
     * Looks up its views once, when the holder is created, so binds reuse them without calling
     * findViewById again.
     */
    static class NewOrderViewHolder extends RecyclerView.ViewHolder {
        public TextView tableName = null;
        public TextView price = null;
        public TextView time = null;
        public TextView status = null;
        public TextView rejectButton = null;
        public TextView confirmButton = null;
        public TextView newFlag = null;

        public NewOrderViewHolder(View view) {
            super(view);

            tableName = (TextView) view.findViewById(R.id.order_item_table_name);
            price = (TextView) view.findViewById(R.id.order_item_price);
            time = (TextView) view.findViewById(R.id.order_item_time);
            status = (TextView) view.findViewById(R.id.order_item_status);
            rejectButton = (TextView) view.findViewById(R.id.tv_self_help_reject_order);
            confirmButton = (TextView) view.findViewById(R.id.tv_self_help_confirm_order);
            newFlag = (TextView)view.findViewById(R.id.order_item_is_new);
        }
    }
}
