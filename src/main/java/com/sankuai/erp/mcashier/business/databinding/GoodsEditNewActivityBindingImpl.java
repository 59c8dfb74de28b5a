/*
 * Binds a goods-editing screen's views to thirteen LiveData values held by a GoodsEditViewModel,
 * and routes eight click targets to methods of GoodsEditNewActivity. Setters and LiveData change
 * callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings later snapshots and
 * clears those bits, re-registers and reads only the LiveData whose bits are set, and writes text
 * and visibility to the matching views. Click listeners are built once in the constructor with
 * numeric source ids and attached on the first bind; onItemClick turns each id into an activity
 * call. Every method except onItemClick first asks PatchProxy.isSupport whether a redirect is
 * registered through changeQuickRedirect, and if so hands the call to PatchProxy.accessDispatch
 * instead of running its own body.
 */
package com.sankuai.erp.mcashier.business.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.BR;
import com.sankuai.erp.mcashier.business.generated.callback.ActionClickListener;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsEditViewModel;

/**
 * Implements ClickCallback so that each ActionClickListener created in the constructor can report
 * a click back to onItemClick with the source id it was built with.
 */
public class GoodsEditNewActivityBindingImpl extends GoodsEditNewActivityBinding implements ActionClickListener.ClickCallback {

    /**
     * Shared by all instances and passed to every PatchProxy guard in this class; nothing in this
     * class ever assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This layout has no included layouts, so this stays null in both branches of the static
     * block.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that are found by id rather than
     * driven by binding code here; the slots used are 12 to 17.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // When a redirect claims the static initialiser, accessDispatch runs in its place and the
        // id table below is not built.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "b8e76d05c9819656a3581f5a39d05924", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    "b8e76d05c9819656a3581f5a39d05924", new Class[0], Void.TYPE);
            // the patch left both tables unset, so they stay null
            sIncludes = null;
            sViewsWithIds = null;
        } else {
            sIncludes = null;
            // Each put assigns an id to its bindings slot. The array constructor casts slot 12 to
            // TextView, 13 and 16 to ExtraInputLayout, 14 and 15 to View and 17 to
            // SuctionButtonB3, so these numbers must stay in step with those casts.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(com.sankuai.erp.mcashier.business.R.id.tv_goods_name_label, 12);
            sViewsWithIds.put(com.sankuai.erp.mcashier.business.R.id.eil_goods_edit_weight_switch, 13);
            sViewsWithIds.put(com.sankuai.erp.mcashier.business.R.id.v_goods_edit_goods_unit_line, 14);
            sViewsWithIds.put(com.sankuai.erp.mcashier.business.R.id.v_goods_is_bind_waimai_line, 15);
            sViewsWithIds.put(com.sankuai.erp.mcashier.business.R.id.eil_goods_edit_sale_status, 16);
            sViewsWithIds.put(com.sankuai.erp.mcashier.business.R.id.layout_bottom_bar, 17);
        }
    }

    /**
     * The root RelativeLayout taken from slot 0. It is kept only so that its tag can be cleared.
     */
    private RelativeLayout rootLayout;
    /**
     * Eight click listeners, each an ActionClickListener carrying the source id that onItemClick
     * switches on. The number in a field name is not its source id; for example, mCallback7
     * carries id 1 and mCallback6 carries id 2.
     */
    private View.OnClickListener mCallback7;
    private View.OnClickListener mCallback13;
    private View.OnClickListener mCallback12;
    private View.OnClickListener mCallback11;
    private View.OnClickListener mCallback10;
    private View.OnClickListener mCallback9;
    private View.OnClickListener mCallback8;
    private View.OnClickListener mCallback6;

