package com.sankuai.erp.mcashier.platform.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Drawables as bitmaps (see ParamUtil.toBitmap).
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // Same conversion as ImageUtils.toBitmap; both forward to ParamUtil.
        return ParamUtil.toBitmap(drawable);
    }
}
