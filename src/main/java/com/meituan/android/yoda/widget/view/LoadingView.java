/*
 * Draws a two-stroke arrow pointing left, or right when reversed, in one stroke colour. An X path
 * exists for when cross is set. XML attributes are read once at construction and fix the
 * direction, touch mode, stroke colour and width. In touch mode a TouchRipple is built on each
 * attach and released on detach. onDraw and onTouchEvent use it only while the view is attached.
 * When the ripple animation ends or is cancelled, backPressListener gets false through a posted
 * task.
 */
package com.meituan.android.yoda.widget.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.util.StyledAttributes;
import com.meituan.android.yoda.widget.tool.TouchRipple;

public class LoadingView extends View {
    private static final String TAG = "LoadingView";
    private Paint paint = new Paint();

    private int activeColor = Color.parseColor("#06C1AE");
    private int inactiveColor = Color.parseColor("#696969");
    private int strokeWidth = 5;
    private boolean reverse = false; //是否反向显示√
    private boolean touchMode = false; //触摸模式√

    private TouchRipple rippleHelper = null;
    /**
     * When true, onDraw draws an X from corner to corner instead of the arrow, and updatePaint
     * would pick activeColor; it starts false.
     */
    private boolean cross = false;
    private int alpha = 255;
    private ValueAnimator progressAnimator = null;
    private ValueAnimator pulseAnimator = null;

    /**
     * Package-visible so the anonymous ripple listener can read it; it is nulled on detach, so it
     * must be set again after the view is re-attached.
     */
    Callback2<Boolean> backPressListener = null;

    public LoadingView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * attrs is null when the one-argument constructor is used; every read passes the current field
     * value or false as the fallback, so unset attributes keep the defaults above.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        StyledAttributes a = StyledAttributes.obtain(context, attrs, R.styleable.YodaXmlConfig, defStyle, 0);

        reverse = a.getBoolean(R.styleable.YodaXmlConfig_yoda_reverse, false);
        touchMode = a.getBoolean(R.styleable.YodaXmlConfig_yoda_touchMode, false);

        inactiveColor = a.getColor(R.styleable.YodaXmlConfig_yoda_paint_color, inactiveColor);
        strokeWidth = a.getDimensionPixelSize(R.styleable.YodaXmlConfig_yoda_paint_width, strokeWidth);

        a.getBoolean(R.styleable.YodaXmlConfig_yoda_animate, false);
        boolean forSwitch = a.getBoolean(R.styleable.YodaXmlConfig_yoda_switch, false);
        // The switch flag wins over yoda_paint_color and takes the primary colour from the shared
        // UI config.
        if (forSwitch) {
            inactiveColor = UiConfigHolder.getConfig().getPrimaryColor();
        }
        // Recycled only after the last attribute read, because later reads would need the typed
        // array still open.
        a.recycle();

        // Applies the stroke width and colour read above; since cross is false here, the inactive
        // colour is used.
        updatePaint(cross);

        // A clickable view makes super.onTouchEvent return true on ACTION_DOWN, so the ripple
        // keeps getting the MOVE and UP events of the same gesture.
        if (touchMode) {
            setClickable(true);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (touchMode) {
            // A new ripple is made on every attach because onDetachedFromWindow releases and drops
            // the previous one.
            rippleHelper = new TouchRipple(this).setAnimationListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Posted so the listener runs from the view's message queue after the animator
                    // callback has returned, not inside it.
                    post(() -> notifyBackPressed());
                }

                final void notifyBackPressed() {
                    if (backPressListener != null) {
                        backPressListener.onResult(false);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    post(() -> notifyBackCancelled());

                }

                final void notifyBackCancelled() {
                    if (backPressListener != null) {
                        backPressListener.onResult(false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // rippleHelper is non-null only between attach and detach in touch mode. It is drawn first
        // so the strokes appear on top of it.
        if (touchMode) {
            rippleHelper.draw(canvas);
        }

        if (cross) {
            canvas.drawLine(0, 0, getWidth(), getHeight(), paint);
            canvas.drawLine(getWidth(), 0, 0, getHeight(), paint);
        } else if (reverse) {
            // Integer pixel maths: for a 40×60 view this draws (10,0)→(30,30)→(10,60), a point
            // facing right.
            canvas.drawLine(getWidth() / 4, 0, getWidth() * 3 / 4, getHeight() / 2, paint);
            canvas.drawLine(getWidth() * 3 / 4, getHeight() / 2, getWidth() / 4, getHeight(), paint);
        } else {
            // Same 40×60 view: (30,0)→(10,30)→(30,60), a point facing left.
            canvas.drawLine(getWidth() * 3 / 4, 0, getWidth() / 4, getHeight() / 2, paint);
            canvas.drawLine(getWidth() / 4, getHeight() / 2, getWidth() * 3 / 4, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchMode) {
            rippleHelper.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Maps the 0..1 view alpha onto the 0..255 paint alpha by truncation, e.g. 0.5 gives 127.
        paint.setAlpha((int) (alpha * 255));
    }

    private void updatePaint(boolean checked) {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        if (checked) {
            paint.setColor(activeColor);
        } else {
            paint.setColor(inactiveColor);
        }
        invalidate();
    }

    public void setBackPressListener(Callback2<Boolean> listener) {
        backPressListener = listener;
    }

    /**
     * Releases the ripple and drops the listener; a later attach builds a fresh ripple, but the
     * listener must be set again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (touchMode) {
            rippleHelper.release();
            rippleHelper = null;
        }

        backPressListener = null;
    }
}
