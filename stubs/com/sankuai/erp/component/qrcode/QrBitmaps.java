// Stand-in helper of the QR encoders below: the content is encoded by ZXing and its modules drawn into a bitmap of the size asked, with an optional centre mark.
package com.sankuai.erp.component.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

final class QrBitmaps {
    private QrBitmaps() {
    }

    /** The QR symbol of content in width x height pixels; a centre square of logoRatio x width, filled from logo or with logoColor, when asked. */
    static Bitmap encode(String content, int width, int height, int background, int foreground, Bitmap logo, int logoColor, float logoRatio) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, background);
        if (content != null && !content.isEmpty()) {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // The centre mark hides modules: the highest correction level still reads them.
            hints.put(EncodeHintType.ERROR_CORRECTION, logoRatio > 0 ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
            BitMatrix matrix;
            try {
                matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
            } catch (WriterException e) {
                throw new IllegalArgumentException("cannot encode " + content, e);
            }
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x * matrix.getWidth() / w, y * matrix.getHeight() / h)) {
                        pixels[y * w + x] = foreground;
                    }
                }
            }
            int side = (int) (Math.min(w, h) * logoRatio);
            if (side > 0) {
                drawMark(pixels, w, h, side, logo, logoColor);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void drawMark(int[] pixels, int w, int h, int side, Bitmap logo, int logoColor) {
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int color = logo == null ? logoColor : logo.getPixel(x * logo.getWidth() / side, y * logo.getHeight() / side);
                pixels[(top + y) * w + left + x] = color;
            }
        }
    }
}
