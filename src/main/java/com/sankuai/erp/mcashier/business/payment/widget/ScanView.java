/*
 * Draws a scanner overlay on top of inflated content holding an amount and hints. The overlay is a
 * dim mask outside a square scan box, a thin border, thicker corner marks, and a gradient oval
 * line that sweeps up and down the box. The box position depends on measured size and child
 * positions, so a runnable posted from initView computes it after layout. That runnable then
 * builds the gradient and the oval's rectangle and creates the animator. The animator writes
 * dotOffset and invalidates, and onDraw reads it. Window attach and detach restart and cancel the
 * animator.
 */
package com.sankuai.erp.mcashier.business.payment.widget;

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

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.platform.util.StatusBarUtil;

/**
 * <p>
 * 绘制扫描光圈动画
 */
public class ScanView extends FrameLayout{
    private int lineColor;
    private int thinStrokeWidth;
    private int strokeWidth;
    private int cornerLength;

    private int scanSize;
    private int scanLength;
    private int horizontalInset;
    private float animationInset;

    private int[] gradientColors;
    private float[] gradientStops;
    private int maskColor;

    private int viewWidth;
    private int viewHeight;
    private int scanLeft;
    private int scanTop;
    private int scanRight;
    private int scanBottom;
    private int dotHeight;
    private float dotOffset;

    private Paint paint;
    private RectF dotRect;
    private ValueAnimator animator;
    private LinearGradient gradient;
    private int animateTime;

    private TextView amountView;
    private View hintTypeView;
    private View hintView;

    public ScanView(Context context) {
        super(context);
        dotOffset = animationInset;
        initView();
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotOffset = animationInset;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.business_payment_activity_payment_scan_content, this);
        // 线框颜色
        lineColor = getResources().getColor(R.color.business_receive_color_13);
        paint = new Paint();
        paint.setColor(lineColor);
        // 线框和角落设置
        thinStrokeWidth = StatusBarUtil.dp2px(0.5f);
        strokeWidth = StatusBarUtil.dp2px(2.5f);
        cornerLength = StatusBarUtil.dp2px(16.5f);

        // 动画数据设置
        horizontalInset = StatusBarUtil.dp2px(8f);
        dotHeight = StatusBarUtil.dp2px(1.5f);
        // dotOffset is reset after animationInset is known, so the oval begins at the inset below
        // the box top.
        animationInset = StatusBarUtil.dp2px(8f);
        dotOffset = animationInset;
        // 动画滑动时间，3s
        animateTime = 3000;

        // 扫描框区域
        scanLength = StatusBarUtil.dp2px(260f);
        scanSize = StatusBarUtil.dp2px(260f);
        // 扫描光效颜色
        int gradientColor = getResources().getColor(R.color.business_receive_color_14);
        gradientColors = new int[]{gradientColor, lineColor, gradientColor};
        gradientStops = new float[]{0.0f, 0.5f, 1.0f};
        maskColor = Color.argb(50, 0, 0, 0);
        // 类型提醒
        hintTypeView = findViewById(R.id.business_pay_type_hint);
        amountView = findViewById(R.id.tv_scan_amount);
        hintView = findViewById(R.id.business_pay_hint);

        // Adds the box height to the hint's top padding, pushing its content down by scanLength.
        hintTypeView.setPadding(hintTypeView.getPaddingLeft(), hintTypeView.getPaddingTop() + scanLength,
                hintTypeView.getPaddingRight(), hintTypeView.getPaddingBottom());

