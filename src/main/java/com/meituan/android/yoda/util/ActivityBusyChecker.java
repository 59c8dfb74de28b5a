package com.meituan.android.yoda.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;

/**
 * Tells whether a verification page is already up in the activity (a shown dialog of the flow,
 * or a page in the activity's fragment list), so another launch waits.
 */
public final class ActivityBusyChecker {

    private static final ActivityBusyChecker INSTANCE = new ActivityBusyChecker();

    private ActivityBusyChecker() {
    }

    public static ActivityBusyChecker getInstance() {
        return INSTANCE;
    }

    public boolean isBusy(FragmentActivity activity) {
        if (activity == null) {
            // A null activity counts as not busy.
            return false;
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            String name = fragment.getClass().getName();
            // Only fragments in this library's package count.
            if (!name.startsWith("com.meituan.android.yoda.")) {
                continue;
            }
            // A dialog page counts only while its dialog is showing; any other page counts while
            // visible.
            if (fragment instanceof DialogFragment) {
                if (((DialogFragment) fragment).getDialog() != null && ((DialogFragment) fragment).getDialog().isShowing()) {
                    return true;
                }
            } else if (fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
