/*
 * Lays out a horizontal row of vertical wheels, one per PickerColumn, each with an optional unit
 * label. Every setter that changes the data or the item layouts calls rebuild. rebuild removes all
 * child views and recreates the wheels and adapters from the current columns, so wheels fetched
 * earlier are no longer shown. Position changes reach one OnWheelChangeListener with the column
 * index, the wheel and the item at the new position.
 */
package com.meituan.erp.widgets.picker.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.R;
import com.meituan.erp.widgets.picker.PickerColumn;
import com.meituan.erp.widgets.spinnerwheel.base.AbstractWheel;
import com.meituan.erp.widgets.spinnerwheel.base.WheelVerticalView;
import com.meituan.erp.widgets.spinnerwheel.base.adapters.ListWheelAdapter;
import com.meituan.erp.widgets.spinnerwheel.base.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelListView<T> extends LinearLayout {

    /**
     * Stored by reference from setData. Callers that swap a column's items, as DateChooseView does
     * for days, are therefore seen by the change callback.
     */
    private List<PickerColumn<T>> columns = new ArrayList<>();

    /**
     * Parallel to columns: wheel i shows column i.
     */
    private List<WheelVerticalView> wheels = new ArrayList<>();

    private OnWheelChangeListener<T> changeListener;

    private int itemLayoutRes = R.layout.ew_picker_wheel_item;
    private int wheelItemLayoutRes = R.layout.ew_picker_wheel_item_item_tv;

    public WheelListView(Context context) {
        super(context);
        // Columns are empty here, so this only sets the orientation and creates no wheels.
        rebuild();
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rebuild();
    }

    private void rebuild() {
        setOrientation(HORIZONTAL);
        final int N = columns.size();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        removeAllViews();
        wheels.clear();

        for (int i = 0; i < N; i++) {
            final int column = i;
            final PickerColumn<T> itemColumn = columns.get(column);

            // The item layout must contain the ew_picker_wheel wheel and the ew_picker_unit label.
            final View root = inflater.inflate(itemLayoutRes, null);
            final WheelVerticalView wheel = root.findViewById(R.id.ew_picker_wheel);
            final TextView name = root.findViewById(R.id.ew_picker_unit);

            final ViewGroup.LayoutParams params = wheel.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).weight = TextUtils.isEmpty(itemColumn.getName()) ? 1.0f : 0.0f;
            }
            ListWheelAdapter<T> adapter = new ListWheelAdapter<>(getContext(), itemColumn.getItems());
            adapter.setItemResource(wheelItemLayoutRes);
            wheel.setViewAdapter(adapter);
            wheels.add(wheel);

            wheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(AbstractWheel wheel1, int oldValue, int newValue) {
                    if (changeListener != null) {
                        // Looks the item up in the columns at callback time, using the column
                        // index captured for this wheel.
                        changeListener.onWheelChanged(column, wheel, newValue, columns.get(column).getItems().get(newValue));
                    }
                }
            });
            // Weight 1 with zero width splits the row equally among the columns.
            final LinearLayout.LayoutParams wheelLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            wheelLayoutParams.weight = 1f;
            wheelLayoutParams.gravity = Gravity.CENTER;
            addView(root, wheelLayoutParams);

            if (TextUtils.isEmpty(itemColumn.getName())) {
                name.setVisibility(GONE);
            } else {
                name.setVisibility(VISIBLE);
                name.setText(itemColumn.getName());
            }
        }
    }

    public WheelVerticalView getWheel(int index) {
        return wheels.get(index);
    }


    public List<PickerColumn<T>> getData() {
        return columns;
    }

    /**
     * Discards the previous wheels along with their current positions.
     */
    public void setData(List<PickerColumn<T>> data) {
        this.columns = data;
        rebuild();
    }

    public int getItemLayoutRes() {
        return itemLayoutRes;
    }

    public void setItemLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
        rebuild();
    }

    public int getWheelItemLayoutRes() {
        return wheelItemLayoutRes;
    }

    public void setWheelItemLayoutRes(int wheelItemLayoutRes) {
        this.wheelItemLayoutRes = wheelItemLayoutRes;
        rebuild();
    }

    public OnWheelChangeListener<T> getOnWheelChangeListener() {
        return changeListener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        this.changeListener = listener;
    }

    /**
     * wheel is the column index, index is the new position, and item is the entry at that
     * position.
     */
    public interface OnWheelChangeListener<T> {

        void onWheelChanged(int wheel, WheelVerticalView view, int index, T item);

    }

}
