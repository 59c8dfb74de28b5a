/*
 * A view that draws a square outline, with rounded corners on Lollipop and later, plus a
 * two-stroke check mark inside while checked, all with one stroke paint. Attributes give the
 * color, line width and corner radius. The three check points sit on a 30-by-30 grid scaled to the
 * measured size at each layout, and onDraw reads them. The checked state lives in a field and each
 * change invalidates the view.
 */
package com.meituan.epassport.core.view.basis;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;

public class SimpleCheckbox extends View implements Checkable {
    private Paint paint;
    private static final int defaultColor = Color.parseColor("#666666");
    private int color;
    private int lineWidth;
    /**
     * Cached at layout and read by drawBox; both are 0 before the first layout.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Allocated once in readAttributes and rewritten in place on each layout.
     */
    private Point[] checkPoints;
    private Path checkPath;
    private int roundRadius;
    private boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // This redraws the view so the check mark follows the checked state.
        this.checked = checked;
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
        invalidate();
    }

    public SimpleCheckbox(Context context) {
        super(context);
        readAttributes(null);
    }

    public SimpleCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public SimpleCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimpleCheckbox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // Example: a 60 by 60 view gives points (10, 28), (24, 46) and (50, 14): down from the
        // left to the bottom point, then up to the top right.
        checkPoints[0].x = Math.round(measuredWidth / 30.0f * 5);
        checkPoints[0].y = Math.round(measuredHeight / 30.0f * 14);

        checkPoints[1].x = Math.round(measuredWidth / 30.0f * 12);
        checkPoints[1].y = Math.round(measuredHeight / 30.0f * 23);

        checkPoints[2].x = Math.round(measuredWidth / 30.0f * 25);
        checkPoints[2].y = Math.round(measuredHeight / 30.0f * 7);
    }

    private void readAttributes(AttributeSet attrs) {
        // a null AttributeSet yields the default values
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleCheckbox);
        color = ta.getColor(R.styleable.SimpleCheckbox_checkbox_color, defaultColor);
        // Defaults are a 1dp line and a 2dp corner radius.
        lineWidth = ta.getDimensionPixelSize(R.styleable.SimpleCheckbox_checkbox_line_width, ViewUtils.dipToPx(getContext(), 1));
        roundRadius = ta.getDimensionPixelSize(R.styleable.SimpleCheckbox_checkbox_round_width, ViewUtils.dipToPx(getContext(), 2));
        ta.recycle();

        checkPoints = new Point[3];
        checkPoints[0] = new Point();
        checkPoints[1] = new Point();
        checkPoints[2] = new Point();

        checkPath = new Path();

        initPaint();
    }

    private void drawBox(Canvas canvas) {
        // The stroke is centered on the rectangle edge, so insetting by half its width plus one
        // keeps it inside the view; a 3px line gives an inset of 2.
        int inset = lineWidth / 2 + 1;
        // The float-coordinate drawRoundRect exists only from Lollipop, so older versions get
        // square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(inset, inset, measuredWidth - inset, measuredHeight - inset, roundRadius, roundRadius, paint);
        } else {
            canvas.drawRect(inset, inset, measuredWidth - inset, measuredHeight - inset, paint);
        }
    }

    private void drawCheck(Canvas canvas) {
        checkPath.reset();
        checkPath.moveTo(checkPoints[0].x, checkPoints[0].y);
        checkPath.lineTo(checkPoints[1].x, checkPoints[1].y);

        // Starting a new contour at the middle point draws the two strokes as separate segments
        // rather than one joined path.
        checkPath.moveTo(checkPoints[1].x, checkPoints[1].y);
        checkPath.lineTo(checkPoints[2].x, checkPoints[2].y);
        canvas.drawPath(checkPath, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBox(canvas);
        if (isChecked()) {
            drawCheck(canvas);
        }
    }
}
