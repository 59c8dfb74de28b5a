/*
 * Connects the bind-POI layout to a BindPoiViewModel and a BindPoiActivity. Setting either one
 * marks bits in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits, copies the model's four ObservableField<String> values into two EditTexts and two
 * TextViews, subscribes to those fields, and wires three click listeners to activity methods.
 * Typed text flows back through four InverseBindingListeners into the same fields. Bits: 0x1
 * category, 0x2 area, 0x4 address, 0x8 name, 0x10 activity, 0x20 model, 0x40 full bind.
 */
package com.sankuai.erp.settle.biz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.components.erp.biz.activity.BindPoiActivity;
import com.components.erp.biz.viewmodel.BindPoiViewModel;
import com.sankuai.erp.settle.biz.DataBindingIds;
import com.sankuai.erp.settle.biz.R;

public class BindPoiBinding extends AbstractBindPoiBinding {
    /**
     * With no included layouts, mapBindings resolves only the views of this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by binding tag, each paired with its index in the
     * bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Views kept by their binding index: 0 is the root FrameLayout, 2 and 4 are the clickable rows
     * for category and address, and 3 and 5 show the category and area text.
     */
    private final FrameLayout mboundView0;
    private final LinearLayout mboundView2;
    private final TextView mboundView3;
    private final LinearLayout mboundView4;
    private final TextView mboundView5;
    /**
     * Each listener is created on the first bind that has a non-null activity and is then reused,
     * with bindTo pointing it at whichever activity the next rebind supplies.
     */
    private BindClickListener mPassportBindActivityOnBindClickW;
    private AddressClickListener mPassportBindActivityOnAddressClickW;
    private CategoryClickListener mPassportBindActivityOnCategoryClickW;
    /**
     * Two-way binding: copies typed text from firstInput into viewModel.name. Nothing is
     * written while the model or the field is null.
     */
    private InverseBindingListener firstInputWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inviteeText = TextViewBindingAdapter.getTextString(firstInput);
            BindPoiViewModel viewModel = BindPoiBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelCAndroidDatabindingObservableFieldJavaLangStringNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if ((viewModelJavaLangObjectNull)) {
                viewModelCAndroidDatabindingObservableFieldJavaLangStringNull = (viewModel.name) != (null);
            }
            if ((viewModelCAndroidDatabindingObservableFieldJavaLangStringNull)) {
                viewModel.name.set(inviteeText);
            }
        }
    };
    /**
     * Copies secondInput text into viewModel.address.
     */
    private InverseBindingListener secondInputWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String accountText = TextViewBindingAdapter.getTextString(secondInput);
            BindPoiViewModel viewModel = BindPoiBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelCAndroidDatabindingObservableFieldJavaLangStringNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if ((viewModelJavaLangObjectNull)) {
                viewModelCAndroidDatabindingObservableFieldJavaLangStringNull = (viewModel.address) != (null);
            }
            if ((viewModelCAndroidDatabindingObservableFieldJavaLangStringNull)) {
                viewModel.address.set(accountText);
            }
        }
    };
    /**
     * Copies the category TextView (mboundView3) back into viewModel.category, and does nothing
     * while the model or that field is null.
     */
    private InverseBindingListener categoryWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String categoryText = TextViewBindingAdapter.getTextString(mboundView3);
            BindPoiViewModel viewModel = BindPoiBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelDAndroidDatabindingObservableFieldJavaLangStringNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if ((viewModelJavaLangObjectNull)) {
                viewModelDAndroidDatabindingObservableFieldJavaLangStringNull = (viewModel.category) != (null);
            }
            if ((viewModelDAndroidDatabindingObservableFieldJavaLangStringNull)) {
                viewModel.category.set(categoryText);
            }
        }
    };
    /**
     * Copies the area TextView text into viewModel.area.
     */
    private InverseBindingListener addressWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String addrText = TextViewBindingAdapter.getTextString(mboundView5);
            BindPoiViewModel viewModel = BindPoiBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelBAndroidDatabindingObservableFieldJavaLangStringNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if ((viewModelJavaLangObjectNull)) {
                viewModelBAndroidDatabindingObservableFieldJavaLangStringNull = (viewModel.area) != (null);
            }
            if ((viewModelBAndroidDatabindingObservableFieldJavaLangStringNull)) {
                viewModel.area.set(addrText);
            }
        }
    };
    /**
     * Starts at -1, with every bit set, so hasPendingBindings is already true before the
     * constructor's invalidateAll narrows the flags to 0x40.
     */
    private long mDirtyFlags = -1L;

    static {
        // view_category is stored at bindings[8], which the constructor passes up as
        // categoryLayout.
        sViewsWithIds.put(R.id.view_category, 8);
    }

    /**
     * bindings holds the views mapBindings collected, in index order. Indexes 6, 1, 7 and 8 become
     * firstInput, secondInput, submitButton and categoryLayout, and the 4 passed up matches the
     * four field slots used in executeBindings.
     */
    private BindPoiBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
                , (EditText) bindings[6]
                , (EditText) bindings[1]
                , (android.widget.Button) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
        );

        // Clearing each captured view's binding tag frees the tag for other use. setRootTag then
        // tags the root with this binding.
        this.firstInput.setTag(null);
        this.secondInput.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // Schedules the first complete bind, with flag 0x40 as the only bit set.
        invalidateAll();
    }

    public BindPoiBinding(DataBindingComponent bindingComponent, View root) {
        // 9 is the size of the bindings array, covering indexes 0 through 8 from tagged views and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because 0x40 alone already selects every block in
            // executeBindings: each mask there includes it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left over, including one set after the last pass, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // uiHandler is the layout's name for the activity variable. A value of the wrong type
        // throws ClassCastException. Ids other than these two change nothing and return false.
        if (DataBindingIds.uiHandler == variableId) {
            setActivity((BindPoiActivity) variable);
        } else if (DataBindingIds.viewModel == variableId) {
            setViewModel((BindPoiViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(BindPoiActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            // 0x10 makes the next pass rebuild the three click listeners for this activity. With a
            // null activity, those listeners are removed.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(DataBindingIds.uiHandler);
        super.requestRebind();
    }

    @Override
    public void setViewModel(BindPoiViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 makes every field block in the next pass re-read the new model's fields and
            // move the four subscriptions to them. A null model shows null text in all four views.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(DataBindingIds.viewModel);
        super.requestRebind();
    }

    /**
     * The ids here are the updateRegistration slots from executeBindings. Slot 0 is category, 1
     * area, 2 address and 3 name, whatever the handler names say.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onAccountChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onNameChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onTitleChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * ObservableField reports its own set() as _all. That sets the category bit 0x1, so the next
     * pass refreshes only the text in mboundView3. Other field ids return false and trigger
     * nothing.
     */
    private boolean onModelChanged(ObservableField<String> ModelModel, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * An area change sets 0x2, so the next pass re-reads area and refreshes mboundView5.
     */
    private boolean onAccountChanged(ObservableField<String> AccountModel, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * An address change sets 0x4, so the next pass re-reads address and refreshes secondInput.
     */
    private boolean onNameChanged(ObservableField<String> NameModel, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * A name change sets 0x8, so the next pass re-reads name and refreshes firstInput.
     */
    private boolean onTitleChanged(ObservableField<String> TitleModel, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so a change arriving during this
            // pass sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCAndroidDatabindingObservableFieldJavaLangStringGet = null;
        java.lang.String AccountModelGet = null;
        BindPoiActivity uiHandler = null;
        com.components.erp.biz.viewmodel.BindPoiViewModel viewModel = null;
        java.lang.String viewModelDAndroidDatabindingObservableFieldJavaLangStringGet = null;
        java.lang.String passportBindActivityAddrText = null;
        CategoryClickListener passportBindActivityOnCategoryClickW = null;
        AddressClickListener passportBindActivityOnAddressClickW = null;
        BindClickListener passportBindActivityOnBindClickW1 = null;
        ObservableField<String> viewModelCategory = null;
        ObservableField<String> viewModelAddress = null;
        ObservableField<String> viewModelAccount = null;
        ObservableField<String> viewModelInvitee = null;

        uiHandler = this.activity;
        viewModel = this.viewModel;

        // 0x50 matches an activity change (0x10) or the full bind (0x40).
        if ((dirtyFlags & 0x50L) != 0) {


            // When the activity is null, the three listener locals stay null, and the click
            // handlers on the views are cleared below.
            if (uiHandler != null) {
                // read uiHandler::onAddressClick(android.view.View)
                passportBindActivityOnAddressClickW = (((mPassportBindActivityOnAddressClickW == null) ? (mPassportBindActivityOnAddressClickW = new AddressClickListener()) : mPassportBindActivityOnAddressClickW).bindTo(uiHandler));
                // read uiHandler::onCategoryClick(android.view.View)
                passportBindActivityOnCategoryClickW = (((mPassportBindActivityOnCategoryClickW == null) ? (mPassportBindActivityOnCategoryClickW = new CategoryClickListener()) : mPassportBindActivityOnCategoryClickW).bindTo(uiHandler));
                // read uiHandler::onBindClick(android.view.View)
                passportBindActivityOnBindClickW1 = (((mPassportBindActivityOnBindClickW == null) ? (mPassportBindActivityOnBindClickW = new BindClickListener()) : mPassportBindActivityOnBindClickW).bindTo(uiHandler));

            }
        }
        // This outer test skips all four field blocks at once. Each inner mask pairs one field bit
        // with the model bit and the full-bind bit, so dirtyFlags 0x2 passes only the area block.
        if ((dirtyFlags & 0x6fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.category
                        viewModelCategory = viewModel.category;
                    }
                    // updateRegistration puts this field in slot 0 and drops whatever field was in
                    // that slot before, so a new model's fields replace the old model's
                    // subscriptions.
                    updateRegistration(0, viewModelCategory);

                    if (viewModelCategory != null) {
                        viewModelDAndroidDatabindingObservableFieldJavaLangStringGet = viewModelCategory.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.area
                        viewModelAddress = viewModel.area;
                    }
                    // Slot 1 follows area, and its changes come back through onFieldChange as bit
                    // 0x2.
                    updateRegistration(1, viewModelAddress);

                    if (viewModelAddress != null) {
                        passportBindActivityAddrText = viewModelAddress.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.address
                        viewModelAccount = viewModel.address;
                    }
                    // Slot 2 follows address, and its changes come back as bit 0x4.
                    updateRegistration(2, viewModelAccount);

                    if (viewModelAccount != null) {
                        AccountModelGet = viewModelAccount.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelInvitee = viewModel.name;
                    }
                    // Slot 3 follows name, and its changes come back as bit 0x8.
                    updateRegistration(3, viewModelInvitee);

                    if (viewModelInvitee != null) {
                        viewModelCAndroidDatabindingObservableFieldJavaLangStringGet = viewModelInvitee.get();
                    }
            }
        }
        // The name text goes to firstInput. TextViewBindingAdapter.setText skips text equal to
        // what is already shown, which ends the round trip from watcher to field and back.
        if ((dirtyFlags & 0x68L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstInput, viewModelCAndroidDatabindingObservableFieldJavaLangStringGet);
        }
        // Text watchers are attached only on the full bind. Each watcher reads this.viewModel when
        // it fires, so it needs no re-attaching when the model changes.
        if ((dirtyFlags & 0x40L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, firstInputWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.secondInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, secondInputWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, categoryWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, addressWatcher);
        }
        // The address text goes to secondInput.
        if ((dirtyFlags & 0x64L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondInput, AccountModelGet);
        }
        // This runs in the same passes as the listener block above, so a null activity clears all
        // three click handlers.
        if ((dirtyFlags & 0x50L) != 0) {

            this.mboundView2.setOnClickListener(passportBindActivityOnCategoryClickW);
            this.mboundView4.setOnClickListener(passportBindActivityOnAddressClickW);
            this.submitButton.setOnClickListener(passportBindActivityOnBindClickW1);
        }
        // The category text goes to the TextView in mboundView3.
        if ((dirtyFlags & 0x61L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelDAndroidDatabindingObservableFieldJavaLangStringGet);
        }
        // The area text goes to mboundView5.
        if ((dirtyFlags & 0x62L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, passportBindActivityAddrText);
        }
    }

    /**
     * Forwards submit-button clicks to the activity's onBindClick. bindTo stores the activity and
     * returns null for a null one, so the button is given no listener.
     */
    public static class BindClickListener implements android.view.View.OnClickListener {
        private BindPoiActivity activity;

        public BindClickListener bindTo(BindPoiActivity value) {
            activity = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            activity.onBindClick(arg0);
        }
    }

    /**
     * Forwards clicks on the category row to onCategoryClick. A null activity makes bindTo return
     * null, so no listener is set.
     */
    public static class CategoryClickListener implements android.view.View.OnClickListener {
        private BindPoiActivity activity;

        public CategoryClickListener bindTo(BindPoiActivity value) {
            activity = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            activity.onCategoryClick(arg0);
        }
    }

    /**
     * Forwards clicks on the address row to onAddressClick. A null activity makes bindTo return
     * null, so no listener is set.
     */
    public static class AddressClickListener implements android.view.View.OnClickListener {
        private BindPoiActivity activity;

        public AddressClickListener bindTo(BindPoiActivity value) {
            activity = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            activity.onAddressClick(arg0);
        }
    }
}
