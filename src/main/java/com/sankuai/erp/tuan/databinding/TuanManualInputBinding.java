package com.sankuai.erp.tuan.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.erp.tuan.R;

/**
 * Binding of layout {@code tuan_manual_input}: the views the screen uses, looked up once by id.
 */
public class TuanManualInputBinding extends ViewDataBinding {
    /**
     * Views are looked up once with findViewById, so a view missing from the layout leaves its
     * field null.
     */
    public final com.sankuai.erp.tuan.widget.NumberKeyBoard keyboard;
    public final android.view.View focusView;
    public final android.widget.TextView codeText;
    private com.sankuai.erp.tuan.vm.TuanManualInputViewModel viewModel;
    private com.sankuai.erp.tuan.activity.TuanManualInputActivity activity;

    protected TuanManualInputBinding(View root) {
        super(null, root, 0);
        this.keyboard = (com.sankuai.erp.tuan.widget.NumberKeyBoard) root.findViewById(R.id.keyboard);
        this.focusView = (android.view.View) root.findViewById(R.id.focus_view);
        this.codeText = (android.widget.TextView) root.findViewById(R.id.code_text);
    }

    /**
     * With no parent, layout params on the layout's root element are not applied.
     */
    public static TuanManualInputBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tuan_manual_input, null, false));
    }

    public static TuanManualInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.tuan_manual_input, parent, attachToParent));
    }

    public static TuanManualInputBinding bind(View root) {
        return new TuanManualInputBinding(root);
    }

    /**
     * Only stores the view model; nothing is bound to the views and no rebind is requested.
     */
    public void setViewModel(com.sankuai.erp.tuan.vm.TuanManualInputViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public com.sankuai.erp.tuan.vm.TuanManualInputViewModel getViewModel() {
        return viewModel;
    }

    public void setActivity(com.sankuai.erp.tuan.activity.TuanManualInputActivity activity) {
        this.activity = activity;
    }

    public com.sankuai.erp.tuan.activity.TuanManualInputActivity getActivity() {
        return activity;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * Always false, so the generic setVariable path cannot set viewModel or activity; use the
     * typed setters.
     */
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
