/*
 * Draws a scanner viewfinder over the camera preview: a half-transparent dark mask around a
 * rectangular scan area, with white L-shaped marks at its four corners. The same rectangle is
 * handed to the QR code component through getRect. The frame's size and place are worked out once,
 * in the constructor, from dimension resources and the system display width, so they are ready
 * before the first onDraw. Both onDraw and getRect read those shared fields and do not recompute
 * them. The frame's width is the display width minus the left margin on both sides, which centres
 * it horizontally.
 */
package com.sankuai.erp.mcashier.business.payrefund.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.qrcode.view.FinderView;
import com.sankuai.erp.component.qrcode.view.QRCodeReaderView;
import com.sankuai.erp.mcashier.business.payrefund.R;

/**
 * 取景框
 */

public class BindQrcodeViewFinder extends FrameLayout implements FinderView {
    /**
     * When a patch is registered and PatchProxy reports support for a method, that method
     * dispatches to the patch and returns at once, skipping the rest of its body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /** 图片左上角L形的厚度 */
    private int cornerThickness;
    /** 图片左上角L形的长度 */
    private int cornerLength;
    private int cornerSize;
    private int borderWidth;

    /**
     * Taken from Resources.getSystem(), so widthPixels is the whole display width, not the width
     * of this view.
     */
    private DisplayMetrics displayMetrics;
    private Paint paint;
    private Matrix matrix;

    /**
     * Only read in initFrame; when it is non-null it is given this view as its finder.
     */
    private QRCodeReaderView readerView;

    private int frameWidth;
    private int frameHeight;
    private int frameTop;
    private int frameLeft;

    //扫码扫描区域
    private Rect frameRect;

    public BindQrcodeViewFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If a patch handles the constructor, paint, matrix and the frame fields are not set up
        // here, and onDraw would then use a null paint.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "0444552d93b99429dd593dc8da702e35", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "0444552d93b99429dd593dc8da702e35", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }

        paint = new Paint();
        matrix = new Matrix();
        initScreenMetrics();
        // A FrameLayout, like any ViewGroup, skips onDraw by default; without this call the mask
        // and corners would never be drawn.
        setWillNotDraw(false);
    }

    /**
     * 初始化屏幕相关参数
     */
    private void initScreenMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "01ce4a48e1943c79527f9789bf2af684", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "01ce4a48e1943c79527f9789bf2af684", new Class[0], Void.TYPE);
            return;
        }
        // The frame coordinates are in this view's canvas space, but the width comes from the
        // display, so the frame is centred only when this view spans the full display width.
        displayMetrics = Resources.getSystem().getDisplayMetrics();
        initFrame();
    }

    /**
     * 取景框位置参数设置
     */
    private void initFrame() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "414191b63411f85800b4e8a19541a96a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "414191b63411f85800b4e8a19541a96a", new Class[0], Void.TYPE);
            return;
        }
        borderWidth = getResources().getDimensionPixelSize(R.dimen.dp_2);
        cornerLength = getResources().getDimensionPixelSize(R.dimen.dp_30);
        // The corner marks are as thick as the border and cornerSize mirrors cornerLength, so a
        // single resource controls each of these values.
        cornerThickness = borderWidth;
        cornerSize = cornerLength;
        frameTop = getResources().getDimensionPixelSize(R.dimen.dp_149);
        frameLeft = getResources().getDimensionPixelSize(R.dimen.dp_68);

        // For example, on a 1080 px wide display where dp_68 resolves to 204 px, the width is 1080
        // - 2 * 204 = 672 px, leaving 204 px free on each side.
        frameWidth = displayMetrics.widthPixels - frameLeft * 2;
        frameHeight = getResources().getDimensionPixelSize(R.dimen.dp_240);

        // Rect takes left, top, right and bottom, so right and bottom are the left and top offsets
        // plus the width and height.
        frameRect = new Rect(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);

        if (readerView != null)
            readerView.setFinderView(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "5144b71d013a5ac9ae6296ed058cd7ac", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "5144b71d013a5ac9ae6296ed058cd7ac", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Alpha 128 of 255 gives a black veil of about half strength. The four mask rectangles
        // below cover everything outside the frame without overlapping: the top and bottom bands
        // run the full canvas width, and the left and right bands span only the frame's height.
        paint.setColor(Color.argb(128, 0, 0, 0));

        //1. 绘制取景框上边的遮罩
        canvas.drawRect(0,
                0,
                canvas.getWidth(),
                frameTop, paint);

        //2. 绘制取景框左侧的遮罩
        canvas.drawRect(0,
                frameTop,
                frameLeft,
                frameTop + frameHeight, paint);

        //3. 绘制取景框右侧的遮罩
        canvas.drawRect(frameLeft + frameWidth,
                frameTop,
                canvas.getWidth(),
                frameTop + frameHeight, paint);

        //4. 绘制取景框下方的遮罩
        canvas.drawRect(0,
                frameTop + frameHeight,
                canvas.getWidth(),
                canvas.getHeight(), paint);

        // Each corner is two rectangles, one vertical and one horizontal, each cornerLength long
        // and borderWidth thick, set flush inside the frame's edges. The small square where they
        // cross is painted twice with the same opaque white.
        paint.setColor(Color.WHITE);

        //5. 绘制取景框左上角L形
        //竖线
        canvas.drawRect(frameLeft,
                frameTop,
                frameLeft + borderWidth,
                frameTop + cornerLength,
                paint);
        //横线
        canvas.drawRect(frameLeft,
                frameTop,
                frameLeft + cornerLength,
                frameTop + borderWidth,
                paint);

        //6. 绘制取景框右上角L形
        //竖线
        canvas.drawRect(frameLeft + frameWidth - borderWidth,
                frameTop,
                frameLeft + frameWidth,
                frameTop + cornerLength,
                paint);
        //横线
        canvas.drawRect(frameLeft + frameWidth - cornerLength,
                frameTop,
                frameLeft + frameWidth,
                frameTop + borderWidth,
                paint);

        //7. 绘制取景框左下角L形
        //竖线
        canvas.drawRect(frameLeft,
                frameTop + frameHeight - cornerLength,
                frameLeft + borderWidth,
                frameTop + frameHeight,
                paint);
        //横线
        canvas.drawRect(frameLeft,
                frameTop + frameHeight - borderWidth,
                frameLeft + cornerLength,
                frameTop + frameHeight,
                paint);

        //8. 绘制取景框右下角L形
        //竖线
        canvas.drawRect(frameLeft + frameWidth - borderWidth,
                frameTop + frameHeight - cornerLength,
                frameLeft + frameWidth,
                frameTop + frameHeight,
                paint);
        //横线
        canvas.drawRect(frameLeft + frameWidth - cornerLength,
                frameTop + frameHeight - borderWidth,
                frameLeft + frameWidth,
                frameTop + frameHeight,
                paint);
    }

    @Override
    public Rect getRect() {
        // Returns the same Rect instance on every call, so a caller that changes it also changes
        // the scan area this view reports.
        return frameRect;
    }
}
