// Stand-in for the QR library's plain encoder: ZXing encodes the content in black on white (see QrBitmaps); a bitmap given as the last argument of encode is set in the centre.
package com.sankuai.erp.component.qrcode;

import android.graphics.Bitmap;

public class QrCodeEncoder {
    private static final QrCodeEncoder INSTANCE = new QrCodeEncoder();
    /** Side of the centre logo, as a part of the code's side. */
    private static final float LOGO_RATIO = 0.2f;

    public static QrCodeEncoder getInstance() {
        return INSTANCE;
    }

    public Bitmap createQrCode(String content, int width, int height) {
        return QrBitmaps.encode(content, width, height, 0xFFFFFFFF, 0xFF000000, null, 0, 0f);
    }

    public Bitmap encode(String content, int width, int height, Object logoOrParams) {
        Bitmap logo = logoOrParams instanceof Bitmap ? (Bitmap) logoOrParams : null;
        return QrBitmaps.encode(content, width, height, 0xFFFFFFFF, 0xFF000000, logo, 0, logo == null ? 0f : LOGO_RATIO);
    }
}
