/*
 * Maps this module's four data-bound layouts to their generated binding classes for Android data
 * binding. layoutIdMap turns layout resource ids into local codes 1 to 4. getDataBinder uses that
 * code together with the root view's tag to build a binding, and getLayoutId goes the other way,
 * from tag string to resource id. convertBrIdToString turns binding variable ids into their names
 * through a table built on first use. Unknown layouts or tags yield null or 0, while a known
 * layout with a missing or mismatched tag throws.
 */
package com.sankuai.erp.mcashier.business;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.databinding.AutoJumpSettingBindingImpl;
import com.sankuai.erp.mcashier.business.databinding.CashierMethodActivityBindingImpl;
import com.sankuai.erp.mcashier.business.databinding.GoodsEditNewActivityBindingImpl;
import com.sankuai.erp.mcashier.business.databinding.GoodsMenuRecognizeItemBinding;

public class BusinessDataBinderFactory extends DataBinderMapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds resource id to local code 1–4. SparseIntArray.get returns 0 for an absent id, which is
     * why callers treat only values above 0 as known.
     */
    private static SparseIntArray layoutIdMap;
    
    static {
        // If PatchProxy reports a replacement for this static initialiser, that replacement runs
        // instead and the map is not filled here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "267eaf575902772ded34782ef931c05d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "267eaf575902772ded34782ef931c05d", new Class[0], Void.TYPE);
        } else {
            // The capacity of 4 matches the four layouts put below, and codes 1–4 are the case
            // labels in getDataBinder.
            layoutIdMap = new SparseIntArray(4);
            layoutIdMap.put(R.layout.business_auto_jump_activity, 1);
            layoutIdMap.put(R.layout.business_home_cashier_method_activity, 2);
            layoutIdMap.put(R.layout.business_goods_recognized_goods_item, 3);
            layoutIdMap.put(R.layout.business_goods_edit_new_activity, 4);
        }
    }
    
    public BusinessDataBinderFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1985376422ae5153ad7fb53628e9d301", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1985376422ae5153ad7fb53628e9d301", new Class[0], Void.TYPE);
        }
    }
    
    @Override // android.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (PatchProxy.isSupport(new Object[]{bindingComponent, view, new Integer(layoutId)}, this, changeQuickRedirect, false, "ebcb03c5f50eaedae3efb79b196f885c", 4611686018427387904L, new Class[]{DataBindingComponent.class, View.class, Integer.TYPE}, ViewDataBinding.class)) {
            return (ViewDataBinding) PatchProxy.accessDispatch(new Object[]{bindingComponent, view, new Integer(layoutId)}, this, changeQuickRedirect, false, "ebcb03c5f50eaedae3efb79b196f885c", new Class[]{DataBindingComponent.class, View.class, Integer.TYPE}, ViewDataBinding.class);
        }
        // An id missing from the map gives 0, so the whole block is skipped and null is returned.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/business_auto_jump_activity_0".equals(tag)) {
                        return new AutoJumpSettingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for business_auto_jump_activity is invalid. Received: " + tag);
                case 2:
                    if ("layout/business_home_cashier_method_activity_0".equals(tag)) {
                        return new CashierMethodActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for business_home_cashier_method_activity is invalid. Received: " + tag);
                case 3:
                    if ("layout/business_goods_recognized_goods_item_0".equals(tag)) {
                        return new GoodsMenuRecognizeItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for business_goods_recognized_goods_item is invalid. Received: " + tag);
                case 4:
                    if ("layout/business_goods_edit_new_activity_0".equals(tag)) {
                        return new GoodsEditNewActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for business_goods_edit_new_activity is invalid. Received: " + tag);
                default:
                    break;
            }
        }
        return null;
    }
    
    @Override // android.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (PatchProxy.isSupport(new Object[]{bindingComponent, views, new Integer(layoutId)}, this, changeQuickRedirect, false, "6b56a92b32cd044a89e066973321965e", 4611686018427387904L, new Class[]{DataBindingComponent.class, View[].class, Integer.TYPE}, ViewDataBinding.class)) {
            return (ViewDataBinding) PatchProxy.accessDispatch(new Object[]{bindingComponent, views, new Integer(layoutId)}, this, changeQuickRedirect, false, "6b56a92b32cd044a89e066973321965e", new Class[]{DataBindingComponent.class, View[].class, Integer.TYPE}, ViewDataBinding.class);
        } else if (views == null || views.length == 0 || layoutIdMap.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        } else {
            throw new RuntimeException("view must have a tag");
        }
    }
    
    @Override // android.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "0b1aa80bdfcb666d3d3a879d70b0b284", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "0b1aa80bdfcb666d3d3a879d70b0b284", new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if (tag == null) {
            return 0;
        } else {
            // 65535 is the char value of -1 and marks no match. It is left unchanged for any
            // unmatched tag and lands on the default case, which returns 0.
            char c = 65535;
            switch (tag.hashCode()) {
                case -1015224143:
                    if (tag.equals("layout/business_goods_edit_new_activity_0")) {
                        c = 3;
                        break;
                    }
                    break;
                case -715596356:
                    if (tag.equals("layout/business_home_cashier_method_activity_0")) {
                        c = 1;
                        break;
                    }
                    break;
                case -226176997:
                    if (tag.equals("layout/business_auto_jump_activity_0")) {
                        c = 0;
                        break;
                    }
                    break;
                case 485372787:
                    if (tag.equals("layout/business_goods_recognized_goods_item_0")) {
                        c = 2;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    return R.layout.business_auto_jump_activity;
                case 1:
                    return R.layout.business_home_cashier_method_activity;
                case 2:
                    return R.layout.business_goods_recognized_goods_item;
                case 3:
                    return R.layout.business_goods_edit_new_activity;
                default:
                    return 0;
            }
        }
    }
    
    @Override // android.databinding.DataBinderMapper
    public String convertBrIdToString(int brId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(brId)}, this, changeQuickRedirect, false, "a379a4ed3f08d047d2809be93abe847c", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(brId)}, this, changeQuickRedirect, false, "a379a4ed3f08d047d2809be93abe847c", new Class[]{Integer.TYPE}, String.class);
        }
        return InnerBrLookup.sKeys.get(brId);
    }
    
    /**
     * Nested holder class: its static table is built the first time convertBrIdToString touches
     * it, not when the factory class loads.
     */
    private static class InnerBrLookup {
        /**
         * The capacity of 12 matches the twelve variable names registered below, each keyed by its
         * BR id.
         */
        public static final SparseArray<String> sKeys = new SparseArray<>(12);
        
        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.uiHandler, "uiHandler");
            sKeys.put(BR.jumpType, "jumpType");
            sKeys.put(BR.accountInfo, "accountInfo");
            sKeys.put(BR.handler, "handler");
            sKeys.put(BR.viewHolder, "viewHolder");
            sKeys.put(BR.isOpen, "isOpen");
            sKeys.put(BR.data, "data");
            sKeys.put(BR.statusModel, "statusModel");
            sKeys.put(BR.vm, "vm");
            sKeys.put(BR.viewModel, "viewModel");
            sKeys.put(BR.model, "model");
        }
    }
}
