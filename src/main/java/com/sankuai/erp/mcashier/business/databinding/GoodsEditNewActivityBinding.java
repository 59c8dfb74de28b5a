/*
 * Defines the abstract data binding for the business_goods_edit_new_activity layout. It holds
 * seventeen public view references: ten ExtraInputLayout rows, one EditText, two ImageViews, a
 * SuctionButtonB3, a title TextView and two divider Views. A subclass constructor passes these
 * views in. The two static inflate methods build an instance through DataBindingUtil; the
 * one-argument form falls back to the default DataBindingComponent. Each method first calls
 * PatchProxy.isSupport with patchRedirect. When that returns true, PatchProxy.accessDispatch runs
 * in its place and the method's own body is skipped.
 */
package com.sankuai.erp.mcashier.business.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.erp.widgets.button.SuctionButtonB3;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsEditViewModel;
import com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout;

/**
 * 编辑/新增商品
 */
public abstract class GoodsEditNewActivityBinding extends ViewDataBinding {
    /**
     * Handed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * This class never assigns mViewModel or mActivity, so they stay null until a subclass writes
     * them.
     */
    protected GoodsEditViewModel mViewModel;
    protected GoodsEditNewActivity mActivity;
    /**
     * One ExtraInputLayout per form row. In this class, each is assigned only by the constructor.
     */
    public ExtraInputLayout extraInputName;
    public ExtraInputLayout extraInputCategory;
    public ExtraInputLayout extraInputUnit;
    public ExtraInputLayout extraInputSpec;
    public ExtraInputLayout extraInputPrice;
    public ExtraInputLayout extraInputStock;
    public ExtraInputLayout extraInputCost;
    public ExtraInputLayout extraInputMember;
    public ExtraInputLayout extraInputDiscount;
    public ExtraInputLayout extraInputRemark;

    public EditText inputEdit;
    public ImageView ivPhoto;
    public ImageView ivScan;
    public SuctionButtonB3 saveButton;
    public TextView titleText;

    public View dividerTop;
    public View dividerBottom;

