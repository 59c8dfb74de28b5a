/*
 * Gives child views rounded corners by drawing them into an offscreen layer and then erasing the
 * area outside each corner's quarter circle. Radii come from XML attributes: the shared radius is
 * the default for each corner, and each per-corner attribute overrides it. setCornerRadius can
 * later set all four corners at once. During dispatchDraw, children are drawn first, then the four
 * clip helpers punch out their corners, and finally restore composites the layer onto the canvas.
 */
package com.sankuai.erp.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sankuai.erp.widget.R;

public class CircleCornerLayout extends FrameLayout {

    /**
     * Radii in pixels, read as dimensions. A radius of zero or below leaves that corner square,
     * which is also the case for all corners when the view is created without attributes.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * cornerPaint erases the corner shapes; layerPaint, with no xfermode, composites the finished
     * layer back normally.
     */
    private Paint cornerPaint, layerPaint;

    public CircleCornerLayout(Context context) {
        this(context, null);
    }

    public CircleCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleCornerLayout);
            float r = a.getDimension(R.styleable.CircleCornerLayout_radius, 0);
            topLeftRadius = a.getDimension(R.styleable.CircleCornerLayout_topLeftRadius, r);
            topRightRadius = a.getDimension(R.styleable.CircleCornerLayout_topRightRadius, r);
            bottomLeftRadius = a.getDimension(R.styleable.CircleCornerLayout_bottomLeftRadius, r);
            bottomRightRadius = a.getDimension(R.styleable.CircleCornerLayout_bottomRightRadius, r);
            a.recycle();
        }

        // DST_OUT erases the drawn corner shapes from the layer
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * Overrides any per-corner radii from XML with one value and invalidates so dispatchDraw runs
     * again with the new shape.
     */
    public void setCornerRadius(int radius) {
        topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer is required: the DST_OUT paint must erase only what the children
        // drew into it, not whatever is already on the window behind this view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // These must run after super.dispatchDraw, because erasing before the children are drawn
        // would leave nothing to remove.
        clipTopLeft(canvas);
        clipTopRight(canvas);
        clipBottomLeft(canvas);
        clipBottomRight(canvas);
        canvas.restore();
    }

    private void clipTopLeft(Canvas canvas) {
        if (topLeftRadius <= 0) {
            return;
        }
        // The path is the corner square minus the quarter disk. With r = 10 it runs (0,10) to
        // (0,0) to (10,0), then arcs over the oval (0,0,20,20) from -90° counter-clockwise to
        // 180°, ending back at (0,10).
        Path path = new Path();
        path.moveTo(0, topLeftRadius);
        path.lineTo(0, 0);
        path.lineTo(topLeftRadius, 0);
        path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void clipTopRight(Canvas canvas) {
        if (topRightRadius <= 0) {
            return;
        }
        int width = getWidth();
        Path path = new Path();
        path.moveTo(width - topRightRadius, 0);
        path.lineTo(width, 0);
        path.lineTo(width, topRightRadius);
        // Angle 0 on this oval is the point (width, r), where the lines ended, so the -90° sweep
        // runs up to (width - r, 0) and meets the path's start.
        path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void clipBottomLeft(Canvas canvas) {
        if (bottomLeftRadius <= 0) {
            return;
        }
        int height = getHeight();
        Path path = new Path();
        path.moveTo(0, height - bottomLeftRadius);
        path.lineTo(0, height);
        path.lineTo(bottomLeftRadius, height);
        // Angle 90 is the bottom point (r, height); sweeping +90° reaches the left point (0,
        // height - r) where the path began.
        path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void clipBottomRight(Canvas canvas) {
        if (bottomRightRadius <= 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        Path path = new Path();
        path.moveTo(width - bottomRightRadius, height);
        path.lineTo(width, height);
        path.lineTo(width, height - bottomRightRadius);
        // Starts at the right point (width, height - r) and sweeps +90° to the bottom point (width
        // - r, height), closing the corner region.
        path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
