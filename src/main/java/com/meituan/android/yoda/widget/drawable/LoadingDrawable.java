/*
 * Draws a spinning ring loader made of two opposite 140-degree arcs, each starting with a short
 * straight tail, stroked in one color. setSpinning lazily builds a ValueAnimator that runs from 0
 * to 360 every 700 ms without end. Through LoadingUpdateListener, each frame calls updateAngle,
 * which stores the angle and invalidates; draw then rotates the canvas by that angle. Bounds are
 * kept both as given and inset by 1 dp for the arcs. recycle ends the animator and drops it, and
 * the next setSpinning builds a new one.
 */
package com.meituan.android.yoda.widget.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.meituan.android.yoda.interfaces.DrawableRecycler;
import com.meituan.android.yoda.util.YodaUtils;

/**
 * 一种环形 Loading 图标 <br>
 */
public final class LoadingDrawable extends Drawable implements DrawableRecycler {

    private static final String TAG = "b";

    /**
     * Current rotation in degrees, written by updateAngle and read by draw.
     */
    private float angle = 0.0f;
    /**
     * Arc start angle in Android's clockwise-degree convention; -5 puts it just above the 3
     * o'clock position.
     */
    private float startAngle = -5.0f;
    private float stroke;

    private Path outerPath;
    private Path innerPath;
    private RectF bounds;
    private RectF arcBounds;
    /**
     * Per-side inset subtracted from the bounds to get arcBounds; the constructor sets it to 1 dp.
     */
    private RectF inset = null;

    private Paint paint;
    private float sweepAngle = 140.0f;

    private ValueAnimator animator;

    public LoadingDrawable() {
        bounds = new RectF();
        arcBounds = new RectF();
        outerPath = new Path();
        innerPath = new Path();
        stroke = YodaUtils.spToPx(1.0f);
        paint = new Paint();
        paint.setColor(Color.parseColor("#06c1ae"));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke);
        float autoSpace = YodaUtils.dpToPx(1);
        inset = new RectF(autoSpace, autoSpace, autoSpace, autoSpace);
    }

    /**
     * 改变线条颜色
     *
     * @param color 线条颜色
     * @return 自身对象
     */
    public LoadingDrawable setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
        return this;
    }

    /**
     * 是否开始执行动画
     *
     * @param spinning true 开始执行，false 执行停止
     */
    public void setSpinning(boolean spinning) {
        // Created on the first call only, so later calls reuse the same animator and listener.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 360);
            animator.setDuration(700);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(LoadingUpdateListener.create(this));
        }
        if (spinning) {
            animator.start();
        } else {
            // end() stops the repeating animation; a later setSpinning(true) starts it again from
            // 0.
            animator.end();
        }
    }

    void updateAngle(ValueAnimator animator) {
        // Called on each animation frame; invalidateSelf asks the host to redraw with the new
        // angle.
        angle = (float) animator.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        updateBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        updateBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    private void updateBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        // Example: bounds (0,0,48,48) with a 1 dp inset at density 2 give arcBounds (2,2,46,46).
        arcBounds.set(left + inset.left, top + inset.top, right - inset.right, bottom - inset.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the rotation limited to this drawable's drawing.
        canvas.save();
        canvas.rotate(angle, getIntrinsicWidth() / 2f, getIntrinsicHeight() / 2f);

        // tempX and tempY place beginX and beginY on the circle at startAngle. With radius r =
        // width/2, beginX = centerX + r·cos5° and beginY = centerY − r·sin5°, which is exactly
        // where the arc starts.
        float tempX = (float) (arcBounds.width() * (1 - Math.cos(Math.abs(startAngle) * Math.PI / 180)) / 2);
        float tempY = (float) (arcBounds.width() * (Math.sin(Math.abs(startAngle) * Math.PI / 180)) / 2);

        // Tail vector of length width/4 at 2·5+25 = 35 degrees. For a width of 40 it is about
        // (8.19, 5.74), so the tail rises from below-left into the start of the arc.
        float offsetX = (float) (arcBounds.width() * Math.cos((Math.abs(startAngle) * 2.0f + 25) * Math.PI / 180) / 4);
        float offsetY = (float) (arcBounds.width() * Math.sin((Math.abs(startAngle) * 2.0f + 25) * Math.PI / 180) / 4);

        float beginX = arcBounds.right - tempX;
        float beginY = arcBounds.centerY() - tempY;

        outerPath.reset();
        outerPath.moveTo(beginX - offsetX, beginY + offsetY);
        outerPath.lineTo(beginX, beginY);
        // The arc sweeps clockwise from -5 to 135 degrees; addArc starts a new contour, so tail
        // and arc are separate pieces drawn with the same paint.
        outerPath.addArc(arcBounds, startAngle, sweepAngle);
        canvas.drawPath(outerPath, paint);

        innerPath.reset();
        // reflect returns a shared object, so reflectBegin must be used before the second reflect
        // call overwrites it; reordering these lines would collapse the tail to a single point.
        Point2 reflectBegin = Point2.reflect(beginX - offsetX, beginY + offsetY, arcBounds.centerX(), arcBounds.centerY());
        innerPath.moveTo(reflectBegin.x, reflectBegin.y);
        Point2 reflectEnd = Point2.reflect(beginX, beginY, arcBounds.centerX(), arcBounds.centerY());
        innerPath.lineTo(reflectEnd.x, reflectEnd.y);
        // The second arc starts 180 degrees later, at 175, so the pair is point-symmetric about
        // the center, matching the reflected tail.
        innerPath.addArc(arcBounds, 180.0F + startAngle, sweepAngle);
        canvas.drawPath(innerPath, paint);

        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.width() == 0 ? super.getIntrinsicWidth() : (int) bounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds.height() == 0 ? super.getIntrinsicHeight() : (int) bounds.height();
    }

    @Override
    public void recycle() {
        // Ends the animation and drops the reference; a second call does nothing because the
        // animator is then null.
        if (animator != null) {
            animator.end();
            animator = null;
        }
    }

    /**
     * 在二维空间用于保存一个点的数据
     */
    private static class Point2 {

        /**
         * One instance shared by every caller of reflect, across all LoadingDrawable objects.
         */
        private static Point2 temp = new Point2();

        float x;
        float y;

        Point2 set(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /**
         * 计算一个点关于给定中心点的对称点
         *
         * @param x 该点的 x 坐标
         * @param y 该点的 y 坐标
         * @param originX 中心点的 x 坐标
         * @param originY 中心点的 y 坐标
         * @return 对称点（共享的临时对象）
         */
        static Point2 reflect(float x, float y, float originX, float originY) {
            // Point reflection through the origin point: (2·ox − x, 2·oy − y); for example, (30,
            // 10) about (20, 20) gives (10, 30).
            return temp.set(originX * 2.0f - x, originY * 2.0f - y);
        }
    }
}
