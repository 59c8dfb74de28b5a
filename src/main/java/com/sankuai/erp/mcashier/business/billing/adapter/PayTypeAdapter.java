/*
 * Lists payment-method groups in a RecyclerView, with one badge-style item view per group.
 * setPayTypeGroups swaps in a new list and triggers a full rebind. Each bind marks the view
 * selected only when PayTypeHelper reports the group as enabled; otherwise it replaces the label
 * with a notice string and unselects the view. Every row shares a single click listener and
 * carries its group as the view tag, so the listener can tell which group was tapped.
 */
package com.sankuai.erp.mcashier.business.billing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.payrefund.widget.PayTyeView;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式Adapter
 */
public class PayTypeAdapter extends RecyclerView.Adapter
{

    private List<McashierPayTypeGroup> payTypeGroups;
    private View.OnClickListener clickListener;

    public PayTypeAdapter()
    {
        // Starts empty, so getItemCount returns 0 until a list is supplied.
        payTypeGroups = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public PayTypeViewHolder createHolder(ViewGroup parent, int viewType)
    {
        return new PayTypeViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.payrefund_item_pay_type_with_badge, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((PayTypeViewHolder) holder, position);
    }

    public void bindHolder(PayTypeViewHolder holder, int position)
    {
        McashierPayTypeGroup payTypeGroup = payTypeGroups.get(position);
        holder.payTypeView.setPayType(payTypeGroup);
        if (PayTypeHelper.getInstance().isEnabled(payTypeGroup))
        {
            holder.payTypeView.setSelected(true);
        }
        else
        {
            holder.payTypeView.setName(ResourceUtils.getString(R.string.business_tablecard_account_status_notice3));
            holder.payTypeView.setSelected(false);
        }
        // The tag is how the shared listener learns which group the clicked view belongs to.
        holder.payTypeView.setTag(payTypeGroup);
        // The listener is read at bind time, so setting it after rows are bound only reaches those
        // rows on their next bind.
        holder.payTypeView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount()
    {
        return payTypeGroups.size();
    }

    public void setPayTypeGroups(List<McashierPayTypeGroup> payTypeGroups)
    {
        // The caller's list is stored by reference, so later changes to it only show up after
        // another notifyDataSetChanged.
        this.payTypeGroups = payTypeGroups;
        notifyDataSetChanged();
    }

    public void setClickListener(View.OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    class PayTypeViewHolder extends RecyclerView.ViewHolder
    {
        public PayTyeView payTypeView;

        public PayTypeViewHolder(View itemView)
        {
            super(itemView);
            payTypeView = (PayTyeView) itemView.findViewById(R.id.pay_type);
        }
    }
}
