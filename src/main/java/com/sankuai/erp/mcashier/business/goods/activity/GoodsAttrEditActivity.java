/*
 * Screen for creating or editing one goods attribute: a name of at most 8 characters plus a list
 * of value tags. onCreate builds the views, then processLogic reads the injected attribute and
 * sibling list, choosing add mode when no attribute was passed. It lays out one tag per value
 * ahead of a trailing add tag. Tag clicks open dialogs that add, rename or delete values, changing
 * goodsAttr's value list and mFlowLayout's children together so their positions stay aligned.
 * Saving checks the name and value count and returns the attribute in the result intent under
 * EXTRA_SELECTED_ATTR.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.widget.FlowLayout;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.deletetaglayout.DeleteTagLayout;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.biz.InputBizDialog;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加商品属性
 *
 */
@Route("mcashier://erp.mcashier/goods/GoodsAttrEditActivity")
public class GoodsAttrEditActivity extends BaseActivity {

    /**
     * Redirect slot read by every PatchProxy.isSupport guard in this class and its listeners. When
     * a guard reports support, accessDispatch handles the call and the rest of that method does
     * not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /*********************************************
     * Intent 参数
     *********************************************/
    public static final String EXTRA_SELECTED_ATTR = "EXTRA_SELECTED_ATTR";
    /**
     * EXTRA_SELECTED_ATTR serves twice: as the key the attribute is read from on launch, and as
     * the key saveGoodsAttr uses to hand the edited attribute back.
     */
    public static final String EXTRA_SELECTED_ATTR_SOURCE_LIST = "EXTRA_SELECTED_ATTR_SOURCE_LIST";

    // 当前编辑的属性
    @InjectParam(key = EXTRA_SELECTED_ATTR)
    public GoodsAttr goodsAttr;
    // 当前所有属性，用于校验属性名称是否重复用
    @InjectParam(key = EXTRA_SELECTED_ATTR_SOURCE_LIST)
    public ArrayList<GoodsAttr> goodsAttrs;
    // 属性名称编辑框
    private EditText mEtAttrName;
    /**
     * Children are one DeleteTagLayout per value, in goodsAttr.getValues() order, then the add tag
     * last. Delete and rename find views by list index, so the list and the children must always
     * change together.
     */
    private FlowLayout mFlowLayout;
    private TextView mTvSaveAttr;
    // 是否为编辑属性状态
    private boolean mBIsEdit;
    // 编辑属性前的原属性名称
    private String mStrSrcAttrName;

