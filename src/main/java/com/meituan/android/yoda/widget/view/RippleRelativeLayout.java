/*
 * A RelativeLayout that paints a touch ripple behind its children and turns each press into at
 * most one ActionListener.onAction call. ACTION_DOWN clears the released flag. The first end or
 * cancel of the ripple animation then sets it again, removes any queued dispatchTask and posts the
 * callback. Later animation events in the same press are ignored. The ripple exists only while
 * attached and is released on detach together with the listener.
 */
package com.meituan.android.yoda.widget.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meituan.android.yoda.interfaces.ActionListener;
import com.meituan.android.yoda.widget.tool.TouchRipple;

public class RippleRelativeLayout extends RelativeLayout {
    private static final String TAG = "RippleRelativeLayout";
    ActionListener listener;
    /**
     * Starts true so a ripple that ends without a preceding ACTION_DOWN fires nothing.
     */
    boolean released = true;
    private TouchRipple rippleHelper = null;

    public RippleRelativeLayout(Context context) {
        super(context);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilt on each attach with duration 250 and start scale 0.3, since detach releases and
        // nulls the previous helper.
        rippleHelper = new TouchRipple(this)
                .setDuration(250)
                .setStartScale(0.3f)
                .setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null && !released) {
                    released = true;
                    // Removes a pending dispatchTask so the same press cannot reach the listener
                    // twice.
                    removeCallbacks(dispatchTask);
                    post(() -> notifyBackPressed());
                }
            }

            final void notifyBackPressed() {
                if (listener != null) {
                    listener.onAction();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled ripple counts as a completed press too, so it fires the same
                // onAction as the end path.
                if (listener != null && !released) {
                    released = true;
                    removeCallbacks(dispatchTask);
                    post(() -> notifyBackCancelled());
                }
            }

            final void notifyBackCancelled() {
                if (listener != null) {
                    listener.onAction();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before the children so the ripple sits beneath them; this relies on the view being
        // attached, because rippleHelper is null otherwise.
        rippleHelper.draw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Arms the one-shot guard for this press before the ripple sees the event.
            released = false;
        }
        rippleHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Runs the same listener call as the ripple path; both animation callbacks unqueue it before
     * posting their own.
     */
    Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAction();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        rippleHelper.release();
        rippleHelper = null;
        // The listener is dropped with the ripple, so the owner has to assign it again after the
        // layout is re-attached.
        listener = null;
    }

}