    /**
     * Builds the 18-slot view array with mapBindings from the root view and the id table, then
     * delegates to the array constructor, which does all the setup.
     */
    public GoodsEditNewActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
        // This guard runs only after the delegated constructor has already finished, so a redirect
        // here replaces nothing that the delegated call did.
        if (PatchProxy.isSupport(new Object[]{bindingComponent, root},
                this, changeQuickRedirect, false,
                "be52bfd20ca51f757efde5c32c41b30a",
                6917529027641081856L,
                new Class[]{android.databinding.DataBindingComponent.class, View.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, root},
                    this, changeQuickRedirect, false,
                    "be52bfd20ca51f757efde5c32c41b30a",
                    new Class[]{android.databinding.DataBindingComponent.class, View.class},
                    Void.TYPE);
            return;
        }
    }
    /**
     * Passes the typed views from the bindings array to the superclass. The 13 is the count of
     * local observable slots, matching localFieldId 0 to 12 in onFieldChange and the registration
     * slots used in executeBindings.
     */
    public GoodsEditNewActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 13
                , (com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout) bindings[10]
                , (com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout) bindings[4]
                , (com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout) bindings[8]
                , (com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout) bindings[9]
                , (com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout) bindings[7]
                , (com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout) bindings[5]
                , (com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout) bindings[16]
                , (com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout) bindings[13]
                , (com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout) bindings[11]
                , (com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout) bindings[6]
                , (android.widget.EditText) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (com.meituan.erp.widgets.button.SuctionButtonB3) bindings[17]
                , (android.widget.TextView) bindings[12]
                , (View) bindings[14]
                , (View) bindings[15]
                );
        // A redirected call returns before the setup below, so the tags, listeners and first bind
        // request are then left to the redirect.
        if (PatchProxy.isSupport(new Object[]{bindingComponent, root, bindings},
                this, changeQuickRedirect, false,
                "da44887b1d03e797dad6bd50f98fcf81",
                6917529027641081856L,
                new Class[]{android.databinding.DataBindingComponent.class, View.class, Object[].class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, root, bindings},
                    this, changeQuickRedirect, false,
                    "da44887b1d03e797dad6bd50f98fcf81",
                    new Class[]{android.databinding.DataBindingComponent.class, View.class, Object[].class},
                    Void.TYPE);
            return;
        }
        // Marks every bit for the moment; invalidateAll at the end of this constructor replaces
        // this with the single full-bind bit 0x8000.
        mDirtyFlags = -1L;
        // Clears the tags on the views this class writes to (slots 0 to 11). The views found by id
        // through sViewsWithIds (slots 12 to 17) are not touched.
        this.extraInputName.setTag(null);
        this.extraInputCategory.setTag(null);
        this.extraInputUnit.setTag(null);
        this.extraInputSpec.setTag(null);
        this.extraInputPrice.setTag(null);
        this.extraInputStock.setTag(null);
        this.extraInputDiscount.setTag(null);
        this.extraInputRemark.setTag(null);
        this.inputEdit.setTag(null);
        this.ivPhoto.setTag(null);
        this.ivScan.setTag(null);
        // Slot 0 is the layout root, a RelativeLayout.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Associates the root view with this binding so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback7 = new ActionClickListener(this, 1);
        mCallback13 = new ActionClickListener(this, 8);
        mCallback12 = new ActionClickListener(this, 7);
        mCallback11 = new ActionClickListener(this, 6);
        mCallback10 = new ActionClickListener(this, 5);
        mCallback9 = new ActionClickListener(this, 4);
        mCallback8 = new ActionClickListener(this, 3);
        mCallback6 = new ActionClickListener(this, 2);
        // Requests the first bind. That pass also attaches the listeners, because the 0x8000 bit
        // alone triggers the setOnClickListener block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "3838277741b0c7f47328e7b2c3836931",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "3838277741b0c7f47328e7b2c3836931", new Class[0], Void.TYPE);
            return;
        }
        // mDirtyFlags is changed under this object's lock here, in the setters and in the change
        // handlers, and executeBindings swaps it out under the same lock.
        synchronized (this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "7cbd0dccbfab9c541ee0aa2d584b29f0",
                4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7cbd0dccbfab9c541ee0aa2d584b29f0", new Class[0], Boolean.TYPE);
        }

        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        if (PatchProxy.isSupport(new Object[]{new Integer(variableId), variable},
                this, changeQuickRedirect, false,
                "42008254815c358aefbda5cfa380e911",
                4611686018427387904L,
                new Class[]{int.class, Object.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(variableId), variable},
                    this, changeQuickRedirect, false,
                    "42008254815c358aefbda5cfa380e911",
                    new Class[]{int.class, Object.class},
                    boolean.class);
        }
        // Starts as true and is reset only in the fall-through branch, so a match on either id
        // returns true.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.sankuai.erp.mcashier.business.goods.activity.GoodsEditViewModel) variable);
        } else if (BR.activity == variableId) {
            setActivity((com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.sankuai.erp.mcashier.business.goods.activity.GoodsEditViewModel viewModel) {
        if (PatchProxy.isSupport(new Object[]{viewModel},
                this, changeQuickRedirect, false,
                "dbe78ad8867335fe597a498ce18c24f0",
                4611686018427387904L,
                new Class[]{com.sankuai.erp.mcashier.business.goods.activity.GoodsEditViewModel.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewModel},
                    this, changeQuickRedirect, false,
                    "dbe78ad8867335fe597a498ce18c24f0",
                    new Class[]{com.sankuai.erp.mcashier.business.goods.activity.GoodsEditViewModel.class},
                    Void.TYPE);
            return;
        }
        // The field is assigned before the bit is set, so a pass that sees 0x2000 always reads the
        // new model.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        // Property observers of BR.viewModel are told before the rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setActivity(com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity},
                this, changeQuickRedirect, false,
                "fa5ebd69bea2bf6c158dc26baf2f3ff8",
                4611686018427387904L,
                new Class[]{com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity},
                    this, changeQuickRedirect, false,
                    "fa5ebd69bea2bf6c158dc26baf2f3ff8",
                    new Class[]{com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity.class},
                    Void.TYPE);
            return;
        }
        // Like setViewModel, the field is assigned before the bit, under the same ordering.
        this.mActivity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(localFieldId), object,
                        new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "8de3f56da961acb7d455bec2a02e8d29",
                4611686018427387904L,
                new Class[]{int.class, Object.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(localFieldId), object,
                            new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "8de3f56da961acb7d455bec2a02e8d29",
                    new Class[]{int.class, Object.class, int.class},
                    boolean.class);
        }
        // Each cast relies on the slot having been registered with a LiveData of the matching
        // value type in executeBindings; slots 1, 4, 7 and 12 hold Boolean and the rest hold
        // String.
        switch (localFieldId) {
            case 0 :
                return onChangeName((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeSwitchState((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeDisplayText((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeSubtitle((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeVisibleOne((MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangePriceText((MutableLiveData<String>) object, fieldId);
            case 6 :
                return onChangeLabel((MutableLiveData<String>) object, fieldId);
            case 7 :
                return onChangeEditable((MutableLiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeHint((MutableLiveData<String>) object, fieldId);
            case 9 :
                return onChangeDescription((MutableLiveData<String>) object, fieldId);
            case 10 :
                return onChangeUnitText((MutableLiveData<String>) object, fieldId);
            case 11 :
                return onChangeAttrText((MutableLiveData<String>) object, fieldId);
            case 12 :
                return onChangeVisibleTwo((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks bit 0x1 for slot 0 only when the notification covers the whole object (BR._all). It
     * returns true when a rebind is needed and false when the change is ignored. Every handler
     * below follows this pattern, with slot n marking bit 1 << n.
     */
    private boolean onChangeName(MutableLiveData<String> Name, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{Name, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "e0ab2625e1614a5921a81f51d586a417",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{Name, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "e0ab2625e1614a5921a81f51d586a417",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        // A notification for any single field id other than BR._all leaves mDirtyFlags untouched.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2. The mark leads the next pass to recompute the visibility of extraInputUnit.
     */
    private boolean onChangeSwitchState(MutableLiveData<Boolean> SwitchState, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{SwitchState, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "cfdd61ddbb12eaf14eb2fe7678311578",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{SwitchState, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "cfdd61ddbb12eaf14eb2fe7678311578",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4. It feeds the text of extraInputDiscount.
     */
    private boolean onChangeDisplayText(MutableLiveData<String> DisplayText, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{DisplayText, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "b5551e62151555e017082a7b932398ed",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{DisplayText, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "b5551e62151555e017082a7b932398ed",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8. It feeds the text of extraInputSpec.
     */
    private boolean onChangeSubtitle(MutableLiveData<String> Subtitle, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{Subtitle, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "0232d1e86432d96905ff936e7eb06614",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{Subtitle, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "0232d1e86432d96905ff936e7eb06614",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10. One value drives the visibility of both extraInputStock and
     * extraInputRemark.
     */
    private boolean onChangeVisibleOne(MutableLiveData<Boolean> VisibleOne, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{VisibleOne, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "b9d32c994009175f01181906cca98066",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{VisibleOne, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "b9d32c994009175f01181906cca98066",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20. It feeds the text of extraInputPrice.
     */
    private boolean onChangePriceText(MutableLiveData<String> PriceText, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{PriceText, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "8045be2fdc7091e0a5b2dc0c2548c447",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{PriceText, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "8045be2fdc7091e0a5b2dc0c2548c447",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40. It feeds the text of inputEdit through TextViewBindingAdapter.
     */
    private boolean onChangeLabel(MutableLiveData<String> Label, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{Label, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "af9485ea9b2f526c5a5bfa973bff0fe7",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{Label, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "af9485ea9b2f526c5a5bfa973bff0fe7",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80. It drives the visibility of extraInputSpec.
     */
    private boolean onChangeEditable(MutableLiveData<Boolean> Editable, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{Editable, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "6467c46a8be620bc657e2dafe13972c0",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{Editable, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "6467c46a8be620bc657e2dafe13972c0",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, bit 0x100. It feeds the text of extraInputStock.
     */
    private boolean onChangeHint(MutableLiveData<String> Hint, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{Hint, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "429d0eb1e93dbfa375a5916f37bc352c",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{Hint, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "429d0eb1e93dbfa375a5916f37bc352c",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, bit 0x200. It feeds the text of extraInputCategory.
     */
    private boolean onChangeDescription(MutableLiveData<String> Description, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{Description, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "6c5fab4c4dccf616de21670ac087dc9d",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{Description, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "6c5fab4c4dccf616de21670ac087dc9d",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, bit 0x400. It feeds the text of extraInputName.
     */
    private boolean onChangeUnitText(MutableLiveData<String> UnitText, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{UnitText, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "30370ca0d2c297ab10a682d51c497964",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{UnitText, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "30370ca0d2c297ab10a682d51c497964",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11, bit 0x800. It feeds the text of extraInputUnit.
     */
    private boolean onChangeAttrText(MutableLiveData<String> AttrText, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{AttrText, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "2381ee55f95ba818ad6f820ee887b2a3",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{AttrText, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "2381ee55f95ba818ad6f820ee887b2a3",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12, bit 0x1000, the highest LiveData slot. It drives the visibility of
     * extraInputDiscount.
     */
    private boolean onChangeVisibleTwo(MutableLiveData<Boolean> VisibleTwo, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{VisibleTwo, new Integer(fieldId)},
                this, changeQuickRedirect, false,
                "6f1f15b8a504af35ac68346c09d9f827",
                4611686018427387904L,
                new Class[]{MutableLiveData.class, int.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{VisibleTwo, new Integer(fieldId)},
                    this, changeQuickRedirect, false,
                    "6f1f15b8a504af35ac68346c09d9f827",
                    new Class[]{MutableLiveData.class, int.class},
                    boolean.class);
        }
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "09d79c363536df74a012d7e346a1a217",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "09d79c363536df74a012d7e346a1a217", new Class[0], Void.TYPE);
            return;
        }
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means that a change arriving while views
        // are being written sets fresh bits and leads to another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both fields are read once, so the whole pass works against one view model even if a
        // setter runs meanwhile.
        GoodsEditViewModel viewModel = mViewModel;
        GoodsEditNewActivity activity = mActivity;
        // Text defaults to null and visibility to 0, which is View.VISIBLE. A default is written
        // to a view only when its mask matches, and that is the same mask that computes the value.
        java.lang.String viewModelUnitText = null;
        java.lang.String viewModelDescription = null;
        java.lang.String viewModelAttrText = null;
        int viewModelEditableVisibility = 0;
        java.lang.String viewModelHint = null;
        java.lang.String viewModelSubtitle = null;
        int viewModelVisibleOneVisibleGone = 0;
        int viewModelSwitchStateVisibility = 0;
        int viewModelVisibleOneGoneVisible = 0;
        java.lang.String viewModelPriceText = null;
        java.lang.String viewModelName = null;
        java.lang.String viewModelLabel = null;
        java.lang.String viewModelDisplayText = null;
        int viewModelVisibleTwoVisibility = 0;

        // 0xbfff covers every bit up to 15 except 0x4000, so a change of activity alone skips all
        // LiveData work.
        if ((dirtyFlags & 0xbfffL) != 0) {
            if ((dirtyFlags & 0xa001L) != 0) {
                // Registering slot 0 with the current model's LiveData, or with null when there is
                // no model, keeps onFieldChange tied to the model now bound rather than to one set
                // earlier.
                MutableLiveData<String> viewModelNameData = viewModel != null ? viewModel.name : null;
                updateLiveDataRegistration(0, viewModelNameData);
                if (viewModelNameData != null) {
                    viewModelName = viewModelNameData.getValue();
                }
            }
            long switchStateFlags = dirtyFlags & 0xa002L;
            if (switchStateFlags != 0) {
                MutableLiveData<Boolean> viewModelSwitchStateData = viewModel != null ? viewModel.switchState : null;
                updateLiveDataRegistration(1, viewModelSwitchStateData);
                // safeUnbox turns a missing LiveData or a null value into false. The switch-state
                // view is therefore GONE unless the value is true.
                boolean switchState = ViewDataBinding.safeUnbox(
                        viewModelSwitchStateData != null ? viewModelSwitchStateData.getValue() : null);
                if (switchStateFlags != 0) {
                    dirtyFlags = switchState ? dirtyFlags | 0x800000L : dirtyFlags | 0x400000L;
                }
                viewModelSwitchStateVisibility = switchState ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xa004L) != 0) {
                MutableLiveData<String> viewModelDisplayTextData = viewModel != null ? viewModel.displayText : null;
                updateLiveDataRegistration(2, viewModelDisplayTextData);
                if (viewModelDisplayTextData != null) {
                    viewModelDisplayText = viewModelDisplayTextData.getValue();
                }
            }
            if ((dirtyFlags & 0xa008L) != 0) {
                MutableLiveData<String> viewModelSubtitleData = viewModel != null ? viewModel.subtitle : null;
                updateLiveDataRegistration(3, viewModelSubtitleData);
                if (viewModelSubtitleData != null) {
                    viewModelSubtitle = viewModelSubtitleData.getValue();
                }
            }
            // Mask 0xa010 is bit 0x10 with 0x2000 and 0x8000; one boolean here yields two opposite
            // visibility values.
            long visibleOneFlags = dirtyFlags & 0xa010L;
            if (visibleOneFlags != 0) {
                MutableLiveData<Boolean> viewModelVisibleOneData = viewModel != null ? viewModel.visibleOne : null;
                updateLiveDataRegistration(4, viewModelVisibleOneData);
                // As above, no model or a null value reads as false.
                boolean visibleOne = ViewDataBinding.safeUnbox(
                        viewModelVisibleOneData != null ? viewModelVisibleOneData.getValue() : null);
                if (visibleOneFlags != 0) {
                    dirtyFlags = visibleOne ? dirtyFlags | 0x20000L | 0x200000L : dirtyFlags | 0x10000L | 0x100000L;
                }
                // When true, extraInputStock becomes GONE and extraInputRemark VISIBLE; when
                // false, including null, the two are reversed.
                viewModelVisibleOneGoneVisible = visibleOne ? View.GONE : View.VISIBLE;
                viewModelVisibleOneVisibleGone = visibleOne ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xa020L) != 0) {
                MutableLiveData<String> viewModelPriceTextData = viewModel != null ? viewModel.priceText : null;
                updateLiveDataRegistration(5, viewModelPriceTextData);
                if (viewModelPriceTextData != null) {
                    viewModelPriceText = viewModelPriceTextData.getValue();
                }
            }
            if ((dirtyFlags & 0xa040L) != 0) {
                MutableLiveData<String> viewModelLabelData = viewModel != null ? viewModel.label : null;
                updateLiveDataRegistration(6, viewModelLabelData);
                if (viewModelLabelData != null) {
                    viewModelLabel = viewModelLabelData.getValue();
                }
            }
            long editableFlags = dirtyFlags & 0xa080L;
            if (editableFlags != 0) {
                MutableLiveData<Boolean> viewModelEditableData = viewModel != null ? viewModel.editable : null;
                updateLiveDataRegistration(7, viewModelEditableData);
                // An absent or null editable value counts as false, which hides extraInputSpec.
                boolean editable = ViewDataBinding.safeUnbox(
                        viewModelEditableData != null ? viewModelEditableData.getValue() : null);
                viewModelEditableVisibility = editable ? View.VISIBLE : View.GONE;
                if (editableFlags != 0) {
                    dirtyFlags = editable ? dirtyFlags | 0x80000L : dirtyFlags | 0x40000L;
                }
            }
            if ((dirtyFlags & 0xa100L) != 0) {
                MutableLiveData<String> viewModelHintData = viewModel != null ? viewModel.hint : null;
                updateLiveDataRegistration(8, viewModelHintData);
                if (viewModelHintData != null) {
                    viewModelHint = viewModelHintData.getValue();
                }
            }
            if ((dirtyFlags & 0xa200L) != 0) {
                MutableLiveData<String> viewModelDescriptionData = viewModel != null ? viewModel.description : null;
                updateLiveDataRegistration(9, viewModelDescriptionData);
                if (viewModelDescriptionData != null) {
                    viewModelDescription = viewModelDescriptionData.getValue();
                }
            }
            if ((dirtyFlags & 0xa400L) != 0) {
                MutableLiveData<String> viewModelUnitTextData = viewModel != null ? viewModel.unitText : null;
                updateLiveDataRegistration(10, viewModelUnitTextData);
                if (viewModelUnitTextData != null) {
                    viewModelUnitText = viewModelUnitTextData.getValue();
                }
            }
            if ((dirtyFlags & 0xa800L) != 0) {
                MutableLiveData<String> viewModelAttrTextData = viewModel != null ? viewModel.attrText : null;
                updateLiveDataRegistration(11, viewModelAttrTextData);
                if (viewModelAttrTextData != null) {
                    viewModelAttrText = viewModelAttrTextData.getValue();
                }
            }
            // 0xb000 is the visibleTwo bit 0x1000 together with 0x2000 and 0x8000; it differs from
            // the other masks only in its own bit.
            long visibleTwoFlags = dirtyFlags & 0xb000L;
            if (visibleTwoFlags != 0) {
                MutableLiveData<Boolean> viewModelVisibleTwoData = viewModel != null ? viewModel.visibleTwo : null;
                updateLiveDataRegistration(12, viewModelVisibleTwoData);
                // A null value reads as false, so extraInputDiscount is GONE unless visibleTwo
                // holds true.
                boolean visibleTwo = ViewDataBinding.safeUnbox(
                        viewModelVisibleTwoData != null ? viewModelVisibleTwoData.getValue() : null);
                if (visibleTwoFlags != 0) {
                    dirtyFlags = visibleTwo ? dirtyFlags | 0x2000000L : dirtyFlags | 0x1000000L;
                }
                viewModelVisibleTwoVisibility = visibleTwo ? View.VISIBLE : View.GONE;
            }
        }
        // Only the 0x8000 bit attaches listeners; later passes leave them in place. They need no
        // rebinding, because onItemClick resolves the activity at click time.
        if ((dirtyFlags & 0x8000L) != 0) {
            // Source ids by view: extraInputName 8, extraInputCategory 3, extraInputUnit 6,
            // extraInputSpec 7, extraInputPrice 5, extraInputRemark 4, ivPhoto 1, ivScan 2.
            // extraInputStock and extraInputDiscount get no listener here.
            this.extraInputName.setOnClickListener(mCallback13);
            this.extraInputCategory.setOnClickListener(mCallback8);
            this.extraInputUnit.setOnClickListener(mCallback11);
            this.extraInputSpec.setOnClickListener(mCallback12);
            this.extraInputPrice.setOnClickListener(mCallback10);
            this.extraInputRemark.setOnClickListener(mCallback9);
            this.ivPhoto.setOnClickListener(mCallback7);
            this.ivScan.setOnClickListener(mCallback6);
        }
        // Each write below tests the same mask as the block that computed its value, so only views
        // fed by a changed value are touched.
        if ((dirtyFlags & 0xa400L) != 0) {
            this.extraInputName.setText(viewModelUnitText);
        }
        if ((dirtyFlags & 0xa200L) != 0) {
            this.extraInputCategory.setText(viewModelDescription);
        }
        if ((dirtyFlags & 0xa800L) != 0) {
            this.extraInputUnit.setText(viewModelAttrText);
        }
        // The visibility and text of extraInputUnit come from different LiveData (switchState and
        // attrText) and are tested separately, so either can change without the other.
        if ((dirtyFlags & 0xa002L) != 0) {
            this.extraInputUnit.setVisibility(viewModelSwitchStateVisibility);
        }
        if ((dirtyFlags & 0xa008L) != 0) {
            this.extraInputSpec.setText(viewModelSubtitle);
        }
        // extraInputSpec takes its text from subtitle and its visibility from editable, under
        // separate masks.
        if ((dirtyFlags & 0xa080L) != 0) {
            this.extraInputSpec.setVisibility(viewModelEditableVisibility);
        }
        if ((dirtyFlags & 0xa020L) != 0) {
            this.extraInputPrice.setText(viewModelPriceText);
        }
        if ((dirtyFlags & 0xa100L) != 0) {
            this.extraInputStock.setText(viewModelHint);
        }
        // One flag drives two views in opposite ways, so both are always written together.
        if ((dirtyFlags & 0xa010L) != 0) {
            this.extraInputStock.setVisibility(viewModelVisibleOneGoneVisible);
            this.extraInputRemark.setVisibility(viewModelVisibleOneVisibleGone);
        }
        if ((dirtyFlags & 0xa004L) != 0) {
            this.extraInputDiscount.setText(viewModelDisplayText);
        }
        // This is the only write gated by the visibleTwo bit 0x1000.
        if ((dirtyFlags & 0xb000L) != 0) {
            this.extraInputDiscount.setVisibility(viewModelVisibleTwoVisibility);
        }
        if ((dirtyFlags & 0xa001L) != 0) {
            this.extraInputRemark.setText(viewModelName);
        }
        if ((dirtyFlags & 0xa040L) != 0) {
            // Goes through TextViewBindingAdapter.setText rather than setText on the view. The
            // adapter leaves the EditText alone when the new text matches what it already shows,
            // so rebinding does not disturb text being typed.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputEdit, viewModelLabel);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Id 1, from mCallback7 on ivPhoto.
            case 1: {
                boolean activityChooseAddCover = false;
                com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity activity = mActivity;

                activityChooseAddCover = (activity) != (null);
                if (activityChooseAddCover) {
                    activity.chooseAddCover();
                }
                break;
            }
            // Id 2, from mCallback6 on ivScan.
            case 2: {
                boolean activityDeleteGoodsCover = false;
                com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity activity = mActivity;

                activityDeleteGoodsCover = (activity) != (null);
                if (activityDeleteGoodsCover) {
                    activity.deleteGoodsCover();
                }
                break;
            }
            // Id 3, from mCallback8 on extraInputCategory.
            case 3: {
                boolean activityChooseGoodsCategory = false;
                com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity activity = mActivity;

                activityChooseGoodsCategory = (activity) != (null);
                if (activityChooseGoodsCategory) {
                    activity.chooseGoodsCategory();
                }
                break;
            }
            // Id 4, from mCallback9 on extraInputRemark.
            case 4: {
                boolean activityChooseGoodsSkuFromPrice = false;
                com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity activity = mActivity;

                activityChooseGoodsSkuFromPrice = (activity) != (null);
                if (activityChooseGoodsSkuFromPrice) {
                    activity.chooseGoodsSkuFromPrice();
                }
                break;
            }
            // Id 5, from mCallback10 on extraInputPrice.
            case 5: {
                boolean activityChooseGoodsSku = false;
                com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity activity = mActivity;

                activityChooseGoodsSku = (activity) != (null);
                if (activityChooseGoodsSku) {
                    activity.chooseGoodsSku();
                }
                break;
            }
            // Id 6, from mCallback11 on extraInputUnit.
            case 6: {
                boolean activityChooseGoodsUnit = false;
                com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity activity = mActivity;

                activityChooseGoodsUnit = (activity) != (null);
                if (activityChooseGoodsUnit) {
                    activity.chooseGoodsUnit();
                }
                break;
            }
            // Id 7, from mCallback12 on extraInputSpec.
            case 7: {
                boolean activityChooseGoodsWeightUnit = false;
                com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity activity = mActivity;

                activityChooseGoodsWeightUnit = (activity) != (null);
                if (activityChooseGoodsWeightUnit) {
                    activity.chooseGoodsWeightUnit();
                }
                break;
            }
            // Id 8, from mCallback13 on extraInputName.
            case 8: {
                boolean activityChooseGoodsAttr = false;
                com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity activity = mActivity;

                activityChooseGoodsAttr = (activity) != (null);
                if (activityChooseGoodsAttr) {
                    activity.chooseGoodsAttr();
                }
                break;
            }
        }
    }
    // dirty flag: bits 0-12 are the observed LiveData fields, 13 the view model,
    // 14 the activity and 15 the initial bind
    private  long mDirtyFlags;

}
