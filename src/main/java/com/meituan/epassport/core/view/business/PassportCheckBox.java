/*
 * Image view that acts as a checkbox and takes its look from the current theme. initBackground
 * resolves the checked and unchecked drawables once, at construction, and setChecked swaps between
 * them. When both drawables are plain colors, a checkmark icon is drawn as the image over the
 * checked color; otherwise only the background changes. The checked flag starts false, which
 * matches the unchecked background applied at construction.
 */
package com.meituan.epassport.core.view.business;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.ThemeHolder;

public class PassportCheckBox extends AppCompatImageView implements Checkable {
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    /**
     * Theme resource ids, where 0 means none; the setters only store ids, so they change what the
     * getters return but not the drawables already resolved.
     */
    private int checkedBackgroundRes = 0;
    private int uncheckedBackgroundRes = 0;
    private boolean checked;

    public PassportCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    public PassportCheckBox(Context context) {
        this(context, null);
    }

    public PassportCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getCheckedBackgroundRes() {
        return checkedBackgroundRes;
    }

    public void setCheckedBackgroundRes(int checkedBackgroundRes) {
        this.checkedBackgroundRes = checkedBackgroundRes;
    }

    public int getUnCheckedBackgroundRes() {
        return uncheckedBackgroundRes;
    }

    public void setUnCheckedBackgroundRes(int uncheckedBackgroundRes) {
        this.uncheckedBackgroundRes = uncheckedBackgroundRes;
    }

    private void initBackground() {
        uncheckedBackgroundRes = ThemeHolder.theme.getUncheckedBackgroundRes();
        checkedBackgroundRes = ThemeHolder.theme.getCheckedBackgroundRes();
        // A 0 id yields a null drawable, so that state shows no background at all.
        uncheckedDrawable = uncheckedBackgroundRes == 0 ? null : ContextCompat.getDrawable(getContext(), uncheckedBackgroundRes);
        checkedDrawable = checkedBackgroundRes == 0 ? null : ContextCompat.getDrawable(getContext(), checkedBackgroundRes);
        setBackgroundResource(uncheckedBackgroundRes);
    }

    public boolean hasColorDrawables() {
        return uncheckedDrawable instanceof ColorDrawable && checkedDrawable instanceof ColorDrawable;
    }

    public void setCheckedBackground() {
        // Both drawables are checked, so if only one state uses a color, no checkmark is drawn.
        if (hasColorDrawables()) {
            setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.biz_ic_checked));
        }
        setBackgroundDrawable(checkedDrawable);
    }

    public void setUncheckedBackground() {
        setBackgroundDrawable(uncheckedDrawable);
        // Clears any checkmark that setCheckedBackground set as the image.
        setImageDrawable(null);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setCheckedBackground();
        } else {
            setUncheckedBackground();
        }

    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
