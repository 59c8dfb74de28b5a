package com.sankuai.erp.mcashier.commonmodule.service.databinding;

import android.arch.lifecycle.Observer;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.databinding.common.ProgressEvent;

/**
 * A screen built from a data binding and a view model: the binding's root is the content, the
 * binding follows this activity's lifecycle, and the view model's progress events show and hide
 * the progress dialog.
 */
public abstract class BaseBindingActivity<Binding extends ViewDataBinding, Vm extends BaseViewModel> extends BaseActivity {

    protected Binding binding;

    protected Vm viewModel;

    protected abstract Binding getBinding();

    protected abstract Vm getViewModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are fetched after super.onCreate(), so the getters may use the activity; neither
        // may return null.
        super.onCreate(savedInstanceState);
        binding = getBinding();
        viewModel = getViewModel();
        setContentView(binding.getRoot());
        // Lets LiveData bound in the layout update the views while this activity is active.
        binding.setLifecycleOwner(this);
        viewModel.progressLiveData.observe(this, new Observer<ProgressEvent>() {
            @Override
            public void onChanged(@Nullable ProgressEvent event) {
                // A null or hidden event dismisses the dialog; a non-zero messageRes wins over
                // message.
                if (event != null && event.visible) {
                    showProgressDialog(event.messageRes != 0 ? getString(event.messageRes) : event.message, false);
                } else {
                    dismissProgressDialog();
                }
            }
        });
    }
}
