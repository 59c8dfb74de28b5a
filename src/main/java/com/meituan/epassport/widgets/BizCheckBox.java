/*
 * An image view that acts as a check box. It loads a pair of theme backgrounds once, at
 * construction, and setChecked swaps between them. When both backgrounds are plain colors, the
 * checked state also shows the biz_ic_checked image. Checking a box notifies the optional
 * OnCheckBoxClickListener; unchecking it does not.
 */
package com.meituan.epassport.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.ThemeHolder;

public class BizCheckBox extends AppCompatImageView implements Checkable {
    /**
     * Drawable resource ids read from the theme. A value of 0 means no background, and it gives a
     * null drawable below.
     */
    private int checkedBackgroundRes = 0;
    private int uncheckedBackgroundRes = 0;

    private Drawable uncheckedBackground;
    private Drawable checkedBackground;

    //是否选中
    private boolean checked;

    private OnCheckBoxClickListener onCheckBoxClickListener;

    public BizCheckBox(Context context) {
        this(context, null);
    }

    public BizCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BizCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackgrounds();
    }

    private void initBackgrounds() {
        this.uncheckedBackgroundRes = ThemeHolder.theme.getUncheckedBackgroundRes();
        this.checkedBackgroundRes = ThemeHolder.theme.getCheckedBackgroundRes();

        // A zero id gives null without a lookup, so hasColorBackgrounds is false whenever either
        // state has no background.
        uncheckedBackground = uncheckedBackgroundRes == 0 ? null : ContextCompat.getDrawable(getContext(), uncheckedBackgroundRes);
        checkedBackground = checkedBackgroundRes == 0 ? null : ContextCompat.getDrawable(getContext(), checkedBackgroundRes);

        // The box starts unchecked, so the unchecked resource is shown first. With an id of 0,
        // setBackgroundResource removes the background.
        setBackgroundResource(uncheckedBackgroundRes);
    }

    /**
     * True only when both states are solid colors. In that case setCheckedBackground also sets the
     * check icon as the image.
     */
    public boolean hasColorBackgrounds() {
        return uncheckedBackground instanceof ColorDrawable && checkedBackground instanceof ColorDrawable;
    }

    public int getCheckedBackgroundRes() {
        return checkedBackgroundRes;
    }

    public OnCheckBoxClickListener getOnCheckBoxClickListener() {
        return onCheckBoxClickListener;
    }

    public int getUnCheckedBackgroundRes() {
        return uncheckedBackgroundRes;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * The listener fires on every call with true, even when the box was already checked, and never
     * on unchecking.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;

        if (checked) {
            setCheckedBackground();

            if (getOnCheckBoxClickListener() != null) {
                onCheckBoxClickListener.onCheckBoxClick();
            }

        } else {
            setUncheckedBackground();
        }
    }

    /**
     * The background applied here is the drawable loaded at construction, not one re-read from
     * checkedBackgroundRes.
     */
    public void setCheckedBackground() {
        if (hasColorBackgrounds()) {
            setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.biz_ic_checked));
        }

        setBackgroundDrawable(checkedBackground);
    }

    /**
     * Only stores the id that getCheckedBackgroundRes returns. The drawables that were already
     * loaded are not reloaded.
     */
    public void setCheckedBackgroundRes(int checkedBackgroundRes) {
        this.checkedBackgroundRes = checkedBackgroundRes;
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener onCheckBoxClickListener) {
        this.onCheckBoxClickListener = onCheckBoxClickListener;

    }

    public void setUnCheckedBackgroundRes(int uncheckedBackgroundRes) {
        this.uncheckedBackgroundRes = uncheckedBackgroundRes;
    }

    /**
     * Also clears the image, which removes any check icon that setCheckedBackground added.
     */
    public void setUncheckedBackground() {
        setBackgroundDrawable(uncheckedBackground);
        setImageDrawable(null);
    }

    /**
     * Goes through setChecked, so toggling to checked also notifies the listener.
     */
    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    public interface OnCheckBoxClickListener {
        void onCheckBoxClick();
    }


}
