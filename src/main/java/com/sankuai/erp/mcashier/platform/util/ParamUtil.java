package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * What the QR-code encoder is given besides the content: the logo bitmap drawn in the middle.
 */
public final class ParamUtil {
    private ParamUtil() {
    }

    /** The app's logo as the bitmap drawn in the middle of the QR codes. */
    public static Bitmap getQrCodeParam(Context context) {
        return toBitmap(context.getPackageManager().getApplicationIcon(context.getApplicationInfo()));
    }

    /** The drawable drawn into a bitmap of its own size (at least 1x1); null for null. */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
