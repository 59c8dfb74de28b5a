// Stand-in for the QR library's plain encoder: returns a placeholder bitmap (see QrBitmaps), the content is not encoded.
package com.sankuai.erp.component.qrcode;

import android.graphics.Bitmap;

public class QrCodeEncoder {
    private static final QrCodeEncoder INSTANCE = new QrCodeEncoder();

    public static QrCodeEncoder getInstance() {
        return INSTANCE;
    }

    public Bitmap createQrCode(String content, int width, int height) {
        return QrBitmaps.placeholder(width, height, 0xFFFFFFFF, 0xFF000000);
    }

    public Bitmap encode(String content, int width, int height, Object logoOrParams) {
        return QrBitmaps.placeholder(width, height, 0xFFFFFFFF, 0xFF000000);
    }
}
