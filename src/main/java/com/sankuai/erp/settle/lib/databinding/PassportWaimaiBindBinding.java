/*
 * Binds the bind screen to a WaimaiBindViewModel and a WaimaiBindActivity, with two-way text
 * binding for the name and code inputs. Setters and observable-field callbacks OR bits into
 * mDirtyFlags and request a rebind. executeBindings takes a snapshot of the flags, clears them
 * under the lock, and then updates only the views whose bits are set. The bits are 0x1 title, 0x2
 * code, 0x4 name, 0x8 activity, 0x10 view model and 0x20 full refresh. The inverse listeners write
 * text typed into nameEdit and codeEdit back into the model's name and code fields.
 */
package com.sankuai.erp.settle.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.components.erp.lib.waimai.activity.WaimaiBindActivity;
import com.components.erp.lib.waimai.viewmodel.WaimaiBindViewModel;
import com.sankuai.erp.settle.lib.BindingVariables;
import com.sankuai.erp.settle.lib.R;

@SuppressWarnings("ALL")
public class PassportWaimaiBindBinding extends PassportWaimaiBindBaseBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression get slots 6 and 7 of the bindings array,
     * after the expression-bound views in slots 0 to 5.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stepping_progressbar, 6);
        sViewsWithIds.put(R.id.view_verify, 7);
    }
    /**
     * The initial -1 is overwritten with 0x20 by the invalidateAll call at the end of the
     * constructor.
     */
    private long mDirtyFlags = -1;

    private final LinearLayout rootLayout;
    private final LinearLayout addressLayout;
    private final TextView titleView;

    /**
     * These listener objects are cached and reused across rebinds; a new activity only changes
     * their target.
     */
    private AddressClickListener mActivityShowAddressAndroidViewViewOnClickListener;
    private BindClickListener mActivityOnBindClickAndroidViewViewOnClickListener;

    /**
     * Runs on every text change of codeEdit once executeBindings has installed it as a watcher
     * under bit 0x20. It copies the text into viewModel.code and does nothing if the model or its
     * code field is null. The set call causes onCodeChanged to mark 0x2, which writes the same
     * text back to codeEdit.
     */
    private InverseBindingListener codeEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String codeEdittext = TextViewBindingAdapter.getTextString(codeEdit);
            WaimaiBindViewModel viewModel = PassportWaimaiBindBinding.this.viewModel;
            if((viewModel != null) ? true : false) {
                android.databinding.ObservableField<java.lang.String> viewModelBindingCode = viewModel.code;
                if((viewModelBindingCode != null) ? true : false) {
                    viewModelBindingCode.set(codeEdittext);
                }
            }
        }
    };
    /**
     * Works like the code listener, but reads nameEdit and writes viewModel.name.
     */
    private InverseBindingListener nameEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String titleText = TextViewBindingAdapter.getTextString(nameEdit);
            WaimaiBindViewModel viewModel = PassportWaimaiBindBinding.this.viewModel;
            if((viewModel != null) ? true : false) {
                android.databinding.ObservableField<java.lang.String> viewModelName = viewModel.name;
                if((viewModelName != null) ? true : false) {
                    viewModelName.set(titleText);
                }
            }
        }
    };

    public PassportWaimaiBindBinding(DataBindingComponent bindingComponent, View root) {
        // Asks for 8 slots: slots 0 to 5 hold the tagged views and slots 6 and 7 hold the id-only
        // views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PassportWaimaiBindBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order matters: 5 is the button, 4 is nameEdit, 1 is codeEdit, 6 is the progress
        // bar and 7 is the verify frame.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (com.components.erp.platform.view.SteppingProgressBar) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            );
        // Once mapBindings has used the tags to find the views, they are cleared.
        this.bindButton.setTag(null);
        this.nameEdit.setTag(null);
        this.codeEdit.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addressLayout = (android.widget.LinearLayout) bindings[2];
        this.addressLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        // setRootTag attaches this binding to the root view so it can be found from the view
        // later.
        setRootTag(root);
        // This makes the first binding pass a full one.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x20 alone is enough: every mask in executeBindings (0x28, 0x37, 0x31,
                // 0x32, 0x34, 0x20) includes it, so a single bit fires every branch.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // UI_HANDLER selects the activity and VIEW_MODEL selects the model. Any other id returns
        // false, and a value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BindingVariables.UI_HANDLER == variableId) {
            setActivity((com.components.erp.lib.waimai.activity.WaimaiBindActivity) variable);
        }
        else if (BindingVariables.VIEW_MODEL == variableId) {
            setViewModel((com.components.erp.lib.waimai.viewmodel.WaimaiBindViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(WaimaiBindActivity activity) {
        this.activity = activity;
        synchronized(this) {
            // Bit 0x8 only feeds mask 0x28, which means just the click listeners are rebuilt.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.UI_HANDLER);
        super.requestRebind();
    }
    @Override
    public void setViewModel(WaimaiBindViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x10 is in all three field masks (0x31, 0x32, 0x34), so a new model moves every
            // field registration over and refreshes all three texts.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that executeBindings passes to updateRegistration: 0 for
        // title, 1 for code, 2 for name.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onCodeChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onNameChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(android.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        // Only the whole-value change id (ALL) marks the field dirty. Returning true tells the
        // base class to schedule a rebind; any other id is ignored.
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onCodeChanged(android.databinding.ObservableField<java.lang.String> ViewModelCode, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onNameChanged(android.databinding.ObservableField<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means that bits set by another thread during this
        // pass are kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCodeGet = null;
        java.lang.String viewModelNameGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        android.databinding.ObservableField<java.lang.String> viewModelCode = null;
        java.lang.String viewModelTitleGet = null;
        com.components.erp.lib.waimai.activity.WaimaiBindActivity activityHandler = activity;
        AddressClickListener addressClickListener = null;
        BindClickListener bindClickListener = null;
        android.databinding.ObservableField<java.lang.String> viewModelName = null;
        com.components.erp.lib.waimai.viewmodel.WaimaiBindViewModel viewModel = this.viewModel;

        // Bits 0x28 cover an activity change or a full refresh. With a null activity both
        // listeners stay null, so the clicks are removed further down.
        if ((dirtyFlags & 0x28L) != 0) {
                if (activityHandler != null) {
                        if (mActivityShowAddressAndroidViewViewOnClickListener == null) {
                                mActivityShowAddressAndroidViewViewOnClickListener = new AddressClickListener();
                        }
                    addressClickListener = mActivityShowAddressAndroidViewViewOnClickListener.setActivity(activityHandler);
                        if (mActivityOnBindClickAndroidViewViewOnClickListener == null) {
                                mActivityOnBindClickAndroidViewViewOnClickListener = new BindClickListener();
                        }
                    bindClickListener = mActivityOnBindClickAndroidViewViewOnClickListener.setActivity(activityHandler);
                }
        }
        // The outer guard skips all the field work when only the activity bit is set.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.title;
                }
                // The registration is updated even when viewModelTitle is null. For example, after
                // setViewModel(null) slot 0 stops observing the old title, and titleView is set to
                // null text.
                updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    viewModelCode = viewModel.code;
                }
                // Slot 1 must stay the code field to match case 1 in onFieldChange.
                updateRegistration(1, viewModelCode);
                if (viewModelCode != null) {
                    viewModelCodeGet = viewModelCode.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    viewModelName = viewModel.name;
                }
                // Slot 2 must stay the name field to match case 2 in onFieldChange.
                updateRegistration(2, viewModelName);
                if (viewModelName != null) {
                    viewModelNameGet = viewModelName.get();
                }
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // A null listener here removes click handling from both views.
            this.bindButton.setOnClickListener(bindClickListener);
            this.addressLayout.setOnClickListener(addressClickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.nameEdit, viewModelNameGet);
        }
        // The watchers are only attached on a full refresh. Only invalidateAll sets 0x20, and it
        // does so once from the constructor, so they are installed on the first pass.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.codeEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, codeEditandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.codeEdit, viewModelCodeGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelTitleGet);
        }
    }
    // Listener Stub Implementations
    public static class AddressClickListener implements android.view.View.OnClickListener{
        private WaimaiBindActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAddressClick(arg0); 
        }
        public AddressClickListener setActivity(WaimaiBindActivity value) {
            this.value = value;
            // A null activity returns null instead of this, so the caller passes null to
            // setOnClickListener and the click is cleared.
            return value == null ? null : this;
        }
    }
    /**
     * Forwards clicks on bindButton to the activity's onBindClick.
     */
    public static class BindClickListener implements android.view.View.OnClickListener{
        private WaimaiBindActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBindClick(arg0); 
        }
        public BindClickListener setActivity(WaimaiBindActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
