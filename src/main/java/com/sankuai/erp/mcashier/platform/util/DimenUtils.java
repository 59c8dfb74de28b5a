package com.sankuai.erp.mcashier.platform.util;

/**
 * Dimension resources in whole pixels.
 */
public final class DimenUtils {
    private DimenUtils() {
    }

    public static int getDimension(int resId) {
        // getDimensionPixelSize rounds to whole pixels and turns any non-zero size into at least
        // one pixel.
        return ResourceUtils.getResources().getDimensionPixelSize(resId);
    }
}
