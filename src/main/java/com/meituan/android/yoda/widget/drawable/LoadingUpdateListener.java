/*
 * Forwards each frame of a ValueAnimator to the LoadingDrawable it was created for, which reads
 * the animated value as its rotation angle.
 */
package com.meituan.android.yoda.widget.drawable;

import android.animation.ValueAnimator;

/**
 * {@link LoadingDrawable} 要想让绘制的图标能够转起来，必须借助 {@link ValueAnimator.AnimatorUpdateListener} <br>
 * 此类将动画进度转交给 {@link LoadingDrawable}，为内部自用类 <br>
 */
public final class LoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final LoadingDrawable owner;

    private LoadingUpdateListener(LoadingDrawable owner) {
        this.owner = owner;
    }

    public static ValueAnimator.AnimatorUpdateListener create(LoadingDrawable drawable) {
        return new LoadingUpdateListener(drawable);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Passes the animator itself; updateAngle casts its animated value to float, so the
        // animator must produce floats.
        owner.updateAngle(animation);
    }
}
