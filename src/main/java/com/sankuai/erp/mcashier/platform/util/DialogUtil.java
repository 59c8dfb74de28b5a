package com.sankuai.erp.mcashier.platform.util;

import android.app.Dialog;

/**
 * Shows dialogs only while their window's screen is alive (see DialogUtils).
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    public static void show(Dialog dialog) {
        // show and showDialog behave identically; both forward to DialogUtils.showDialog.
        DialogUtils.showDialog(dialog);
    }

    public static void showDialog(Dialog dialog) {
        DialogUtils.showDialog(dialog);
    }
}