    /**
     * Each view parameter is stored into the field with the same name, so a subclass must pass the
     * views in exactly this order or the fields will point at the wrong widgets.
     */
    public GoodsEditNewActivityBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ExtraInputLayout extraInputName
            , ExtraInputLayout extraInputCategory
            , ExtraInputLayout extraInputUnit
            , ExtraInputLayout extraInputSpec
            , ExtraInputLayout extraInputPrice
            , ExtraInputLayout extraInputStock
            , ExtraInputLayout extraInputCost
            , ExtraInputLayout extraInputMember
            , ExtraInputLayout extraInputDiscount
            , ExtraInputLayout extraInputRemark
            , EditText inputEdit
            , ImageView ivPhoto
            , ImageView ivScan
            , SuctionButtonB3 saveButton
            , TextView titleText
            , View dividerTop
            , View dividerBottom) {
        // The superclass call has to come first. It therefore runs even when the patch check below
        // diverts the rest of the constructor.
        super(bindingComponent, root, localFieldCount);
        // If PatchProxy.isSupport returns true, the arguments go to accessDispatch, with
        // localFieldCount boxed as an Integer. The constructor then returns before any field is
        // set, so all seventeen view fields stay null.
        if (PatchProxy.isSupport(new Object[]{bindingComponent, root, new Integer(localFieldCount),
                extraInputName, extraInputCategory, extraInputUnit, extraInputSpec,
                extraInputPrice, extraInputStock, extraInputCost, extraInputMember, extraInputDiscount, extraInputRemark,
                inputEdit, ivPhoto, ivScan, saveButton, titleText, dividerTop, dividerBottom}, this, patchRedirect,
                false, "8c949b246ca1223969b5baa80e3503c4",
                6917529027641081856L,
                new Class[]{DataBindingComponent.class, View.class, Integer.TYPE, ExtraInputLayout.class,
                        ExtraInputLayout.class, ExtraInputLayout.class, ExtraInputLayout.class, ExtraInputLayout.class,
                        ExtraInputLayout.class, ExtraInputLayout.class, ExtraInputLayout.class, ExtraInputLayout.class, ExtraInputLayout.class,
                        ExtraInputLayout.class, EditText.class, ImageView.class, ImageView.class, SuctionButtonB3.class, TextView.class,
                        View.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, root, new Integer(localFieldCount)
                    , extraInputName, extraInputCategory, extraInputUnit, extraInputSpec,
                    extraInputPrice, extraInputStock, extraInputCost, extraInputMember, extraInputDiscount, extraInputRemark,
                    inputEdit, ivPhoto, ivScan, saveButton, titleText, dividerTop, dividerBottom},
                    this, patchRedirect, false, "8c949b246ca1223969b5baa80e3503c4",
                    new Class[]{DataBindingComponent.class, View.class, Integer.TYPE, ExtraInputLayout.class,
                            ExtraInputLayout.class, ExtraInputLayout.class, ExtraInputLayout.class, ExtraInputLayout.class,
                            ExtraInputLayout.class, ExtraInputLayout.class, ExtraInputLayout.class, ExtraInputLayout.class, ExtraInputLayout.class,
                            ExtraInputLayout.class, EditText.class, ImageView.class, ImageView.class, SuctionButtonB3.class, TextView.class,
                            View.class, View.class}, Void.TYPE);
            return;
        }

        // These are plain reference copies. No view is checked for null here, so a null argument
        // simply leaves that field null.
        this.extraInputName = extraInputName;
        this.extraInputCategory = extraInputCategory;
        this.extraInputUnit = extraInputUnit;
        this.extraInputSpec = extraInputSpec;
        this.extraInputPrice = extraInputPrice;
        this.extraInputStock = extraInputStock;
        this.extraInputCost = extraInputCost;
        this.extraInputMember = extraInputMember;
        this.extraInputDiscount = extraInputDiscount;
        this.extraInputRemark = extraInputRemark;

        this.inputEdit = inputEdit;
        this.ivPhoto = ivPhoto;
        this.ivScan = ivScan;
        this.saveButton = saveButton;
        this.titleText = titleText;

        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    /**
     * Uses DataBindingUtil.getDefaultComponent(), so any default binding component installed on
     * DataBindingUtil applies to the inflated layout.
     */
    public static GoodsEditNewActivityBinding inflate(LayoutInflater inflater) {
        if (PatchProxy.isSupport(new Object[]{inflater}, null, patchRedirect, true,
                "113110e2d2bcbc998441f44882e7c6cd", 4611686018427387904L,
                new Class[]{LayoutInflater.class}, GoodsEditNewActivityBinding.class)) {
            return (GoodsEditNewActivityBinding) PatchProxy.accessDispatch(new Object[]{inflater},
                    null, patchRedirect, true, "113110e2d2bcbc998441f44882e7c6cd",
                    new Class[]{LayoutInflater.class}, GoodsEditNewActivityBinding.class);
        } else {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
        }
    }

    /**
     * Inflates with a null parent and attachToParent false. The caller therefore has to place the
     * root view, reachable through getRoot(), into a hierarchy itself.
     */
    public static GoodsEditNewActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        if (PatchProxy.isSupport(new Object[]{inflater, bindingComponent}, null, patchRedirect,
                true, "29d0cfe67648b53a483a25bc883d618c", 4611686018427387904L,
                new Class[]{LayoutInflater.class, DataBindingComponent.class}, GoodsEditNewActivityBinding.class)) {
            return (GoodsEditNewActivityBinding) PatchProxy.accessDispatch(
                    new Object[]{inflater, bindingComponent}, null, patchRedirect, true,
                    "29d0cfe67648b53a483a25bc883d618c",
                    new Class[]{LayoutInflater.class, DataBindingComponent.class},
                    GoodsEditNewActivityBinding.class);
        } else {
            return DataBindingUtil.inflate(inflater, R.layout.business_goods_edit_new_activity, null, false,
                    bindingComponent);
        }
    }


    /**
     * These are left for subclasses to implement. Nothing in this class calls them or writes
     * mViewModel or mActivity.
     */
    public abstract void setViewModel(GoodsEditViewModel viewModel);
    public abstract void setActivity(GoodsEditNewActivity activity);
}
