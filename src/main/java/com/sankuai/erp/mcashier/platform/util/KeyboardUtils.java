/*
 * Shows and hides the soft keyboard through InputMethodManager. The show methods move the cursor
 * to the end of the text at once. After a delay they focus the field and ask for the keyboard:
 * showKeyboard uses 50 ms on the view's own queue, and showKeyboardDelayed uses 150 ms through
 * ResourceUtils.runOnMainThread. handleTouchOutside is meant for a touch dispatch hook: when a
 * touch falls outside the given EditText, it hides the keyboard. Each method first checks
 * PatchProxy against quickRedirect and stops there when the check passes.
 */
package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyboardUtils {
    public static ChangeQuickRedirect quickRedirect;
    public static void hideKeyboard(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, quickRedirect, true, "232b2b05c8efa88350426f83a62ed7ef", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, quickRedirect, true, "232b2b05c8efa88350426f83a62ed7ef", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A null view is ignored; the keyboard is hidden for the window this view is attached to.
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(final Context context, final EditText editText) {
        if (PatchProxy.isSupport(new Object[]{context, editText}, null, quickRedirect, true, "5deca5c4efb8e5862a6a385e6e321e07", 4611686018427387904L, new Class[]{Context.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, editText}, null, quickRedirect, true, "5deca5c4efb8e5862a6a385e6e321e07", new Class[]{Context.class, EditText.class}, Void.TYPE);
            return;
        }
        // Cursor goes after the last character, e.g. "12.5" gives index 4; a null editText throws
        // here.
        editText.setSelection(editText.getText().toString().length());
        // Focus and the keyboard request wait 50 ms on the EditText's message queue instead of
        // running at once.
        editText.postDelayed(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c87e0fe9b357697ae95a874f497812d0", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c87e0fe9b357697ae95a874f497812d0", new Class[0], Void.TYPE);
                    return;
                }
                editText.requestFocus();
                // The field still gets focus when context is null; only the keyboard request is
                // skipped.
                if (context == null) return;
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
                if (inputMethodManager != null) {
                    // Flag 1 is SHOW_IMPLICIT, so the system may choose not to show the keyboard.
                    inputMethodManager.showSoftInput(editText, 1);
                }
            }
        }, 50L);
    }

    public static void showKeyboardDelayed(final Context context, final EditText editText) {
        if (PatchProxy.isSupport(new Object[]{context, editText}, null, quickRedirect, true, "6d00a6d4163d7dbb235b83ec68b60c1e", 4611686018427387904L, new Class[]{Context.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, editText}, null, quickRedirect, true, "6d00a6d4163d7dbb235b83ec68b60c1e", new Class[]{Context.class, EditText.class}, Void.TYPE);
            return;
        }
        editText.setSelection(editText.getText().toString().length());
        // Same steps as showKeyboard, but scheduled through ResourceUtils.runOnMainThread with
        // 150L instead of on the view.
        ResourceUtils.runOnMainThread(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "afaea3cfbdbf9cde770381223c3ac5f1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "afaea3cfbdbf9cde770381223c3ac5f1", new Class[0], Void.TYPE);
                    return;
                }
                editText.requestFocus();
                if (context == null) return;
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editText, 1);
                }
            }
        }, 150L);
    }

    /**
     * Returns true only when the touch was outside and the keyboard was hidden; a null view or a
     * view that is not an EditText gives false.
     */
    public static boolean handleTouchOutside(View editText, MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{editText, ev}, null, quickRedirect, true, "64a5f9e481bb48d85c348a0a2691710f", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{editText, ev}, null, quickRedirect, true, "64a5f9e481bb48d85c348a0a2691710f", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        }
        if (!(editText == null || !(editText instanceof EditText))) {
            // Bounds are in window coordinates and are compared directly with ev's x and y, so the
            // event must use the same coordinates.
            int[] location = {0, 0};
            editText.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            int height = y + editText.getHeight();
            // Strict bounds: for a 300x80 field at (100, 200), inside means 100 < x < 400 and 200
            // < y < 280, so a touch exactly on an edge counts as outside.
            boolean inside = ev.getX() > ((float) x) && ev.getX() < ((float) (x + editText.getWidth())) && ev.getY() > ((float) y) && ev.getY() < ((float) height);
            if (!inside) {
                hideKeyboard(editText);
                return true;
            }
        }
        return false;
    }

    /**
     * Same as showKeyboard.
     */
    public static void showSoftInput(Context context, EditText editText) {
        if (PatchProxy.isSupport(new Object[]{context, editText}, null, quickRedirect, true, "6bb056b7c2322c5de08337cfda2af357", 4611686018427387904L, new Class[]{Context.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, editText}, null, quickRedirect, true, "6bb056b7c2322c5de08337cfda2af357", new Class[]{Context.class, EditText.class}, Void.TYPE);
            return;
        }
        showKeyboard(context, editText);
    }
}
