/*
 * Fills its bounds with a single-color rectangle whose corners are rounded by 3 dp, converted to
 * pixels at construction. Each setBounds call copies the new bounds into a float rectangle, which
 * draw paints with an anti-aliased Paint. Alpha and color filter are applied to the same Paint.
 */
package com.meituan.android.yoda.widget.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * 纯色圆角矩形背景 <br>
 */
public final class RoundRectDrawable extends Drawable {

    private static final String TAG = "d";

    private Bitmap bitmap;

    /**
     * Holds 3 as a DIP value until the constructor replaces it with pixels.
     */
    private int radius = 3;
    private RectF bounds;
    private Paint paint;

    public RoundRectDrawable(Context context, int color) {
        bounds = new RectF();
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        // The cast truncates: 3 dp at density 2.75 is 8.25 px and becomes 8.
        radius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, radius, context.getResources().getDisplayMetrics());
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
    }

    @Override
    public void draw(Canvas canvas) {
        // The Paint keeps its default fill style, so the shape is filled, not outlined; the same
        // radius is used on both axes.
        canvas.drawRoundRect(bounds, radius, radius, paint);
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
        // Without a bitmap the base Drawable's value applies, so the host's bounds decide the
        // size.
        return bitmap == null ? super.getIntrinsicWidth() : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? super.getIntrinsicHeight() : bitmap.getHeight();
    }
}