        // Needed because FrameLayout skips onDraw by default.
        setWillNotDraw(false);
        // Posted so it runs after the view is measured and laid out; until then onDraw sees zero
        // box coordinates and a null dotRect.
        post(new Runnable() {
            @Override
            public void run() {
                viewWidth = getMeasuredWidth();
                viewHeight = getMeasuredHeight();

                // Centres the box horizontally, e.g. a 1080px view with a 780px box gives left 150
                // and right 930.
                scanLeft = (viewWidth - scanSize) / 2;
                scanRight = (viewWidth - scanSize) / 2 + scanSize;
                // scanTop由提示视图顶部和金额视图底部的位置决定
                scanTop = hintView.getTop() + amountView.getBottom();
                scanBottom = scanTop + scanLength;

                // 设置渐变的起始坐标以及渐变颜色等
                gradient = new LinearGradient(scanLeft, scanTop, scanRight, scanTop, gradientColors, gradientStops, Shader.TileMode.CLAMP);

                // 设置扫描球的位置以及高度
                dotRect = new RectF(scanLeft + horizontalInset, scanTop + dotOffset, scanRight - horizontalInset,
                        scanTop + dotOffset + dotHeight);

                // 开始动画
                startAnimation();
            }
        });
    }
    /**
     * On first attach the animator is still null, since the posted runnable creates it; this path
     * restarts it after a detach cancelled it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void startAnimation() {
        // Guards against creating a second animator and listener if this is reached again.
        if (animator == null) {
            // 设置动画做上下重复的动画
            animator = ValueAnimator.ofFloat(animationInset, scanLength - animationInset);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 获取动画执行的值
                    dotOffset = (Float) animation.getAnimatedValue();
                    // 重绘界面
                    invalidate();
                }
            });
            // 设置动画时间
            animator.setDuration(animateTime);
            // 动画重复次数
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // 动画重复模式
            animator.setRepeatMode(ValueAnimator.REVERSE);
            // 启动动画
            animator.start();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 绘制浮灰效果区域
        paint.setShader(null);
        paint.setColor(maskColor);
        // 画扫描框上面的灰色浮层-矩形
        canvas.drawRect(0, 0, viewWidth, scanTop, paint);
        // 画扫描框下面的灰色浮层
        canvas.drawRect(0, scanBottom, viewWidth, viewHeight, paint);
        // 画扫描框左侧的灰色浮层
        canvas.drawRect(0, scanTop, scanLeft, scanBottom, paint);
        // 画扫描框右侧的灰色浮层
        canvas.drawRect(scanRight, scanTop, viewWidth, scanBottom, paint);

        // 绘制扫描边框区域
        paint.setColor(lineColor);
        // 画扫描框4边
        canvas.drawRect(scanLeft, scanTop, scanRight, scanTop + thinStrokeWidth, paint);
        canvas.drawRect(scanLeft, scanBottom - thinStrokeWidth, scanRight, scanBottom, paint);
        canvas.drawRect(scanLeft, scanTop, scanLeft + thinStrokeWidth, scanBottom, paint);
        canvas.drawRect(scanRight - thinStrokeWidth, scanTop, scanRight, scanBottom, paint);
        // 画四角的边
        // 左上角
        canvas.drawRect(scanLeft, scanTop, scanLeft + cornerLength, scanTop + strokeWidth, paint);
        // 右上角
        canvas.drawRect(scanRight - cornerLength, scanTop, scanRight, scanTop + strokeWidth, paint);
        // 左下角
        canvas.drawRect(scanLeft, scanBottom - strokeWidth, scanLeft + cornerLength, scanBottom, paint);
        // 右下角
        canvas.drawRect(scanRight - cornerLength, scanBottom - strokeWidth, scanRight, scanBottom, paint);
        // 画四角轴线
        // 左上角X
        canvas.drawRect(scanLeft, scanTop, scanLeft + strokeWidth, scanTop + cornerLength, paint);
        // 左下角X
        canvas.drawRect(scanLeft, scanBottom - cornerLength, scanLeft + strokeWidth, scanBottom, paint);
        // 右上角X
        canvas.drawRect(scanRight - strokeWidth, scanTop, scanRight, scanTop + cornerLength, paint);
        // 右下角X
        canvas.drawRect(scanRight - strokeWidth, scanBottom - cornerLength, scanRight, scanBottom, paint);

        // 绘制扫描光效区域
        paint.setShader(gradient);
        // Null until the posted layout runnable has run.
        if (dotRect != null) {
            // Only the vertical position follows the animation; the left and right edges stay at
            // the inset set when the rectangle was built.
            dotRect.top = scanTop + dotOffset;
            dotRect.bottom = scanTop + dotOffset + dotHeight;
            // 画扫描球
            canvas.drawOval(dotRect, paint);
        }
    }

    public void setAmount(String amount) {
        amountView.setText(amount);
    }

    /**
     * The border picks this up on the next draw because onDraw sets the paint from lineColor. The
     * gradient keeps the colours captured in initView, and no redraw is requested here.
     */
    public void setColor(int color) {
        lineColor = color;
    }

    public int getColor() {
        return lineColor;
    }

    /**
     * If the animator doesn't exist yet, the stored value is used when the posted runnable creates
     * it.
     */
    public void setAnimateTime(int animateTime) {
        this.animateTime = animateTime;
        // 动画在布局完成后才创建
        if (animator != null) {
            animator.setDuration(animateTime);
        }
    }

    public int getAnimateTime() {
        return animateTime;
    }
}
