/*
 * Adapts a ValueAnimator to a TouchRipple: each animation frame hands the animator to updateScale,
 * which stores the new scale and redraws the view.
 */
package com.meituan.android.yoda.widget.tool;

import android.animation.ValueAnimator;

public final class RippleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final TouchRipple ripple;

    private RippleUpdateListener(TouchRipple ripple) {
        this.ripple = ripple;
    }

    public static ValueAnimator.AnimatorUpdateListener create(TouchRipple ripple) {
        return new RippleUpdateListener(ripple);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ripple.updateScale(animation);
    }
}
