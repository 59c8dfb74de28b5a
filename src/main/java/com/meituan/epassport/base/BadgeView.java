/*
 * TextView drawn as a red rounded count badge that hides itself when its text is null or "0". The
 * constructors apply defaults through initDefaults. setText decides visibility on every change, so
 * setBadgeCount and setHideOnNull both act through it. setTargetView moves the badge beside
 * another view and wraps that view in a new FrameLayout when its parent is not one. The gravity
 * and margin methods cast to FrameLayout.LayoutParams.
 */
package com.meituan.epassport.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.meituan.epassport.utils.LogUtils;

import java.util.Arrays;

public class BadgeView extends TextView {

    /**
     * With the default of true, a new badge holding count 0 starts out GONE.
     */
    private boolean hideOnNull = true;


    public BadgeView(Context context) {
        // The cast to AttributeSet chooses the two-argument constructor.
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        // Using textViewStyle as the default style attribute keeps ordinary TextView styling under
        // the badge settings.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    private void initDefaults() {

        // The badge gets FrameLayout params anchored top-right whenever it lacks them. The gravity
        // and margin accessors depend on this cast target.
        if(!(this.getLayoutParams() instanceof FrameLayout.LayoutParams)){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.RIGHT);
            this.setLayoutParams(params);
        }

        this.setTextColor(Color.WHITE);
        this.setTypeface(Typeface.DEFAULT_BOLD);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int paddingPixels = dpToPx(1);
        // Padding is 5dp horizontal and 1dp vertical, converted to pixels for the current density.
        this.setPadding(dpToPx(5), paddingPixels, dpToPx(5), paddingPixels);
        setBackground(9, Color.parseColor("#d3321b"));
        setGravity(Gravity.CENTER);
        setHideOnNull(true);
        // Count 0 becomes the text "0", so together with hideOnNull the badge starts hidden.
        setBadgeCount(0);

    }

    public void setTodoBadgeSize(float size) {
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // Horizontal padding grows to 6dp here, against 5dp in the defaults.
        int paddingPixels = dpToPx(1);
        this.setPadding(dpToPx(6), paddingPixels, dpToPx(6), paddingPixels);
    }

    public void setBackground(int dpRadius, int badgeColor) {
        int radiusPixels = dpToPx(dpRadius);
        // The eight radii are the x and y values for each of the four corners. Filling them all
        // alike rounds every corner evenly.
        float[] radiusArray = new float[8];
        Arrays.fill(radiusArray, Float.valueOf(radiusPixels));
        RoundRectShape roundRect = new RoundRectShape(radiusArray, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(roundRect);
        bgDrawable.getPaint().setColor(badgeColor);
        // View.setBackground(Drawable) needs API 16 and up; older releases fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(bgDrawable);
        } else {
            setBackgroundDrawable(bgDrawable);
        }
    }

    public boolean isHideOnNull() {
        return hideOnNull;
    }

    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        // Re-applying the current text runs the visibility check in setText again under the new
        // flag.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only null or "0" hides the badge. An empty string shows an empty badge, and so does "0"
        // once hideOnNull is false.
        if (isHideOnNull() && (text == null || text.toString().equalsIgnoreCase("0"))) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        // The text is stored even while hidden, so getBadgeCount can still read it back.
        super.setText(text, type);
    }


    public void setBadgeCount(int count) {
        String text =  String.valueOf(count);
        // A count of 150 shows as "99+". Negative counts print unchanged, so -3 shows "-3".
        if (count > 99) {
            text = "99+";
        }
        setText(text);
    }

    public Integer getBadgeCount() {
        if (getText() == null) {
            return null;
        }
        String text = getText().toString();
        try {
            // Text such as "99+" does not parse, so any count above 99 reads back as null.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }


    public void setBadgeGravity(int gravity) {
        // Throws ClassCastException if the current params are not FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public int getBadgeGravity() {
        return ((FrameLayout.LayoutParams)getLayoutParams()).gravity;
    }

    public void setBadgeMargin(int dpMargin) {
        setBadgeMargin(dpMargin, dpMargin, dpMargin, dpMargin);
    }

    public void setBadgeMargin(int leftDpMargin, int topDpMargin, int rightDpMargin,
                               int bottomDpMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Each margin is given in dp and stored in pixels. getBadgeMargin returns pixels in left,
        // top, right, bottom order.
        params.leftMargin = dpToPx(leftDpMargin);
        params.topMargin = dpToPx(topDpMargin);
        params.rightMargin = dpToPx(rightDpMargin);
        params.bottomMargin = dpToPx(bottomDpMargin);
        setLayoutParams(params);
    }

    public int[] getBadgeMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        return new int[]{params.leftMargin, params.topMargin,
                params.rightMargin, params.bottomMargin};
    }


    public void setTargetView(TabWidget target, int tabIndex) {
        View tabView = target.getChildTabViewAt(tabIndex);
        setTargetView(tabView);
    }

    public void setTargetView(final View target) {
        // The badge always leaves its old parent first, so it can be moved between targets. A null
        // target just detaches it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        if (target.getParent() instanceof FrameLayout) {
            // The badge stays hidden until the posted runnable runs after layout, when getWidth
            // and getHeight hold measured sizes.
            this.setVisibility(View.GONE);
            ((FrameLayout) target.getParent()).addView(this);
            this.post(new Runnable() {
                @Override
                public void run() {
                    // This changes the target's margins, not the badge's, using the badge's size.
                    // A badge 40px wide gives 40/2-10 = 10px left and right.
                    FrameLayout.LayoutParams badgeLayoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
                    badgeLayoutParams.leftMargin = getWidth() / 2 - 10;
                    badgeLayoutParams.rightMargin = getWidth() / 2 - 10;
                    badgeLayoutParams.topMargin = getHeight() / 2 - 10;
                    target.setLayoutParams(badgeLayoutParams);
                    BadgeView.this.setVisibility(View.VISIBLE);
                }
            });

        } else if (target.getParent() instanceof ViewGroup) {
            // use a new FrameLayout container for adding badge
            ViewGroup parentContainer = (ViewGroup) target.getParent();
            // The target's index is kept so the wrapper takes its exact place among the siblings.
            int groupIndex = parentContainer.indexOfChild(target);
            parentContainer.removeView(target);
            FrameLayout badgeContainer = new FrameLayout(getContext());
            ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
            // The wrapper inherits the target's old layout params, and the target is set to fill
            // the wrapper.
            badgeContainer.setLayoutParams(parentLayoutParams);
            target.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
            badgeContainer.addView(target);
            // The badge is added after the target, so it draws on top of it.
            badgeContainer.addView(this);
        } else if (target.getParent() == null) {
            // A target with no parent only gets a log entry; the badge stays detached.
            LogUtils.log(getClass().getSimpleName(), "ParentView is needed");
        }

    }

    private int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 5dp at density 1.5 gives 7.5 + 0.5
        // = 8px.
        return (int) (dp * scale + 0.5f);
    }
}
