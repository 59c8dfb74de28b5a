/*
 * Caps the height a ScrollView can take when it is measured. Every constructor starts maxHeight at
 * Integer.MAX_VALUE, meaning no cap, then lets initAttributes read a maxHeight dimension from the
 * layout attributes, and setMaxHeight can change the cap later. onMeasure rewrites the parent's
 * height spec with the cap before ScrollView measures itself and its content, so content taller
 * than the cap scrolls inside a view that is no taller than the cap.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * 修改了onMeasure方法，高度支持设置最大高度
 */
public class MaxHeightScrollView extends ScrollView {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Cap in pixels. onMeasure tests for the exact value Integer.MAX_VALUE to tell an uncapped
     * view from a capped one, so that value also marks "no cap".
     */
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
        // The body below runs only when PatchProxy.isSupport finds no redirect for this
        // constructor. Otherwise the call goes to PatchProxy.accessDispatch, and neither the
        // default cap nor the attributes are applied here. The other constructors and methods
        // follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "309d100ae8a5118466c61ebd9acb6f1c", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "309d100ae8a5118466c61ebd9acb6f1c", new Class[]{Context.class}, Void.TYPE);
        } else {
            // The default is set before initAttributes, so a value from the attributes overwrites
            // it rather than the reverse. This constructor passes null, so the view stays uncapped
            // until setMaxHeight is called.
            maxHeight = Integer.MAX_VALUE;
            initAttributes(null);
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "80e662007b52347776caa3defb204e42", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "80e662007b52347776caa3defb204e42", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            maxHeight = Integer.MAX_VALUE;
            initAttributes(attrs);
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "8966d9590f76c3870a4ccce22550d986", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "8966d9590f76c3870a4ccce22550d986", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            maxHeight = Integer.MAX_VALUE;
            initAttributes(attrs);
        }
    }

    /**
     * The four-argument ScrollView constructor exists only from API level 21.
     */
    @TargetApi(21)
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "47d81a4d7be095d2d6d8b63f5b404c54", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "47d81a4d7be095d2d6d8b63f5b404c54", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            maxHeight = Integer.MAX_VALUE;
            initAttributes(attrs);
        }
    }

    /**
     * Reads the Common_MaxHeightView maxHeight dimension, converted to whole pixels, and hands it
     * to setMaxHeight. A null attribute set returns early and leaves the current cap as it is.
     */
    private void initAttributes(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, patchRedirect, false, "20f007e8726ed52207a4c605ce5ff9b5", 4611686018427387904L, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, patchRedirect, false, "20f007e8726ed52207a4c605ce5ff9b5", new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }

        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Common_MaxHeightView);
        // -1 marks the attribute as absent, so only some other value replaces the default.
        int maxHeight = a.getDimensionPixelSize(R.styleable.Common_MaxHeightView_maxHeight, -1);
        // The TypedArray goes back to the pool right after the single read, so it must not be
        // touched after this line.
        a.recycle();

        if (maxHeight != -1) {
            setMaxHeight(maxHeight);
        }
    }

    /**
     * Only stores the value and requests no new layout, so the cap is applied on the next measure
     * pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "89ec5173adbf8df512864ce6069a0883", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "89ec5173adbf8df512864ce6069a0883", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // The parent's mode is kept and only the size is clamped, except that UNSPECIFIED
            // with a cap becomes AT_MOST maxHeight. For example, AT_MOST 800 with maxHeight 500
            // becomes AT_MOST 500. EXACTLY 300 with maxHeight 500 stays EXACTLY 300.
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Without a cap, an UNSPECIFIED spec is left alone, so the view measures as a plain
            // ScrollView would. For example, UNSPECIFIED with size 0 and maxHeight 500 becomes
            // AT_MOST 500 here.
            if (heightMode == MeasureSpec.UNSPECIFIED && maxHeight != Integer.MAX_VALUE) {
                heightMode = MeasureSpec.AT_MOST;
                heightSize = maxHeight;
            }
            // When the view is uncapped, this keeps the parent's size, because no int is larger
            // than Integer.MAX_VALUE.
            heightSize = Math.min(heightSize, maxHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
