/*
 * Abstract data-binding base for the privacy layout that exposes four child views as public
 * fields: a passport text, approve and reject texts, and a SafeWebView for the privacy content.
 * Subclasses find these views and pass them to this constructor, which hands the binding
 * component, root and local field count to ViewDataBinding and then stores the views.
 */
package com.sankuai.erp.mcashier.commonmodule.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.components.erp.platform.security.SafeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PrivacyBaseBinding extends ViewDataBinding {

    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView passportTextView;
    public TextView privacyApproveView;
    public SafeWebView privacyContentView;
    public TextView privacyRejectView;


    public PrivacyBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, TextView passportTextView, TextView privacyApproveView, SafeWebView privacyContentView, TextView privacyRejectView) {
        super(bindingComponent, root, localFieldCount);
        // Java requires super to run before any other statement, so the patch check can only come
        // after it; a patch found here takes over the rest of construction.
        if (PatchProxy.isSupport(new Object[]{bindingComponent, root, new Integer(localFieldCount), passportTextView, privacyApproveView, privacyContentView, privacyRejectView}, this, changeQuickRedirect, false, "2602fc375d3ab271d15f4c86904a92d7", 6917529027641081856L, new Class[]{android.databinding.DataBindingComponent.class, View.class, int.class, TextView.class, TextView.class, SafeWebView.class, TextView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, root, new Integer(localFieldCount), passportTextView, privacyApproveView, privacyContentView, privacyRejectView}, this, changeQuickRedirect, false, "2602fc375d3ab271d15f4c86904a92d7", new Class[]{android.databinding.DataBindingComponent.class, View.class, int.class, TextView.class, TextView.class, SafeWebView.class, TextView.class}, void.class);
            return;
        }
        this.passportTextView = passportTextView;
        this.privacyApproveView = privacyApproveView;
        this.privacyContentView = privacyContentView;
        this.privacyRejectView = privacyRejectView;
    }
}
