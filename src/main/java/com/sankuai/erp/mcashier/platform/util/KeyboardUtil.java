package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * The soft keyboard (see KeyboardUtils).
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    public static void showSoftInput(Context context, EditText editText) {
        // Forwards to KeyboardUtils.showKeyboard under a different name.
        KeyboardUtils.showKeyboard(context, editText);
    }

    /** Hides the keyboard when the touch falls outside the focused text field. */
    public static boolean hideKeyboard(View focused, MotionEvent ev) {
        // The returned flag comes unchanged from KeyboardUtils.handleTouchOutside.
        return KeyboardUtils.handleTouchOutside(focused, ev);
    }
}
