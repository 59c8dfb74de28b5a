// Stand-in helper of the QR encoders below: no QR symbol is drawn; the bitmap is the requested size in the background colour with a foreground frame, so the page shows where the code goes.
package com.sankuai.erp.component.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

final class QrBitmaps {
    private QrBitmaps() {
    }

    static Bitmap placeholder(int width, int height, int background, int foreground) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        paint.setColor(foreground);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, Math.min(w, h) / 20f));
        canvas.drawRect(0, 0, w, h, paint);
        return bitmap;
    }
}
