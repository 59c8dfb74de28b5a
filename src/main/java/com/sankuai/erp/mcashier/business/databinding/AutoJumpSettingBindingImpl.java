/*
 * Binds the auto-jump setting layout to a QuickScanSettingState and an ErpAutoJumpSettingActivity.
 * The two setters and the observed properties of the state set bits in dirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits and updates only the views whose inputs
 * changed: three icons shown by status, a switch container and switch driven by enabled, and click
 * and checked listeners that forward to the activity. The state is registered as local field 0, so
 * its property changes arrive through onFieldChange and markSettingDirty. Every change to
 * dirtyFlags happens under the binding's own lock.
 */
package com.sankuai.erp.mcashier.business.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.BR;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.setting.ErpAutoJumpSettingActivity;
import com.sankuai.erp.mcashier.business.setting.QuickScanSettingState;
import com.sankuai.erp.mcashier.commonmodule.service.widget.CustomSwitch;

public class AutoJumpSettingBindingImpl extends AutoJumpSettingBinding {
    /**
     * Patch hook shared by the methods below: when a redirect is installed, each method hands its
     * arguments to it and returns the redirect's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static SparseIntArray sparseViewIds;
    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d6cab4c64ba6dcf65923cb7865855a60", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d6cab4c64ba6dcf65923cb7865855a60", new Class[0], Void.TYPE);
        } else {
            // Maps views that have an id but no binding expression to their slots in the bindings
            // array, so the title text lands in slot 9 and the right-now text in slot 10.
            sparseViewIds = new SparseIntArray();
            sparseViewIds.put(R.id.tv_autojump_title, 9);
            sparseViewIds.put(R.id.tv_autojump_right_now, 10);
        }
    }
    private LinearLayout rootLayout;
    private RelativeLayout layoutRightNow;
    private RelativeLayout layoutSoon;
    private RelativeLayout layoutLater;
    /**
     * Listener instances are created lazily in executeBindings and reused on later passes; only
     * the activity they hold is swapped.
     */
    private CheckedChangeListener checkedChangeListener;
    private RightNowListener rightNowListener;
    private SoonListener soonListener;
    private LaterListener laterListener;
    /**
     * Dirty bits: 0x1 means settingState was replaced, 0x2 activity was replaced, 0x4 enabled
     * changed, 0x8 status changed, and 0x10 marks a full invalidation. Example: a status change
     * alone gives 0x8, which passes the icon mask 0x19 but neither the switch mask 0x15 nor the
     * listener mask 0x12.
     */
    private long dirtyFlags;

