// Stand-in for the QR library's coloured generator with a centre mark: ZXing encodes the content (see QrBitmaps); the mark is a plain square of logoColor.
package com.sankuai.erp.component.qrcode;

import android.graphics.Bitmap;

public class QRCodeGenerator {
    private static final QRCodeGenerator INSTANCE = new QRCodeGenerator();

    public static QRCodeGenerator getInstance() {
        return INSTANCE;
    }

    public Bitmap generateQRCode(String content, int height, int width, int background, int foreground, int logoColor, float logoRatio) {
        return QrBitmaps.encode(content, width, height, background, foreground, null, logoColor, logoRatio);
    }
}
