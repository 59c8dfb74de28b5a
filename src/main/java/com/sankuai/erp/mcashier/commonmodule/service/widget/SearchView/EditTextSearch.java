/*
 * An AppCompatEditText that tells one registered OnClearBtnVisibilityListener whether a clear
 * button should be shown. It recomputes that answer on every text change and every focus change,
 * as "focused and non-empty". Losing focus also hides the soft keyboard. Each overridden method
 * first asks PatchProxy whether patchRedirect handles the call; if it does, accessDispatch runs
 * instead and the method returns without running its own body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.SearchView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EditTextSearch extends AppCompatEditText {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Single listener slot that stays null until setShowClearBtnListener is called, so both
     * callbacks check it before use.
     */
    private OnClearBtnVisibilityListener showClearBtnListener;

    public EditTextSearch(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "d005163be074cfd2d39707860474f942", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "d005163be074cfd2d39707860474f942", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    public EditTextSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "1cfa819dde95a2904dea3be6fc88ec78", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "1cfa819dde95a2904dea3be6fc88ec78", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    public EditTextSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "46e19d48ab88a9d3d713f6c2e84ec6b8", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "46e19d48ab88a9d3d713f6c2e84ec6b8", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // A redirected call returns before super.onTextChanged, so the platform's own text
        // handling is skipped as well.
        if (PatchProxy.isSupport(new Object[]{text, new Integer(start), new Integer(lengthBefore), new Integer(lengthAfter)}, this, patchRedirect, false, "80eaff8dd0aff22db833c537a985d6a2", 4611686018427387904L, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(start), new Integer(lengthBefore), new Integer(lengthAfter)}, this, patchRedirect, false, "80eaff8dd0aff22db833c537a985d6a2", new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Uses hasFocus() together with the new text: typing "ab" while focused gives true,
        // deleting back to "" gives false, and setting text on an unfocused field gives false.
        if (showClearBtnListener != null) {
            showClearBtnListener.onVisibilityChanged(hasFocus() && text.length() > 0);
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (PatchProxy.isSupport(new Object[]{new Byte(focused ? (byte) 1 : (byte) 0), new Integer(direction), previouslyFocusedRect}, this, patchRedirect, false, "93d1f83d32a4d17398fc7af9f1c8872d", 4611686018427387904L, new Class[]{boolean.class, int.class, Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(focused ? (byte) 1 : (byte) 0), new Integer(direction), previouslyFocusedRect}, this, patchRedirect, false, "93d1f83d32a4d17398fc7af9f1c8872d", new Class[]{boolean.class, int.class, Rect.class}, Void.TYPE);
            return;
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Uses the focused argument rather than hasFocus(): gaining focus with text "ab" gives
        // true, and losing focus gives false whatever the text.
        if (showClearBtnListener != null) {
            showClearBtnListener.onVisibilityChanged(focused && length() > 0);
        }
        // On focus loss the keyboard is hidden through this view's window token; the null check
        // skips the call when no InputMethodManager is returned.
        if (!focused) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the visibility callbacks.
     */
    public void setShowClearBtnListener(OnClearBtnVisibilityListener listener) {
        this.showClearBtnListener = listener;
    }
}
