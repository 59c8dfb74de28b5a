// Stand-in for the erp widgets spinner wheel: a wheel of texts from an adapter (drawn by the platform NumberPicker); setCurrentItem and user scrolls both report to the changing listeners.
package com.meituan.erp.widgets.spinnerwheel.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.meituan.erp.widgets.spinnerwheel.base.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends NumberPicker {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private WheelViewAdapter viewAdapter;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChanged(oldVal, newVal);
            }
        });
        refresh(0);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        refresh(getValue());
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    private void refresh(int current) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            CharSequence text = viewAdapter.getItemText(i);
            texts[i] = text == null ? "" : text.toString();
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(Math.max(0, Math.min(current, texts.length - 1)));
        setWrapSelectorWheel(false);
    }

    public int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        if (index < getMinValue() || index > getMaxValue()) {
            return;
        }
        int old = getValue();
        if (old == index) {
            return;
        }
        setValue(index);
        notifyChanged(old, index);
    }

    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
