package com.sankuai.erp.tuan.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.erp.tuan.R;

/**
 * Binding of layout {@code tuan_complete}: the views the screen uses, looked up once by id.
 */
public class TuanCompleteBinding extends ViewDataBinding {
    public final android.support.v7.widget.RecyclerView couponList;
    private com.sankuai.erp.tuan.vm.TuanCompleteViewModel viewModel;
    private com.sankuai.erp.tuan.activity.TuanCompleteActivity activity;

    protected TuanCompleteBinding(View root) {
        super(null, root, 0);
        this.couponList = (android.support.v7.widget.RecyclerView) root.findViewById(R.id.coupon_list);
    }

    public static TuanCompleteBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tuan_complete, null, false));
    }

    public static TuanCompleteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.tuan_complete, parent, attachToParent));
    }

    public static TuanCompleteBinding bind(View root) {
        return new TuanCompleteBinding(root);
    }

    public void setViewModel(com.sankuai.erp.tuan.vm.TuanCompleteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public com.sankuai.erp.tuan.vm.TuanCompleteViewModel getViewModel() {
        return viewModel;
    }

    public void setActivity(com.sankuai.erp.tuan.activity.TuanCompleteActivity activity) {
        this.activity = activity;
    }

    public com.sankuai.erp.tuan.activity.TuanCompleteActivity getActivity() {
        return activity;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
