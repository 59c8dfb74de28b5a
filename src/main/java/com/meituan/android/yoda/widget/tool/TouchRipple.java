/*
 * Paints a press ripple for a host view that forwards its touch events and canvas here. On a down
 * event a ValueAnimator grows a light grey circle from startScale to full size, centred on the
 * touch point. Its full radius reaches the view's farthest corner. Each frame updates the scale
 * and invalidates the view, whose draw call then paints the circle. The circle stays while the
 * finger is down and goes on up or cancel once the animation has finished.
 */
package com.meituan.android.yoda.widget.tool;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.MotionEvent;
import android.view.View;

public final class TouchRipple {

    private View view = null;
    private Paint paint = new Paint();
    private ValueAnimator animator = null;
    private Point center = new Point();
    private int duration = 100;
    private float startScale = 0.7f;
    private Animator.AnimatorListener animationListener;
    /**
     * True from animation start until the ripple is removed; draw paints nothing while false.
     */
    private boolean drawing = false;
    private float animatedScale = 0.0f;
    private float maxRadius = 0.0f;
    /**
     * Keeps the circle shown after the animation ends while the finger is still down.
     */
    private boolean pressed = false;

    public TouchRipple(View view) {
        this.view = view;
        paint.setColor(Color.parseColor("#F0F0F0"));
        paint.setAntiAlias(true);
    }

    public TouchRipple setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public TouchRipple setStartScale(float startScale) {
        this.startScale = startScale;
        return this;
    }

    public TouchRipple setAnimationListener(Animator.AnimatorListener listener) {
        this.animationListener = listener;
        return this;
    }

    public void draw(Canvas canvas) {
        if (drawing) {
            canvas.drawCircle(center.x, center.y, maxRadius * animatedScale, paint);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            startRipple(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            // If the animation is still running, its end listener clears drawing instead, because
            // pressed is now false.
            if (animator != null && !animator.isRunning() && drawing) {
                drawing = false;
                view.invalidate();
            }
        }
        // Never consumes the event, so the host's own touch handling still runs.
        return false;
    }

    /**
     * Ends any running animation and drops the listeners and the view; the ripple must get no
     * further down events, since computeMaxRadius and updateScale read the view.
     */
    public void release() {
        if (animator != null) {
            if (animator.isRunning()) {
                animator.end();
            }
            animator.removeAllUpdateListeners();
            animator = null;
        }
        animationListener = null;
        view = null;
    }

    private void startRipple(float x, float y) {
        // A new down event during a running animation is ignored, keeping the earlier centre and
        // radius.
        if (animator != null && animator.isRunning()) {
            return;
        }
        center.set((int) x, (int) y);
        maxRadius = (float) computeMaxRadius();
        if (animator != null) {
            // The old animator's update listener is removed so it no longer redraws through this
            // ripple.
            animator.removeAllUpdateListeners();
        }
        animator = ValueAnimator.ofFloat(startScale, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                drawing = true;
                if (animationListener != null) {
                    animationListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!pressed) {
                    drawing = false;
                }
                if (animationListener != null) {
                    animationListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                drawing = false;
                if (animationListener != null) {
                    animationListener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                drawing = false;
                if (animationListener != null) {
                    animationListener.onAnimationRepeat(animation);
                }
            }
        });
        animator.addUpdateListener(RippleUpdateListener.create(this));
        animator.start();
    }

    void updateScale(ValueAnimator animation) {
        animatedScale = (Float) animation.getAnimatedValue();
        view.invalidate();
    }

    /**
     * Measures from the centre to the corner in the opposite quadrant, the farthest one, so a
     * full-scale circle covers the view; in a 200 by 100 view a touch at (50, 20) lies top-left
     * and gives sqrt(150² + 80²) = 170.
     */
    private double computeMaxRadius() {
        double distance;
        if (center.x <= view.getWidth() / 2 && center.y <= view.getHeight() / 2) {
            distance = Math.sqrt(Math.pow(view.getWidth() - center.x, 2)
                    + Math.pow(view.getHeight() - center.y, 2));
        } else if (center.x >= view.getWidth() / 2 && center.y <= view.getHeight() / 2) {
            distance = Math.sqrt(Math.pow(center.x, 2)
                    + Math.pow(view.getHeight() - center.y, 2));
        } else if (center.x <= view.getWidth() / 2 && center.y >= view.getHeight() / 2) {
            distance = Math.sqrt(Math.pow(view.getWidth() - center.x, 2)
                    + Math.pow(center.y, 2));
        } else {
            distance = Math.sqrt(Math.pow(center.x, 2)
                    + Math.pow(center.y, 2));
        }
        return distance;
    }
}
