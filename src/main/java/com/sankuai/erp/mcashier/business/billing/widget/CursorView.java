/*
 * Draws a blinking rectangle that fills the view's whole measured area in one color. A
 * self-reposting Runnable flips the shared visible flag every 1000 ms and calls invalidate, and
 * onDraw paints only while the flag is true. The color comes from the CursorView_color attribute
 * when the view is inflated from layout, otherwise it is black. Blinking starts in the constructor
 * via initPaint and stops when the view is detached from the window.
 */
package com.sankuai.erp.mcashier.business.billing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;

public class CursorView extends View {
    public static ChangeQuickRedirect quickRedirect;

    private Paint paint;
    /**
     * Starts false, so the cursor first appears one blink interval after construction; only
     * blinkRunnable changes it.
     */
    private boolean visible;
    private int color;
    /**
     * Created before initPaint is called, because initPaint posts it right away and a null
     * Runnable would be posted otherwise.
     */
    private Runnable blinkRunnable;

    public CursorView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "9f9ca11fc59555158ecfd9a679394d98", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "9f9ca11fc59555158ecfd9a679394d98", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        visible = false;
        blinkRunnable = new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3409a5965f93f6d1ed2a446278ed2d27", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3409a5965f93f6d1ed2a446278ed2d27", new Class[0], Void.TYPE);
                    return;
                }
                // The next tick is scheduled before the flag is toggled, which keeps the loop
                // running on every tick until removeCallbacks cancels it.
                postBlink();
                visible = !visible;
                invalidate();
            }
        };
        // Without attributes the color is fixed to black; it has to be set before initPaint copies
        // it into the paint.
        color = Color.BLACK;
        initPaint();
    }

    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "a7d3b8aced93b05f8265c9b4b701ae41", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "a7d3b8aced93b05f8265c9b4b701ae41", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        visible = false;
        blinkRunnable = new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3409a5965f93f6d1ed2a446278ed2d27", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3409a5965f93f6d1ed2a446278ed2d27", new Class[0], Void.TYPE);
                    return;
                }
                postBlink();
                visible = !visible;
                invalidate();
            }
        };
        // The color is read from the CursorView styleable, falling back to black when the
        // attribute is absent. The TypedArray is recycled right after this single read.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CursorView);
        color = ta.getColor(R.styleable.CursorView_color, Color.BLACK);
        ta.recycle();
        initPaint();
    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8d37bf16f76eb5793806f0c8519924ac", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8d37bf16f76eb5793806f0c8519924ac", new Class[0], Void.TYPE);
            return;
        }
        // The paint takes the color chosen by the constructor, so color changes after construction
        // do not reach the paint.
        paint = new Paint();
        paint.setColor(color);
        // Posting here starts the blink loop from inside both constructors, not when the view is
        // attached.
        postBlink();
    }

    private void postBlink() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4ff8422e45e590cc0ac9e204726b5aff", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4ff8422e45e590cc0ac9e204726b5aff", new Class[0], Void.TYPE);
            return;
        }
        // Each call schedules one toggle 1000 ms later on the view's message queue; the Runnable
        // calls this again itself, giving one state change per second.
        postDelayed(blinkRunnable, 1000);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c300da1bd7cbac93fa5031552e95d23c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c300da1bd7cbac93fa5031552e95d23c", new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Cancels the pending toggle, which ends the self-reposting loop so no further invalidate
        // calls follow after detachment.
        removeCallbacks(blinkRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, quickRedirect, false, "63645b18c1297cfb80b465c702d352b9", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, quickRedirect, false, "63645b18c1297cfb80b465c702d352b9", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (visible) {
            // The rectangle spans the full measured width and height, so the view's layout size
            // sets the cursor's size; while hidden nothing is drawn.
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
        }
    }
}