    public AutoJumpSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the layout and fills an 11-slot array, placing tagged views by their
        // tag index and the two ids from sparseViewIds at 9 and 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, sparseViewIds));
        // This hook runs only after the delegated constructor has already mapped the views and
        // scheduled the first bind.
        if (PatchProxy.isSupport(new Object[]{bindingComponent, root}, this, changeQuickRedirect, false, "6295ea93bfe4c8b6403cff1b069e036d", 6917529027641081856L, new Class[]{DataBindingComponent.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, root}, this, changeQuickRedirect, false, "6295ea93bfe4c8b6403cff1b069e036d", new Class[]{DataBindingComponent.class, View.class}, Void.TYPE);
            return;
        }
    }
    public AutoJumpSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, with slot 0 being settingState. From the
        // array, slots 8, 4 and 6 go to the three icons, 2 to the switch container, 1 to the
        // switch, and 10 and 9 to the two texts; slots 0, 3, 5 and 7 are kept in private fields
        // below.
        super(bindingComponent, root, 1
            , (ImageView) bindings[8]
            , (ImageView) bindings[4]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[2]
            , (CustomSwitch) bindings[1]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            );
        // If a redirect takes over here, it returns before the private views are assigned and
        // before invalidateAll, so no first bind is scheduled from this constructor.
        if (PatchProxy.isSupport(new Object[]{bindingComponent, root, bindings}, this, changeQuickRedirect, false, "83b8e80db1c475becd17e3d25c447ceb", 6917529027641081856L, new Class[]{DataBindingComponent.class, View.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, root, bindings}, this, changeQuickRedirect, false, "83b8e80db1c475becd17e3d25c447ceb", new Class[]{DataBindingComponent.class, View.class, Object[].class}, Void.TYPE);
            return;
        }
        // Set to all ones first; invalidateAll then narrows it to 0x10, which alone makes the
        // first executeBindings pass refresh every view.
        dirtyFlags = -1L;
        // Clears the layout tags that mapBindings used to find these views.
        this.rightNowIcon.setTag(null);
        this.soonIcon.setTag(null);
        this.laterIcon.setTag(null);
        this.switchContainer.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutRightNow = (RelativeLayout) bindings[3];
        this.layoutRightNow.setTag(null);
        this.layoutSoon = (RelativeLayout) bindings[5];
        this.layoutSoon.setTag(null);
        this.layoutLater = (RelativeLayout) bindings[7];
        this.layoutLater.setTag(null);
        this.autoJumpSwitch.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93c5e6a0ba21929db1637edb50a63f7a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93c5e6a0ba21929db1637edb50a63f7a", new Class[0], Void.TYPE);
            return;
        }
        synchronized(this) {
                // Overwrites rather than ORs, because 0x10 is part of every mask in
                // executeBindings and so already forces every section to run.
                dirtyFlags = 0x10L;
        }
        // Schedules executeBindings instead of running it now, so several setter calls in a row
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99e19a4b8c4061724a6e47c0baa97995", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99e19a4b8c4061724a6e47c0baa97995", new Class[0], Boolean.TYPE);
        }
        synchronized(this) {
            // Any pending bit, including 0x10 right after construction, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        if (PatchProxy.isSupport(new Object[]{new Integer(variableId), variable}, this, changeQuickRedirect, false, "7ddec3f2eeec36ed7e70890d3d98654c", 4611686018427387904L, new Class[]{int.class, Object.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(variableId), variable}, this, changeQuickRedirect, false, "7ddec3f2eeec36ed7e70890d3d98654c", new Class[]{int.class, Object.class}, Boolean.TYPE);
        }
        boolean variableSet = true;
        // A variable id this layout does not use leaves variableSet false, telling the caller the
        // value was ignored.
        if (BR.settingState == variableId) {
            setSettingState((QuickScanSettingState) variable);
        }
        else if (BR.activity == variableId) {
            setActivity((ErpAutoJumpSettingActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingState(QuickScanSettingState settingState) {
        if (PatchProxy.isSupport(new Object[]{settingState}, this, changeQuickRedirect, false, "c7a6237a505e7e11f3adfb8396b8d30c", 4611686018427387904L, new Class[]{QuickScanSettingState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{settingState}, this, changeQuickRedirect, false, "c7a6237a505e7e11f3adfb8396b8d30c", new Class[]{QuickScanSettingState.class}, Void.TYPE);
            return;
        }
        // Moves the property observer from the old state object to the new one under local field
        // 0; passing null only drops the old registration.
        updateRegistration(0, settingState);
        this.settingState = settingState;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding itself, which is separate from the view refresh that
        // requestRebind schedules.
        notifyPropertyChanged(BR.settingState);
        super.requestRebind();
    }
    @Override
    public void setActivity(ErpAutoJumpSettingActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "2ec5a61ff2ef6a11afd7533ac0da4319", 4611686018427387904L, new Class[]{ErpAutoJumpSettingActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "2ec5a61ff2ef6a11afd7533ac0da4319", new Class[]{ErpAutoJumpSettingActivity.class}, Void.TYPE);
            return;
        }
        this.activity = activity;
        synchronized(this) {
            // Only bit 0x2 is set, so the next pass rewires the listeners but leaves the icons and
            // the switch untouched.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(localFieldId), object, new Integer(fieldId)}, this, changeQuickRedirect, false, "5eefcf218a85ac5eff74e24217cb526b", 4611686018427387904L, new Class[]{int.class, Object.class, int.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(localFieldId), object, new Integer(fieldId)}, this, changeQuickRedirect, false, "5eefcf218a85ac5eff74e24217cb526b", new Class[]{int.class, Object.class, int.class}, Boolean.TYPE);
        }
        // Only local field 0 is registered; any other id returns false, meaning no rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return markSettingDirty((QuickScanSettingState) object, fieldId);
        }
        return false;
    }
    private boolean markSettingDirty(QuickScanSettingState object, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{object, new Integer(fieldId)}, this, changeQuickRedirect, false, "3e5055b780f8839fb364e8972f87e75c", 4611686018427387904L, new Class[]{QuickScanSettingState.class, int.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{object, new Integer(fieldId)}, this, changeQuickRedirect, false, "3e5055b780f8839fb364e8972f87e75c", new Class[]{QuickScanSettingState.class, int.class}, Boolean.TYPE);
        }
        // BR._all means every property of the state may have changed, so it is marked like a
        // replaced object (0x1), which reaches both the icon mask and the switch mask.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 1L;
            }
            return true;
        }
        else if (fieldId == BR.enabled) {
            synchronized(this) {
                    dirtyFlags |= 4L;
            }
            return true;
        }
        else if (fieldId == BR.status) {
            synchronized(this) {
                    dirtyFlags |= 8L;
            }
            return true;
        }
        // Changes to other properties of the state do not affect this layout and return false, so
        // no rebind follows.
        return false;
    }

    @Override
    public void executeBindings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6469dc923577bc02cf50158dde6bf759", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6469dc923577bc02cf50158dde6bf759", new Class[0], Void.TYPE);
            return;
        }
        // Takes a snapshot of the flags and clears the field under the lock, so a change arriving
        // while views are being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both variables are read once into locals, so the whole pass works with one consistent
        // pair.
        QuickScanSettingState settingState = this.settingState;
        ErpAutoJumpSettingActivity activity = this.activity;
        // These defaults remain when their section is skipped, but each is written to a view only
        // under the same mask that computes it.
        int switchContainerVisibility = 0;
        boolean settingStateEnabled = false;
        int soonIconVisibility = 0;
        int rightNowIconVisibility = 0;
        int laterIconVisibility = 0;
        CheckedChangeListener checkedChangeListenerActivityInjected = null;
        RightNowListener rightNowListenerActivityOnSelectRightNowViewAndroidViewViewOnClickListener = null;
        SoonListener soonListenerActivityOnSelectSoonViewAndroidViewViewOnClickListener = null;
        LaterListener laterListenerActivityOnSelectLaterViewAndroidViewViewOnClickListener = null;

        // 0x1d is the union of the icon mask 0x19 and the switch mask 0x15, so a change to the
        // activity alone (0x2) skips this whole block.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                int status = 0;
                // A null state leaves status at 0, which matches none of 1, 2 or 3: the right-now
                // and later icons become GONE and the soon icon INVISIBLE.
                if (settingState != null) {
                    status = settingState.getStatus();
                }
                boolean isStatusTwo = status == 2;
                boolean isStatusOne = status == 1;
                boolean isStatusThree = status == 3;
                // branch flags of the generated binding; nothing below reads them
                if((dirtyFlags & 0x19L) != 0) {
                    if(isStatusTwo) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(isStatusOne) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // Worked example: status 3 shows only rightNowIcon; status 1 shows only soonIcon;
                // status 2 shows only laterIcon. In the last two cases the other icons are GONE,
                // except that soonIcon stays INVISIBLE and so keeps its space in the layout.
                rightNowIconVisibility = isStatusThree ? View.VISIBLE : View.GONE;
                soonIconVisibility = isStatusOne ? View.VISIBLE : View.INVISIBLE;
                laterIconVisibility = isStatusTwo ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0x19L) != 0) {
                    if(isStatusThree) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
            // 0x15 covers a replaced state, an enabled change and a full invalidation; a status
            // change alone (0x8) does not re-read enabled.
            if ((dirtyFlags & 0x15L) != 0) {
                // A null state reads as disabled, so the switch container is hidden and the switch
                // unchecked.
                if (settingState != null) {
                    settingStateEnabled = settingState.getEnabled();
                }
                if((dirtyFlags & 0x15L) != 0) {
                    if(settingStateEnabled) {
                            dirtyFlags |= 0x40L | 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x20L | 0x2000L;
                    }
                }
                switchContainerVisibility = settingStateEnabled ? View.VISIBLE : View.GONE;
            }
        }
        // 0x12 covers a replaced activity or a full invalidation.
        if ((dirtyFlags & 0x12L) != 0) {
            // With a null activity the listener locals stay null, so the views below receive null
            // listeners and clicks or toggles are no longer forwarded.
            if(activity != null) {
                    if (checkedChangeListener == null) {
                        checkedChangeListener = new CheckedChangeListener();
                    }
                    // setActivity returns the listener itself for a non-null activity, so the same
                    // instance is reused with only its activity reference changed.
                    checkedChangeListenerActivityInjected = checkedChangeListener.setActivity(activity);

                    if (rightNowListener == null) {
                        rightNowListener = new RightNowListener();
                    }
                    rightNowListenerActivityOnSelectRightNowViewAndroidViewViewOnClickListener = rightNowListener.setActivity(activity);

                    if (soonListener == null) {
                        soonListener = new SoonListener();
                    }
                    soonListenerActivityOnSelectSoonViewAndroidViewViewOnClickListener = soonListener.setActivity(activity);

                    if (laterListener == null) {
                        laterListener = new LaterListener();
                    }
                    laterListenerActivityOnSelectLaterViewAndroidViewViewOnClickListener = laterListener.setActivity(activity);
            }
        }
        // Views are written only under the same mask that computed their values, so the default
        // zeros above never reach a view whose inputs did not change.
        if ((dirtyFlags & 0x19L) != 0) {
            this.rightNowIcon.setVisibility(rightNowIconVisibility);
            this.soonIcon.setVisibility(soonIconVisibility);
            this.laterIcon.setVisibility(laterIconVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.switchContainer.setVisibility(switchContainerVisibility);
            // On the first pass this runs before setListeners below, so no checked listener is
            // installed yet to hear the initial value; on later passes a change of enabled that
            // flips the switch can reach the activity's listener.
            CompoundButtonBindingAdapter.setChecked(this.autoJumpSwitch, settingStateEnabled);
        }

        if ((dirtyFlags & 0x12L) != 0) {
            this.layoutRightNow.setOnClickListener(rightNowListenerActivityOnSelectRightNowViewAndroidViewViewOnClickListener);
            this.layoutSoon.setOnClickListener(soonListenerActivityOnSelectSoonViewAndroidViewViewOnClickListener);
            this.layoutLater.setOnClickListener(laterListenerActivityOnSelectLaterViewAndroidViewViewOnClickListener);
            // No inverse listener is passed, so toggling the switch does not write back into
            // settingState; the activity's onCheckedChange receives the new value instead.
            CompoundButtonBindingAdapter.setListeners(this.autoJumpSwitch, checkedChangeListenerActivityInjected, (InverseBindingListener
                )null);
        }
    }
    // Listener Stub Implementations
    public static class RightNowListener implements android.view.View.OnClickListener{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Activity set by executeBindings; a click on the right-now row is forwarded to its
         * onSelectRightNow.
         */
        private ErpAutoJumpSettingActivity activity;
        public RightNowListener() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12a37c836f8a1477bca12c6192d57238", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12a37c836f8a1477bca12c6192d57238", new Class[0], Void.TYPE);
            }
        }

        public RightNowListener setActivity(ErpAutoJumpSettingActivity value) {
            this.activity = value;
            // Returning null for a null activity lets the caller pass the result straight to
            // setOnClickListener, which then clears the listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "dad3d1e254b0ccfa93e91cfa54a109bb", 4611686018427387906L, new Class[]{android.view.View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "dad3d1e254b0ccfa93e91cfa54a109bb", new Class[]{android.view.View.class}, Void.TYPE);
                return;
            }
            // Calls the activity held at the last bind, passing the clicked row view through
            // unchanged.
            this.activity.onSelectRightNow(view);
        }
    }
    public static class SoonListener implements android.view.View.OnClickListener{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Same pattern as RightNowListener for the soon row, forwarding clicks to onSelectSoon.
         */
        private ErpAutoJumpSettingActivity activity;
        public SoonListener() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ab6830334f4c73abfda87b3305e5b1d", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ab6830334f4c73abfda87b3305e5b1d", new Class[0], Void.TYPE);
            }
        }

        public SoonListener setActivity(ErpAutoJumpSettingActivity value) {
            this.activity = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "63fe46ffcf1cf976dca8ac539525a845", 4611686018427387906L, new Class[]{android.view.View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "63fe46ffcf1cf976dca8ac539525a845", new Class[]{android.view.View.class}, Void.TYPE);
                return;
            }
            this.activity.onSelectSoon(view);
        }
    }
    public static class LaterListener implements android.view.View.OnClickListener{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Same pattern as RightNowListener for the later row, forwarding clicks to onSelectLater.
         */
        private ErpAutoJumpSettingActivity activity;
        public LaterListener() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d19ff30221268726c1dfde134053306", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d19ff30221268726c1dfde134053306", new Class[0], Void.TYPE);
            }
        }

        public LaterListener setActivity(ErpAutoJumpSettingActivity value) {
            this.activity = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0cef619988ff8569824969752de20862", 4611686018427387906L, new Class[]{android.view.View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0cef619988ff8569824969752de20862", new Class[]{android.view.View.class}, Void.TYPE);
                return;
            }
            this.activity.onSelectLater(view);
        }
    }
    public static class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Forwards the switch's checked changes, with the button and its new state, to the
         * activity's onCheckedChange.
         */
        private ErpAutoJumpSettingActivity activity;
        public CheckedChangeListener() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c85a78b9b06daf90397b235ad001d548", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c85a78b9b06daf90397b235ad001d548", new Class[0], Void.TYPE);
            }
        }

        public CheckedChangeListener setActivity(ErpAutoJumpSettingActivity value) {
            this.activity = value;
            // A null activity yields null, which clears the switch's listener when passed to
            // setListeners.
            return value == null ? null : this;
        }

        @Override
        public void onCheckedChanged(android.widget.CompoundButton button,boolean isChecked) {
            // The boolean is boxed as a Byte holding 1 or 0 before being handed to the patch hook.
            if (PatchProxy.isSupport(new Object[]{button, new Byte(isChecked ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "d4348d0a5830c888d3a2a56726576ecd", 4611686018427387904L, new Class[]{android.widget.CompoundButton.class, boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{button, new Byte(isChecked ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "d4348d0a5830c888d3a2a56726576ecd", new Class[]{android.widget.CompoundButton.class, boolean.class}, Void.TYPE);
                return;
            }
            this.activity.onCheckedChange(button, isChecked);
        }
    }
}
