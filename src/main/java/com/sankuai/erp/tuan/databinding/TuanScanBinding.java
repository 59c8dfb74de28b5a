package com.sankuai.erp.tuan.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.erp.tuan.R;

/**
 * Binding of layout {@code tuan_scan}: the views the screen uses, looked up once by id.
 */
public class TuanScanBinding extends ViewDataBinding {
    public final com.sankuai.erp.component.qrcode.view.QRCodeReaderView qrCodeReaderView;
    private com.sankuai.erp.tuan.vm.TuanScanViewModel viewModel;
    private com.sankuai.erp.tuan.activity.TuanScanActivity activity;

    protected TuanScanBinding(View root) {
        super(null, root, 0);
        this.qrCodeReaderView = (com.sankuai.erp.component.qrcode.view.QRCodeReaderView) root.findViewById(R.id.qr_code_reader_view);
    }

    public static TuanScanBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tuan_scan, null, false));
    }

    public static TuanScanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.tuan_scan, parent, attachToParent));
    }

    public static TuanScanBinding bind(View root) {
        return new TuanScanBinding(root);
    }

    public void setViewModel(com.sankuai.erp.tuan.vm.TuanScanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public com.sankuai.erp.tuan.vm.TuanScanViewModel getViewModel() {
        return viewModel;
    }

    public void setActivity(com.sankuai.erp.tuan.activity.TuanScanActivity activity) {
        this.activity = activity;
    }

    public com.sankuai.erp.tuan.activity.TuanScanActivity getActivity() {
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
