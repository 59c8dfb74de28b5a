/*
 * Lists self-service orders awaiting payment, one row per SelfOrderWaitingPayTO. A checkout button
 * and a tap on the row container are both passed to an OnWaitingPayActionListener. The list is
 * replaced with setOrders or extended at the end with addOrders. After an append, getLastOrderId
 * returns the id of the last appended order. Rows show table, amount, time and status taken
 * straight from the order object.
 */
package com.sankuai.erp.mcashier.business.selforder.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderWaitingPayTO;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class SelfOrderWaitingPayAdapter extends RecyclerView.Adapter<SelfOrderWaitingPayAdapter.WaitingPayViewHolder> {
    
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; both click handlers check it before calling.
     */
    private OnWaitingPayActionListener listener = null;
    private List<SelfOrderWaitingPayTO> orders = null;


    public interface OnWaitingPayActionListener {
        void onCheckout(SelfOrderWaitingPayTO order);
        void onContainerClick(SelfOrderWaitingPayTO order);
    }

    public SelfOrderWaitingPayAdapter(OnWaitingPayActionListener l, List<SelfOrderWaitingPayTO> data) {
        listener = l;
        orders = data;
    }

    public void setOrders(List<SelfOrderWaitingPayTO> data) {
        orders = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list object already held, which is the caller's own list when it came from
     * the constructor or setOrders; it needs that list to be non-null.
     */
    public void addOrders(List<SelfOrderWaitingPayTO> data) {
        orders.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns 0 when there are no rows; otherwise returns the order id of the final row.
     */
    public long getLastOrderId() {
        long lastId = 0;

        if (getItemCount() > 0) {
            lastId = orders.get(getItemCount()-1).getOrderId();
        }

        return lastId;
    }


    @Override
    public WaitingPayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.business_self_help_waiting_pay_item, parent, false);
        return new WaitingPayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WaitingPayViewHolder holder, int position) {
        final SelfOrderWaitingPayTO order = orders.get(position);
        // The amount is read in hundredths: 1234 becomes 12.34. The "#0.00" pattern keeps a
        // leading zero and two decimals, so 5 shows as "0.05".
        float totalPrice = order.getOrderAmount() / 100.0f;
        DecimalFormat df = new DecimalFormat("#0.00");
        String orderSumText = ResourceUtils.getString(R.string.business_self_help_order_sum,
                                                      String.valueOf(df.format(totalPrice)));
        // If the order time holds no space, the whole string is shown.
        String timeText = order.getOrderTime();

        // Splits on a single space and keeps only token 1, so "day 12:30" shows "12:30"; any later
        // tokens are dropped.
        String[] timeSplit = order.getOrderTime().split(" ");

        if (timeSplit.length >= 2){
            timeText = timeSplit[1];
        }

        timeText = ResourceUtils.getString(R.string.business_self_help_order_time, timeText);

        // The table number is appended with no separator, so type name "Hall" and number "5" give
        // "Hall5". A null number adds nothing.
        String tableName = order.getBusinessTypeName().concat(
                           order.getTableNo() != null ? order.getTableNo() : "");
        holder.tableName.setText(tableName);
        holder.price.setText(orderSumText);
        holder.time.setText(timeText);
        // The status text comes from the order itself, unlike the fixed text in the new-order
        // adapter.
        holder.status.setText(order.getStatusName());

        holder.checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCheckout(order);
                }
            }
        });

        // Each bind replaces the container listener, so a row tap reports the order bound at that
        // moment.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onContainerClick(order);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so getLastOrderId returns 0 then instead of indexing
        // the list.
        return null != orders ? orders.size() : 0;
    }

    static class WaitingPayViewHolder extends RecyclerView.ViewHolder {
        public TextView tableName = null;
        public TextView price = null;
        public TextView time = null;
        public TextView status = null;
        public TextView checkoutButton = null;
        public View     containerView = null;

        public WaitingPayViewHolder(View view) {
            super(view);

            tableName = (TextView) view.findViewById(R.id.order_item_table_name);
            price = (TextView) view.findViewById(R.id.order_item_price);
            time = (TextView) view.findViewById(R.id.order_item_time);
            status = (TextView) view.findViewById(R.id.order_item_status);
            checkoutButton = (TextView) view.findViewById(R.id.tv_self_help_checkout);
            containerView = view.findViewById(R.id.cl_self_help_new_order_container);
        }
    }
}
