/*
 * Sets the start and end of an export time range on the inherited calendars and views.
 * initDateRange and setDateRange turn bare days into day-start and day-end times, then hand off to
 * setDateRangeWithDefault. When both ends are present, applyCustomRange caps the range at seven
 * days from its start. The today and week preset views are lit only when the raw arguments match
 * those presets.
 */
package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.time.ServerTimeUtil;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExportTimeSelectBlock extends OrderTimeSelectBlock {

    public ExportTimeSelectBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        monthView.setVisibility(GONE);
    }

    @Override
    public void setDateRangeWithDefault(String startTime, String endTime, boolean isUseDefaultTime) {
        clearSelection();
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            applyCustomRange(startTime, endTime);
        } else {
            // With only one end given, that end is set alone, without the seven-day cap that
            // applyCustomRange applies.
            if (!TextUtils.isEmpty(startTime)) {
                setDateFormStr(startTime, beginCalendar);
                updateDateView(beginCalendar, beginTimeView);
            }
            if (!TextUtils.isEmpty(endTime)) {
                setDateFormStr(endTime, endCalendar);
                updateDateView(endCalendar, endTimeView);
            }
            // setDateRange always passes false, so an empty pair there applies no value after
            // clearSelection; within this class only initDateRange asks for the today default.
            if (isUseDefaultTime && TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                todayView.setSelected(true);
                setTodayRange();
            }
        }
    }

    @Override
    public void setDateRange(String startTime, String endTime) {
        String start;
        String end;
        try {
            SimpleDateFormat format = DateUtils.createFormat("yyyy-MM-dd HH:mm");
            format.parse(startTime);
            format.parse(endTime);
            start = startTime;
            end = endTime;
        } catch (Exception e) {
            start = TextUtils.isEmpty(startTime) ? startTime : startTime + " 00:00";
            end = TextUtils.isEmpty(endTime) ? endTime : endTime + " 23:59";
        }
        // a bare end day that is today ends at the current clock time
        setDateRangeWithDefault(start, TextUtils.equals(endTime, DateUtils.formatDay(ServerTimeUtil.currentTimeMillis()))
                ? endTime + " " + DateUtils.formatClock(ServerTimeUtil.currentTimeMillis()) : end, false);
        // Compares the raw arguments, not the widened ones, so presets light only for day strings
        // equal to formatDay output: offset 0 means today to today, and offset -6 means six days
        // back to today.
        if (isPresetRange(startTime, endTime, 0)) {
            todayView.setSelected(true);
        }
        if (isPresetRange(startTime, endTime, -6)) {
            weekView.setSelected(true);
        }

    }

    public void initDateRange(String startTime, String endTime) {
        // no range given: the page's own default, today lit
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            setDateRangeWithDefault(null, null, true);
        } else {
            setDateRange(startTime, endTime);
        }
    }

    private boolean isPresetRange(String startTime, String endTime, int appendDay) {
        String startDay = DateUtils.formatDay(DateUtils.offsetFromStartTime(appendDay));
        String endDay = DateUtils.formatDay(ServerTimeUtil.currentTimeMillis());
        return TextUtils.equals(startDay, startTime) && TextUtils.equals(endDay, endTime);
    }

    private void applyCustomRange(String startTime, String endTime) {
        Date startDate = DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm");
        Date endDate = DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm");
        long actualSpan = endDate.getTime() - startDate.getTime();
        // ranges are limited to seven days from the start
        long maxSpan = 3600000L * 24 * 7;
        if (actualSpan > maxSpan) {
            beginCalendar.setTime(startDate);
            endCalendar.setTimeInMillis(startDate.getTime() + maxSpan);
        } else {
            setDateFormStr(startTime, beginCalendar);
            setDateFormStr(endTime, endCalendar);
        }
        updateDateView(beginCalendar, beginTimeView);
        updateDateView(endCalendar, endTimeView);
    }
}
