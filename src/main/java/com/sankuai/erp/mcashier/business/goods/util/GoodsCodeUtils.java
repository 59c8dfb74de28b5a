/*
 * Checks goods codes: runIfSpecial fires a callback for codes in a fixed set, and isSpecialItem
 * tests a category id and code string.
 */
package com.sankuai.erp.mcashier.business.goods.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class GoodsCodeUtils {

    private static final List<Integer> specialCodes = new ArrayList<>();

    static {
        specialCodes.add(5123);
        specialCodes.add(5108);
        specialCodes.add(5109);
        specialCodes.add(5110);
        specialCodes.add(5302);
        specialCodes.add(5901);
        specialCodes.add(5122);
        specialCodes.add(5101);
    }

    public static void runIfSpecial(int code, Callback2 callback2) {
        if (callback2 == null) {
            return;
        }
        // Does nothing when the code is not in the set.
        if (specialCodes.contains(code)) {
            callback2.onMatched();
        }

    }

    /**
     * Needs a non-empty code; e.g. (1, "A#1") is true, (5700, "") is false.
     */
    public static boolean isSpecialItem(int categoryId, String code) {
        return !TextUtils.isEmpty(code) && (categoryId == 5700 || code.contains("#"));
    }


    public interface Callback2 {
        void onMatched();
    }
}
