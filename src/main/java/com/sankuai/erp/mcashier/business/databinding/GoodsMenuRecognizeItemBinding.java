/*
 * Binds one row to a GoodsMenuRecognizeResultModel in both directions: model.name and model.price
 * fill nameEdit and priceEdit, and model.errorMessage and model.isHintColor drive tvHint's text,
 * visibility and colours. setModel registers the model and marks it dirty. executeBindings later
 * reads each ObservableField and registers it in local slots 0 to 4, so later changes reach
 * onFieldChange. It then pushes the values into the views. Text typed into the two EditTexts flows
 * back into the model through the two InverseBindingListeners. The dirtyFlags bit mask, guarded by
 * synchronized(this), records what changed so each pass touches only the affected views.
 */
package com.sankuai.erp.mcashier.business.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.BR;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsMenuRecognizeResultModel;
import com.sankuai.erp.mcashier.platform.util.StringUtils;

/**
 * The superclass owns the model field and the tvHint, nameEdit and priceEdit fields that this
 * class reads and writes.
 */
public class GoodsMenuRecognizeItemBinding extends GoodsMenuRecognizeResultBinding {
    /**
     * A separate redirect handle from the superclass's patchRedirect. Every PatchProxy check in
     * this class uses it.
     */
    public static ChangeQuickRedirect itemPatchRedirect;

    /**
     * Set to null in the static block, so no included layouts are mapped by mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps three view ids to slots 4, 5 and 6 of the bindings array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Both listeners are installed as text watchers in executeBindings. Each one copies the edited
     * text back into the matching model field.
     */
    private android.databinding.InverseBindingListener nameChangedListener;
    private android.databinding.InverseBindingListener priceChangedListener;
    /**
     * One bit per dirty source: 0x1 isHintColor, 0x2 price, 0x4 the model itself, 0x8
     * errorMessage, 0x10 name, and 0x20 a full rebind from invalidateAll. Outside the constructor,
     * every access happens inside synchronized(this).
     */
    private long dirtyFlags;
    /**
     * Slot 0 of the bindings array. Here it is used only to clear its tag.
     */
    private LinearLayout rootLayout;
    public GoodsMenuRecognizeItemBinding(
            DataBindingComponent bindingComponent
            , View root) {
        // mapBindings walks the root and fills a 7-slot array, using sViewsWithIds for slots 4 to
        // 6. The array is then handed to the three-argument constructor, which does all the setup.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
        // This check has no return, but nothing follows it, so the delegated constructor's setup
        // has already happened either way.
        if (PatchProxy.isSupport(new Object[]{bindingComponent, root}, this, itemPatchRedirect, false,
                "32d3caa0dfa11b83c83cebdf69c5cd00",
                6917529027641081856L, new Class[]{DataBindingComponent.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, root}, this, itemPatchRedirect,
                    false, "32d3caa0dfa11b83c83cebdf69c5cd00",
                    new Class[]{DataBindingComponent.class, View.class}, Void.TYPE);
        }
    }

