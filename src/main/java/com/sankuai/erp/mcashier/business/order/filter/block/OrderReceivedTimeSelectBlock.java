package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * Delivery time range of the takeout order filter, held as millis (0 = not set). The begin and end
 * pickers are opened by the screen through the listeners; a begin after the end is refused.
 */
public class OrderReceivedTimeSelectBlock extends LinearLayout {
    private TextView beginTimeView;
    private TextView endTimeView;
    private long beginDate;
    private long endDate;

    public OrderReceivedTimeSelectBlock(Context context) {
        this(context, null);
    }

    public OrderReceivedTimeSelectBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.business_order_received_time_select, this);
        beginTimeView = (TextView) findViewById(R.id.filter_begin_time);
        endTimeView = (TextView) findViewById(R.id.filter_end_time);
        // Starts with no bounds, so both views show their hints.
        resetState();
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    /**
     * Shows the given range; with useDefault a missing bound is taken from today.
     */
    public void setDateRange(long begin, long end, boolean useDefault) {
        // No ordering check here, unlike the single-bound setters. Without useDefault, a 0 bound
        // stays unset.
        if (useDefault) {
            if (begin == 0) {
                begin = DateUtils.startOfToday();
            }
            if (end == 0) {
                end = DateUtils.endOfToday();
            }
        }
        beginDate = begin;
        endDate = end;
        updateViews();
    }

    public void setBeginDate(long begin) {
        // 0 is ignored, so one bound cannot be cleared alone; resetState clears both.
        if (begin == 0) {
            return;
        }
        // Checked only when an end is set, and an equal begin and end pass. A refused value leaves
        // the old one in place.
        if (endDate > 0 && begin > endDate) {
            ToastUtils.show(ResourceUtils.getContext(), R.string.business_filter_begin_date_error);
            return;
        }
        beginDate = begin;
        updateViews();
    }

    public void setEndDate(long end) {
        if (end == 0) {
            return;
        }
        // Mirrors the begin check: compared only against a set begin, and equal values pass.
        if (beginDate > 0 && end < beginDate) {
            ToastUtils.show(ResourceUtils.getContext(), R.string.business_filter_end_date_error);
            return;
        }
        endDate = end;
        updateViews();
    }

    /**
     * Clears both bounds.
     */
    public void resetState() {
        beginDate = 0;
        endDate = 0;
        updateViews();
    }

    public void setBeginTimeListener(View.OnClickListener listener) {
        findViewById(R.id.filter_begin_time_layout).setOnClickListener(listener);
    }

    public void setEndTimeListener(View.OnClickListener listener) {
        findViewById(R.id.filter_end_time_layout).setOnClickListener(listener);
    }

    private void updateViews() {
        beginTimeView.setText(beginDate > 0 ? DateUtils.formatMinute(beginDate) : ResourceUtils.getString(R.string.business_order_filter_begin_time_hint));
        endTimeView.setText(endDate > 0 ? DateUtils.formatMinute(endDate) : ResourceUtils.getString(R.string.business_order_filter_end_time_hint));
        // Selected marks a bound as set; any value of 0 or less counts as unset.
        beginTimeView.setSelected(beginDate > 0);
        endTimeView.setSelected(endDate > 0);
    }
}
