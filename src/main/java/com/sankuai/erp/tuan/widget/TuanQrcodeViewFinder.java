/*
 * Draws the camera scan overlay: a half-transparent black mask over everything outside a fixed
 * square frame, plus four L-shaped corner marks on the frame. The frame geometry is computed once
 * from dimension resources when the view is built. It is held in int fields and in frameRect, and
 * both onDraw and getRect read that same state. getRect exposes the rectangle through the
 * FinderView interface.
 */
package com.sankuai.erp.tuan.widget;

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
import com.sankuai.erp.mcashier.commonmodule.R;

public class TuanQrcodeViewFinder extends FrameLayout implements FinderView {

    private int cornerThickness;
    private int cornerLength;
    private int horizontalCornerThickness;
    private int horizontalCornerLength;

    private int frameTop;
    private int frameLeft;
    private int frameWidth;
    private int frameHeight;

    private Paint maskPaint = new Paint();

    private Matrix matrix = new Matrix();

    private Rect frameRect;
    private DisplayMetrics displayMetrics;
    private QRCodeReaderView qrCodeReaderView;

    private int cornerColor = Color.argb(255, 228, 60, 88);

    public TuanQrcodeViewFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // FrameLayout skips onDraw by default; without this call, neither the mask nor the corners
        // would be painted.
        setWillNotDraw(false);
    }

    private void init() {
        // The system display metrics give the whole screen width, not this view's own width, so
        // the frame is centered on the screen.
        displayMetrics = Resources.getSystem().getDisplayMetrics();

        loadDimensions();
    }

    private void loadDimensions() {
        cornerThickness = getResources().getDimensionPixelSize(R.dimen.dp_3);
        cornerLength = getResources().getDimensionPixelSize(R.dimen.dp_15);
        horizontalCornerThickness = cornerThickness;
        horizontalCornerLength = cornerLength;

        frameTop = getResources().getDimensionPixelSize(R.dimen.dp_95);
        frameWidth = getResources().getDimensionPixelSize(R.dimen.dp_260);
        // Centers the frame horizontally; for a 1080 px screen and a 780 px frame, frameLeft is
        // (1080 - 780) / 2 = 150.
        frameLeft = (displayMetrics.widthPixels - frameWidth) / 2;
        frameHeight = getResources().getDimensionPixelSize(R.dimen.dp_260);
        // The right and bottom edges are exclusive, as Rect expects, and they match the edges used
        // by the mask rectangles in onDraw.
        frameRect = new Rect(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);

        if (qrCodeReaderView != null) {
            qrCodeReaderView.setFinderView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Alpha 128 out of 255 dims the camera image to about half.
        maskPaint.setColor(Color.argb(128, 0, 0, 0));
        // The top and bottom bands span the full canvas width, while the side bands cover only the
        // frame's height, so no area is painted twice.
        canvas.drawRect(0, 0, canvas.getWidth(), frameTop, maskPaint);
        canvas.drawRect(0, frameTop, frameLeft, frameTop + frameHeight, maskPaint);
        canvas.drawRect(frameLeft + frameWidth, frameTop, canvas.getWidth(), frameTop + frameHeight, maskPaint);
        canvas.drawRect(0, frameTop + frameHeight, canvas.getWidth(), canvas.getHeight(), maskPaint);

        // The same Paint is reused, so its color is set again before drawing the corners. Each
        // corner is two rectangles that share the frame's outer corner: one is cornerLength tall
        // and one is cornerLength wide, and both are cornerThickness thick.
        maskPaint.setColor(cornerColor);
        // left top
        canvas.drawRect(frameLeft, frameTop, frameLeft + cornerThickness, frameTop + cornerLength, maskPaint);
        canvas.drawRect(frameLeft, frameTop, frameLeft + cornerLength, frameTop + cornerThickness, maskPaint);
        // right top
        canvas.drawRect(frameLeft + frameWidth - cornerThickness, frameTop, frameLeft + frameWidth, frameTop + cornerLength, maskPaint);
        canvas.drawRect(frameLeft + frameWidth - cornerLength, frameTop, frameLeft + frameWidth, frameTop + cornerThickness, maskPaint);
        // left bottom
        canvas.drawRect(frameLeft, frameTop + frameHeight - cornerLength, frameLeft + cornerThickness, frameTop + frameHeight, maskPaint);
        canvas.drawRect(frameLeft, frameTop + frameHeight - cornerThickness, frameLeft + cornerLength, frameTop + frameHeight, maskPaint);
        // right bottom
        canvas.drawRect(frameLeft + frameWidth - cornerThickness, frameTop + frameHeight - cornerLength, frameLeft + frameWidth, frameTop + frameHeight, maskPaint);
        canvas.drawRect(frameLeft + frameWidth - cornerLength, frameTop + frameHeight - cornerThickness, frameLeft + frameWidth, frameTop + frameHeight, maskPaint);
    }

    /**
     * Returns the rectangle computed at construction; it is not updated when the view is resized
     * or laid out again.
     */
    @Override
    public Rect getRect() {
        return frameRect;
    }
}
