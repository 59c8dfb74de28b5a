// Stand-in for the QR library's coloured generator with logo: returns a placeholder bitmap (see QrBitmaps), the content is not encoded.
package com.sankuai.erp.component.qrcode;

import android.graphics.Bitmap;

public class QRCodeGenerator {
    private static final QRCodeGenerator INSTANCE = new QRCodeGenerator();

    public static QRCodeGenerator getInstance() {
        return INSTANCE;
    }

    public Bitmap generateQRCode(String content, int height, int width, int background, int foreground, int logoColor, float logoRatio) {
        return QrBitmaps.placeholder(width, height, background, foreground);
    }
}
