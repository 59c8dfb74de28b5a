/*
 * Limits the order-time filter to a begin and end date pair, with no month shortcut. Each date
 * picked is checked against the other end when that end is already shown. A date is rejected with
 * a toast if it would invert the range or make it longer than 14 days. An accepted date replaces
 * beginCalendar or endCalendar, clears the inherited selection, and is written to its view through
 * updateDateView.
 */
package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.Calendar;

public class OrderWmTimeSelectBlock extends OrderTimeSelectBlock {
    /**
     * Passed to every PatchProxy guard in this class; when a guard reports support, the call goes
     * to accessDispatch and the rest of the method is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 一次只能选择两周时间
     */
    public OrderWmTimeSelectBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "7837951671fc4196f1f9bf6ca905819a", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "7837951671fc4196f1f9bf6ca905819a", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Hides the inherited monthView so only explicit begin and end dates can be picked.
        monthView.setVisibility(View.GONE);
    }

    @Override
    public void setBeginTime(long beginDate) {
        if (PatchProxy.isSupport(new Object[]{new Long(beginDate)}, this, patchRedirect, false, "a6cc9b9b0cf8f7c1938ede781c4e4676", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(beginDate)}, this, patchRedirect, false, "a6cc9b9b0cf8f7c1938ede781c4e4676", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Zero means no date was picked; the call is ignored and the current begin date stays.
        if (beginDate == 0) {
            return;
        }
        // A visible endTimeView is taken to mean an end date was already chosen; if it is not
        // visible, the new begin date is accepted without any check.
        Calendar monthview_begin = DateUtils.newCalendar();
        monthview_begin.setTimeInMillis(beginDate);
        //判断开始时间是否 比结束时间 之前 (选了结束时间之后才能判断)
        if (endTimeView.getVisibility() == View.VISIBLE) {
            // 点击开始时间的时候，已经选过结束时间
            //判断是不是满足开始比结束早
            if (monthview_begin.after(endCalendar)) {
                // Each rejection returns before beginCalendar is assigned, so the previous begin
                // date and its view stay unchanged.
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_filter_begin_date_error);
                return;
            }
            //增加单次搜索范围最大为两周的数据限制
            if (isRangeExceeded(endCalendar, monthview_begin, 14)) {
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_filter_date_two_week_tip);
                return;
            }
        }
        // Reached only when no end date is shown or both checks passed; the old calendar is
        // replaced, not adjusted.
        beginCalendar = monthview_begin;
        clearSelection();
        updateDateView(beginCalendar, beginTimeView);
    }

    @Override
    public void setEndTime(long endDate) {
        if (PatchProxy.isSupport(new Object[]{new Long(endDate)}, this, patchRedirect, false, "c2045f5b9c476b705c9d02b5950596ce", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(endDate)}, this, patchRedirect, false, "c2045f5b9c476b705c9d02b5950596ce", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (endDate == 0) {
            return;
        }
        // Mirrors setBeginTime: here the end must not be before beginCalendar, and both checks run
        // only once beginTimeView is visible.
        Calendar monthview_end = DateUtils.newCalendar();
        monthview_end.setTimeInMillis(endDate);
        //判断开始时间是否 比结束时间 之前 (选了开始时间之后才能判断)
        if (beginTimeView.getVisibility() == View.VISIBLE) {
            //点击结束时间的时候，已经选过了开始时间；
            //判断是不是满足 结束比开始晚
            if (monthview_end.before(beginCalendar)) {
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_filter_end_date_error);
                return;
            }
            //增加单次搜索范围最大为两周的数据限制
            if (isRangeExceeded(monthview_end, beginCalendar, 14)) {
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_filter_date_two_week_tip);
                return;
            }
        }
        endCalendar = monthview_end;
        clearSelection();
        updateDateView(endCalendar, endTimeView);
    }

    private boolean isRangeExceeded(Calendar endCalendar, Calendar beginCalendar, int dayNum) {
        if (PatchProxy.isSupport(new Object[]{endCalendar, beginCalendar, new Integer(dayNum)}, this, patchRedirect, false, "b94e150d98b3a9e9ce2787de0a462ac4", 4611686018427387904L, new Class[]{Calendar.class, Calendar.class, Integer.TYPE}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{endCalendar, beginCalendar, new Integer(dayNum)}, this, patchRedirect, false, "b94e150d98b3a9e9ce2787de0a462ac4", new Class[]{Calendar.class, Calendar.class, Integer.TYPE}, Boolean.TYPE);
        }
        // A span of exactly dayNum days is allowed, because the test is strictly greater than.
        // With 14 days the limit is 1,209,600,000 ms, so day 1 00:00 to day 15 00:00 passes and
        // one more millisecond fails. The 1000L keeps the product long; at 25 days it is
        // 2,160,000,000, which is past the int range.
        return endCalendar.getTimeInMillis() - beginCalendar.getTimeInMillis() > 24 * 60 * 60 * 1000L * dayNum;
    }
}
