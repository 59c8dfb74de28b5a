/*
 * Shows a SimpleDialogFragment subclass chosen by class and uses the class's simple name as the
 * tag, so a previous instance with that tag is removed first. It returns false when the manager is
 * destroyed or show throws, and true once show returns. Any other failure becomes an
 * EpassportException.
 */
package com.meituan.epassport.core.error;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.SimpleDialogFragment;

/**
 * 简单的DialogFragment处理
 */
public class SimpleDialogHelper {

    public static <U> boolean showDialogSafely(FragmentManager
                                                       fragmentManager,
                                               Class<? extends SimpleDialogFragment>
                                                       clazz,
                                               SimpleDialogFragment.ChangeListener<U> listener,
                                               Bundle args) throws EpassportException {
        if (fragmentManager.isDestroyed()) {
            return false;
        }

        try {
            // Flushes pending transactions first, so a dialog added just before this call is found
            // by tag and removed.
            fragmentManager.executePendingTransactions();
            DialogFragment dialogFragment = (SimpleDialogFragment) fragmentManager.
                    findFragmentByTag(clazz.getSimpleName());
            if (dialogFragment != null) {
                fragmentManager.beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
            }
            // Reflective creation needs a public no-argument constructor; a failure here, like any
            // throwable outside the show call, becomes an EpassportException.
            dialogFragment = clazz.newInstance();
            dialogFragment.setArguments(args);
            ((SimpleDialogFragment) dialogFragment).setChangeListener(listener);

            try {
                dialogFragment.show(fragmentManager, clazz.getSimpleName());
                return true;
            } catch (Exception ignored) {
                return false;
            }
        } catch (Throwable e) {
            throw new EpassportException("cannot show SMS verification fragment");
        }

    }
}