    /**
     * The value 5 passed up as localFieldCount matches the five observable slots, 0 to 4, that
     * onFieldChange handles.
     */
    public GoodsMenuRecognizeItemBinding(DataBindingComponent bindingComponent, View root,
                                          Object[] bindings) {
        // Slot mapping: bindings[6] becomes ivRecognizeIcon, [5] layoutTop, [4] layoutBottom, [3]
        // tvHint, [1] nameEdit and [2] priceEdit.
        super(bindingComponent, root, 5
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[3]
                , (EditText) bindings[1]
                , (EditText) bindings[2]
        );
        // When redirected, the constructor returns before the listeners, tags, dirty mask and
        // first invalidateAll are set up.
        if (PatchProxy.isSupport(new Object[]{bindingComponent, root, bindings}, this,
                itemPatchRedirect, false, "1c52c5c650ac2ba3e9546bc8c5589da6",
                6917529027641081856L, new Class[]{DataBindingComponent.class, View.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, root, bindings}, this,
                    itemPatchRedirect, false, "1c52c5c650ac2ba3e9546bc8c5589da6",
                    new Class[]{DataBindingComponent.class, View.class, Object[].class}, Void.TYPE);
            return;
        }
        // Reads nameEdit's current text as a String and stores it in model.name. If there is no
        // model, or model.name is null, the edit is dropped and the model stays unchanged.
        this.nameChangedListener = new android.databinding.InverseBindingListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChange() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "67ab6de515de9253a13497f82837639a", 4611686018427387904L,
                        new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                            "67ab6de515de9253a13497f82837639a", new Class[0],
                            Void.TYPE);
                } else {
                    String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameEdit);

                    // model != null
                    boolean modelJavaLangObjectNull = false;
                    com.sankuai.erp.mcashier.business.goods.dto.GoodsMenuRecognizeResultModel modelRaw = model;

                    modelJavaLangObjectNull = (modelRaw) != (null);
                    if (modelJavaLangObjectNull) {


                        // model.name != null
                        // model.name

                        ObservableField modelNameGet = ((modelRaw).name);

                        boolean modelNameJavaLangObjectNull = false;

                        modelNameJavaLangObjectNull = ((modelNameGet)) != (null);
                        if (modelNameJavaLangObjectNull) {
                            (modelNameGet).set(((String) (callbackArg0)));
                        }
                    }
                }
            }
        };
        // Works the same way for priceEdit into model.price. The raw text is stored without any
        // number parsing, so "12.5" or "abc" are kept as typed.
        this.priceChangedListener = new android.databinding.InverseBindingListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChange()
            {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "476dfc984b1cfd8655556a0ebb49a86d", 4611686018427387904L,
                        new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                            "476dfc984b1cfd8655556a0ebb49a86d", new Class[0],
                            Void.TYPE);
                } else {
                    String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(priceEdit);

                    // model != null
                    boolean modelJavaLangObjectNull = false;
                    com.sankuai.erp.mcashier.business.goods.dto.GoodsMenuRecognizeResultModel modelRaw = model;

                    modelJavaLangObjectNull = (modelRaw) != (null);
                    if (modelJavaLangObjectNull) {


                        // model.price != null
                        // model.price

                        ObservableField modelPriceGet = ((modelRaw).price);

                        boolean modelPriceJavaLangObjectNull = false;

                        modelPriceJavaLangObjectNull = ((modelPriceGet)) != (null);
                        if (modelPriceJavaLangObjectNull) {
                            (modelPriceGet).set(((String) (callbackArg0)));
                        }
                    }
                }
            }
        };
        // Every bit is set, so hasPendingBindings reports true from the start. invalidateAll below
        // then replaces the mask with 0x20.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        // These four views are not in sViewsWithIds, so mapBindings found them by their tags. The
        // tags are cleared once the views are held in fields.
        this.rootLayout.setTag(null);
        this.tvHint.setTag(null);
        this.nameEdit.setTag(null);
        this.priceEdit.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Queues the first full pass, which also installs the two text watchers.
        invalidateAll();
    }

    static {
        // Unlike the methods, this initializer does not return after a redirect, so sIncludes and
        // sViewsWithIds are assigned in every case.
        if (PatchProxy.isSupport(new Object[0], null, itemPatchRedirect, true,
                "052e7f58d914e38cf6aad6e6c414125d", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, itemPatchRedirect, true,
                    "052e7f58d914e38cf6aad6e6c414125d", new Class[0], Void.TYPE);
        }
        {
            sIncludes = null;
            sViewsWithIds = new SparseIntArray();
            // Only slots 4, 5 and 6 come from ids here. Slots 0 to 3 are located by tag.
            sViewsWithIds.put(
                    R.id.layout_goods_item_content, 4);
            sViewsWithIds.put(
                    R.id.layout_et_price, 5);
            sViewsWithIds.put(
                    R.id.iv_goods_delete, 6);
        }
    }

    @Override
    public void invalidateAll() {
        if (PatchProxy.isSupport(new Object[0], this, itemPatchRedirect, false,
                "3f38c6b140d4e0e715617ee41e62e83e", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, itemPatchRedirect, false,
                    "3f38c6b140d4e0e715617ee41e62e83e", new Class[0], Void.TYPE);
            return;
        }
        // Overwrites the mask with 0x20 instead of OR-ing into it. Every mask that executeBindings
        // tests contains 0x20, so the next pass refreshes every view and reinstalls the text
        // watchers.
        synchronized(this) {
                this.dirtyFlags = (0x20L);
        }
        // requestRebind schedules executeBindings to run later instead of running it in this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        if (PatchProxy.isSupport(new Object[0], this, itemPatchRedirect, false,
                "ea3792bf75e6cceb57fe94a6d1cc4777", 4611686018427387904L,
                new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, itemPatchRedirect,
                    false, "ea3792bf75e6cceb57fe94a6d1cc4777", new Class[0],
                    Boolean.TYPE)).booleanValue();
        }
        synchronized(this) {
            // Any set bit, including the initial -1L, counts as pending work.
            if (this.dirtyFlags != (0)) {
                return (true);
            }
            return (false);
        }
    }

    @Override
    public boolean setVariable(int variableId,
            Object variable) {
        Object[] objArr = new Object[(2)];
        objArr[(0)] = new Integer(variableId);
        objArr[(1)] = variable;
        if (PatchProxy.isSupport(objArr, this, itemPatchRedirect, false,
                "c03a009b86c61ee8b49a1991dbd64404", 4611686018427387904L,
                new Class[]{Integer.TYPE, Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(variableId),
                    variable}, this, itemPatchRedirect, false,
                    "c03a009b86c61ee8b49a1991dbd64404",
                    new Class[]{Integer.TYPE, Object.class}, Boolean.TYPE);
        }
        // Only BR.model is accepted. Any other id returns false, telling the caller that the
        // variable does not belong to this layout. A value of the wrong type fails the cast with a
        // ClassCastException.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((GoodsMenuRecognizeResultModel) variable);
        }
        else {
            variableSet = false;
        }
        return (variableSet);
    }

    @Override
    public void setModel(GoodsMenuRecognizeResultModel Model) {
        if (PatchProxy.isSupport(new Object[]{Model}, this, itemPatchRedirect, false,
                "ed7553494ead57773fb97488fed37cf5", 4611686018427387904L,
                new Class[]{GoodsMenuRecognizeResultModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Model}, this, itemPatchRedirect, false,
                    "ed7553494ead57773fb97488fed37cf5",
                    new Class[]{GoodsMenuRecognizeResultModel.class}, Void.TYPE);
            return;
        }
        // Registers the new model as local slot 2 and replaces any earlier model's listener, so
        // the model's own notifications reach onFieldChange case 2. Passing null clears the slot.
        updateRegistration(2, (Model));
        this.model = Model;
        synchronized(this) {
                // Bit 0x4 is in all four model-driven section masks (0x25, 0x26, 0x2c, 0x34), so a
                // new model reruns every one of them. The watcher-only 0x20 section is not rerun.
                this.dirtyFlags |= (0x4L);
        }
        // Notifies observers of this binding that the model variable changed, then schedules the
        // rebind.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId
            , Object object
            , int fieldId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(localFieldId),
                object, new Integer(fieldId)}, this, itemPatchRedirect, false,
                "14e0757bee634ebc99e77630745c1e05", 4611686018427387904L,
                new Class[]{Integer.TYPE, Object.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(localFieldId),
                    object, new Integer(fieldId)}, this, itemPatchRedirect, false,
                    "14e0757bee634ebc99e77630745c1e05",
                    new Class[]{Integer.TYPE, Object.class, Integer.TYPE},
                    Boolean.TYPE)).booleanValue();
        }
        // Slot numbers follow the updateRegistration calls: 0 isHintColor, 1 price, 2 model, 3
        // errorMessage, 4 name. An unknown slot returns false, and a false result requests no
        // rebind.
        switch (localFieldId) {
            case (0):
            {
                return onIsHintColorChanged((ObservableField<Boolean>) object
                        , fieldId);
            }
            case (1):
            {
                return onPriceChanged((ObservableField<String>) object
                        , fieldId);
            }
            case (2):
            {
                return onModelChanged((GoodsMenuRecognizeResultModel) object
                        , fieldId);
            }
            case (3):
            {
                return onErrorMessageChanged((ObservableField<String>) object
                        , fieldId);
            }
            case (4):
            {
                return onNameChanged((ObservableField<String>) object
                        , fieldId);
            }
        }
        return (false);
    }

    private boolean onIsHintColorChanged(ObservableField<Boolean> ObservableField, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{ObservableField, new Integer(fieldId)},
                this, itemPatchRedirect, false,
                "1b40e20f627c627e3e8786e13b17cf5c", 4611686018427387904L,
                new Class[]{ObservableField.class, Integer.TYPE},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ObservableField,
                            new Integer(fieldId)}, this, itemPatchRedirect, false,
                    "1b40e20f627c627e3e8786e13b17cf5c",
                    new Class[]{ObservableField.class, Integer.TYPE},
                    Boolean.TYPE)
            ).booleanValue();
        }
        // Only a whole-object notification (BR._all), which ObservableField.set sends, marks bit
        // 0x1. A notification for any other field id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    this.dirtyFlags |= (0x1L);
                return (true);
            }
        }
        return (false);
    }

    private boolean onPriceChanged(ObservableField<String> ObservableField, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{ObservableField, new Integer(fieldId)},
                this, itemPatchRedirect, false,
                "dc29e1e0ee31b47cc8ac5c7d1c4aa7f2", 4611686018427387904L,
                new Class[]{ObservableField.class, Integer.TYPE},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ObservableField,
                            new Integer(fieldId)}, this, itemPatchRedirect, false,
                    "dc29e1e0ee31b47cc8ac5c7d1c4aa7f2",
                    new Class[]{ObservableField.class, Integer.TYPE},
                    Boolean.TYPE)
            ).booleanValue();
        }
        // Same rule as above. Bit 0x2 reruns only the price section, which refreshes priceEdit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    this.dirtyFlags |= (0x2L);
                return (true);
            }
        }
        return (false);
    }

    private boolean onModelChanged(GoodsMenuRecognizeResultModel Model, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{Model, new Integer(fieldId)}, this,
                itemPatchRedirect, false,
                "64464f602d916b5e4ba2cadb23a21d50", 4611686018427387904L,
                new Class[]{GoodsMenuRecognizeResultModel.class, Integer.TYPE},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Model, new Integer(fieldId)},
                    this, itemPatchRedirect, false,
                    "64464f602d916b5e4ba2cadb23a21d50",
                    new Class[]{GoodsMenuRecognizeResultModel.class, Integer.TYPE},
                    Boolean.TYPE)).booleanValue();
        }
        // Marks 0x4 only for a BR._all notification. A notifyPropertyChanged for one specific
        // property of the model returns false and does not trigger a rebind here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    this.dirtyFlags |= (0x4L);
                return (true);
            }
        }
        return (false);
    }

    private boolean onErrorMessageChanged(ObservableField<String> ObservableField, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{ObservableField, new Integer(fieldId)},
                this, itemPatchRedirect, false,
                "df64fa0a33e7bf9fcf41734c1852cd8e", 4611686018427387904L,
                new Class[]{ObservableField.class, Integer.TYPE},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ObservableField,
                    new Integer(fieldId)}, this, itemPatchRedirect, false,
                    "df64fa0a33e7bf9fcf41734c1852cd8e",
                    new Class[]{ObservableField.class, Integer.TYPE},
                    Boolean.TYPE)).booleanValue();
        }
        
        // Bit 0x8 reruns the errorMessage section, which sets both tvHint's text and its
        // visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    this.dirtyFlags |= (0x8L);
                return (true);
            }
        }
        return (false);
    }

    private boolean onNameChanged(ObservableField<String> ObservableField, int fieldId) {
        if (PatchProxy.isSupport(new Object[]{ObservableField, new Integer(fieldId)},
                this, itemPatchRedirect, false, "c299f68fe179ccdf799fdf1bcec7a624",
                4611686018427387904L,
                new Class[]{ObservableField.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ObservableField,
                    new Integer(fieldId)}, this, itemPatchRedirect, false,
                    "c299f68fe179ccdf799fdf1bcec7a624",
                    new Class[]{ObservableField.class, Integer.TYPE},
                    Boolean.TYPE)).booleanValue();
        }
        
        // Bit 0x10 reruns only the name section, which refreshes nameEdit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    this.dirtyFlags |= (0x10L);
                return (true);
            }
        }
        return (false);
    }

    @Override
    public void executeBindings() {
        if (PatchProxy.isSupport(new Object[0], this, itemPatchRedirect, false,
                "6ebbe1a53e280017c4e6b4362e610980", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, itemPatchRedirect, false,
                    "6ebbe1a53e280017c4e6b4362e610980", new Class[0], Void.TYPE);
            return;
        }
        // Takes a snapshot of the mask and clears it under the lock. A change that arrives while
        // the views are being set then marks bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = (0);
        }
        // These defaults are written to a view only by the section that computes them, and only
        // when that section's mask matches.
        int tvHintTextColor = 0;
        int tvHintBackgroundColor = 0;
        String modelErrorMessageGet = null;
        int modelErrorMessageVisibility = 0;
        String modelNameGet = null;
        String modelPriceGet = null;

        GoodsMenuRecognizeResultModel model = this.model;
        // 0x3f covers all six source bits. With none of them set, nothing is read, registered or
        // written.
        if ((dirtyFlags & (0x3fL)) != (0)) {
            // 0x25 is full rebind, model and isHintColor combined.
            if ((dirtyFlags & (0x25L)) != (0)) {

                // read model.isHintColor
                ObservableField modelIsHintColorGet = null;

                if (model != null) {
                    modelIsHintColorGet = model.isHintColor;
                }
                // Re-registering slot 0 on each pass tracks the current model's isHintColor field.
                // Passing null when there is no model drops the earlier listener.
                updateRegistration((0), modelIsHintColorGet);


                // read model.isHintColor.get()
                boolean isHintColor = ViewDataBinding.safeUnbox((Boolean) (modelIsHintColorGet != null ? modelIsHintColorGet.get() : null));

                if ((dirtyFlags & (0x25L)) != (0)) {
                    if (isHintColor) {
                        dirtyFlags |= (0x80L) | (0x800L);
                    }
                    else {
                        dirtyFlags |= (0x40L) | (0x400L);
                    }
                }
                tvHintBackgroundColor = ((isHintColor) ? (getColorFromResource(tvHint, R.color.business_home_tab_background)) : (getColorFromResource(tvHint, R.color.business_goods_recognize_hint)));

                if (isHintColor) {
                    tvHintTextColor = getColorFromResource(tvHint, R.color.business_receive_color_1);
                } else {
                    tvHintTextColor = getColorFromResource(tvHint, R.color.business_goods_orange);
                }
            }
            // 0x26 is full rebind, model and price combined. A null model or null field yields a
            // null price string.
            if ((dirtyFlags & (0x26L)) != (0)) {
                // read model.price
                ObservableField modelPriceGet1 = null;

                if (model != null) {
                    modelPriceGet1 = model.price;
                }
                updateRegistration((1), modelPriceGet1);


                // read model.price.get()
                modelPriceGet = ((modelPriceGet1 != null ? (String) modelPriceGet1.get() : null));
            }
            // 0x2c is full rebind, model and errorMessage combined.
            if ((dirtyFlags & (0x2cL)) != (0)) {
                // read model.errorMessage
                ObservableField modelErrorMessageGet1 = null;

                if (model != null) {
                    modelErrorMessageGet1 = model.errorMessage;
                }
                updateRegistration((3), modelErrorMessageGet1);


                // read model.errorMessage.get()
                modelErrorMessageGet = ((modelErrorMessageGet1 != null ? (String) modelErrorMessageGet1.get() : null));

                // read StringUtils.isEmpty(model.errorMessage.get())
                boolean modelErrorMessageEmpty = StringUtils.isEmpty((modelErrorMessageGet));
                if ((dirtyFlags & (0x2cL)) != (0)) {
                    if (modelErrorMessageEmpty) {
                        dirtyFlags |= (0x200L);
                    }
                    else
                    {
                        dirtyFlags |= (0x100L);
                    }
                }

                // read StringUtils.isEmpty(model.errorMessage.get()) ? View.GONE : View.VISIBLE
                modelErrorMessageVisibility = ((modelErrorMessageEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            // 0x34 is full rebind, model and name combined.
            if ((dirtyFlags & (0x34L)) != (0)) {
                // read model.name
                ObservableField modelNameGet1 = null;

                if (model != null) {
                    modelNameGet1 = model.name;
                }
                updateRegistration((4), modelNameGet1);


                // read model.name.get()
                modelNameGet = ((modelNameGet1 != null ? (String) modelNameGet1.get() : null));
            }
        }
        // tvHint's colours and its text come from separate sections, so an isHintColor change
        // restyles tvHint without rewriting its text.
        if ((dirtyFlags & (0x25L)) != (0)) {

            this.tvHint.setTextColor((tvHintTextColor));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvHint,  (
                    android.databinding.adapters.Converters
                        .convertColorToDrawable(
                        tvHintBackgroundColor)));
        }
        if ((dirtyFlags & (0x2cL)) != (0)) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHint, 
                modelErrorMessageGet);
            this.tvHint.setVisibility(((modelErrorMessageVisibility)));
        }
        if ((dirtyFlags & (0x34L)) != (0)) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged. A value
            // the inverse listener has just stored therefore does not reset the cursor or start
            // another round of watcher calls.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, 
                    modelNameGet);
        }
        // Only a full rebind (0x20) installs the watchers, so they are set once per invalidateAll
        // and not on every model change. Only the InverseBindingListener is supplied; the other
        // three callbacks are null.
        if ((dirtyFlags & (0x20L)) != (0)) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(
                    this.nameEdit,  (
                        android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null,  (
                        android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null,  (
                        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, 
                nameChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(
                    this.priceEdit,  (
                        android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null,  (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null,  (
                        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, 
                priceChangedListener);
        }
        // The same unchanged-text check protects priceEdit while the user is typing.
        if ((dirtyFlags & (0x26L)) != (0)) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceEdit, 
                    modelPriceGet);
        }
    }


}
