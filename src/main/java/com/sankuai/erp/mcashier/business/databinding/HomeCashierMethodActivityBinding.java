/*
 * Declares the binding type for the cashier-method layout: public references to five of its views
 * plus the activity and view-model variables that a concrete subclass fills through the abstract
 * setters. Callers obtain an instance through either inflate overload, which hands the layout
 * business_home_cashier_method_activity to DataBindingUtil and casts the result to this type. The
 * one-argument inflate passes DataBindingUtil's default component to the two-argument one. The
 * static changeQuickRedirect hook is checked at the start of the constructor and both inflate
 * methods.
 */
package com.sankuai.erp.mcashier.business.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.setting.ErpCashierMethodActivity;
import com.sankuai.erp.mcashier.business.setting.vm.CashierMethodViewModel;

public abstract class HomeCashierMethodActivityBinding extends ViewDataBinding {
    /**
     * Redirect hook for this class; it is separate from the subclass's patchRedirect field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The view fields are public and non-final, so any holder of the binding can read or replace
     * them; the subclass reads maxCountText after this constructor has assigned it.
     */
    public LinearLayout customizedContainer;
    public TextView maxCountText;
    public LinearLayout predefinedContainer;
    public TextView receiveMethodText;
    public ImageView receiveMoneyIcon;
    /**
     * Protected so the subclass can read both variables in executeBindings and onItemClick; they
     * stay null until the corresponding setter runs.
     */
    protected ErpCashierMethodActivity activity;
    protected CashierMethodViewModel viewModel;

    public HomeCashierMethodActivityBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout customizedContainer, TextView maxCountText, LinearLayout predefinedContainer, TextView receiveMethodText, ImageView receiveMoneyIcon) {
        // super must come first, so ViewDataBinding sets up its localFieldCount observable slots
        // even when the redirect below takes over the rest.
        super(bindingComponent, root, localFieldCount);
        if (PatchProxy.isSupport(new Object[]{bindingComponent, root, new Integer(localFieldCount), customizedContainer, maxCountText, predefinedContainer, receiveMethodText, receiveMoneyIcon}, this, changeQuickRedirect, false, "cb820ce0cf0a3a675453ace3374cd527", 6917529027641081856L, new Class[]{DataBindingComponent.class, View.class, Integer.TYPE, LinearLayout.class, TextView.class, LinearLayout.class, TextView.class, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, root, new Integer(localFieldCount), customizedContainer, maxCountText, predefinedContainer, receiveMethodText, receiveMoneyIcon}, this, changeQuickRedirect, false, "cb820ce0cf0a3a675453ace3374cd527", new Class[]{DataBindingComponent.class, View.class, Integer.TYPE, LinearLayout.class, TextView.class, LinearLayout.class, TextView.class, ImageView.class}, Void.TYPE);
            return;
        }
        // If the redirect replaced the body, these fields stay null and the subclass's later use
        // of maxCountText would fail.
        this.customizedContainer = customizedContainer;
        this.maxCountText = maxCountText;
        this.predefinedContainer = predefinedContainer;
        this.receiveMethodText = receiveMethodText;
        this.receiveMoneyIcon = receiveMoneyIcon;
    }

    public static HomeCashierMethodActivityBinding inflate(LayoutInflater layoutInflater) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater}, null, changeQuickRedirect, true, "2762cbb055244f31b39eb90acdc978ad", 4611686018427387904L, new Class[]{LayoutInflater.class}, HomeCashierMethodActivityBinding.class)) {
            return (HomeCashierMethodActivityBinding) PatchProxy.accessDispatch(new Object[]{layoutInflater}, null, changeQuickRedirect, true, "2762cbb055244f31b39eb90acdc978ad", new Class[]{LayoutInflater.class}, HomeCashierMethodActivityBinding.class);
        }
        // Delegates to the two-argument overload so both overloads go through the same redirect
        // check and layout id.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setActivity(ErpCashierMethodActivity erpCashierMethodActivity);

    public abstract void setViewModel(CashierMethodViewModel cashierMethodViewModel);

    public static HomeCashierMethodActivityBinding inflate(LayoutInflater layoutInflater, DataBindingComponent bindingComponent) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, bindingComponent}, null, changeQuickRedirect, true, "51597f1ba3201861fbdc265811d506a0", 4611686018427387904L, new Class[]{LayoutInflater.class, DataBindingComponent.class}, HomeCashierMethodActivityBinding.class)) {
            return (HomeCashierMethodActivityBinding) PatchProxy.accessDispatch(new Object[]{layoutInflater, bindingComponent}, null, changeQuickRedirect, true, "51597f1ba3201861fbdc265811d506a0", new Class[]{LayoutInflater.class, DataBindingComponent.class}, HomeCashierMethodActivityBinding.class);
        }
        // Inflating with a null parent and attachToParent false returns a detached root; the
        // caller must attach binding.getRoot() itself, for example with setContentView.
        return (HomeCashierMethodActivityBinding) DataBindingUtil.inflate(layoutInflater, R.layout.business_home_cashier_method_activity, null, false, bindingComponent);
    }
}
