package com.components.erp.platform.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Step bar on top of the takeout-binding screens: the total number of steps, the current one, and
 * whether the current step is already passed. Passed steps are drawn in the accent colour.
 */
public class SteppingProgressBar extends View {

    private int step = 1;
    private int currentStep;
    private boolean pass;
    private float progress = 1f;
    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SteppingProgressBar(Context context) {
        this(context, null);
    }

    public SteppingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(Color.rgb(0xFF, 0x80, 0x00));
        todoPaint.setColor(Color.LTGRAY);
    }

    /**
     * Total number of steps (the name is the callers').
     */
    public void setSetp(int step) {
        // The total is kept at least 1, so onDraw never divides by zero; setSetp(0) gives one
        // step.
        this.step = Math.max(1, step);
        invalidate();
    }

    public int getStep() {
        return step;
    }

    /**
     * The current step is not clamped; onDraw caps the drawn part at the total, so a step past the
     * end draws the full bar.
     */
    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        invalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
        invalidate();
    }

    public boolean isPass() {
        return pass;
    }

    /**
     * Draws the bar, growing the current step when animated.
     */
    public void start(boolean animate) {
        if (!animate) {
            progress = 1f;
            invalidate();
            return;
        }
        // The animator grows the current step from empty to full over 300 ms, redrawing on every
        // frame.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // A passed step counts in full. Otherwise the earlier steps count in full and the current
        // one counts by progress. For 4 steps at step 2, not passed, progress 0.5: done is 1.5,
        // which fills 1.5 / 4 = three eighths of the width.
        float done = pass ? currentStep : Math.max(0, currentStep - 1) + progress;
        float doneWidth = width * Math.min(done, step) / step;
        // The grey track is drawn first and the done part on top of it; swapping the two would
        // hide the done part.
        canvas.drawRect(0, 0, width, height, todoPaint);
        canvas.drawRect(0, 0, doneWidth, height, donePaint);
    }
}
