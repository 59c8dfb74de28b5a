package com.sankuai.erp.mcashier.platform.util;

import android.graphics.Color;

/**
 * Colours for drawing: a colour resource resolved, and black or white, whichever reads on a
 * colour.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static int resolveColor(int colorRes) {
        return ResourceUtils.getColor(colorRes);
    }

    public static int getContrastColor(int color) {
        // Black on light colours and white on dark ones; ViewUtils.isLightColor decides which.
        return ViewUtils.isLightColor(color) ? Color.BLACK : Color.WHITE;
    }
}
