// Stand-in for the QR library's generator with an optional centre logo: ZXing encodes the content in black on white (see QrBitmaps), the logo set in the centre.
package com.sankuai.erp.component.qrcode;

import android.graphics.Bitmap;

public class QrcodeGenerator {
    private static final QrcodeGenerator INSTANCE = new QrcodeGenerator();
    /** Side of the centre logo, as a part of the code's side. */
    private static final float LOGO_RATIO = 0.2f;

    public static QrcodeGenerator getInstance() {
        return INSTANCE;
    }

    public Bitmap createQrcode(String content, int width, int height, Bitmap logo) {
        return QrBitmaps.encode(content, width, height, 0xFFFFFFFF, 0xFF000000, logo, 0, logo == null ? 0f : LOGO_RATIO);
    }
}
