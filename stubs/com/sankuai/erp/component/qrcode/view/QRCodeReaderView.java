// Stand-in for the QR-reader library's camera view: no camera is opened; startCamera() without the CAMERA permission tells the listener, and a code handed to onDecoded() reaches the listener while the camera is started and decoding is on.
package com.sankuai.erp.component.qrcode.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeReaderView extends FrameLayout {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);

        void noCameraPermission();
    }

    private OnQRCodeReadListener listener;
    private FinderView finderView;
    private long autofocusInterval;
    private boolean decodingEnabled = true;
    private boolean cameraStarted;

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setAutofocusInterval(long intervalMillis) {
        this.autofocusInterval = intervalMillis;
    }

    public long getAutofocusInterval() {
        return autofocusInterval;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        this.decodingEnabled = enabled;
    }

    public void setFinderView(FinderView finderView) {
        this.finderView = finderView;
    }

    public FinderView getFinderView() {
        return finderView;
    }

    public void startCamera() {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraStarted = false;
            if (listener != null) {
                listener.noCameraPermission();
            }
            return;
        }
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    public boolean isCameraStarted() {
        return cameraStarted;
    }

    /**
     * What the decoder does with a decoded frame: passes the text on, only while the camera runs
     * and decoding is on.
     *
     * @return true when the listener got the text
     */
    public boolean onDecoded(String text) {
        if (!cameraStarted || !decodingEnabled || listener == null) {
            return false;
        }
        listener.onQRCodeRead(text, new PointF[0]);
        return true;
    }
}
