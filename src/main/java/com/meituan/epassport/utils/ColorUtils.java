package com.meituan.epassport.utils;

import android.content.res.ColorStateList;

/**
 * Colour lists for the step indicator: its normal, activated and selected colours.
 */
public class ColorUtils {

    /**
     * Selected wins over activated. The empty state set matches any state, so it must stay last or
     * it would hide the other two colours.
     */
    public static ColorStateList createStateColor(int normalColor, int activatedColor, int selectedColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_activated},
                new int[]{}
        };
        return new ColorStateList(states, new int[]{selectedColor, activatedColor, normalColor});
    }
}
