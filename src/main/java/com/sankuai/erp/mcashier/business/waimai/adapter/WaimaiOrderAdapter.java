/*
 * Base RecyclerView adapter for takeaway order lists. It binds one WmOrderV1TO per row through a
 * fixed chain: hide all action buttons, then fill the basic info, the status text and the time
 * tags. Subclasses override bindOrderItem and call super before showing their own buttons.
 * getViewType picks the row layout. Button taps are routed by view id to OrderActionListener, and
 * row taps go to OrderItemClickListener; both report the holder's layout position at click time.
 * Binding exceptions are swallowed, so a row with broken data stays partly bound instead of
 * crashing the list.
 */
package com.sankuai.erp.mcashier.business.waimai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiTimeFormat;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;

import java.util.List;

/**
 * 外卖订单列表adapter.
 */
public abstract class WaimaiOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, and getItemCount then reports 0. Replaced only through setOrders, so that a
     * refresh is triggered.
     */
    protected List<WmOrderV1TO> orders;
    /**
     * Used for string resources and formatting; the inflater instead uses the parent's context.
     */
    protected Context context;
    /**
     * Optional; when null, button taps do nothing.
     */
    protected OrderActionListener actionListener;
    /**
     * Optional; when null, row taps do nothing.
     */
    protected OrderItemClickListener itemClickListener;

    public void setItemClickListener(final OrderItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    /**
     * 外卖订单列表各按钮动作接口.
     */
    public interface OrderActionListener {

        /**
         * 接单动作响应.
         *
         * @param position
         */
        void onAccept(int position);

        /**
         * 接受退单动作相应.
         *
         * @param position
         */
        void onAgree(int position);

        /**
         * 打印动作响应.
         *
         * @param position
         */
        void onPrint(int position);

        /**
         * 配送结束动作响应.
         *
         * @param position
         */
        void onDeliveryFinish(int position);

        /**
         * 呼叫众包配送响应.
         *
         * @param position
         */
        void onDeliveryZhongbao(int position);

        /**
         * 自配送响应.
         *
         * @param position
         */
        void onDeliverySelf(int position);

        /**
         * 专送配送响应.
         *
         * @param position
         */
        void onDeliverySpecial(int position);
    }


    /**
     * 构造方法.
     *
     * @param context
     * @param orders
     */
    public WaimaiOrderAdapter(final Context context, final List<WmOrderV1TO> orders) {

        this.context = context;
        // Going through setOrders also calls notifyDataSetChanged, which has no effect before the
        // adapter is attached.
        setOrders(orders);
    }


    /**
     * 设置订单列表.
     *
     * @param orders 订单列表
     */
    public void setOrders(final List<WmOrderV1TO> orders) {

        this.orders = orders;
        // Redraws the whole list, since no finer-grained change is known.
        super.notifyDataSetChanged();
    }

    /**
     * 获取订单列表.
     *
     * @return List
     */

    public List<WmOrderV1TO> getOrders() {

        // Returns the same list instance the adapter reads from, so callers that mutate it must
        // call setOrders or a notify method themselves.
        return orders;
    }

    /**
     * 设置按钮动作监听.
     *
     * @param onItemClickListener
     */
    public void setActionListener(final OrderActionListener onItemClickListener) {

        this.actionListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // The viewType argument is ignored; the layout depends only on the subclass's getViewType,
        // with 3 giving the refund layout and anything else the standard one.
        final View view = LayoutInflater.from(parent.getContext()).inflate(getViewType() == 3 ? R.layout.business_waimai_order_item_refund : R.layout.business_waimai_order_item, parent, false);
        final OrderViewHolder viewHolder = new OrderViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Listeners are recreated on every bind, so they always reach the adapter's current
        // listener fields.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (itemClickListener != null) {
                    // Reads the position when the row is tapped instead of using the bind-time
                    // parameter, which can be stale after items move.
                    final int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        // One shared listener serves all seven buttons and dispatches on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (actionListener != null) {

                    final int position = holder.getLayoutPosition();
                    int id = v.getId();

                    if (id == R.id.btn_accept) {
                        actionListener.onAccept(position);
                    } else if (id == R.id.btn_agree) {
                        actionListener.onAgree(position);
                    } else if (id == R.id.btn_print) {
                        actionListener.onPrint(position);
                    } else if (id == R.id.btn_delivery_finish) {
                        actionListener.onDeliveryFinish(position);
                    } else if (id == R.id.btn_delivery_self) {
                        actionListener.onDeliverySelf(position);
                    } else if (id == R.id.btn_delivery_zhongbao) {
                        actionListener.onDeliveryZhongbao(position);
                    } else if (id == R.id.btn_delivery_special) {
                        actionListener.onDeliverySpecial(position);
                    }
                }
            }
        };
        // The cast holds because onCreateViewHolder only creates OrderViewHolder instances.
        final OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        orderViewHolder.acceptButton.setOnClickListener(listener);
        orderViewHolder.agreeButton.setOnClickListener(listener);
        orderViewHolder.printButton.setOnClickListener(listener);
        orderViewHolder.deliveryFinishButton.setOnClickListener(listener);
        orderViewHolder.deliveryZhongbaoButton.setOnClickListener(listener);
        orderViewHolder.deliverySpecialButton.setOnClickListener(listener);
        orderViewHolder.deliverySelfButton.setOnClickListener(listener);

        // Also catches failures from subclass code that runs after super.bindOrderItem and from an
        // out-of-range orders.get.
        try {
            bindOrderItem(orderViewHolder, orders.get(position));
        } catch (Exception e) {
            // do nothing when data broken
        }
    }

    /**
     * 绑定数据.
     *
     * @param holder
     * @param to
     */
    public void bindOrderItem(final OrderViewHolder holder, final WmOrderV1TO to) {

        // The buttons must be reset first because holders are recycled; subclasses then make
        // visible only the ones their list needs.
        try {
            // 全部隐藏，只将需要的显示出来
            holder.acceptButton.setVisibility(View.GONE);
            holder.agreeButton.setVisibility(View.GONE);
            holder.deliveryFinishButton.setVisibility(View.GONE);
            holder.deliverySelfButton.setVisibility(View.GONE);
            holder.deliveryZhongbaoButton.setVisibility(View.GONE);
            holder.deliverySpecialButton.setVisibility(View.GONE);
            holder.printButton.setVisibility(View.GONE);

            // 绑定基础信息
            bindOrderInfo(holder, to);

            // 绑定状态信息
            bindStatus(holder, to);

            // 绑定标签信息
            bindTags(holder, to);

        } catch (Exception e) {
            // do nothing when data broken
        }
    }

    /**
     * 绑定订单基础信息.
     *
     * @param holder
     * @param to
     */
    public void bindOrderInfo(final OrderViewHolder holder, final WmOrderV1TO to) {

        // The base touches orderNumberView, arriveTimeView and the tag views without null checks,
        // while the four views checked below may be absent from a layout.
        holder.orderNumberView.setText(to.extendInfo.wmOrderSeq);
        // A deliveryTime of 0 means no scheduled arrival, so the arrival line is hidden.
        if (to.extendInfo.deliveryTime == 0) {
            holder.arriveTimeView.setVisibility(View.GONE);
        } else {
            holder.arriveTimeView.setVisibility(View.VISIBLE);
            // deliveryTime is treated as seconds; for example, 60 becomes 60000 ms before
            // month-day-time formatting.
            holder.arriveTimeView.setText(context.getResources().getString(R.string.business_waimai_list_arrival_time, WaimaiTimeFormat.formatMonthDayTime(to.extendInfo.deliveryTime * 1000)));
        }

        if (holder.nameView != null) {
            holder.nameView.setText(to.extendInfo.recipientName);
        }
        if (holder.addressNameView != null) {
            holder.addressNameView.setText(buildRecipientText(to));
        }
        if (holder.orderMoneyView != null) {
            // payed is formatted by AmountUtils.formatAmount with false as its second argument,
            // then inserted into the money template.
            holder.orderMoneyView.setText(context.getResources().getString(R.string.business_waimai_list_money, AmountUtils.formatAmount(to.order.payed, false)));
        }
        if (holder.orderTimeView != null) {
            holder.orderTimeView.setText(context.getResources().getString(R.string.business_waimai_list_order_time, WaimaiTimeFormat.formatHourMinute(to.order.orderTime)));
        }
    }

    /**
     * Builds the text from the part of the address before the first "@", a space, and the
     * recipient name.
     */
    private String buildRecipientText(final WmOrderV1TO to) {

        // Returns an empty string when there is no extendInfo, so the address view is cleared
        // instead of failing.
        if (to == null || to.extendInfo == null) {
            return "";
        }

        String addrName;
        try {
            // For example, "A Road@Unit 2" becomes "A Road". An address made only of "@"
            // characters splits into an empty array, so array[0] throws and the catch below is
            // used.
            String[] array = to.extendInfo.recipientAddress.split("@");
            addrName = array[0];
        } catch (Exception e) {
            // 安全兼容
            addrName = to.extendInfo.recipientAddress;
        }
        return addrName + " " + to.extendInfo.recipientName;
    }

    /**
     * 绑定状态文字.
     *
     * @param holder
     * @param to
     */
    public void bindStatus(final OrderViewHolder holder, final WmOrderV1TO to) {

        // Only status codes 1100 and 1200 set text here; any other status leaves statusView
        // unchanged, unless a subclass writes it.
        if (to.order.status == 1100) {
            //待配送

            if (to.extendInfo.shippingType == 1) {
                //自有配送
                holder.statusView.setText(R.string.business_waimai_list_waiting_delivery_self);
            } else {
                holder.statusView.setText(R.string.business_waimai_list_waiting_delivery);
            }
        } else if (to.order.status == 1200) {
            //配送中

            if (to.extendInfo.shippingType == 1) {
                //自有配送
                holder.statusView.setText(R.string.business_waimai_list_deliverying_self);
            } else {
                holder.statusView.setText(R.string.business_waimai_list_deliverying);
            }
        }
    }

    /**
     * 根据时间绑定标签.
     *
     * @param holder
     * @param to
     */
    public void bindTags(final OrderViewHolder holder, final WmOrderV1TO to) {

        // All three tags are reset first because holders are recycled; exactly one of immediate or
        // appointment is then shown, with overtime possibly added.
        holder.tagImmediatelyView.setVisibility(View.GONE);
        holder.tagAppointmentView.setVisibility(View.GONE);
        holder.tagOvertimeView.setVisibility(View.GONE);

        if (to.extendInfo.deliveryTime == 0) {
            // 立即送达
            holder.tagImmediatelyView.setVisibility(View.VISIBLE);
        } else {
            // 预约送达
            holder.tagAppointmentView.setVisibility(View.VISIBLE);

            // Converts seconds to milliseconds as bindOrderInfo does; for example, a deliveryTime
            // of 100 gives 100000 ms, which lies well before now, so the overtime tag shows.
            if (to.extendInfo.deliveryTime * 1000 < System.currentTimeMillis()) {
                holder.tagOvertimeView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public int getItemCount() {

        // Guards against a null list passed to setOrders or the constructor.
        if (null == orders) {
            return 0;
        } else {
            return orders.size();
        }
    }


    /**
     * 定义子类需要实现类型方法.
     *
     * @return 列表类型
     */
    public abstract int getViewType();


    /**
     * 订单viewholder.
     */
    static final class OrderViewHolder extends RecyclerView.ViewHolder {


        /**
         * Each view is looked up once per holder; findViewById leaves a field null when the
         * inflated layout lacks that id.
         */
        public TextView orderNumberView;
        public TextView arriveTimeView;
        public TextView statusView;
        public TextView addressNameView;
        public TextView nameView;
        public TextView orderMoneyView;
        public TextView orderTimeView;
        public TextView reasonView;
        public TextView deliveryTypeView;
        public TextView tagImmediatelyView;
        public TextView tagAppointmentView;
        public TextView tagOvertimeView;

        /**
         * Shown or hidden only by subclasses; the base leaves its visibility as the layout or the
         * last binding set it.
         */
        public LinearLayout buttonContainer;
        public Button acceptButton;
        public Button agreeButton;
        public Button printButton;
        public Button deliveryFinishButton;
        public Button deliveryZhongbaoButton;
        public Button deliverySpecialButton;
        public Button deliverySelfButton;

        /**
         * Holds the views of both row layouts, so every field is filled from the same id set
         * whichever layout was inflated.
         */
        public OrderViewHolder(final View itemView) {

            super(itemView);
            orderNumberView = (TextView) itemView.findViewById(R.id.tv_order_number);
            arriveTimeView = (TextView) itemView.findViewById(R.id.tv_arrive_time);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            addressNameView = (TextView) itemView.findViewById(R.id.tv_address_name);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            orderMoneyView = (TextView) itemView.findViewById(R.id.tv_order_money);
            orderTimeView = (TextView) itemView.findViewById(R.id.tv_order_time);
            reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
            deliveryTypeView = (TextView) itemView.findViewById(R.id.tv_delivery_type);
            tagImmediatelyView = (TextView) itemView.findViewById(R.id.tv_tag_immediately);
            tagAppointmentView = (TextView) itemView.findViewById(R.id.tv_tag_appointment);
            tagOvertimeView = (TextView) itemView.findViewById(R.id.tv_tag_overtime);

            buttonContainer = (LinearLayout) itemView.findViewById(R.id.ll_button_container);
            acceptButton = (Button) itemView.findViewById(R.id.btn_accept);
            agreeButton = (Button) itemView.findViewById(R.id.btn_agree);
            printButton = (Button) itemView.findViewById(R.id.btn_print);
            deliveryFinishButton = (Button) itemView.findViewById(R.id.btn_delivery_finish);
            deliveryZhongbaoButton = (Button) itemView.findViewById(R.id.btn_delivery_zhongbao);
            deliverySpecialButton = (Button) itemView.findViewById(R.id.btn_delivery_special);
            deliverySelfButton = (Button) itemView.findViewById(R.id.btn_delivery_self);
        }
    }


}
