/*
 * A round check box drawn from bitmaps. Unchecked, it scales the normal bitmap into the padded
 * bounds. Checked, it fills a circle with fillPaint and draws the checked bitmap over it. The
 * normal bitmap is decoded at construction, while the checked bitmap and default paint wait for
 * the first checked draw. The view measures as a square that is 20dp per side unless given exact
 * sizes. setChecked repaints and notifies through a posted task only when the state really
 * changes.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.util.YodaUtils;

public class RoundCheckBox extends View {
    /**
     * Decoded in every constructor; stays null if decoding threw, and onDraw then draws nothing
     * while unchecked.
     */
    private Bitmap normalBitmap = null;
    /**
     * Decoded lazily by ensureResources on the first checked draw.
     */
    private Bitmap checkedBitmap = null;
    /**
     * Null until setCheckedColor or the first checked draw supplies one.
     */
    private Paint fillPaint = null;
    /**
     * Padded content rectangle, filled in onLayout and used as the bitmap destination.
     */
    private RectF bounds = new RectF();

    private Callback2<Boolean> listener = null;
    private boolean checked = false;

    public RoundCheckBox(Context context) {
        super(context);
        loadNormalBitmap();
    }

    public RoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadNormalBitmap();
    }

    public RoundCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadNormalBitmap();
    }

    public RoundCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadNormalBitmap();
    }

    private void loadNormalBitmap() {
        // A decoding failure is swallowed on purpose so construction never fails; the view simply
        // shows no unchecked image.
        try {
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yoda_roundcheckbox_bg_normal);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width  = 0;
        int height = 0;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // AT_MOST and UNSPECIFIED both get the 20dp default. Example: AT_MOST 100px width, EXACTLY
        // 30px height, 20dp = 40px gives 40 and 30, so the view becomes 30×30.
        if(widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED) {
            width = (int) YodaUtils.dpToPx(20);
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            height = (int) YodaUtils.dpToPx(20);
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        // Taking the smaller side keeps the view square so the circle and bitmaps are not
        // stretched.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed only when size or position changed, which is when the padded area can differ.
        if (changed) {
            bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
    }

    public RoundCheckBox setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            if (listener!= null) {
                // notifyListener reads checked when the task runs. So setChecked(true) then
                // setChecked(false) before the queue drains posts two tasks that both report
                // false.
                post(() -> notifyListener());
            }
            invalidate();
        }
        return this;
    }

    final void notifyListener() {
        // Called only from the posted task, and the post happens only when listener was non-null.
        listener.onResult(checked);
    }

    public RoundCheckBox setCheckedColor(int checkedColor) {
        // A new Paint replaces any earlier one, and ensureResources then keeps this colour instead
        // of the default.
        initPaint(checkedColor);
        invalidate();
        return this;
    }

    private void ensureResources() {
        if (fillPaint == null) {
            initPaint(Color.parseColor("#06c1ae"));
        }

        if (checkedBitmap == null) {
            checkedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yoda_drawable_roundcheckbox_bg_checked);
        }
    }

    private void initPaint(int color) {
        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!checked) {
            if (normalBitmap != null) {
                canvas.drawBitmap(normalBitmap, null, bounds, null);
            }
        } else {
            ensureResources();
            // The float drawArc overload exists only from API 21; there the circle fills the whole
            // view and ignores padding, while older releases fill the padded bounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawArc(0, 0, getWidth(), getHeight(), 0, 360, true, fillPaint);
            } else {
                canvas.drawArc(bounds, 0, 360, true, fillPaint);
            }

            // Null if decoding returned nothing, in which case only the filled circle shows.
            if (checkedBitmap != null) {
                canvas.drawBitmap(checkedBitmap, null, bounds, null);
            }
        }
    }
}
