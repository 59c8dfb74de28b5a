/*
 * Connects this module's three layouts to their generated binding classes, in both directions.
 * getDataBinder turns a layout resource id into a local constant through LAYOUT_IDS, checks that
 * the root view carries the exact expected tag string, and builds the matching binding.
 * getLayoutId goes the other way, from a tag string to a layout resource id. convertBrIdToString
 * turns binding variable ids into names through the BrIdKeys holder class, which is only filled on
 * first use.
 */
package com.sankuai.erp.settle.lib;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.sankuai.erp.settle.lib.databinding.PassportWaimaiBindBinding;
import com.sankuai.erp.settle.lib.databinding.PassportWaimaiRegisterCompleteBinding;
import com.sankuai.erp.settle.lib.databinding.PassportWaimaiShopListBinding;

@SuppressWarnings("ALL")
public class SettleDataBinderMapper extends DataBinderMapper {
    /**
     * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
     * can only mean "not one of these layouts".
     */
    private static final int LAYOUT_PASSPORTWAIMAIBINDACTIVITY = 1;

    private static final int LAYOUT_PASSPORTWAIMAISHOPLISTACTIVITY = 2;

    private static final int LAYOUT_PASSPORTWAIMAIREGISTERCOMPLETEACTIVITY = 3;

    /**
     * The initial capacity of 3 matches the three layouts that are put into it below.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

    static {
        LAYOUT_IDS.put(R.layout.passport_waimai_bind_activity, LAYOUT_PASSPORTWAIMAIBINDACTIVITY);
        LAYOUT_IDS.put(R.layout.passport_waimai_shop_list_activity, LAYOUT_PASSPORTWAIMAISHOPLISTACTIVITY);
        LAYOUT_IDS.put(R.layout.passport_waimai_register_complete_activity, LAYOUT_PASSPORTWAIMAIREGISTERCOMPLETEACTIVITY);
    }


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A layout id from outside this module maps to 0, skips the whole block and ends at the
        // final return null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // For a known layout a null tag throws instead of returning null, so a view inflated
            // without its layout tag fails at once.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_PASSPORTWAIMAIBINDACTIVITY: {
                    // The tag is compared as an Object with equals. For example,
                    // R.layout.passport_waimai_bind_activity together with a root tagged
                    // "layout/passport_waimai_bind_activity_0" yields a PassportWaimaiBindBinding.
                    // Any other tag throws IllegalArgumentException.
                    if ("layout/passport_waimai_bind_activity_0".equals(tag)) {
                        return new PassportWaimaiBindBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for passport_waimai_bind_activity is invalid. Received: " + tag);
                }
                case LAYOUT_PASSPORTWAIMAISHOPLISTACTIVITY: {
                    if ("layout/passport_waimai_shop_list_activity_0".equals(tag)) {
                        return new PassportWaimaiShopListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for passport_waimai_shop_list_activity is invalid. Received: " + tag);
                }
                case LAYOUT_PASSPORTWAIMAIREGISTERCOMPLETEACTIVITY: {
                    if ("layout/passport_waimai_register_complete_activity_0".equals(tag)) {
                        return new PassportWaimaiRegisterCompleteBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for passport_waimai_register_complete_activity is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The multi-root overload never builds a binding. For a known layout it only rejects a
        // first view with no tag, and in every other case it returns null.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The switch narrows the tag by hash and the equals inside each case confirms the exact
        // string. A different string with the same hash reaches break and gets 0, just as an
        // unknown tag does.
        final int code = tag.hashCode();
        switch (code) {
            case -1067196007: {
                if (tag.equals("layout/passport_waimai_shop_list_activity_0")) {
                    return R.layout.passport_waimai_shop_list_activity;
                }
                break;
            }
            case 1502140619: {
                if (tag.equals("layout/passport_waimai_register_complete_activity_0")) {
                    return R.layout.passport_waimai_register_complete_activity;
                }
                break;
            }
            case 110125057: {
                if (tag.equals("layout/passport_waimai_bind_activity_0")) {
                    return R.layout.passport_waimai_bind_activity;
                }
                break;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // An id with no entry gives null, because that is SparseArray.get's default.
        return BrIdKeys.keyNames.get(id);
    }

    /**
     * Being a nested holder class, BrIdKeys only builds keyNames on the first call to
     * convertBrIdToString.
     */
    private static class BrIdKeys {
        /**
         * The capacity of 8 matches the eight ids put into it below.
         */
        static final SparseArray<String> keyNames = new SparseArray<>(8);

        static {
            keyNames.put(BindingVariables.ALL, "_all");
            keyNames.put(BindingVariables.UI_HANDLER, "uiHandler");
            keyNames.put(BindingVariables.ACCOUNT_INFO, "accountInfo");
            keyNames.put(BindingVariables.HANDLER, "handler");
            keyNames.put(BindingVariables.VIEW_HOLDER, "viewHolder");
            keyNames.put(BindingVariables.STATUS_MODEL, "statusModel");
            keyNames.put(BindingVariables.VIEW_MODEL, "viewModel");
            keyNames.put(BindingVariables.MODEL, "model");
        }
    }

}
