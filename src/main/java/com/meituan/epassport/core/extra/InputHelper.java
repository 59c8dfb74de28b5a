/*
 * Static helpers for screens: hiding the soft keyboard, checking that a view's activity is still
 * usable, enforcing calls on the main thread, and testing text inputs for emptiness.
 */
package com.meituan.epassport.core.extra;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.epassport.core.basis.BaseView;

public class InputHelper {
    public static void hideKeyboard(Activity activity, EditText editText) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With a field, its window token is used with HIDE_IMPLICIT_ONLY. Without one, the decor
        // view's token is used with flags 0, which also hides a keyboard that was shown
        // explicitly.
        if (editText != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static boolean isActivityAlive(BaseView<?> view) {
        return view != null && view.getActivity() != null && !view.getActivity().isFinishing();
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("the login method must be invoked in main thread. the current thread is " + Thread.currentThread().getName());
        }
    }

    /**
     * Returns true at the first null or zero-length entry, so ("a", "") gives true, and an empty
     * argument list gives false.
     */
    public static boolean isAnyEmpty(CharSequence... sequence) {
        for (CharSequence aSequence : sequence) {
            if (TextUtils.isEmpty(aSequence)) {
                return true;
            }
        }
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, null);
    }
}
