/*
 * An auto-complete text field that paints its own left icon, a right bitmap and an optional bottom
 * divider under the normal text, and routes taps near its right edge to two handlers. Construction
 * with attributes reads sizes, colors and icons, then padding, then builds the paints and installs
 * the right compound drawable. Each touch rebuilds a shared hit rectangle in iconTouchBounds. A
 * down inside it arms clickPending and iconTouched, and the matching up calls onRightIconClick for
 * the bitmap area and the registered listener for the compound-drawable area. The left content
 * padding is applied on the first draw that has a left icon.
 */
package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasicInputText extends AppCompatAutoCompleteTextView {
    protected Bitmap leftIcon;
    protected Bitmap rightIcon;
    Paint fillPaint;
    Paint bottomLinePaint;
    /**
     * Read from the clear_content_first_time attribute (default false); this class only stores it.
     */
    protected boolean clearContentFirstTime;

    /**
     * Called on the up of a tap that began inside iconTouchBounds, when the view has focus and the
     * up lies in isInRightIconArea.
     */
    protected abstract void onRightIconClick();

    private int leftIconMaxSize;
    private int rightIconMaxSize;
    private int leftIconPadding;
    private int rightIconPadding;
    private boolean rightIconVisible = true;
    private int contentPaddingLeft;
    private int contentPaddingTop;
    private int contentPaddingRight;
    private int contentPaddingBottom;
    private int bottomLineWidth;
    private int bottomLineLeftPadding;
    private int bottomLineColor;
    private RightIconClickListener rightIconClickListener;
    /**
     * Right compound drawable taken from XML at construction or replaced through
     * setToggleDrawable; it is shown only while rightIconVisible is true.
     */
    private Drawable toggleDrawable;
    private Drawable rightCompoundDrawable;
    private boolean hasBottomLine;
    private int leftContentPadding;
    /**
     * Left, top, right, bottom of the right-edge hit rectangle, rebuilt on every touch event; null
     * until the first one.
     */
    private float[] iconTouchBounds;
    /**
     * iconTouched means the gesture began in the hit rectangle, so its move and up events are
     * consumed here; clickPending is dropped once the finger leaves the rectangle, so only an up
     * from a finger that stayed inside can click.
     */
    private boolean iconTouched;
    private boolean clickPending;
    /**
     * Guards the one-time setPadding in onDraw through compareAndSet.
     */
    private AtomicBoolean paddingApplied = new AtomicBoolean(false);
    private int rightIconResId;

    public BasicInputText(Context context) {
        super(context);
    }

    public BasicInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
    }

    public BasicInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
    }

    /**
     * 判断右侧点击按钮是否显示
     *
     * @return 是否显示
     */
    public boolean isRightIconVisible() {
        return rightIconVisible;
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BasicInputText);
        leftIconMaxSize = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_input_left_max_icon_size,
                getResources().getDimensionPixelSize(R.dimen.dp_24));
        rightIconMaxSize = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_input_right_max_icon_size,
                getResources().getDimensionPixelSize(R.dimen.dp_24));
        leftIconPadding = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_left_icon_padding,
                getResources().getDimensionPixelSize(R.dimen.dp_24));
        rightIconPadding = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_right_icon_padding,
                getResources().getDimensionPixelSize(R.dimen.dp_12));
        bottomLineLeftPadding = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_bottom_line_left_padding,
                getResources().getDimensionPixelSize(R.dimen.dp_12));
        bottomLineWidth = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_bottom_line_width,
                ViewUtils.dipToPx(getContext(), 0.5f));
        hasBottomLine = typedArray.getBoolean(R.styleable.BasicInputText_has_bottom_line, true);
        bottomLineColor = typedArray.getColor(R.styleable.BasicInputText_bottom_line_color,
                getResources().getColor(R.color.biz_divider_color));
        // -1 when the attribute is absent; it is passed to loadBitmap as is.
        int leftIconResId = typedArray.getResourceId(R.styleable.BasicInputText_left_icon_resource_id, -1);
        rightIconResId = typedArray.getResourceId(R.styleable.BasicInputText_right_icon_resource_id,
                R.drawable.biz_account_ic_clear_enabled);
        leftIcon = ViewUtils.loadBitmap(getContext(), leftIconMaxSize, leftIconResId);
        rightIcon = ViewUtils.loadBitmap(getContext(), rightIconMaxSize, rightIconResId);
        clearContentFirstTime = typedArray.getBoolean(R.styleable.BasicInputText_clear_content_first_time, false);

        typedArray.recycle();
        // Index 2 is the right drawable (order left, top, right, bottom), already set from XML by
        // the super constructor.
        toggleDrawable = getCompoundDrawables()[2];
        // Must follow the left icon load, because leftContentPadding adds that bitmap's width;
        // initPaints must follow the bottom line attributes it reads.
        readPaddingAttributes(context, attributeSet);
        initPaints();
        updateRightDrawable();
    }

    /**
     * 更新右侧图片 需关注名字容易混淆
     */
    public void updateRightDrawable() {
        rightCompoundDrawable = rightIconVisible ? toggleDrawable : null;
        rightIconPadding = !rightIconVisible ? 0 : rightIconPadding;
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, this.rightCompoundDrawable, null);
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        bottomLinePaint = new Paint();
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setColor(bottomLineColor);
        // The stroke is at least 0.5dp: a bottomLineWidth of 0 gives the 0.5dp pixel value
        // instead.
        int width = bottomLineWidth > ViewUtils.dipToPx(getContext(), 0.5f) ? bottomLineWidth : ViewUtils.dipToPx(getContext(), 0.5f);
        bottomLinePaint.setStrokeWidth(width);
    }

    private void readPaddingAttributes(Context context, AttributeSet attributeSet) {
        TypedArray paddingAttrs = context.obtainStyledAttributes(attributeSet, new int[]{
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom
        });
        // The general padding attribute is the fallback for each side; index n reads the nth
        // attribute of the array above.
        int paddingDefault = paddingAttrs.getDimensionPixelSize(0, 0);
        contentPaddingLeft = paddingAttrs.getDimensionPixelSize(1, paddingDefault);
        contentPaddingTop = paddingAttrs.getDimensionPixelSize(2, paddingDefault);
        contentPaddingRight = paddingAttrs.getDimensionPixelSize(3, paddingDefault);
        contentPaddingBottom = paddingAttrs.getDimensionPixelSize(4, paddingDefault);
        // Example: leftIconPadding 72px, left icon 48px wide and contentPaddingLeft 12px give
        // 132px, so text starts past the icon and its gap.
        leftContentPadding = leftIconPadding + (leftIcon != null ? leftIcon.getWidth() : 0) + contentPaddingLeft;
        paddingAttrs.recycle();
    }

    private int getCenteredTop(Bitmap bitmap) {
        // Integer division: a view 100px tall and a 48px bitmap give a top of 26.
        return (getHeight() - bitmap.getHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Adding the horizontal scroll offset keeps the icons and line at fixed screen positions
        // while the text scrolls.
        int transX = getScrollX();

        if (leftIcon != null) {
            canvas.drawBitmap(leftIcon, contentPaddingLeft + transX, getCenteredTop(leftIcon), fillPaint);
        }
        if (rightIcon != null) {
            //the user haven't input anything
            if (TextUtils.isEmpty(getText())) {
                // no clear icon
            } else if (hasFocus()) {
                // Example: width 600, rightIconPadding 36, bitmap 48 and compound padding 60 give
                // 456, placing the bitmap left of any right compound drawable.
                int tmpLeft = getWidth() - rightIconPadding - rightIcon.getWidth() - getCompoundPaddingRight();
                //rightIconPadding dp on the right of this rightIcon
                canvas.drawBitmap(rightIcon, tmpLeft + transX, getCenteredTop(rightIcon), fillPaint);
            }
        }
        if (hasBottomLine) {
            // Drawn before super.onDraw so the text paints over the line, which ends at
            // getRight(), a parent coordinate.
            canvas.drawLine(transX + bottomLineLeftPadding, getHeight() - bottomLineWidth, transX + getRight(), getHeight() - bottomLineWidth, bottomLinePaint);
        }
        super.onDraw(canvas);


        // Runs after the first text draw, so that frame uses the XML padding; setPadding then
        // shifts text past the left icon for later frames.
        if (leftIcon != null && paddingApplied.compareAndSet(false, true)) {
            setPadding(leftContentPadding, contentPaddingTop, contentPaddingRight, contentPaddingBottom);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Rebuilt on each event because width, padding and the bitmap can change between gestures.
        updateTouchBounds();
        // Touches outside the vertical extent or past the width skip icon handling and go straight
        // to the text view.
        boolean eventHit = isEnabled() && event.getY() > 0 && event.getY() < getHeight() && event.getX() < getWidth();
        if (eventHit) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isTouchInIconBounds(event)) {
                        clickPending = true;
                        iconTouched = true;
                        // Consuming the down keeps the rest of the gesture here and stops the text
                        // view from moving the cursor for it.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (clickPending) {
                        // Both handlers can fire for the same up when the two areas overlap.
                        if (hasFocus() && isInRightIconArea(event)) {
                            onRightIconClick();
                        }

                        if (isInRightDrawableArea(event) && rightIconClickListener != null) {
                            rightIconClickListener.onClick(this);
                        }

                        clickPending = false;
                    }
                    if (iconTouched) {
                        iconTouched = false;
                        // The gesture began on the icon, so the up is not passed to the text view
                        // either.
                        return true;
                    }
                    iconTouched = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (clickPending && !isTouchInIconBounds(event)) {
                        clickPending = false;
                    }
                    if (iconTouched) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    iconTouched = false;
                    clickPending = false;
                    break;
                default:
                    break;
            }
        }
        // A negative offset means the text has no layout to place the touch in, so the event is
        // refused.
        if (getOffsetForPosition(event.getX(), event.getY()) < 0) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    protected boolean isInRightIconArea(MotionEvent event) {
        float ex = event.getX();
        float ey = event.getY();
        float left = iconTouchBounds[0];
        float right;
        // Compound padding exceeds plain padding only when a right compound drawable is set.
        boolean hasIcon = getCompoundPaddingRight() != getPaddingRight();

        if (hasIcon) {
            // 右侧图片有响应区域
            right = getRightIconWidth() + left + rightIconPadding / 2.0f;
        } else {
            right = getWidth();
        }

        float bottom = iconTouchBounds[3];

        RectF arcRect = new RectF(left, 0.0f, right, bottom);
        return arcRect.contains(ex, ey);
    }

    private boolean isInRightDrawableArea(MotionEvent event) {
        if (rightCompoundDrawable == null) {
            return false;
        }
        boolean inRightView;
        float drawRight = iconTouchBounds[2];
        // Example: width 600, compound padding 60 and rightIconPadding 36 (halved by integer
        // division to 18) give 520, so this area spans 520 to 600.
        float left = getWidth() - getCompoundPaddingRight() - rightIconPadding / 2 - 2;
        float right = drawRight;
        float bottom = iconTouchBounds[3];
        RectF arcRect = new RectF(left, 0.0f, right, bottom);
        inRightView = arcRect.contains(event.getX(), event.getY());
        return inRightView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void updateTouchBounds() {
        this.iconTouchBounds = new float[4];
        // Example: width 600, padding 36, compound padding 60 and bitmap 48 give 600 - 36 - 60 -
        // 48 - 4 = 452; the rectangle spans full height to the right edge.
        float left = getWidth() - rightIconPadding - getCompoundPaddingRight() - getRightIconWidth() - 2 * 2;
        float right = getWidth();
        float bottom = getHeight();
        this.iconTouchBounds[0] = left;
        this.iconTouchBounds[1] = 0;
        this.iconTouchBounds[2] = right;
        this.iconTouchBounds[3] = bottom;
    }

    private boolean isTouchInIconBounds(MotionEvent event) {
        if (iconTouchBounds == null) {
            return false;
        }

        return new RectF(iconTouchBounds[0], iconTouchBounds[1], iconTouchBounds[2], iconTouchBounds[3]).contains(event.getX(), event.getY());
    }

    private int getRightIconWidth() {
        return rightIcon == null ? 0 : rightIcon.getWidth();
    }

    /**
     * Rebuilds the compound drawable and, when hiding, zeroes rightIconPadding as
     * updateRightDrawable describes.
     */
    public void setRightCompoundDrawableVisibility(boolean visible) {
        this.rightIconVisible = visible;
        updateRightDrawable();
    }

    public void setToggleDrawable(Drawable toggleDrawable) {
        this.toggleDrawable = toggleDrawable;
        updateRightDrawable();
    }

    /**
     * The listener runs on an up that falls in isInRightDrawableArea, with focus not required.
     */
    public void setOnRightCompoundDrawableListen(RightIconClickListener listen) {
        this.rightIconClickListener = listen;
    }

    public interface RightIconClickListener {
        void onClick(View view);
    }

}
