/*
 * EditText that hides the framework hint and instead paints the saved hint text itself,
 * right-aligned against the right padding and vertically centered, whenever the field is empty.
 * The one- and two-argument constructors chain into the three-argument one, which is the only
 * place initHint runs; onDraw then uses the hint, paint and cached color that initHint prepared.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.appcompat.R;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 文本为空时自行右对齐绘制hint的EditText
 */
public class FixedCursorEditText extends AppCompatEditText {
    /**
     * Starts as null; when PatchProxy.isSupport reports a dispatch for a constructor or method,
     * PatchProxy.accessDispatch runs instead of the rest of its body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public FixedCursorEditText(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "6a4f6fdef6ece261edd0e5720f08c0ed", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "6a4f6fdef6ece261edd0e5720f08c0ed", new Class[]{Context.class}, void.class);
            return;
        }
    }

    public FixedCursorEditText(Context context, AttributeSet attrs) {
        // Passes the appcompat editTextStyle attribute as the default style.
        this(context, attrs, R.attr.editTextStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "1d634df43d044e672903b43b3dbb80b3", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "1d634df43d044e672903b43b3dbb80b3", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
    }

    public FixedCursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "791260ce0950a7d3073500d4b32788d8", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "791260ce0950a7d3073500d4b32788d8", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
        initHint();
    }

    /**
     * hint 对应的文本
     */
    private CharSequence hint;
    /**
     * hint 对应的画笔
     */
    private Paint hintPaint;
    /**
     * hint 对应的颜色
     */
    private int hintColor;

    /**
     * 保存hint文本并清空原hint，准备绘制hint用的画笔
     */
    private void initHint() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b36c989cf494000b6b5e4a2dffdbc517", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b36c989cf494000b6b5e4a2dffdbc517", new Class[0], void.class);
            return;
        }
        // The hint is copied out and the framework hint cleared, so only the right-aligned copy
        // drawn in onDraw shows.
        hint = getHint();
        setHint("");
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // The paint's text size is taken once here, so later text size changes do not reach the
        // hint.
        hintPaint.setTextSize(getTextSize());
        // Right alignment makes the x passed to drawText the right end of the hint.
        hintPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "b8ed1591a9b3528d1f8b3ed222401060", 4611686018427387904L, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "b8ed1591a9b3528d1f8b3ed222401060", new Class[]{Canvas.class}, void.class);
            return;
        }
        super.onDraw(canvas);
        // Nothing extra is drawn when there is no saved hint or once any text has been entered.
        if (!TextUtils.isEmpty(hint) && TextUtils.isEmpty(getText())) {
            canvas.save();
            int scrollX = getScrollX();
            ColorStateList hintTextColor = getHintTextColors();
            if (hintTextColor != null) {
                // The hint color follows the current drawable state; the paint is only updated
                // when that color differs from the cached one.
                int newHintColor = hintTextColor.getColorForState(getDrawableState(), 0);
                if (newHintColor != hintColor) {
                    hintColor = newHintColor;
                    hintPaint.setColor(newHintColor);
                }
            }
            Paint.FontMetricsInt fontMetricsInt = hintPaint.getFontMetricsInt();
            // Centers the text box vertically: with height 100, top -30 and bottom 8 the box
            // starts at (100 - 8 - 30) / 2 = 31, and subtracting top gives a baseline of 61.
            int baseline = (getHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
            // Adding scrollX keeps the hint at the visible right edge when the content is
            // scrolled; width 300, right padding 20 and no scroll give x = 280.
            int x = getWidth() - getPaddingRight() + scrollX;
            canvas.drawText(hint, 0, hint.length(), x, baseline, hintPaint);
            canvas.restore();
        }
    }
}
