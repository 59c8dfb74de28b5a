package com.sankuai.erp.mcashier.business.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

/**
 * 引导蒙层：半透明底色上挖出高亮区域（圆形或矩形），并在其下方显示提示文字。
 */
public class HoleView extends View {

    public enum HoleType {
        Circle,
        Rectangle
    }

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF holeRect = new RectF();
    private GuideHole hole;
    private String title;
    private String subtitle;

    public HoleView(Context context) {
        super(context);
        // The software layer gives this view its own bitmap, so the CLEAR paint erases only the
        // mask drawn here and leaves the page underneath visible.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Black with alpha 0xB3, about 70% opaque.
        maskPaint.setColor(0xB3000000);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        textPaint.setColor(Color.WHITE);
        // 16sp in pixels; with a scaledDensity of 2 this is 32px.
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        // Clickable, so the overlay takes every touch: the views below cannot be tapped, and each
        // tap runs the click listener set by Guide.
        setClickable(true);
    }

    /**
     * 设置当前这一步：高亮的 view 及其提示、步骤标题。
     */
    public void setStep(String title, String subtitle, GuideHole hole) {
        this.title = title;
        this.subtitle = subtitle;
        this.hole = hole;
        updateHoleRect();
        invalidate();
    }

    public GuideHole getHole() {
        return hole;
    }

    /**
     * Maps the target's window position into this view's coordinates and grows it by the padding
     * on each side. Example: target at (100, 200), overlay at (0, 0), size 80x40, padding 8dp at
     * density 2 (16px) gives (84, 184, 196, 256).
     */
    private void updateHoleRect() {
        holeRect.setEmpty();
        if (hole == null || hole.view == null) {
            return;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        hole.view.getLocationInWindow(target);
        getLocationInWindow(self);
        float density = getResources().getDisplayMetrics().density;
        float padding = hole.padding * density;
        float left = target[0] - self[0] - padding;
        float top = target[1] - self[1] - padding;
        holeRect.set(left, top, left + hole.view.getWidth() + 2 * padding, top + hole.view.getHeight() + 2 * padding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout, because before layout the positions and sizes are not yet
        // final.
        updateHoleRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        if (!holeRect.isEmpty()) {
            if (hole.holeType == HoleType.Circle) {
                // Uses the larger side so the circle covers the whole rectangle; a 100x60 rect
                // gets a radius of 50.
                float radius = Math.max(holeRect.width(), holeRect.height()) / 2f;
                canvas.drawCircle(holeRect.centerX(), holeRect.centerY(), radius, holePaint);
            } else {
                canvas.drawRect(holeRect, holePaint);
            }
        }
        float lineHeight = textPaint.getTextSize() * 1.5f;
        // With no hole, the text starts in the vertical middle.
        float y = holeRect.isEmpty() ? getHeight() / 2f : holeRect.bottom + lineHeight;
        // If the text would start within three lines of the bottom, it moves above the hole
        // instead. With 32px text, a line is 48px, so it starts 144px above the hole.
        if (y > getHeight() - 3 * lineHeight && !holeRect.isEmpty()) {
            y = holeRect.top - 3 * lineHeight;
        }
        float x = lineHeight;
        if (hole != null && !TextUtils.isEmpty(hole.text)) {
            canvas.drawText(hole.text, x, y, textPaint);
            y += lineHeight;
        }
        if (!TextUtils.isEmpty(title)) {
            canvas.drawText(title, x, y, textPaint);
            y += lineHeight;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            canvas.drawText(subtitle, x, y, textPaint);
        }
    }
}
