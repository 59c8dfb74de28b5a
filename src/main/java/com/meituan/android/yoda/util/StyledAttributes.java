package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Thin wrapper over the TypedArray of a styleable, read from the XML attributes, the default
 * style attribute and the default style resource.
 */
public final class StyledAttributes {

    private final TypedArray array;

    private StyledAttributes(TypedArray array) {
        this.array = array;
    }

    public static StyledAttributes obtain(Context context, AttributeSet attrs, int[] styleable) {
        // Zero default style attribute and resource: no default style is looked up, only the XML
        // attributes and theme.
        return obtain(context, attrs, styleable, 0, 0);
    }

    public static StyledAttributes obtain(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        return new StyledAttributes(context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes));
    }

    public boolean hasValue(int index) {
        return array.hasValue(index);
    }

    public int getInt(int index, int defValue) {
        // defValue comes back when the attribute is not set.
        return array.getInt(index, defValue);
    }

    public boolean getBoolean(int index, boolean defValue) {
        return array.getBoolean(index, defValue);
    }

    public int getColor(int index, int defValue) {
        return array.getColor(index, defValue);
    }

    public float getDimension(int index, float defValue) {
        return array.getDimension(index, defValue);
    }

    public int getDimensionPixelSize(int index, int defValue) {
        return array.getDimensionPixelSize(index, defValue);
    }

    public int getResourceId(int index, int defValue) {
        return array.getResourceId(index, defValue);
    }

    /**
     * Null when the attribute is not set; there is no default here.
     */
    public String getString(int index) {
        return array.getString(index);
    }

    /**
     * Read nothing after this. The array goes back to the system, and recycling it twice throws.
     */
    public void recycle() {
        array.recycle();
    }
}
