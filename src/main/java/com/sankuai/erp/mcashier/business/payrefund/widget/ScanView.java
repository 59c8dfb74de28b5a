/*
 * Draws a scan frame over an inflated payment layout: a half-transparent mask around a square scan
 * area, a bordered box with thicker corner marks, and a gradient line that sweeps up and down
 * inside the box. init sets sizes and colors, then posts a callback that runs after layout. That
 * callback reads the measured size and the positions of the hint and amount views to place the
 * box, and starts the animator. Each animator frame stores the line offset in scanOffset and
 * invalidates, and onDraw redraws everything from the shared coordinate fields.
 */
package com.sankuai.erp.mcashier.business.payrefund.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

public class ScanView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    //控件宽高
    private int viewWidth;
    private int viewHeight;
    //扫描区的参数
    private int scanWidth;
    private int scanHeight;
    //扫描区四条边的坐标
    private int scanLeft;
    private int scanRight;
    private int scanTop;
    private int scanBottom;

    //绘制边框的画笔
    private Paint paint;
    //边框颜色，可配置
    private int color;
    //边框线宽，内部属性，不可配置
    private int borderWidth;
    //四个角的宽度和长度
    private int cornerWidth;
    private int cornerLength;
    //扫描线条和扫描框的内部边界相距多远,内部属性，不可配置
    private int rectInset;
    //扫描框的遮罩颜色
    private int maskColor;
    //扫描线高度
    private int scanLineHeight;
    //扫描线的渐变颜色和对应位置
    private int[] gradientColors;
    private float[] gradientPositions;
    //Shader是应用在画笔上的
    private LinearGradient shader;
    //扫描线的矩形
    private RectF scanRect;

    //扫描线上下移动时与扫描区边界的间距
    private float scanMargin;
    //扫描线偏移参数
    private float scanOffset;

    //动画时长
    private int animateTime;

    //支付方式布局
    private View payTypeHint;

    //用于定位扫描区的提示布局
    private View payHint;

    //订单金额控件
    private TextView amountText;

    private ValueAnimator animator;

    public ScanView(Context context) {
        super(context);
        scanOffset = scanMargin;
        init();
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanOffset = scanMargin;
        init();
    }

    private void init() {
        // Inflates the scan content layout as children of this FrameLayout, so the findViewById
        // calls below search that layout.
        inflate(getContext(), R.layout.payrefund_activity_payment_scan_content, this);

        color = getResources().getColor(R.color.ew_c1);

        paint = new Paint();
        paint.setColor(color);

        borderWidth = ViewUtils.getDimenOffset(R.dimen.dp_half_1);
        cornerWidth = ViewUtils.getDimenOffset(R.dimen.dp_half_5);
        cornerLength = ViewUtils.getDimenOffset(R.dimen.dp_16);
        rectInset = ViewUtils.getDimenOffset(R.dimen.dp_8);
        scanLineHeight = ViewUtils.getDimenOffset(R.dimen.dp_4);
        scanMargin = ViewUtils.getDimenOffset(R.dimen.dp_8);
        scanOffset = scanMargin;
        // Duration in milliseconds of one sweep in one direction; with REVERSE repeat mode a full
        // down-and-up cycle takes twice this.
        animateTime = 3000;

        scanHeight = ViewUtils.getDimenOffset(R.dimen.dp_250);
        scanWidth = ViewUtils.getDimenOffset(R.dimen.dp_250);

        int edgeColor = getResources().getColor(R.color.payrefund_scan_line_edge);

        // Edge color at both ends and the frame color in the middle, so the line is brightest at
        // its center; CLAMP keeps the edge color before 10% and after 90% of the width.
        gradientColors = new int[]{edgeColor, color, edgeColor};
        gradientPositions = new float[]{0.1f, 0.5f, 0.9f};
        // Black at alpha 0x80, about half opacity, darkens everything outside the scan area.
        maskColor = Color.argb(0x80, 0x0, 0x0, 0x0);
        payTypeHint = findViewById(R.id.business_pay_type_hint);
        amountText = (TextView) findViewById(R.id.tv_scan_amount);
        payHint = findViewById(R.id.business_pay_hint);
        // Adds the scan height to the hint's top padding, so its content starts below a gap as
        // tall as the scan box.
        payTypeHint.setPadding(payTypeHint.getPaddingLeft(), payTypeHint.getPaddingTop() + scanHeight, payTypeHint.getPaddingRight(), payTypeHint.getPaddingBottom());
        // A FrameLayout skips onDraw by default; without this the mask, frame and line would not
        // be drawn.
        setWillNotDraw(false);

        // Posted so it runs after the first layout pass, when measured sizes and child positions
        // are known; all scan coordinates stay 0 until then.
        post(new Runnable() {
            @Override
            public void run() {
                viewWidth = getMeasuredWidth();
                viewHeight = getMeasuredHeight();
                // Centers the box horizontally, e.g. width 1080 and scanWidth 500 give scanLeft
                // 290 and scanRight 790.
                scanLeft = (viewWidth - scanWidth) / 2;
                scanRight = (viewWidth - scanWidth) / 2 + scanWidth;
                // The box's top is the sum of payHint's top and amountText's bottom, each taken in
                // its own parent's coordinates.
                scanTop = payHint.getTop() + amountText.getBottom();
                scanBottom = scanTop + scanHeight;
                // Both ends share the same y, so the gradient runs horizontally across the box
                // width only.
                shader = new LinearGradient(scanLeft, scanTop, scanRight, scanTop, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
                // Inset by rectInset on the left and right; top and bottom are overwritten on
                // every draw.
                scanRect = new RectF(scanLeft + rectInset, scanTop + scanOffset, scanRight - rectInset, scanTop + scanOffset + scanLineHeight);
                startAnimator();
            }
        });
    }

    public int getAnimateTime() {
        return animateTime;
    }

    /**
     * The animator exists only after the posted layout callback has run, so this must be called
     * after that; the new duration is handed to the existing animator.
     */
    public void setAnimateTime(int animateTime) {
        this.animateTime = animateTime;
        animator.setDuration(animateTime);
    }

    public int getColor() {
        return color;
    }

    /**
     * Only the field changes: the frame picks it up on the next draw, but the scan line keeps the
     * gradient built from the color read in init.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setAmount(String amount) {
        amountText.setText(amount);
    }

    private void startAnimator() {
        // The null check keeps a second call from creating another animator.
        if (animator == null) {
            // Offset runs from scanMargin to scanHeight - scanMargin, so the line keeps scanMargin
            // from the top and bottom; with 250dp and 8dp its top moves from 8dp to 242dp below
            // scanTop.
            animator = ValueAnimator.ofFloat(scanMargin, scanHeight - scanMargin);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Stores the offset for onDraw and requests a redraw; this is what moves the
                    // line.
                    scanOffset = (float) valueAnimator.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setDuration(animateTime);
            // Infinite with REVERSE, so the line sweeps down, then back up, without stopping.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops the infinite animation so it no longer invalidates a view that has left the
            // window.
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The previous frame's scan-line shader is still on the paint; clearing it lets the mask
        // and frame use plain colors.
        paint.setShader(null);
        paint.setColor(maskColor);
        //画半透明遮罩
        canvas.drawRect(0, 0, viewWidth, scanTop, paint);
        canvas.drawRect(0, scanBottom, viewWidth, viewHeight, paint);
        canvas.drawRect(0, scanTop, scanLeft, scanBottom, paint);
        canvas.drawRect(scanRight, scanTop, viewWidth, scanBottom, paint);

        //画上面扫描框
        paint.setColor(color);
        // Four edges, borderWidth thick, along the box outline.
        canvas.drawRect(scanLeft, scanTop, scanRight, scanTop + borderWidth, paint);
        canvas.drawRect(scanLeft, scanBottom - borderWidth, scanRight, scanBottom, paint);
        canvas.drawRect(scanLeft, scanTop, scanLeft + borderWidth, scanBottom, paint);
        canvas.drawRect(scanRight - borderWidth, scanTop, scanRight, scanBottom, paint);
        // Corner marks: each corner gets a horizontal bar cornerLength by cornerWidth and a
        // vertical bar cornerWidth by cornerLength, drawn over the thin edges.
        canvas.drawRect(scanLeft, scanTop, scanLeft + cornerLength, scanTop + cornerWidth, paint);
        canvas.drawRect(scanRight - cornerLength, scanTop, scanRight, scanTop + cornerWidth, paint);
        canvas.drawRect(scanLeft, scanBottom - cornerWidth, scanLeft + cornerLength, scanBottom, paint);
        canvas.drawRect(scanRight - cornerLength, scanBottom - cornerWidth, scanRight, scanBottom, paint);
        canvas.drawRect(scanLeft, scanTop, scanLeft + cornerWidth, scanTop + cornerLength, paint);
        canvas.drawRect(scanLeft, scanBottom - cornerLength, scanLeft + cornerWidth, scanBottom, paint);
        canvas.drawRect(scanRight - cornerWidth, scanTop, scanRight, scanTop + cornerLength, paint);
        canvas.drawRect(scanRight - cornerWidth, scanBottom - cornerLength, scanRight, scanBottom, paint);

        //最后画动态扫描线
        paint.setShader(shader);
        // scanRect is null until the posted layout callback runs, so no line is drawn before then;
        // the line moves only vertically, and its left and right stay fixed.
        if (scanRect != null) {
            scanRect.top = scanTop + scanOffset;
            scanRect.bottom = scanTop + scanOffset + scanLineHeight;
            canvas.drawRect(scanRect, paint);
        }
    }

}
