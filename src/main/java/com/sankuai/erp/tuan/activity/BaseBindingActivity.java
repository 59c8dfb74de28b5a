/*
 * Base for pages built on a data binding and a view model. onCreate calls the subclass getters
 * once, binding first and then view model, sets the binding's root view as content and makes the
 * activity the binding's lifecycle owner. It then observes the view model's loading value to show
 * or dismiss the progress dialog, and its error value to show a toast. Subclasses must call
 * super.onCreate before using binding or viewModel, since both are null until then.
 */
package com.sankuai.erp.tuan.activity;

import android.arch.lifecycle.Observer;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.platform.util.AppContext;
import com.sankuai.erp.tuan.R;
import com.sankuai.erp.tuan.common.Error;
import com.sankuai.erp.tuan.common.LoadingState;
import com.sankuai.erp.tuan.vm.BaseViewModel;

/**
 * 支持viewModel和viewBinding的baseActivity
 */
public abstract class BaseBindingActivity<Binding extends ViewDataBinding, Vm extends BaseViewModel> extends BaseActivity {

    protected Binding binding;

    protected Vm viewModel;


    protected abstract Binding getBinding();

    protected abstract Vm getViewModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getBinding();
        viewModel = getViewModel();
        // The root is taken from the binding the subclass inflated, so no layout id is passed
        // here.
        setContentView(binding.getRoot());
        // Lets LiveData used in layout expressions update views while this activity is active.
        binding.setLifecycleOwner(this);
        viewModel.loading.observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(@Nullable LoadingState loadingState) {
                handleLoading(loadingState);
            }

            public void handleLoading(LoadingState loadingState) {
                if (loadingState.isLoading) {
                    showProgressDialog(loadingState.message, false);
                } else {
                    dismissProgressDialog();
                }
            }
        });

        viewModel.error.observe(this, new Observer<Error>() {
            @Override
            public void onChanged(@Nullable Error error) {
                handleError(error);
            }

            public void handleError(Error error) {
                // Error types other than network and business show no toast here.
                if (error.type == Error.ErrorType.NETWORK) {
                    shortToast(AppContext.getContext().getString(R.string.common_error_default));
                } else if (error.type == Error.ErrorType.BUSINESS) {
                    shortToast(!TextUtils.isEmpty(error.message) ? error.message : AppContext.getContext().getString(R.string.common_error_default));
                }
            }
        });
    }

}