    public GoodsAttrEditActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bedc71b768f26e0d6730887d45c8d42d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bedc71b768f26e0d6730887d45c8d42d", new Class[0], Void.TYPE);
        }
    }

    /**********************************************************************************************
     * 生命周期
     **********************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9e05e65d61cff5d33cd31a8d37b42e32", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9e05e65d61cff5d33cd31a8d37b42e32", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_goods_attr_add_activity);
        // initView has to run before processLogic, because processLogic writes into mEtAttrName
        // and initLabel adds views to mFlowLayout.
        initView();
        processLogic();
        KeyboardUtils.showKeyboardDelayed(this, mEtAttrName);
    }

    /**
     * Binds the three views and sends save taps through a DebouncedClickListener to saveGoodsAttr.
     * The name field is given a max length of 8, the same bound saveGoodsAttr checks.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f44279d8a662d72f65256d2ff9a5ef23", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f44279d8a662d72f65256d2ff9a5ef23", new Class[0], Void.TYPE);
            return;
        }
        mEtAttrName = findViewById(R.id.et_goods_attr_name);
        ViewUtils.setMaxLength(mEtAttrName, 8, "");
        mFlowLayout = findViewById(R.id.fl_attr_edit_item_tag);
        mTvSaveAttr = findViewById(R.id.tv_save_goods_attrs);
        mTvSaveAttr.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "262a80078065ab368bda855312e1672a", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "262a80078065ab368bda855312e1672a", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                saveGoodsAttr();
            }
        });
    }

    /**
     * Returns true when strName equals the name of any attribute in goodsAttrs, with two
     * exceptions: an empty or null list, and edit mode with the name unchanged. For example, when
     * editing an attribute first named Size, with goodsAttrs holding Size and Color, Size gives
     * false and Color gives true.
     */
    private boolean isAttrNameDuplicated(String strName) {
        if (PatchProxy.isSupport(new Object[]{strName}, this, changeQuickRedirect, false, "c176ca5e1d979d9ab2e27a33c77172a3", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{strName}, this, changeQuickRedirect, false, "c176ca5e1d979d9ab2e27a33c77172a3", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // With no other attributes, nothing can clash.
        if (goodsAttrs == null || goodsAttrs.size() == 0) {
            return false;
        }
        if (mBIsEdit && strName.equals(mStrSrcAttrName)) {
            return false;
        }
        // TextUtils.equals is null-safe, so an attribute with a null name cannot match the
        // non-empty strName passed from saveGoodsAttr.
        for (GoodsAttr attr : goodsAttrs) {
            if (TextUtils.equals(attr.getName(), strName)) {
                return true;
            }
        }
        return false;
    }

    // 保存GoodsAttr属性
    private void saveGoodsAttr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "933151ca0bfaa6395949893e1d9e9959", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "933151ca0bfaa6395949893e1d9e9959", new Class[0], Void.TYPE);
            return;
        }

        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // empty name, name longer than 8, name already used by another attribute, then no values.
        String strName = mEtAttrName.getText().toString();
        // 空名称或超过长度限制
        if (TextUtils.isEmpty(strName)) {
            shortToast(R.string.business_goods_tip_attr_name_not_empty);
            return;
        } else if (strName.length() > 8) {
            shortToast(R.string.business_goods_tip_attr_name_invalid);
            return;
        }

        // 判断规格名称是否存在
        if (isAttrNameDuplicated(strName)) {
            shortToast(R.string.business_goods_tip_attr_name_duplicated_invalid);
            return;
        }
        // goodsAttr is non-null here, since processLogic creates one in add mode. An attribute
        // needs at least one value tag to be saved.
        if (goodsAttr.getValues() == null || goodsAttr.getValues().size() == 0) {
            shortToast(getString(R.string.business_goods_tip_tag_min_count_invalid));
            return;
        }

        // Value edits already changed goodsAttr's list in place while the dialogs ran; only the
        // name is written here, after every check has passed.
        goodsAttr.setName(strName);
        Intent output = new Intent();
        // The cast requires GoodsAttr to be Parcelable, matching the getParcelable read used for
        // this key on launch.
        output.putExtra(EXTRA_SELECTED_ATTR, (Parcelable) goodsAttr);
        setResult(RESULT_OK, output);
        finish();
    }

    /**********************************************************************************************
     * 逻辑处理
     **********************************************************************************************/

    private void processLogic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3aff41af0b4ab7ddec701245c6874f67", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3aff41af0b4ab7ddec701245c6874f67", new Class[0], Void.TYPE);
            return;
        }
        Router.injectParams(this);
        // The null checks here and below cover goodsAttr and goodsAttrs being left unset after
        // injection.
        if (goodsAttr == null) {
            // 新增属性状态
            goodsAttr = new GoodsAttr();
            // A fresh attribute starts with an empty value list, so saveGoodsAttr's value check
            // and showEditTagDialog see a real, empty list.
            goodsAttr.setValues(new ArrayList<String>());
            setTitle(R.string.business_goods_attr_add_title);
        } else {
            // 编辑属性状态
            mBIsEdit = true;
            setTitle(R.string.business_goods_attr_edit_title);
            // 设置事先保存的GoodsAttr属性
            mEtAttrName.setText(goodsAttr.getName());
            // Remembered so isAttrNameDuplicated can accept the unchanged name; mBIsEdit stays
            // false in add mode.
            mStrSrcAttrName = goodsAttr.getName();
        }
        if (goodsAttrs == null) {
            goodsAttrs = new ArrayList<>();
        }
        initLabel();
    }

    // 初始化添加属性和属性内所有标签的控件
    private void initLabel() {
        // The add tag goes in first, so each addDeleteTagLayout call, which inserts before the
        // last child, places value tags in list order ahead of it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1bbdbc83442e6075d6805b7a7dd6855c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1bbdbc83442e6075d6805b7a7dd6855c", new Class[0], Void.TYPE);
            return;
        }
        // 添加属性布局
        addAddTagLayout();
        // 初始化所有属性值布局
        if (goodsAttr.getValues() != null && goodsAttr.getValues().size() > 0) {
            for (String attrValue : goodsAttr.getValues()) {
                addDeleteTagLayout(attrValue);
            }
        }
    }

    /**
     * Creates the trailing add tag. Only its onAddClick does anything, opening showEditTagDialog
     * with null to pick add mode.
     */
    private void addAddTagLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a04ab4951b856b414a0df1fb18129001", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a04ab4951b856b414a0df1fb18129001", new Class[0], Void.TYPE);
            return;
        }
        DeleteTagLayout addTagLayout = new DeleteTagLayout(mFlowLayout.getContext());
        addTagLayout.setAddMode();
        addTagLayout.setDelegate(new DeleteTagLayout.Delegate() {

            @Override
            public void onAddClick(DeleteTagLayout deleteTagLayout) {
                if (PatchProxy.isSupport(new Object[]{deleteTagLayout}, this, changeQuickRedirect, false, "95ffa91093cf20e2c9a08f7dab20ff7b", 4611686018427387904L, new Class[]{DeleteTagLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{deleteTagLayout}, this, changeQuickRedirect, false, "95ffa91093cf20e2c9a08f7dab20ff7b", new Class[]{DeleteTagLayout.class}, Void.TYPE);
                    return;
                }
                if (goodsAttrs.size() == 99) {
                    shortToast(R.string.business_goods_tip_tag_max_count_invalid);
                    return;
                }
                showEditTagDialog(null);
            }

            @Override
            public void onDeleteClick(DeleteTagLayout deleteTagLayout, String tagName) {
            }

            @Override
            public void onNameClick(DeleteTagLayout deleteTagLayout, String tagName) {
            }
        });
        mFlowLayout.addView(addTagLayout);
    }

    // 添加属性值的控件
    private void addDeleteTagLayout(String attrValue) {
        if (PatchProxy.isSupport(new Object[]{attrValue}, this, changeQuickRedirect, false, "c20a1eec461e570184a18e96aa00404b", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrValue}, this, changeQuickRedirect, false, "c20a1eec461e570184a18e96aa00404b", new Class[]{String.class}, Void.TYPE);
            return;
        }
        DeleteTagLayout deleteTagLayout = new DeleteTagLayout(mFlowLayout.getContext());
        deleteTagLayout.setTagName(attrValue);
        deleteTagLayout.setDelegate(new DeleteTagLayout.Delegate() {

            @Override
            public void onAddClick(DeleteTagLayout deleteTagLayout) {
            }

            @Override
            public void onDeleteClick(DeleteTagLayout deleteTagLayout, String tagName) {
                if (PatchProxy.isSupport(new Object[]{deleteTagLayout, tagName}, this, changeQuickRedirect, false, "9556df731c0081a7bb1cf1e5d387ce4c", 4611686018427387904L, new Class[]{DeleteTagLayout.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{deleteTagLayout, tagName}, this, changeQuickRedirect, false, "9556df731c0081a7bb1cf1e5d387ce4c", new Class[]{DeleteTagLayout.class, String.class}, Void.TYPE);
                    return;
                }
                // Deletion works by value text. The edit dialog refuses to add a text already in
                // the list, or to rename a value to one.
                showDeleteDialog(tagName);
            }

            @Override
            public void onNameClick(DeleteTagLayout deleteTagLayout, String tagName) {
                if (PatchProxy.isSupport(new Object[]{deleteTagLayout, tagName}, this, changeQuickRedirect, false, "05c5c6719d28100f692ce883fd01df31", 4611686018427387904L, new Class[]{DeleteTagLayout.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{deleteTagLayout, tagName}, this, changeQuickRedirect, false, "05c5c6719d28100f692ce883fd01df31", new Class[]{DeleteTagLayout.class, String.class}, Void.TYPE);
                    return;
                }
                // Passing the current text selects rename mode in showEditTagDialog.
                showEditTagDialog(tagName);
            }
        });
        // Insert before the last child, which is the add tag. Starting from just the add tag
        // (count 1), the first value goes to index 0 and the second to index 1, keeping the add
        // tag last and the views in list order.
        int insertIndex = mFlowLayout.getChildCount() - 1;
        mFlowLayout.addView(deleteTagLayout, insertIndex);
    }

    // 显示删除属性值的对话框
    private void showDeleteDialog(final String strTagName) {
        if (PatchProxy.isSupport(new Object[]{strTagName}, this, changeQuickRedirect, false, "bf02780d4fd0708d26a33845ebe063de", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strTagName}, this, changeQuickRedirect, false, "bf02780d4fd0708d26a33845ebe063de", new Class[]{String.class}, Void.TYPE);
            return;
        }
        final AlertDialog2 deleteMenuDialog = AlertBuilders.fullBuilder(this)
                .setMessage(ResourceUtils.getString(R.string.business_goods_delete_attr_hint, strTagName))
                .setConfirmListener(new OnAlertButtonClickListener() {
                    @Override
                    public void onClick(AlertDialog2 dialog, String buttonText) {
                        if (PatchProxy.isSupport(new Object[]{dialog, buttonText}, this, changeQuickRedirect, false, "d0a152fc3a5e42973073b27fb62ad0fc", 4611686018427387904L, new Class[]{AlertDialog2.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, buttonText}, this, changeQuickRedirect, false, "d0a152fc3a5e42973073b27fb62ad0fc", new Class[]{AlertDialog2.class, String.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        // The view index is taken from the list before the value is removed, since
                        // indexOf would find nothing afterwards. With values S, M, L and M
                        // deleted, index 1 is removed from the layout and then from the list,
                        // leaving S, L and the add tag.
                        mFlowLayout.removeViewAt(goodsAttr.getValues().indexOf(strTagName));
                        goodsAttr.getValues().remove(strTagName);
                    }
                })
                .build();
        DialogUtils.showDialog(deleteMenuDialog);
    }

    /**
     * 显示对话框, 是修改属性规格或者添加属性规格
     *
     * @param oldAttrName 旧属性规格
     */
    public void showEditTagDialog(final String oldAttrName) {
        if (PatchProxy.isSupport(new Object[]{oldAttrName}, this, changeQuickRedirect, false, "5708a141db698232b23956410c654141", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldAttrName}, this, changeQuickRedirect, false, "5708a141db698232b23956410c654141", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A null oldAttrName means adding. Adds stop at 99 values, while renames are allowed at
        // any count.
        if (oldAttrName == null && goodsAttr.getValues() != null
                && goodsAttr.getValues().size() >= 99) {
            shortToast(R.string.business_goods_tip_tag_max_count_invalid);
            return;
        }
        final InputBizDialog dialog = new InputBizDialog(this);
        dialog.setTitleText(ResourceUtils.getString(R.string.business_goods_label_tag_name));
        dialog.setHint(ResourceUtils.getString(R.string.business_goods_hint_tag_name));
        // Prefills the field with the value being renamed; in add mode null is passed.
        dialog.setInputText(oldAttrName);
        dialog.setShowKeyboard(true);
        dialog.setCancelable(false);
        // The left button confirms. Each failed check shows a toast and returns before dismiss, so
        // the dialog stays open for another try.
        dialog.setLeftClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8e26169575e66df97e6a01b6876fa0e7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8e26169575e66df97e6a01b6876fa0e7", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                String inputText = dialog.getInputText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    shortToast(R.string.business_goods_tip_tag_name_not_empty);
                    return;
                }
                if (inputText.length() > 8) {
                    shortToast(R.string.business_goods_tip_tag_name_invalid);
                    return;
                }

                List<String> goodsAttrValues = goodsAttr.getValues();
                // For a null list a new one is used, and the add branch stores it back with
                // setValues.
                if (goodsAttrValues == null) {
                    goodsAttrValues = new ArrayList<>();
                }

                // Only a changed text is checked for clashes. With values S and M, renaming S to M
                // is refused, renaming S to S passes, and adding M is refused.
                if (!TextUtils.equals(oldAttrName, inputText) && goodsAttrValues.contains(inputText)) {
                    shortToast(getString(R.string.business_goods_tip_tag_duplicated_invalid, inputText));
                    return;
                }

                if (oldAttrName == null) {
                    goodsAttrValues.add(inputText);
                    goodsAttr.setValues(goodsAttrValues);

                    // The tag view is added after the list change, so it lands at the list's new
                    // last index, just before the add tag.
                    addDeleteTagLayout(inputText);
                } else {
                    // The renamed value keeps its slot, so indexOf(inputText) gives the same
                    // index, which is also the tag's child index. Renaming M in S, M, L writes
                    // index 1 in the list and updates the child at index 1.
                    goodsAttrValues.set(goodsAttrValues.indexOf(oldAttrName), inputText);
                    ((DeleteTagLayout) mFlowLayout.getChildAt(goodsAttrValues.indexOf(inputText))).setTagName(inputText);
                    goodsAttr.setValues(goodsAttrValues);
                }
                dialog.dismiss();
            }
        });
        DialogUtils.showDialog(dialog);
    }
}
