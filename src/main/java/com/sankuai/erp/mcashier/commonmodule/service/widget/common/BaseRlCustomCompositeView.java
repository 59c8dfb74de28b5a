/*
 * Base for composite widgets that are a RelativeLayout filled from one layout resource. Both
 * shorter constructors chain into the three-argument one, which inflates getLayoutId() into this
 * view, then calls initViews, setListener and preInit, passes each XML attribute listed by
 * getAttrs to parseAttribute, and finally calls initData. This sequence runs inside the superclass
 * constructor, so subclass overrides execute before the subclass's field initializers and
 * constructor body. Only the inflated children and the context are ready at that point.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseRlCustomCompositeView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called during construction, so the returned layout id must not depend on subclass fields.
     */
    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initViews();

    /**
     * Receives one call per attribute set in XML, with the index from getIndex; the default
     * ignores every attribute.
     */
    public void parseAttribute(int index, TypedArray typedArray) {
    }

    public abstract void setListener();

    public BaseRlCustomCompositeView(Context context) {
        // Passes a null AttributeSet, then a zero default style attribute, so the real setup lives
        // only in the three-argument constructor.
        this(context, (AttributeSet) null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "441d641c43922c2cd1b48ef3413a546a", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "441d641c43922c2cd1b48ef3413a546a", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public BaseRlCustomCompositeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "0e0bc502b5eb078a1d2d3615302d7c26", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "0e0bc502b5eb078a1d2d3615302d7c26", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public BaseRlCustomCompositeView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // If a patch replaces this constructor, the return skips inflation and every hook, leaving
        // an empty RelativeLayout.
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "5a58927508b071a6946d73e191a5fa2e", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "5a58927508b071a6946d73e191a5fa2e", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Inflation must come first because initViews looks up children, and initData comes last
        // so it sees values already stored by parseAttribute.
        inflate(context, getLayoutId(), this);
        initViews();
        setListener();
        preInit(context);
        applyAttributes(context, attributeSet);
        initData();
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "c278f6395d37abf720d389e4e7119f35", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "c278f6395d37abf720d389e4e7119f35", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // The default getAttrs is empty, so nothing is read unless a subclass returns its
        // styleable array.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, getAttrs());
        // Only attributes that carry a value are counted, so unset attributes never reach
        // parseAttribute.
        for (int i = 0; i < obtainStyledAttributes.getIndexCount(); i++) {
            parseAttribute(obtainStyledAttributes.getIndex(i), obtainStyledAttributes);
        }
        // The array is returned to the framework here and must not be kept or read later by
        // parseAttribute.
        obtainStyledAttributes.recycle();
    }

    public int[] getAttrs() {
        return new int[0];
    }

    /**
     * Avoids a cast at the call site; a wrong VT fails with ClassCastException at the assignment,
     * and an unknown id gives null.
     */
    public <VT extends View> VT findView(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1ea9a33f40fe1d8b891379b624e1ebb4", 4611686018427387904L, new Class[]{Integer.TYPE}, View.class)) {
            return (VT) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1ea9a33f40fe1d8b891379b624e1ebb4", new Class[]{Integer.TYPE}, View.class);
        }
        return (VT) findViewById(i);
    }

    /**
     * The only setup hook that receives the Context; it is empty by default.
     */
    public void preInit(Context context) {
    }
}
