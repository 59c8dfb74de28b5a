/*
 * Date picker view with year, month and day wheels that edits either one date or a start/end
 * range. Dates live in selectedDates as {year, month 1-12, day} arrays, with slot 0 for the start
 * and slot 1 for the end; activeIndex picks which slot the wheels edit. setDate or setDateRange
 * copies and clamps the initial dates, rebuildColumns regenerates the three columns around the
 * active date, and setWheelPos moves each wheel onto it. Wheel changes flow back through the
 * listener set in initViews, which resizes the day column and writes into the active slot.
 */
package com.meituan.erp.widgets.picker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.R;
import com.meituan.erp.widgets.picker.PickerColumn;
import com.meituan.erp.widgets.spinnerwheel.base.adapters.ListWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateChooseView extends LinearLayout implements View.OnClickListener {

    private ArrayList<PickerColumn<String>> columns;

    /**
     * Inclusive year bounds of the year column; if start exceeds end when the columns are built,
     * both reset to 1900 and 2100.
     */
    private int startYear = 1900;

    private int endYear = 2100;

    /**
     * Dates passed to setDate or setDateRange, kept between calls so setDate(null) reapplies the
     * previous ones.
     */
    private Integer[][] initialDates;

    /**
     * A null slot makes the wheels show today's date and is filled whole from the wheels on the
     * first change.
     */
    private Integer[][] selectedDates = {null, null};

    private WheelListView<String> wheelList;

    private TextView startText, endText;

    private View startLine, endLine, rangeTitle;

    /**
     * Text colors for the active and inactive side; the underlines are not recolored, only shown
     * or hidden.
     */
    private int activeColor, inactiveColor;

    // 1 = start date is being edited, 2 = end date
    private int activeIndex = 1;

    public DateChooseView(Context context) {
        super(context);
        initViews();
    }

    public DateChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public Integer[][] getDateRange() {
        return selectedDates;
    }

    /**
     * Range mode: showing the range header also lets wheel changes rewrite the start and end
     * texts. Editing always restarts on the start date.
     */
    public void setDateRange(Integer[][] dateRange) {
        rangeTitle.setVisibility(View.VISIBLE);
        this.initialDates = dateRange;
        activeIndex = 1;
        applyInitialDates();
        rebuildColumns(selectedDates[0]);
        wheelList.setData(columns);

        setWheelPos(selectedDates[0]);
        // Restyles the start side and repeats the rebuild and positioning through the same path a
        // tap uses.
        onClick(startText);
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public Integer[] getDate() {
        return selectedDates[0];
    }

    /**
     * Single-date mode: hiding the range header stops wheel changes from rewriting the texts; a
     * null date keeps any earlier initialDates.
     */
    public void setDate(Integer[] date) {
        rangeTitle.setVisibility(View.GONE);
        if (date != null) {
            this.initialDates = new Integer[][]{date};
        }
        applyInitialDates();
        rebuildColumns(selectedDates[0]);
        wheelList.setData(columns);

        setWheelPos(selectedDates[0]);
    }

    /**
     * Copies each given date to exactly three fields, padding with null or dropping extras, and
     * clamps only the year into startYear..endYear; month and day are taken as given. For example,
     * with the default bounds {1850, 5, 3} becomes {1900, 5, 3}.
     */
    private void applyInitialDates() {
        if (initialDates == null) {
            return;
        }

        if (initialDates.length >= 1) {
            if (initialDates[0] != null) {
                selectedDates[0] = Arrays.copyOf(initialDates[0], 3);
                if (selectedDates[0][0] != null && selectedDates[0][0] < startYear) {
                    selectedDates[0][0] = startYear;
                } else if (selectedDates[0][0] != null && selectedDates[0][0] > endYear) {
                    selectedDates[0][0] = endYear;
                }
                String date = String.format(getResources().getString(R.string.ew_date_range_format),
                        selectedDates[0][0], selectedDates[0][1], selectedDates[0][2]);
                startText.setText(date);
            }
        }

        if (initialDates.length >= 2) {
            if (initialDates[1] != null) {
                selectedDates[1] = Arrays.copyOf(initialDates[1], 3);
                if (selectedDates[1][0] != null && selectedDates[1][0] < startYear) {
                    selectedDates[1][0] = startYear;
                } else if (selectedDates[1][0] != null && selectedDates[1][0] > endYear) {
                    selectedDates[1][0] = endYear;
                }
                String date = String.format(getResources().getString(R.string.ew_date_range_format),
                        selectedDates[1][0], selectedDates[1][1], selectedDates[1][2]);
                endText.setText(date);
            }
        }
    }

    /**
     * Matches each field against its column's text items, so month 3 lands on position 2 of the
     * list 1..12; null fields leave that wheel where it is. Without a full date the wheels move to
     * today, with the zero-based Calendar month shifted by one.
     */
    private void setWheelPos(Integer[] date) {

        if (date != null && date.length == 3) {
            for (int i = 0; i < 3; i++) {
                if (date[i] == null) {
                    continue;
                }
                int pos = this.columns.get(i).getItems().indexOf(date[i] + "");
                wheelList.getWheel(i).setCurrentItem(pos);
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            Integer[] nowDate = new Integer[3];

            nowDate[0] = calendar.get(Calendar.YEAR);
            nowDate[1] = 1 + calendar.get(Calendar.MONTH);
            nowDate[2] = calendar.get(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < 3; i++) {
                if (nowDate[i] == null) {
                    continue;
                }
                int pos = this.columns.get(i).getItems().indexOf(nowDate[i] + "");
                wheelList.getWheel(i).setCurrentItem(pos);
            }
        }
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.ew_picker_date_range_view, this);

        startText = findViewById(R.id.ew_picker_date_range_start);
        endText = findViewById(R.id.ew_picker_date_range_end);
        startLine = findViewById(R.id.ew_picker_date_range_start_line);
        endLine = findViewById(R.id.ew_picker_date_range_end_line);
        rangeTitle = findViewById(R.id.ew_range_title);

        inactiveColor = getResources().getColor(R.color.ew_c6);
        activeColor = getResources().getColor(R.color.ew_c1);

        // Both lines get the active color once; onClick only toggles which one is visible.
        startLine.setBackgroundColor(activeColor);
        endLine.setBackgroundColor(activeColor);
        startText.setTextColor(activeColor);
        endText.setTextColor(inactiveColor);
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        endLine.setVisibility(View.INVISIBLE);
        startLine.setVisibility(View.VISIBLE);

        wheelList = findViewById(R.id.ew_picker_date_range_wheel_list);
        // Runs on every wheel change. index is the wheel that moved (0 year, 1 month, 2 day), and
        // the columns are read at call time.
        wheelList.setOnWheelChangeListener((index, wheel, position, name) -> {
            if (columns == null || columns.isEmpty()
                    || columns.get(0).getItems() == null
                    || columns.get(0).getItems().isEmpty()) {
                return;
            }
            int yearIndex = wheelList.getWheel(0).getCurrentItem();
            if (yearIndex >= columns.get(0).getItems().size()) {
                return;
            }
            int y = Integer.valueOf(columns.get(0).getItems().get(yearIndex));
            // The month wheel position is the zero-based month that getDaysInMonth expects.
            int m = wheelList.getWheel(1).getCurrentItem();
            // year or month changed: rebuild the day column for the new month length
            if (index == 0 || index == 1) {
                int day = getDaysInMonth(y, m);
                PickerColumn<String> column = columns.get(2);
                List<String> dayList = new ArrayList<>();
                for (int i = 1; i <= day; i++) {
                    dayList.add("" + i);
                }
                column.setItems(dayList);
                ListWheelAdapter<String> dataAdapter = new ListWheelAdapter<>(getContext(), dayList);
                dataAdapter.setItemResource(wheelList.getWheelItemLayoutRes());
                wheelList.getWheel(2).setViewAdapter(dataAdapter);
                // Keeps the day in range when the month shrinks. With day 31 picked and the month
                // moved to April, there are 30 items; position 30 exceeds 29, so the wheel goes
                // back to day 1.
                if (wheelList.getWheel(2).getCurrentItem() > dayList.size() - 1) {
                    wheelList.getWheel(2).setCurrentItem(0);
                }
            }
            // An empty slot is filled whole from the three wheels. Otherwise only the moved field
            // is replaced by its column text, which for the month column is already 1-based.
            Integer[] dateItem = selectedDates[activeIndex - 1];
            if (dateItem == null) {
                selectedDates[activeIndex - 1] = new Integer[]{y, m + 1, wheelList.getWheel(2).getCurrentItem() + 1};
            } else {
                int i = wheelList.getWheel(index).getCurrentItem();
                if (i >= columns.get(index).getItems().size()) {
                    return;
                }
                selectedDates[activeIndex - 1][index] = Integer.valueOf(columns.get(index).getItems().get(i));
            }
            // Texts are rewritten only in range mode, and only on the active side.
            if (rangeTitle.getVisibility() == View.VISIBLE) {
                String date = String.format(getResources().getString(R.string.ew_date_range_format),
                        selectedDates[activeIndex - 1][0], selectedDates[activeIndex - 1][1], selectedDates[activeIndex - 1][2]);
                if (activeIndex == 1) {
                    startText.setText(date);
                } else {
                    endText.setText(date);
                }
            }
        });

    }

    /**
     * Type 1 selects the start date and 2 the end date; other values do nothing.
     */
    public void setChooseDateType(int type) {
        if (type == 1) {
            onClick(startText);
        } else if (type == 2) {
            onClick(endText);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == startText) {
            endLine.setVisibility(View.INVISIBLE);
            startLine.setVisibility(View.VISIBLE);
            endText.setTextColor(inactiveColor);
            startText.setTextColor(activeColor);
            activeIndex = 1;
            rebuildColumns(selectedDates[0]);
            wheelList.setData(columns);

            setWheelPos(selectedDates[0]);
        } else if (view == endText) {
            startLine.setVisibility(View.INVISIBLE);
            endLine.setVisibility(View.VISIBLE);
            startText.setTextColor(inactiveColor);
            endText.setTextColor(activeColor);
            activeIndex = 2;
            rebuildColumns(selectedDates[1]);
            wheelList.setData(columns);

            setWheelPos(selectedDates[1]);
        }
    }

    /**
     * Builds year, month and day columns as strings. The date, or today when any field is missing,
     * only decides how many days the day column holds. The year list spans startYear..endYear
     * inclusive, which is 201 entries for 1900..2100.
     */
    private void rebuildColumns(Integer[] date) {
        columns = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        if (date != null && date.length == 3
                && date[0] != null && date[1] != null && date[2] != null) {
            calendar.set(Calendar.YEAR, Integer.valueOf(date[0]));
            calendar.set(Calendar.MONTH, Integer.valueOf(date[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date[2]));
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        PickerColumn<String> yearColumn = new PickerColumn<>();
        yearColumn.setName(getResources().getString(R.string.ew_date_unit_year));
        List<String> yearList = new ArrayList<>();
        // Runs before the loop so an inverted range does not yield an empty year list.
        normalizeYearRange();
        for (int i = startYear; i <= endYear; i++) {
            yearList.add("" + i);
        }
        yearColumn.setItems(yearList);
        columns.add(yearColumn);

        PickerColumn<String> monthColumn = new PickerColumn<>();
        monthColumn.setName(getResources().getString(R.string.ew_date_unit_month));
        List<String> monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthList.add("" + i);
        }
        monthColumn.setItems(monthList);
        columns.add(monthColumn);

        int day = getDaysInMonth(year, month);

        PickerColumn<String> dayColumn = new PickerColumn<>();
        dayColumn.setName(getResources().getString(R.string.ew_date_unit_day));
        List<String> dayList = new ArrayList<>();
        for (int i = 1; i <= day; i++) {
            dayList.add("" + i);
        }
        dayColumn.setItems(dayList);
        columns.add(dayColumn);

        // Pushes the new columns to the wheel list, which recreates every wheel.
        wheelList.setData(columns);
    }

    // month is zero-based; goes to the first day of the following month and steps back one day
    private int getDaysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Setting day 1 first keeps a current day like the 31st from rolling the month forward
        // when the year and month change.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        // February jumps straight to March: in 2024, March 1 minus one day is February 29, giving
        // 29. For April (3), the month becomes May and the result is 30.
        if (month == 1) {
            cal.set(Calendar.MONTH, Calendar.MARCH);
        } else {
            cal.set(Calendar.MONTH, month);
            cal.add(Calendar.MONTH, 1);
        }
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.DATE, -1);

        return cal.get(Calendar.DAY_OF_MONTH);
    }

    private void normalizeYearRange() {
        if (startYear > endYear) {
            startYear = 1900;
            endYear = 2100;
        }
    }

}
