/*
 * Lets the user pick an order time range, either by tapping one of three mutually exclusive preset
 * chips (today, week, month) or by passing begin and end times in through setBeginTime and
 * setEndTime. The range lives in beginCalendar and endCalendar, and updateDateView mirrors each
 * one onto its text view, which is shown only while the calendar is non-null. getBeginDate and
 * getEndDate read a bound back only while its view is visible, so view visibility serves as the
 * flag for whether that bound is set. Week and month preset starts are raised to the store's
 * creation time when they would fall before it.
 */
package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择
 */
public class OrderTimeSelectBlock extends LinearLayout {

    protected TextView titleView;

    protected TextView todayView;
    protected TextView weekView;
    protected TextView monthView;
    protected TextView beginTimeView;
    protected TextView endTimeView;

    /**
     * Either bound may be null after a preset chip is deselected, and its text view is then
     * hidden.
     */
    protected Calendar beginCalendar;
    protected Calendar endCalendar;

    /**
     * Used both to show bounds and to parse strings in setDateFormStr, so incoming strings must
     * match it: four-digit year, month and day, then hours and minutes.
     */
    protected String dateFormatPattern;

    /**
     * Inflates the layout into this view before looking up the children, so every findViewById
     * below depends on that order. initDates then leaves both bounds hidden, so the getters return
     * null until a range is chosen.
     */
    public OrderTimeSelectBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        dateFormatPattern = "yyyy-MM-dd HH:mm";
        LayoutInflater.from(context).inflate(R.layout.business_order_time_select, this);
        setDateFormat();
        titleView = (TextView) findViewById(R.id.filter_time_title);
        todayView = (TextView) findViewById(R.id.filter_today);
        weekView = (TextView) findViewById(R.id.filter_week);
        monthView = (TextView) findViewById(R.id.filter_month);
        beginTimeView = (TextView) findViewById(R.id.filter_begin_time);
        endTimeView = (TextView) findViewById(R.id.filter_end_time);

        initDates();

        todayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleToday();
            }
        });

        weekView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWeek();
            }
        });

        monthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMonth();
            }
        });

    }

    /**
     * The other two chips are cleared first, then this one flips. Turning it off nulls both bounds
     * and hides their views, so both getters then return null.
     */
    public void toggleToday() {
        weekView.setSelected(false);
        monthView.setSelected(false);

        final boolean selected = !todayView.isSelected();
        todayView.setSelected(selected);

        if (selected) {
            setTodayRange();
        } else {
            beginCalendar = null;
            endCalendar = null;
            beginTimeView.setVisibility(View.INVISIBLE);
            endTimeView.setVisibility(View.INVISIBLE);
        }

    }

    public void toggleWeek() {
        todayView.setSelected(false);
        monthView.setSelected(false);

        final boolean selected = !weekView.isSelected();
        weekView.setSelected(selected);

        if (selected) {
            // The start offset comes from getWeekStartOffset, which a subclass may override.
            applyWeekOffset(getWeekStartOffset());
        } else {
            // Nulling the bounds first makes the updateDateView calls below hide both views.
            beginCalendar = null;
            endCalendar = null;

            updateDateView(beginCalendar, beginTimeView);
            updateDateView(endCalendar, endTimeView);
        }
    }

    public void toggleMonth() {
        todayView.setSelected(false);
        weekView.setSelected(false);

        final boolean selected = !monthView.isSelected();
        monthView.setSelected(selected);

        if (selected) {
            applyMonthOffset(getMonthStartOffset());
        } else {
            beginCalendar = null;
            endCalendar = null;

            updateDateView(beginCalendar, beginTimeView);
            updateDateView(endCalendar, endTimeView);
        }

    }

    /**
     * Assigns the same pattern the constructor already set. The constructor calls this public
     * method after the default is assigned, so a subclass override can replace the pattern.
     */
    public void setDateFormat() {
        dateFormatPattern = "yyyy-MM-dd HH:mm";
    }

    private Calendar getCalendar() {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Gives both bounds fresh Calendar objects but hides their views, so setDateFormStr has a
     * calendar to parse into while the getters still report no range.
     */
    private void initDates() {
        beginCalendar = getCalendar();
        endCalendar = getCalendar();
        beginTimeView.setVisibility(View.INVISIBLE);
        endTimeView.setVisibility(View.INVISIBLE);
    }

    public void clearSelection() {
        weekView.setSelected(false);
        todayView.setSelected(false);
        monthView.setSelected(false);
    }

    public void reset() {
        clearSelection();
        initDates();
    }

    /**
     * Each non-empty string is parsed into the existing bound and shown; an empty string leaves
     * that bound as it was. The today preset is used only when defaultTodayRange is true and both
     * strings are empty. For example, an empty begin with a set end shows only the end, and no
     * chip is selected.
     */
    public void setDateRangeWithDefault(String beginDate, String endDate, boolean defaultTodayRange) {
        clearSelection();
        if (!TextUtils.isEmpty(beginDate)) {
            setDateFormStr(beginDate, beginCalendar);
            updateDateView(beginCalendar, beginTimeView);
        }

        if (!TextUtils.isEmpty(endDate)) {
            setDateFormStr(endDate, endCalendar);
            updateDateView(endCalendar, endTimeView);
        }

        if (defaultTodayRange && TextUtils.isEmpty(beginDate) && TextUtils.isEmpty(endDate)) {
            todayView.setSelected(true);
            setTodayRange();
        }
    }

    public void setDateRange(String beginDate, String endDate) {
        setDateRangeWithDefault(beginDate, endDate, false);
    }

    /**
     * Begin comes from DateUtils.offsetFromStartTime(0) and end from the current time. Both are
     * assigned as new Calendar objects rather than changing the old ones.
     */
    public void setTodayRange() {
        Calendar todayStart = DateUtils.newCalendar();
        todayStart.setTimeInMillis(DateUtils.offsetFromStartTime(0));
        this.beginCalendar = todayStart;

        Calendar todayEnd = DateUtils.newCalendar();
        todayEnd.setTimeInMillis(DateUtils.currentTime());
        this.endCalendar = todayEnd;

        updateDateView(beginCalendar, beginTimeView);
        updateDateView(endCalendar, endTimeView);
    }

    /**
     * The start is taken from DateUtils.offsetFromStartTime(offset), and the range ends at the
     * current time.
     */
    public void applyWeekOffset(int offset) {
        Calendar weekStart = DateUtils.newCalendar();
        long weekStartTime = DateUtils.offsetFromStartTime(offset);
        //默认从今天开始算的周，时间必须大于POI创建时间，如果时间跑到POI创建时间之前，判断为非法数据，时间从POI创建时间开始算
        long createdTime = PoiManager.getInstance().getPoiInfo() != null ? PoiManager.getInstance().getPoiInfo().getCreatedTime() : 0;
        // If the offset start is earlier than the creation time, the creation time becomes the
        // start. If the creation time is later than now, begin then ends up after end.
        weekStartTime = weekStartTime < createdTime ? createdTime : weekStartTime;
        weekStart.setTimeInMillis(weekStartTime);
        this.beginCalendar = weekStart;

        Calendar weekEnd = DateUtils.newCalendar();
        weekEnd.setTimeInMillis(DateUtils.currentTime());
        this.endCalendar = weekEnd;

        // In that case the chip is deselected and a toast is shown. The bounds still hold the new
        // calendars, but the text views keep what they showed before.
        if (beginCalendar.after(endCalendar)) {
            weekView.setSelected(false);
            Toast.makeText(getContext(), R.string.business_filter_create_time_beyond_week, Toast.LENGTH_SHORT).show();
        } else {
            updateDateView(beginCalendar, beginTimeView);
            updateDateView(endCalendar, endTimeView);
        }

    }

    /**
     * Follows the same steps as applyWeekOffset, using the month offset, the month chip and the
     * month-specific toast.
     */
    public void applyMonthOffset(int offset) {
        Calendar monthStart = DateUtils.newCalendar();
        long monthStartTime = DateUtils.offsetFromStartTime(offset);
        //默认从今天开始算的月，时间必须大于POI创建时间，如果时间跑到POI创建时间之前，判断为非法数据，时间从POI创建时间开始算
        long createdTime = PoiManager.getInstance().getPoiInfo() != null ? PoiManager.getInstance().getPoiInfo().getCreatedTime() : 0;
        monthStartTime = monthStartTime < createdTime ? createdTime : monthStartTime;
        monthStart.setTimeInMillis(monthStartTime);
        this.beginCalendar = monthStart;

        Calendar monthEnd = DateUtils.newCalendar();
        monthEnd.setTimeInMillis(DateUtils.currentTime());
        this.endCalendar = monthEnd;

        if (beginCalendar.after(endCalendar)) {
            monthView.setSelected(false);
            Toast.makeText(getContext(), R.string.business_filter_create_time_beyond_month, Toast.LENGTH_SHORT).show();
        } else {
            updateDateView(beginCalendar, beginTimeView);
            updateDateView(endCalendar, endTimeView);
        }

    }

    /**
     * A time of 0 is ignored. The new begin is rejected with a toast only when an end is shown and
     * the begin falls after it. Otherwise it replaces the bound and deselects every chip, since a
     * hand-picked time no longer matches a preset.
     */
    public void setBeginTime(long time) {
        if (time != 0) {
            Calendar calendar = DateUtils.newCalendar();
            calendar.setTimeInMillis(time);

            if (endTimeView.getVisibility() == View.VISIBLE && calendar.after(endCalendar)) {
                Toast.makeText(getContext(), R.string.business_filter_begin_date_error, Toast.LENGTH_LONG).show();
                return;
            }

            this.beginCalendar = calendar;
            clearSelection();
            updateDateView(beginCalendar, beginTimeView);
        }
    }

    /**
     * Mirrors setBeginTime: the new end is rejected when a begin is shown and the end falls before
     * it. Equal times pass because the comparison is strict.
     */
    public void setEndTime(long time) {
        if (time != 0) {
            Calendar calendar = DateUtils.newCalendar();
            calendar.setTimeInMillis(time);

            if (beginTimeView.getVisibility() == View.VISIBLE && calendar.before(beginCalendar)) {
                Toast.makeText(getContext(), R.string.business_filter_end_date_error, Toast.LENGTH_LONG).show();
                return;
            }

            this.endCalendar = calendar;
            clearSelection();
            updateDateView(endCalendar, endTimeView);
        }
    }

    /**
     * Row clicks go only to the caller's listener; this class does not change the range when a row
     * is clicked.
     */
    public void setBeginTimeListener(View.OnClickListener onClickListener) {
        findViewById(R.id.filter_begin_time_layout).setOnClickListener(onClickListener);
    }

    public void setEndTimeListener(View.OnClickListener onClickListener) {
        findViewById(R.id.filter_end_time_layout).setOnClickListener(onClickListener);
    }

    /**
     * Writes into the given calendar rather than returning a new one. An unparseable string prints
     * a stack trace and leaves the calendar unchanged.
     */
    public void setDateFormStr(String date, Calendar calendar) {
        if (!TextUtils.isEmpty(date)) {
            final SimpleDateFormat simpleDateFormat = DateUtils.createFormat(dateFormatPattern);
            try {
                calendar.setTime(simpleDateFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null calendar hides the view, which is how deselecting a chip clears the display.
     */
    public void updateDateView(Calendar calendar, TextView textView) {
        if (calendar == null) {
            textView.setVisibility(View.INVISIBLE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(DateUtils.formatMillis(calendar.getTimeInMillis(), dateFormatPattern));
    }

    /**
     * Returns null while the begin view is hidden, even though initDates leaves beginCalendar
     * holding a value.
     */
    public String getBeginDate() {
        return beginTimeView.getVisibility() == View.VISIBLE ? DateUtils.formatMillis(beginCalendar.getTimeInMillis(), dateFormatPattern) : null;
    }

    public String getEndDate() {
        return endTimeView.getVisibility() == View.VISIBLE ? DateUtils.formatMillis(endCalendar.getTimeInMillis(), dateFormatPattern) : null;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Passed by toggleMonth to applyMonthOffset. Being public and non-final, it lets a subclass
     * change the preset length.
     */
    public int getMonthStartOffset() {
        return -29;
    }

    public int getTodayStartOffset() {
        return 0;
    }

    /**
     * Passed by toggleWeek to applyWeekOffset, and can likewise be overridden.
     */
    public int getWeekStartOffset() {
        return -6;
    }

}
