package com.meituan.android.yoda.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Draws text vertically centred on a line (centerY): centred on x, or starting at x when not
 * centred.
 */
public final class TextDrawer {

    private final TextPaint paint;
    private final float centerY;
    private final boolean centerX;

    public TextDrawer(TextPaint paint, float centerY) {
        this(paint, centerY, true);
    }

    public TextDrawer(TextPaint paint, float centerY, boolean centerX) {
        this.paint = paint;
        this.centerY = centerY;
        this.centerX = centerX;
    }

    public void draw(String text, float x, Canvas canvas) {
        // A null text or canvas draws nothing.
        if (text == null || canvas == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive. With ascent -30 and descent 10 the baseline is
        // centerY + 10, so the glyphs span centerY - 20 to centerY + 20.
        float baseline = centerY - (fm.ascent + fm.descent) / 2F;
        float startX = centerX ? x - paint.measureText(text) / 2F : x;
        canvas.drawText(text, startX, baseline, paint);
    }
}
