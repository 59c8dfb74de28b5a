/*
 * Base type for the bind-POI screen's binding. It exposes the four views callers reach directly as
 * public final fields and holds the current view model and activity. Its two setters are abstract
 * so the concrete binding can mark its own dirty flags and request a rebind.
 */
package com.sankuai.erp.settle.biz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.components.erp.biz.activity.BindPoiActivity;
import com.components.erp.biz.viewmodel.BindPoiViewModel;

public abstract class AbstractBindPoiBinding extends ViewDataBinding {
    public final Button submitButton;
    public final EditText firstInput;
    public final LinearLayout categoryLayout;
    public final EditText secondInput;
    protected BindPoiViewModel viewModel;
    protected BindPoiActivity activity;

    protected AbstractBindPoiBinding(DataBindingComponent DataBindingComponent, View itemView, int localFieldCount, EditText firstInput, EditText secondInput, Button submitButton, LinearLayout categoryLayout) {
        // localFieldCount is the number of observable slots the subclass registers while binding.
        super(DataBindingComponent, itemView, localFieldCount);
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.submitButton = submitButton;
        this.categoryLayout = categoryLayout;
    }

    /**
     * Returns the model last passed to setViewModel, or null before the first call.
     */
    public BindPoiViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(BindPoiViewModel viewModel);

    public abstract void setActivity(BindPoiActivity activity);
}
