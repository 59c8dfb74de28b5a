/*
 * A toolbar that inflates a layout of left, title and right text views into itself and offers
 * chainable setters for their text, colors, icon and click handlers. Every constructor inflates
 * the layout and looks up the three views, but only constructors given an AttributeSet read the
 * title, right text, sizes and the rightVisible flag. The right-side text setters and the right
 * click listener return without effect unless rightVisible is true.
 */
package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.meituan.epassport.R;

public class PassportActionBar extends Toolbar {
    private TextView leftView;
    private TextView titleView;
    private TextView rightView;

    public PassportActionBar(Context context) {
        super(context);
        initViews(context, null);
    }

    public PassportActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PassportActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Read from bar_right_visible (default false); assigned during construction, after field
     * initialization, so the value sticks.
     */
    protected boolean rightVisible;


    /**
     * 初始化View
     */
    private void initViews(Context context, AttributeSet attrs) {
        // With this view as the root, inflate attaches the layout children to this toolbar and
        // returns the toolbar itself, so the lookups search the inflated children.
        Toolbar mToolbar = (Toolbar) inflate(getContext(), R.layout.v2_toolbar, this);
        leftView = (TextView) mToolbar.findViewById(R.id.toolbar_left);
        titleView = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        rightView = (TextView) mToolbar.findViewById(R.id.toolbar_right);
        this.applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            // Without attributes the views keep the layout's own text, sizes and colors.
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PassportActionBar);
        String titleText = typedArray.getString(R.styleable.PassportActionBar_bar_title_text);
        String rightViewText = typedArray.getString(R.styleable.PassportActionBar_bar_right_text);
        // Sizes are plain floats defaulting to 15; setTextSize(float) on the title and the
        // explicit SP unit on the right view both treat them as sp.
        float titleSize = typedArray.getFloat(R.styleable.PassportActionBar_bar_title_size, 15.0f);
        float rightViewSize = typedArray.getFloat(R.styleable.PassportActionBar_bar_right_size, 15.0f);
        rightVisible = typedArray.getBoolean(R.styleable.PassportActionBar_bar_right_visible, false);
        leftView.setTextColor(ContextCompat.getColor(getContext(), R.color.biz_login_tab_normal));
        titleView.setText(titleText);
        titleView.setTextSize(titleSize);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.biz_login_tab_normal));
        rightView.setText(rightViewText);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightViewSize);
        rightView.setTextColor(ContextCompat.getColor(getContext(), R.color.biz_login_tab_normal));
        typedArray.recycle();
    }

    /**
     * Takes a color resource id, resolved through ContextCompat; each setter returns this toolbar
     * for chaining.
     */
    public Toolbar setBarColorRes(int color) {
        this.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        return this;
    }

    public Toolbar setLeftIconRes(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public Toolbar setRightTextColorRes(int color) {
        if (!rightVisible) {
            return this;
        }
        rightView.setTextColor(getContext().getResources().getColor(color));
        return this;
    }

    public Toolbar setRightTextRes(int rightTextRes) {
        if (!rightVisible) {
            return this;
        }
        rightView.setText(rightTextRes);
        return this;
    }

    public Toolbar setTitleColorRes(int color) {
        // 0 and -1 are taken as no color, leaving the current title color.
        if (color == -1 || color == 0) {
            //ignore
            return this;
        }
        titleView.setTextColor(getContext().getResources().getColor(color));
        return this;

    }

    protected Toolbar setLeftClickListener(OnClickListener leftClickListener) {
        if (leftView != null) {
            leftView.setOnClickListener(leftClickListener);
        }
        return this;
    }

    protected Toolbar setRightClickListener(OnClickListener rightClickListener) {
        if (!rightVisible) {
            return this;
        }
        if (rightView != null) {
            rightView.setOnClickListener(rightClickListener);
        }
        return this;
    }
}
