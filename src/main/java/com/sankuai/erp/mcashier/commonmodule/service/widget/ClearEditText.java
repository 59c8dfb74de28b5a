/*
 * Edit text that shows a clear icon at its right edge while it has focus and holds text, and
 * empties the field when that icon is tapped. Construction runs init, which takes the icon from a
 * right drawable given in XML or from a default, then registers the widget itself as its own
 * touch, focus and text listener through the superclass setters. Focus changes and text edits both
 * feed setClearIconVisible, which swaps the right compound drawable. onTouch reads the resulting
 * visible flag to decide whether to capture presses on the icon. Listeners set by callers are
 * stored and called after the internal handling instead of replacing it.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The clear button image
     */
    private Drawable clearIcon;

    /**
     * Caller's focus listener; onFocusChange calls it after updating the icon, so the widget's own
     * registration from init stays in place.
     */
    private OnFocusChangeListener focusListener;
    /**
     * Caller's touch listener; onTouch passes it only the events the clear icon does not consume,
     * and its answer becomes onTouch's return value.
     */
    private OnTouchListener touchListener;
    /**
     * Whether the clear icon is currently set as the right compound drawable; it starts false,
     * matching initClearIcon removing any right drawable.
     */
    private boolean clearIconVisible;

    /**
     * True between an ACTION_DOWN that landed on the icon and the next UP or CANCEL; clearing
     * needs both the press and the release on the icon.
     */
    private boolean iconPressed;

    public ClearEditText(Context context) {
        super(context);
        // When PatchProxy reports a dispatch for this call, accessDispatch runs in place of init,
        // so none of the icon or listener setup happens; the methods below return early in the
        // same way.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2b65923cda06a3eb456378dd2f78c46c", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2b65923cda06a3eb456378dd2f78c46c", new Class[]{Context.class}, Void.TYPE);
        } else {
            // With no attributes no tint is read, so the icon keeps its own colors.
            init(null);
        }
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ba427921014423dd3f57b4d53707c027", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ba427921014423dd3f57b4d53707c027", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            init(attrs);
        }
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "a1ea1e8f9d6ad4f4ef4f30782f65662c", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "a1ea1e8f9d6ad4f4ef4f30782f65662c", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            init(attrs);
        }
    }

    /**
     * Order matters: the icon must exist before any listener can show it.
     */
    private void init(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, "dd5f9bb020e73d683a3d8a0bf0f891ca", 4611686018427387904L, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, "dd5f9bb020e73d683a3d8a0bf0f891ca", new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        initClearIcon(attrs);
        // The superclass setters are called because this class's overrides only record a caller
        // listener; this keeps the widget itself registered.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        // Text edits reach onTextChanged, which drives icon visibility while focused.
        addTextChangedListener(this);

    }

    private void initClearIcon(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, "24a6044905f9751c47a8cc804fc822be", 4611686018427387904L, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, "24a6044905f9751c47a8cc804fc822be", new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        Drawable[] compoundDrawables = getCompoundDrawables();
        // Index 2 is the right slot of the left, top, right, bottom array; a right drawable set in
        // XML becomes the clear icon instead of the default.
        Drawable icon = compoundDrawables[2];
        if (icon == null) {
            icon = ContextCompat.getDrawable(getContext(), R.drawable.common_ic_clear);
        } else {
            // Removing the right drawable keeps the icon hidden until text appears, in line with
            // clearIconVisible starting false.
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3]);
        }
        // wrap makes the drawable tintable through DrawableCompat, and mutate gives this instance
        // its own state, so tinting does not change other users of the same drawable resource.
        clearIcon = DrawableCompat.wrap(icon);
        clearIcon.mutate();
        if (attrs != null) {
            TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.Common_ClearEditText);
            int tintColor = attrArray.getColor(R.styleable.Common_ClearEditText_clearIconColor, Color.WHITE);
            attrArray.recycle();
            // White is also the default when clearIconColor is absent, so a white value, set or
            // not, leaves the icon untinted.
            if (tintColor != Color.WHITE) {
                DrawableCompat.setTint(clearIcon, tintColor);
            }
        }
        // A square as tall as the text size in pixels, e.g. 42 by 42 for a 42px font;
        // setCompoundDrawables uses these bounds rather than the intrinsic size, and
        // isTouchOnClearIcon measures its hit box from them.
        clearIcon.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
    }

    /**
     * Stores the listener instead of registering it, so the widget stays its own focus listener
     * and forwards to this one.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    /**
     * Stores the listener instead of registering it, so onTouch can check the clear icon first and
     * forward the rest.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "495ca8a14d5a4b76cf3b79f9b7b56459", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "495ca8a14d5a4b76cf3b79f9b7b56459", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // On gaining focus the icon appears only for non-empty text; losing focus hides it, so
        // through this method only a focused field shows it.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(view, hasFocus);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "d53d51ffd311463587ce355367bfa5c3", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE))
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "d53d51ffd311463587ce355367bfa5c3", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        // With the icon hidden, every event goes straight to the caller's listener.
        if (clearIconVisible) {
            switch (motionEvent.getAction()) {
                // A down on the icon is captured and consumed; a down elsewhere falls through both
                // cases below, which reset iconPressed and let the event reach the caller's
                // listener.
                case MotionEvent.ACTION_DOWN:
                    if (isTouchOnClearIcon(motionEvent)) {
                        iconPressed = true;
                        return true;
                    }
                    // falls through
                case MotionEvent.ACTION_UP:
                    // Clearing needs the press to have started on the icon and to end on it;
                    // setText("") then fires onTextChanged, which hides the icon while focused.
                    if (iconPressed && isTouchOnClearIcon(motionEvent)) {
                        setError(null);
                        setText("");
                    }
                    // falls through
                case MotionEvent.ACTION_CANCEL:
                    // Reached by UP, CANCEL and an off-icon DOWN, so each gesture ends unpressed.
                    iconPressed = false;
                    break;
                default:
                    break;
            }
            // Still true only for events after a captured DOWN, such as ACTION_MOVE under default,
            // so the rest of that press stays with the icon.
            if (iconPressed) {
                return true;
            }
        }
        // Returning false when there is no caller listener lets the EditText handle the event
        // normally, so cursor placement and focus still work.
        return touchListener != null && touchListener.onTouch(view, motionEvent);
    }

    /**
     * The hit box is the right padding area plus 10 percent of the icon width, and 1.2 icon
     * heights tall, centred vertically; getTotalPaddingRight includes the shown right drawable.
     * Example: icon 40 by 40, total right padding 60, view 500 by 100 gives touchWidth 44 + 60 =
     * 104 and leftBound 396, so x must lie in (396, 500); margin 48 and topBound 26, so y must lie
     * in (26, 74). All bounds are exclusive.
     */
    private boolean isTouchOnClearIcon(@NonNull MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "987a7ecacc85bd0f0954f28abe317084", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE))
            return (Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "987a7ecacc85bd0f0954f28abe317084", new Class[]{MotionEvent.class}, Boolean.TYPE);
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int touchWidth = (int) (clearIcon.getBounds().width() * 1.1 + getTotalPaddingRight());
        int leftBound = getWidth() - touchWidth;
        int margin = (int) (clearIcon.getBounds().height() * 1.2);
        int topBound = (getHeight() - margin) / 2;
        return x > leftBound && x < leftBound + touchWidth && y > topBound && y < topBound + margin;
    }

    /**
     * Empty; TextWatcher requires it.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Declared final, so subclasses cannot override this visibility update. Only a focused field
     * reacts, so text set while unfocused leaves the icon hidden.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "bbcf1e5666dc78fffd670f3a01af220c", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "bbcf1e5666dc78fffd670f3a01af220c", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (isFocused()) {
            setClearIconVisible(charSequence.length() > 0);
        }
    }

    /**
     * Empty; TextWatcher requires it.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }


    /**
     * Returns early when the state is unchanged; otherwise it rewrites only the right slot and
     * keeps the left, top and bottom drawables.
     */
    private void setClearIconVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "46fc04f8feee15f3f33a99aa7bace8c4", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "46fc04f8feee15f3f33a99aa7bace8c4", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (clearIconVisible == visible) {
            return;
        }
        clearIconVisible = visible;
        Drawable rightIcon = visible ? clearIcon : null;
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], rightIcon, compoundDrawables[3]);
    }

}
