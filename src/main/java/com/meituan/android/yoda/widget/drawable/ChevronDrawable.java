/*
 * Draws a single chevron: two joined strokes with round caps, in a color and width you can set.
 * The setters return the drawable so calls can be chained. Each setter stores its value either in
 * the shared Paint or in the offset and reversed fields that draw reads. Every bounds change is
 * reduced to a centered square, and draw builds the path from that square, or only from its center
 * when a positive offset is set. Once bounds are known, the square also gives the intrinsic size.
 */
package com.meituan.android.yoda.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.util.YodaUtils;

/**
 * 绘制 <b>Chevron</b>（箭头）样式图标的 Drawable <br>
 */
public final class ChevronDrawable extends Drawable {

    private static final String TAG = "a";

    private Paint paint;
    private Path path;
    /**
     * The largest square centered in the drawable's bounds, recomputed on every setBounds call.
     */
    private RectF bounds;

    /**
     * Arrow height in pixels, already converted from DIP; zero or less means the square sets the
     * size instead.
     */
    private float offset;
    /**
     * False draws the point on the left, true draws it on the right.
     */
    private boolean reversed;

    public ChevronDrawable() {
        bounds = new RectF();
        path = new Path();
        offset = 0.0f;
        reversed = false;
        paint = new Paint();
        paint.setColor(Color.parseColor("#333333"));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(YodaUtils.dpToPx(2));
    }

    /**
     * 方向反转
     *
     * @return 该 Drawable 自身
     */
    public ChevronDrawable reverse() {
        // Only sets the flag; nothing here sets it back to false, so the shape cannot be flipped
        // back on the same instance.
        reversed = true;
        return this;
    }

    /**
     * 设置线条粗细
     *
     * @param strokeWidth 线条粗细（单位：DIP）
     * @return 该 Drawable 自身
     */
    public ChevronDrawable setStrokeWidth(float strokeWidth) {
        paint.setStrokeWidth(YodaUtils.dpToPx(strokeWidth));
        return this;
    }

    /**
     * 设置线条颜色
     *
     * @param color 线条颜色
     * @return 该 Drawable 自身
     */
    public ChevronDrawable setColor(int color) {
        paint.setColor(color);
        return this;
    }

    /**
     * 设置箭头尺寸，大于 0 时箭头以中心点为基准绘制
     *
     * @param offset 箭头尺寸（单位：DIP）
     * @return 该 Drawable 自身
     */
    public ChevronDrawable setOffset(float offset) {
        // Converted once here, so draw works only in pixels; for example, 8 dp at density 2 gives
        // 16 px.
        this.offset = YodaUtils.dpToPx(offset);
        return this;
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
        // Example: bounds (0,0,100,60) give center (50,30) and a side of 60, so the square spans x
        // 20..80 and y 0..60.
        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;
        int availableWidth = right - left;
        int availableHeight = bottom - top;
        float availableLength = availableWidth > availableHeight ? availableHeight : availableWidth;
        float halfSquareSide = availableLength / 2f;
        bounds.set(centerX - halfSquareSide, centerY - halfSquareSide,
                   centerX + halfSquareSide, centerY + halfSquareSide);
    }

    @Override
    public void draw(Canvas canvas) {
        // Reset so the segments from the previous frame are not appended again.
        path.reset();

        if (reversed) {
            if (offset <= 0.0f) {
                // Right-pointing shape: the top point sits at a quarter of the width, the tip at
                // three quarters on the center line, and the bottom point back at a quarter.
                path.moveTo(bounds.left + bounds.width() / 4.0f, bounds.top);
                path.lineTo(bounds.left + bounds.width() * 3.0f / 4.0f, bounds.centerY());
                path.lineTo(bounds.left + bounds.width() / 4.0f, bounds.bottom);
            } else {
                // With offset 12 px the points are (cx-3, cy-6), (cx+3, cy) and (cx-3, cy+6): the
                // height equals the offset and the width is half of it.
                path.moveTo(bounds.centerX() - offset / 4.0f, bounds.centerY() - offset / 2.0f);
                path.lineTo(bounds.centerX() + offset / 4.0f, bounds.centerY());
                path.lineTo(bounds.centerX() - offset / 4.0f, bounds.centerY() + offset / 2.0f);
            }
        } else {
            if (offset <= 0.0f) {
                // Mirror of the reversed case: the ends sit at three quarters of the width and the
                // tip at one quarter.
                path.moveTo(bounds.width() * 3.0f / 4.0f, bounds.top);
                path.lineTo(bounds.width() / 4.0f, bounds.centerY());
                path.lineTo(bounds.width() * 3.0f / 4.0f, bounds.bottom);
            } else {
                path.moveTo(bounds.centerX() + offset / 4.0f, bounds.centerY() - offset / 2.0f);
                path.lineTo(bounds.centerX() - offset / 4.0f, bounds.centerY());
                path.lineTo(bounds.centerX() + offset / 4.0f, bounds.centerY() + offset / 2.0f);
            }
        }
        canvas.drawPath(path, paint);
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
        // Before any bounds are set, the base Drawable value is returned; afterwards it is the
        // square side, truncated to int.
        return bounds.width() == 0 ? super.getIntrinsicWidth() : (int) bounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds.height() == 0 ? super.getIntrinsicHeight() : (int) bounds.height();
    }
}
