/*
 * Abstract data binding for a row with an ImageView, two LinearLayouts, a hint TextView and name
 * and price EditTexts, plus the GoodsMenuRecognizeResultModel they display. The constructor only
 * stores the views a subclass has located. GoodsMenuRecognizeItemBinding supplies those views,
 * implements setModel and fills the views from model.
 */
package com.sankuai.erp.mcashier.business.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsMenuRecognizeResultModel;

/**
 * 菜单识别结果 item
 */
public abstract class GoodsMenuRecognizeResultBinding extends ViewDataBinding {
    /**
     * Used only by this class's constructor check. GoodsMenuRecognizeItemBinding keeps its own
     * itemPatchRedirect.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Protected so the subclass's executeBindings and inverse listeners can read it. In the shown
     * code only setModel assigns it, so it is null until then.
     */
    protected GoodsMenuRecognizeResultModel model;

    public ImageView ivRecognizeIcon;
    public LinearLayout layoutTop;
    public LinearLayout layoutBottom;
    public TextView tvHint;

    public EditText nameEdit;
    public EditText priceEdit;

    public GoodsMenuRecognizeResultBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView ivRecognizeIcon
            , LinearLayout layoutTop
            , LinearLayout layoutBottom
            , TextView tvHint
            , EditText nameEdit
            , EditText priceEdit) {
        super(bindingComponent, root, localFieldCount);
        // When redirected, the constructor returns after the superclass call, and all six view
        // fields stay null.
        if (PatchProxy.isSupport(new Object[]{bindingComponent, root, new Integer(localFieldCount),
                ivRecognizeIcon, layoutTop, layoutBottom, tvHint, nameEdit, priceEdit}, this, patchRedirect, false,
                "503116271b0c5eadcbcb334f8ddd7907",
                6917529027641081856L,
                new Class[]{DataBindingComponent.class, View.class, Integer.TYPE, ImageView.class, LinearLayout.class,
                        LinearLayout.class, TextView.class, EditText.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, root, new Integer(localFieldCount)
                    , ivRecognizeIcon, layoutTop, layoutBottom, tvHint, nameEdit, priceEdit},
                    this, patchRedirect, false, "503116271b0c5eadcbcb334f8ddd7907",
                    new Class[]{DataBindingComponent.class, View.class, Integer.TYPE, ImageView.class, LinearLayout.class,
                            LinearLayout.class, TextView.class, EditText.class, EditText.class}, Void.TYPE);
            return;
        }
        // Each view is stored into the field with the same name, so the subclass's argument order
        // decides which widget each field holds.
        this.ivRecognizeIcon = ivRecognizeIcon;
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.tvHint = tvHint;
        this.nameEdit = nameEdit;
        this.priceEdit = priceEdit;
    }


    /**
     * GoodsMenuRecognizeItemBinding's version registers the model as observable slot 2, marks it
     * dirty and schedules a rebind.
     */
    public abstract void setModel(GoodsMenuRecognizeResultModel model);
}
