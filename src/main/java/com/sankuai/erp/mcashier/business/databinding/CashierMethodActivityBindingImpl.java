/*
 * Binds the cashier-method screen's layout to a CashierMethodViewModel and an
 * ErpCashierMethodActivity. Setters and LiveData changes record what changed as bits in dirtyFlags
 * and ask for a rebind; executeBindings later reads and clears those bits under a lock and updates
 * only the affected views. The max-count label follows the view model's maxEnabledTypeCount
 * LiveData. The add-pay-type button gets one throttled listener that calls back into onItemClick,
 * which forwards to the activity. Each method first asks PatchProxy whether patchRedirect supplies
 * a replacement; if it does, that replacement runs instead of the body.
 */
package com.sankuai.erp.mcashier.business.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.BR;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.generated.callback.ActionClickListener;
import com.sankuai.erp.mcashier.business.setting.ErpCashierMethodActivity;
import com.sankuai.erp.mcashier.business.setting.vm.CashierMethodViewModel;
import com.sankuai.erp.mcashier.commonmodule.service.databinding.DebouncedClickBinding;

public class CashierMethodActivityBindingImpl extends HomeCashierMethodActivityBinding implements ActionClickListener.ClickCallback {
    /**
     * Redirect hook consulted by every PatchProxy.isSupport check in this class; while it supplies
     * no replacement, each method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stays null because the layout includes no other binding layouts.
     */
    private static ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids without binding expressions to their slots in the bindings array; slots 0 to 2
     * are the tagged views used below.
     */
    private static SparseIntArray sViewsWithIds;
    private TextView addPayTypeButton;
    private View.OnClickListener clickListener;
    private long dirtyFlags;
    private ScrollView scrollView;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "538869dadd8681ff64c6587873a415ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "538869dadd8681ff64c6587873a415ed", new Class[0], Void.TYPE);
        } else {
            sIncludes = null;
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.mReceiveMoneyIv, 3);
            sViewsWithIds.put(R.id.mReceiveMethodTv, 4);
            sViewsWithIds.put(R.id.mPredefinedContainerLl, 5);
            sViewsWithIds.put(R.id.mCustomizedContainerLl, 6);
        }
    }

    public CashierMethodActivityBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 7 is the total number of view slots, 0 to 6, that mapBindings fills from the inflated
        // hierarchy.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
        // This check can only come after the delegating this(...) call, so by the time it runs the
        // three-argument constructor has already finished.
        if (PatchProxy.isSupport(new Object[]{bindingComponent, view}, this, patchRedirect, false, "46fe105b0e932c8265c7bb4b80911fee", 6917529027641081856L, new Class[]{DataBindingComponent.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, view}, this, patchRedirect, false, "46fe105b0e932c8265c7bb4b80911fee", new Class[]{DataBindingComponent.class, View.class}, Void.TYPE);
        }
    }

    public CashierMethodActivityBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 1 reserves one observable slot, index 0, for the maxEnabledTypeCount LiveData; the
        // casts assume the slot layout from sViewsWithIds plus slot 1 for the max-count text.
        super(bindingComponent, view, 1, (LinearLayout) bindings[6], (TextView) bindings[1], (LinearLayout) bindings[5], (TextView) bindings[4], (ImageView) bindings[3]);
        if (PatchProxy.isSupport(new Object[]{bindingComponent, view, bindings}, this, patchRedirect, false, "99e50400cde1782b79f15b3fba18d3e0", 6917529027641081856L, new Class[]{DataBindingComponent.class, View.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, view, bindings}, this, patchRedirect, false, "99e50400cde1782b79f15b3fba18d3e0", new Class[]{DataBindingComponent.class, View.class, Object[].class}, Void.TYPE);
            return;
        }
        // Setting every bit is temporary: invalidateAll below overwrites the flags with 8.
        this.dirtyFlags = -1;
        this.maxCountText.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.addPayTypeButton = (TextView) bindings[2];
        this.addPayTypeButton.setTag(null);
        setRootTag(view);
        // The 1 is the source id passed back to onItemClick, which ignores it because this is the
        // only click source.
        this.clickListener = new ActionClickListener(this, 1);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3ed0f2c4af3193e585a1b83d26d63f07", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3ed0f2c4af3193e585a1b83d26d63f07", new Class[0], Void.TYPE);
            return;
        }
        synchronized (this) {
            // Plain assignment, not OR, because bit 8 is part of every mask executeBindings tests,
            // so the text and listener both refresh regardless of other bits.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6901305c2c33feaffdbaf88f57c3bbf9", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6901305c2c33feaffdbaf88f57c3bbf9", new Class[0], Boolean.TYPE)).booleanValue();
        }
        synchronized (this) {
            // Any set bit means executeBindings still has work, including bits set by setters
            // after the last rebind.
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (PatchProxy.isSupport(new Object[]{new Integer(variableId), variable}, this, patchRedirect, false, "e94d053fbfcf5200282a27b1eb689576", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(variableId), variable}, this, patchRedirect, false, "e94d053fbfcf5200282a27b1eb689576", new Class[]{Integer.TYPE, Object.class}, Boolean.TYPE)).booleanValue();
        } else if (BR.viewModel == variableId) {
            setViewModel((CashierMethodViewModel) variable);
        } else if (BR.activity == variableId) {
            setActivity((ErpCashierMethodActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override // com.sankuai.erp.mcashier.business.databinding.HomeCashierMethodActivityBinding
    public void setViewModel(CashierMethodViewModel cashierMethodViewModel) {
        if (PatchProxy.isSupport(new Object[]{cashierMethodViewModel}, this, patchRedirect, false, "d0be9765e0282d51bd121f44e5f93ca7", 4611686018427387904L, new Class[]{CashierMethodViewModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cashierMethodViewModel}, this, patchRedirect, false, "d0be9765e0282d51bd121f44e5f93ca7", new Class[]{CashierMethodViewModel.class}, Void.TYPE);
            return;
        }
        this.viewModel = cashierMethodViewModel;
        synchronized (this) {
            // Bit 2 marks the view model as changed; it falls inside mask 11, so the label and its
            // LiveData registration are redone.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override // com.sankuai.erp.mcashier.business.databinding.HomeCashierMethodActivityBinding
    public void setActivity(ErpCashierMethodActivity erpCashierMethodActivity) {
        if (PatchProxy.isSupport(new Object[]{erpCashierMethodActivity}, this, patchRedirect, false, "d6815d6e0d9c592b3637da74ab314ac0", 4611686018427387904L, new Class[]{ErpCashierMethodActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{erpCashierMethodActivity}, this, patchRedirect, false, "d6815d6e0d9c592b3637da74ab314ac0", new Class[]{ErpCashierMethodActivity.class}, Void.TYPE);
            return;
        }
        this.activity = erpCashierMethodActivity;
        synchronized (this) {
            // Bit 4 is outside mask 11 and outside 8, so a new activity alone redraws nothing; the
            // click handler reads the field when the click happens.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(localFieldId), object, new Integer(fieldId)}, this, patchRedirect, false, "3c4f1e1c3b5c51d58db1506b561c113b", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(localFieldId), object, new Integer(fieldId)}, this, patchRedirect, false, "3c4f1e1c3b5c51d58db1506b561c113b", new Class[]{Integer.TYPE, Object.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Slot 0 is the only observed field, registered in executeBindings; changes from any other
        // slot are reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeMaxCountLiveData((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeMaxCountLiveData(MutableLiveData<Integer> liveData, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{liveData, new Integer(fieldId)}, this, patchRedirect, false, "2e058b1d9087eba0c39111f8f04f1abc", 4611686018427387904L, new Class[]{MutableLiveData.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{liveData, new Integer(fieldId)}, this, patchRedirect, false, "2e058b1d9087eba0c39111f8f04f1abc", new Class[]{MutableLiveData.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public void executeBindings() {
        String maxCountString;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e8f36cb07c6113337bac97e80a3ba103", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e8f36cb07c6113337bac97e80a3ba103", new Class[0], Void.TYPE);
            return;
        }
        long flags = 0;
        synchronized (this) {
            // The snapshot and clear happen under the same lock as the setters, so a change that
            // arrives during binding sets a fresh bit for the next pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CashierMethodViewModel cashierMethodViewModel = this.viewModel;
        ErpCashierMethodActivity erpCashierMethodActivity = this.activity;
        Integer maxCount = null;
        // 11 is 1 | 2 | 8: LiveData change, view model change, or full invalidation. For example,
        // invalidateAll then setViewModel gives flags 10, and 10 & 11 = 10, so this branch runs.
        if ((11 & flags) != 0) {
            MutableLiveData<Integer> maxCountLiveData = cashierMethodViewModel != null ? cashierMethodViewModel.maxEnabledTypeCount : null;
            // Re-registering on each pass moves the observer to the current view model's LiveData;
            // passing null when the view model is null drops any earlier observer.
            updateLiveDataRegistration(0, maxCountLiveData);
            if (maxCountLiveData != null) {
                maxCount = maxCountLiveData.getValue();
            }
            // With no viewModel or no value, maxCount is null and String.format renders the
            // placeholder as "null".
            maxCountString = String.format(this.maxCountText.getResources().getString(R.string.business_cashier_method_max_count_with_placeholder), maxCount);
        } else {
            maxCountString = null;
        }
        if ((11 & flags) != 0) {
            // Reuses mask 11, so the text is set only on passes that recomputed maxCountString
            // above.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.maxCountText, maxCountString);
        }
        // The listener object never changes, so it is installed only when bit 8 is set, that is,
        // after invalidateAll.
        if ((flags & 8) != 0) {
            DebouncedClickBinding.setThrottledClickListener(this.addPayTypeButton, this.clickListener, 0);
        }
    }

    @Override // com.sankuai.erp.mcashier.business.generated.callback.ActionClickListener.ClickCallback
    public final void onItemClick(int sourceId, View view) {
        // Read at click time, so the activity set most recently applies; a click before
        // setActivity, or after it is set to null, does nothing.
        ErpCashierMethodActivity erpCashierMethodActivity = this.activity;
        boolean hasActivity = erpCashierMethodActivity != null;
        if (hasActivity) {
            erpCashierMethodActivity.onClickAddPayType();
        }
    }
}
