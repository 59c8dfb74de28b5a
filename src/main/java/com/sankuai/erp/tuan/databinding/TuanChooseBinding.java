package com.sankuai.erp.tuan.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.erp.tuan.R;

/**
 * Binding of layout {@code tuan_choose}: the views the screen uses, looked up once by id.
 */
public class TuanChooseBinding extends ViewDataBinding {
    public final com.sankuai.erp.mcashier.commonmodule.service.widget.plusminuslayout.PlusMinusLayout plusMinusLayout;
    private com.sankuai.erp.tuan.vm.TuanChooseViewModel viewModel;
    private com.sankuai.erp.tuan.activity.TuanChooseActivity handler;

    protected TuanChooseBinding(View root) {
        super(null, root, 0);
        this.plusMinusLayout = (com.sankuai.erp.mcashier.commonmodule.service.widget.plusminuslayout.PlusMinusLayout) root.findViewById(R.id.plus_minus_layout);
    }

    public static TuanChooseBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tuan_choose, null, false));
    }

    public static TuanChooseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.tuan_choose, parent, attachToParent));
    }

    public static TuanChooseBinding bind(View root) {
        return new TuanChooseBinding(root);
    }

    public void setViewModel(com.sankuai.erp.tuan.vm.TuanChooseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public com.sankuai.erp.tuan.vm.TuanChooseViewModel getViewModel() {
        return viewModel;
    }

    public void setHandler(com.sankuai.erp.tuan.activity.TuanChooseActivity handler) {
        this.handler = handler;
    }

    public com.sankuai.erp.tuan.activity.TuanChooseActivity getHandler() {
        return handler;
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
