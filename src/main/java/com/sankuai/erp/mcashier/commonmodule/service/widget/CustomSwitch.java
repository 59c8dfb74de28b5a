/*
 * Switch that, at measure time, rewrites private size fields of the platform Switch through
 * reflection so the control is exactly its minimum width and as tall as the taller of its thumb
 * and track drawables, and that can change its checked state without notifying the listener. Each
 * constructor calls initReflectFields after super, which caches the Field handles that onMeasure
 * later reads and writes. setOnCheckedChangeListener records the listener so
 * setCheckedWithoutNotify can detach it around setChecked and then put it back.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class CustomSwitch extends Switch {
    /**
     * Starts as null; each constructor and method first asks PatchProxy.isSupport, and when that
     * returns true the call is handed to PatchProxy.accessDispatch and the rest of the body is
     * skipped, so on that path no reflection fields are initialized.
     */
    public static ChangeQuickRedirect patchRedirect;

    public CustomSwitch(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "368d7cb5499c2d14fb9bb2b34f20e3c3", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "368d7cb5499c2d14fb9bb2b34f20e3c3", new Class[]{Context.class}, void.class);
            return;
        }
        // Runs after super so the Switch state already exists; onMeasure relies on the handles
        // this sets.
        initReflectFields();
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "ec9651566617668d2fa3ace09d767896", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "ec9651566617668d2fa3ace09d767896", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        initReflectFields();
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, patchRedirect, false, "b3c74c08e5ea7a5161d0eb144b53610d", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, patchRedirect, false, "b3c74c08e5ea7a5161d0eb144b53610d", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
        initReflectFields();
    }

    /**
     * Handles for private fields declared on the direct superclass, resolved once per instance and
     * used only inside onMeasure.
     */
    private Field thumbDrawableField;
    private Field trackDrawableField;
    private Field switchHeightField;
    private Field switchWidthField;
    private Field switchMinWidthField;

    /**
     * 初始化反射的属性
     */
    private void initReflectFields() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "288b7b7a780b22b508e0c86ff97c0022", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "288b7b7a780b22b508e0c86ff97c0022", new Class[0], void.class);
            return;
        }
        // The lookups run in sequence, so a failure at any step leaves that handle and every later
        // one unassigned; the exception is only printed.
        try {
            // getDeclaredField on the superclass is needed because these members are private
            // there; setAccessible lets get and set ignore that.
            thumbDrawableField = getClass().getSuperclass().getDeclaredField("mThumbDrawable");
            thumbDrawableField.setAccessible(true);
            trackDrawableField = getClass().getSuperclass().getDeclaredField("mTrackDrawable");
            trackDrawableField.setAccessible(true);
            switchMinWidthField = getClass().getSuperclass().getDeclaredField("mSwitchMinWidth");
            switchMinWidthField.setAccessible(true);
            switchHeightField = getClass().getSuperclass().getDeclaredField("mSwitchHeight");
            switchHeightField.setAccessible(true);
            switchWidthField = getClass().getSuperclass().getDeclaredField("mSwitchWidth");
            switchWidthField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 将开关宽度固定为最小宽度，高度取滑块与背景高度的较大值
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, "75439a826ebbb5e5132c495682a35b63", 4611686018427387904L, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, "75439a826ebbb5e5132c495682a35b63", new Class[]{int.class, int.class}, void.class);
            return;
        }
        // The superclass measures first, filling its own size fields and the measured dimension
        // that the code below then adjusts.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            Drawable mThumbDrawable = (Drawable) thumbDrawableField.get(this);
            final int mThumbHeight = mThumbDrawable != null ? mThumbDrawable.getIntrinsicHeight() : 0;

            Drawable mTrackDrawable = (Drawable) trackDrawableField.get(this);
            final int mTrackHeight = mTrackDrawable != null ? mTrackDrawable.getIntrinsicHeight() : 0;
            // The width is pinned to the minimum width regardless of the measure spec.
            switchWidthField.set(this, switchMinWidthField.get(this));
            // For a 40 px thumb and a 28 px track this gives 40; a missing drawable counts as 0.
            final int mHeight = Math.max(mTrackHeight, mThumbHeight);
            switchHeightField.set(this, mHeight);
            final int measuredHeight = getMeasuredHeight();
            // The measured size is only replaced when it is too short: a measured height of 30
            // with mHeight 40 becomes (minWidth, 40), while a measured height of 48 is kept
            // together with the width super measured.
            if (measuredHeight < mHeight) {
                setMeasuredDimension((Integer) switchMinWidthField.get(this), mHeight);
            }
        } catch (IllegalAccessException e) {
            // On an access failure the measurement from super stands, though any fields already
            // written above keep their new values.
            return;
        }
    }

    /**
     * Last listener passed to setOnCheckedChangeListener, null until one is set; it is reattached
     * after each silent state change.
     */
    private OnCheckedChangeListener checkedChangeListener;

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "d01ac084fc9945edf1ee0a5f6d2b0f65", 4611686018427387904L, new Class[]{OnCheckedChangeListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "d01ac084fc9945edf1ee0a5f6d2b0f65", new Class[]{OnCheckedChangeListener.class}, void.class);
            return;
        }
        super.setOnCheckedChangeListener(listener);
        checkedChangeListener = listener;
    }

    public void toggleWithoutNotify() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bdfc5233d2c791162a1e45ab89afe33a", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bdfc5233d2c791162a1e45ab89afe33a", new Class[0], void.class);
            return;
        }
        // Flips the current state through the silent path, so the listener does not fire.
        setCheckedWithoutNotify(!isChecked());
    }

    /**
     * 改变value的时候不触发回调
     */
    public void setCheckedWithoutNotify(boolean check) {
        if (PatchProxy.isSupport(new Object[]{new Byte(check ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c41ea76ec67d752fa3fad4c741ec3b93", 4611686018427387904L, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(check ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c41ea76ec67d752fa3fad4c741ec3b93", new Class[]{boolean.class}, void.class);
            return;
        }
        // Order matters: the listener is cleared before setChecked and restored after it, so the
        // change fires no callback and the stored listener is back in place afterwards.
        super.setOnCheckedChangeListener(null);
        setChecked(check);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }
}
