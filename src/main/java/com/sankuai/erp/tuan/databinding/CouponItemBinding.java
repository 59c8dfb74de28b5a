package com.sankuai.erp.tuan.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.erp.tuan.R;

/**
 * Binding of layout {@code business_tuan_complete_list_item}: the views the screen uses, looked up once by id.
 */
public class CouponItemBinding extends ViewDataBinding {
    public final android.widget.TextView indexText;
    public final android.widget.TextView codeText;

    protected CouponItemBinding(View root) {
        // No binding component and no observed fields (0). This binding only looks up views;
        // variables and bindings are no-ops.
        super(null, root, 0);
        // findViewById gives null when the layout lacks the id.
        this.indexText = (android.widget.TextView) root.findViewById(R.id.index_text);
        this.codeText = (android.widget.TextView) root.findViewById(R.id.code_text);
    }

    public static CouponItemBinding inflate(LayoutInflater inflater) {
        // With a null parent, the layout params of the XML root are not applied.
        return bind(inflater.inflate(R.layout.business_tuan_complete_list_item, null, false));
    }

    public static CouponItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.business_tuan_complete_list_item, parent, attachToParent));
    }

    public static CouponItemBinding bind(View root) {
        return new CouponItemBinding(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * This layout takes no variables, so every id is refused.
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
