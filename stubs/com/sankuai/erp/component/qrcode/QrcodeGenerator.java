// Stand-in for the QR library's generator with an optional centre logo: returns a placeholder bitmap (see QrBitmaps), the content is not encoded.
package com.sankuai.erp.component.qrcode;

import android.graphics.Bitmap;

public class QrcodeGenerator {
    private static final QrcodeGenerator INSTANCE = new QrcodeGenerator();

    public static QrcodeGenerator getInstance() {
        return INSTANCE;
    }

    public Bitmap createQrcode(String content, int width, int height, Bitmap logo) {
        return QrBitmaps.placeholder(width, height, 0xFFFFFFFF, 0xFF000000);
    }
}
