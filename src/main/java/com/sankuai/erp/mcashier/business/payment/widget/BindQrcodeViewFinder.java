/*
 * Darkens everything outside a fixed rectangle with a translucent black mask and draws white
 * L-shaped marks on that rectangle's four corners, for use as a QR scanner finder. The rectangle
 * is computed once in the constructor from dimension resources and the system screen width. It is
 * then returned through FinderView.getRect and reused by every onDraw call.
 */
package com.sankuai.erp.mcashier.business.payment.widget;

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

import com.sankuai.erp.component.qrcode.view.FinderView;
import com.sankuai.erp.component.qrcode.view.QRCodeReaderView;
import com.sankuai.erp.mcashier.business.R;

public class BindQrcodeViewFinder extends FrameLayout implements FinderView {

    private QRCodeReaderView qrcodeReaderView;

    private Rect finderRect;

    // view属性参数
    private int strokeWidth;
    private int cornerLength;
    private int cornerSize;
    private int cornerStrokeWidth;
    private int finderTop;
    private int finderLeft;
    private int finderWidth;
    private int finderHeight;

    private Paint paint;
    private Matrix matrix;

    private DisplayMetrics displayMetrics;

    public BindQrcodeViewFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        matrix = new Matrix();
        initDisplayMetrics();
        // FrameLayout is a ViewGroup, which skips onDraw by default; without this the mask and
        // corners would never be painted.
        setWillNotDraw(false);
    }

    /**
     * 获取显示信息
     */
    private void initDisplayMetrics() {
        // These are the system metrics for the whole display, not this view's size, so the
        // rectangle is centred only when the view spans the full screen width.
        displayMetrics = Resources.getSystem().getDisplayMetrics();
        initFinderLayout();
    }

    /**
     * 框尺寸计算
     */
    private void initFinderLayout() {
        // calc styles
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.dp_2);
        cornerLength = getResources().getDimensionPixelSize(R.dimen.dp_30);
        cornerStrokeWidth = strokeWidth;
        cornerSize = cornerLength;
        // calc finder rect
        finderTop = getResources().getDimensionPixelSize(R.dimen.dp_149);
        finderLeft = getResources().getDimensionPixelSize(R.dimen.dp_68);
        // The width is what remains after equal margins on both sides, e.g. with finderLeft at
        // 204px on a 1080px-wide screen it is 1080 - 408 = 672px.
        finderWidth = displayMetrics.widthPixels - (finderLeft * 2);
        finderHeight = getResources().getDimensionPixelSize(R.dimen.dp_240);
        // Right and bottom are exclusive in Rect, so these bounds match the area the corners are
        // drawn against in onDraw.
        finderRect = new Rect(finderLeft, finderTop, finderLeft + finderWidth, finderTop + finderHeight);
        if (qrcodeReaderView != null) {
            qrcodeReaderView.setFinderView(this);
        }
    }

    @Override
    public Rect getRect() {
        return finderRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // draw background mask
        paint.setColor(Color.argb(128, 0, 0, 0));
        // Four non-overlapping bands (full-width top, left strip, right strip, full-width bottom)
        // cover everything but the finder. Because they don't overlap, the half-alpha black stays
        // uniform instead of doubling anywhere.
        canvas.drawRect(0, 0, canvas.getWidth(), finderTop, paint);
        canvas.drawRect(0, finderTop, finderLeft, finderTop + finderHeight, paint);
        canvas.drawRect(finderLeft + finderWidth, finderTop, canvas.getWidth(), finderTop + finderHeight, paint);
        canvas.drawRect(0, finderTop + finderHeight, canvas.getWidth(), canvas.getHeight(), paint);

        // draw border
        paint.setColor(Color.WHITE);

        // top left
        canvas.drawRect(finderLeft, finderTop, finderLeft + strokeWidth, finderTop + cornerLength, paint);
        // Each corner is two rectangles: a vertical arm strokeWidth wide and cornerLength tall,
        // and a horizontal arm cornerLength wide and strokeWidth tall. They overlap in one
        // strokeWidth square, which opaque white leaves unchanged.
        canvas.drawRect(finderLeft, finderTop, finderLeft + cornerLength, finderTop + strokeWidth, paint);
        // top right
        canvas.drawRect(finderLeft + finderWidth - strokeWidth, finderTop, finderLeft + finderWidth, finderTop + cornerLength, paint);
        canvas.drawRect(finderLeft + finderWidth - cornerLength, finderTop, finderLeft + finderWidth, finderTop + strokeWidth, paint);
        // left bottom
        canvas.drawRect(finderLeft, finderTop + finderHeight - cornerLength, finderLeft + strokeWidth, finderTop + finderHeight, paint);
        canvas.drawRect(finderLeft, finderTop + finderHeight - strokeWidth, finderLeft + cornerLength, finderTop + finderHeight, paint);
        // right bottom
        canvas.drawRect(finderLeft + finderWidth - strokeWidth, finderTop + finderHeight - cornerLength, finderLeft + finderWidth, finderTop + finderHeight, paint);
        canvas.drawRect(finderLeft + finderWidth - cornerLength, finderTop + finderHeight - strokeWidth, finderLeft + finderWidth, finderTop + finderHeight, paint);
    }
}
