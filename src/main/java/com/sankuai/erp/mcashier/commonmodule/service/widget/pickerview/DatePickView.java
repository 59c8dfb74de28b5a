package com.sankuai.erp.mcashier.commonmodule.service.widget.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.meituan.erp.widgets.spinnerwheel.base.AbstractWheel;
import com.meituan.erp.widgets.spinnerwheel.base.OnWheelChangedListener;
import com.meituan.erp.widgets.spinnerwheel.base.WheelVerticalView;
import com.meituan.erp.widgets.spinnerwheel.base.adapters.ListWheelAdapter;
import com.sankuai.erp.mcashier.commonmodule.service.widget.pickerview.config.PickerConfig;
import com.sankuai.erp.mcashier.commonmodule.service.widget.pickerview.data.Type;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date/time wheels (year, month, day, hour, minute; which ones follows the config type). The
 * choice stays between the config's earliest and latest time; months are 0-based in getMonth()
 * as in {@link Calendar}.
 */
public class DatePickView extends LinearLayout {
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;

    private PickerConfig config = new PickerConfig.Builder().build();
    private final Calendar selected = Calendar.getInstance();
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();
    private final WheelVerticalView[] wheels = new WheelVerticalView[5];
    private final List<List<Integer>> values = new ArrayList<List<Integer>>();
    /**
     * This flag is set while refresh rebuilds the adapters and moves the wheels, so those changes
     * are not taken as user scrolls.
     */
    private boolean updating;

    public DatePickView(Context context) {
        this(context, null);
    }

    public DatePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < wheels.length; i++) {
            values.add(new ArrayList<Integer>());
        }
        setConfig(config);
    }

    /**
     * Hidden fields still live in selected and are clamped by refresh; only their wheels are
     * missing.
     */
    private boolean shows(int field) {
        switch (config.type) {
            case YEAR_MONTH_DAY:
                return field <= DAY;
            case YEAR_MONTH:
                return field <= MONTH;
            case YEAR:
                return field == YEAR;
            case HOURS_MINS:
                return field >= HOUR;
            case MONTH_DAY_HOUR_MIN:
                return field != YEAR;
            default:
                return true;
        }
    }

    public void setConfig(PickerConfig config) {
        this.config = config;
        selected.setTimeInMillis(config.currentMillis);
        // A min or max of 0 or less means unset. The range then spans ten years either side of the
        // current year: Jan 1 00:00:00 of Y-10 up to Dec 31 23:59:59 of Y+10.
        min.setTimeInMillis(config.minMillis > 0 ? config.minMillis : 0);
        if (config.minMillis <= 0) {
            min.set(selected.get(Calendar.YEAR) - 10, Calendar.JANUARY, 1, 0, 0, 0);
        }
        max.setTimeInMillis(config.maxMillis > 0 ? config.maxMillis : 0);
        if (config.maxMillis <= 0) {
            max.set(selected.get(Calendar.YEAR) + 10, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        // The start time is clamped into the range before the wheels are built.
        if (selected.before(min)) {
            selected.setTimeInMillis(min.getTimeInMillis());
        }
        if (selected.after(max)) {
            selected.setTimeInMillis(max.getTimeInMillis());
        }
        // Every wheel is rebuilt; the old wheels and their listeners are dropped.
        removeAllViews();
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = null;
            if (!shows(i)) {
                continue;
            }
            final int field = i;
            WheelVerticalView wheel = new WheelVerticalView(getContext());
            wheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(AbstractWheel w, int oldValue, int newValue) {
                    if (!updating) {
                        onWheelChanged(field, newValue);
                    }
                }
            });
            wheels[i] = wheel;
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        refresh();
    }

    private static int calendarField(int field) {
        switch (field) {
            case YEAR:
                return Calendar.YEAR;
            case MONTH:
                return Calendar.MONTH;
            case DAY:
                return Calendar.DAY_OF_MONTH;
            case HOUR:
                return Calendar.HOUR_OF_DAY;
            default:
                return Calendar.MINUTE;
        }
    }

    /** Whether all fields before this one sit at their lower (or upper) bound. */
    private boolean atBound(Calendar bound, int field) {
        // E.g. for DAY this compares year and month only, and for MINUTE it compares year through
        // hour.
        for (int f = YEAR; f < field; f++) {
            if (selected.get(calendarField(f)) != bound.get(calendarField(f))) {
                return false;
            }
        }
        return true;
    }

    private void refresh() {
        updating = true;
        for (int field = YEAR; field <= MINUTE; field++) {
            int cf = calendarField(field);
            // The day range follows the selected month's length, e.g. 28 or 29 in February. The
            // other fields start from the full calendar range.
            int low = field == DAY ? 1 : selected.getActualMinimum(cf);
            int high = field == DAY ? selected.getActualMaximum(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(cf);
            // Years come only from the bounds. The other fields narrow to a bound only while every
            // larger field sits at it.
            if (field == YEAR) {
                low = min.get(Calendar.YEAR);
                high = max.get(Calendar.YEAR);
            } else {
                // E.g. with min at 14:30 on the selected day, hours start at 14, and minutes start
                // at 30 only while the hour is 14.
                if (atBound(min, field)) {
                    low = Math.max(low, min.get(cf));
                }
                if (atBound(max, field)) {
                    high = Math.min(high, max.get(cf));
                }
            }
            // The value is clamped and written back before the next field, because later fields
            // read selected through atBound.
            int current = Math.max(low, Math.min(high, selected.get(cf)));
            selected.set(cf, current);
            List<Integer> list = values.get(field);
            list.clear();
            List<String> texts = new ArrayList<String>();
            for (int v = low; v <= high; v++) {
                list.add(v);
                // Months are shown as 1 to 12 for the 0-based values. Hours and minutes are
                // zero-padded, e.g. 7 shows as "07".
                texts.add(field == MONTH ? String.valueOf(v + 1) : (field >= HOUR ? String.format("%02d", v) : String.valueOf(v)));
            }
            if (wheels[field] != null) {
                wheels[field].setViewAdapter(new ListWheelAdapter<String>(getContext(), texts));
                // The wheel index is the value minus low, the inverse of list.get(index) in
                // onWheelChanged.
                wheels[field].setCurrentItem(current - low);
            }
        }
        updating = false;
    }

    private void onWheelChanged(int field, int index) {
        List<Integer> list = values.get(field);
        if (index < 0 || index >= list.size()) {
            return;
        }
        int cf = calendarField(field);
        // Day 1 comes first so the new month cannot roll over, e.g. day 31 with April would become
        // May 1. The day then ends as 1, or the min bound's day.
        if (field == MONTH || field == YEAR) {
            // Keep the day valid for the new month.
            selected.set(Calendar.DAY_OF_MONTH, 1);
        }
        // The wheel reports an index, and the value comes from the list built by refresh.
        selected.set(cf, list.get(index));
        // refresh clamps the smaller fields again to fit the new larger ones.
        refresh();
    }

    public int getYear() {
        return selected.get(Calendar.YEAR);
    }

    /** 0-based, as {@link Calendar#MONTH}. */
    public int getMonth() {
        return selected.get(Calendar.MONTH);
    }

    public int getDay() {
        return selected.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return selected.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return selected.get(Calendar.MINUTE);
    }

    /**
     * Seconds and milliseconds come from currentMillis, or from the bound it was clamped to; no
     * wheel changes them.
     */
    public long getTimeMillis() {
        return selected.getTimeInMillis();
    }
}
