/*
 * Base binding for the shop list layout, holding only the list and progress bar references that
 * the subclass passes to the constructor. It declares no variables.
 */
package com.sankuai.erp.settle.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.components.erp.platform.view.SteppingProgressBar;

public abstract class PassportWaimaiShopListBaseBinding extends ViewDataBinding {

    // views
    public final RecyclerView shopList;
    public final SteppingProgressBar progressBar;

    /**
     * The subclass passes 0 for localFieldCount and the views in the order list, then progress
     * bar.
     */
    protected PassportWaimaiShopListBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                              RecyclerView shopList, SteppingProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.shopList = shopList;
        this.progressBar = progressBar;
    }


}
