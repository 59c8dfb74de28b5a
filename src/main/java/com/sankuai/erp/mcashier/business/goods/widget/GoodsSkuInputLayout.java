/*
 * Composite LinearLayout row for entering one SKU, with a title, a delete icon, a name field
 * capped at 10 characters and a price field. The base class hooks getLayoutId, initViews,
 * setListener and initData supply the layout and bind the views. setListener and most accessors
 * use the views found in initViews, so they depend on it having run. A host screen fills the
 * fields with the setters and calls validateInput to check name and price against its other rows.
 * It then reads the result through getGoodsSku and hears of delete clicks through
 * OnDeleteListener.
 */
package com.sankuai.erp.mcashier.business.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.BaseLlCustomCompositeView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.StringUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.util.List;

public class GoodsSkuInputLayout extends BaseLlCustomCompositeView {

    /**
     * Redirect slot consulted by the PatchProxy check in each constructor and method here.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView titleView;
    private ImageView deleteButton;
    private EditText nameEdit, priceEdit;
    /**
     * Receives delete clicks; it may stay null, and clicks then do nothing.
     */
    private OnDeleteListener deleteListener;
    /**
     * SKU the fields are written back to; setGoodsSku sets it, or the first getGoodsSku call
     * creates it, and later calls reuse it.
     */
    private GoodsSku goodsSku;

    public GoodsSkuInputLayout(Context context) {
        super(context);
        // The redirect check runs after super, so the base class has already initialized whatever
        // the redirect does.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "2930cfb7247527d0b3dcb2c8df0e39d8", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "2930cfb7247527d0b3dcb2c8df0e39d8", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public GoodsSkuInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "5beef396fe60a476c10a7e57edaa2460", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "5beef396fe60a476c10a7e57edaa2460", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public GoodsSkuInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "e728a2cf0857385824b1c4ac922fbfd4", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "e728a2cf0857385824b1c4ac922fbfd4", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_goods_sku_input_layout;
    }

    @Override
    public void initViews() {
        // A redirect, when installed, takes over and the body is skipped; the same guard opens the
        // methods below.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3d2f25a17ee75cf9066a1e13de2b4040", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3d2f25a17ee75cf9066a1e13de2b4040", new Class[0], Void.TYPE);
            return;
        }
        titleView = (TextView) findViewById(R.id.tv_sku_title);
        deleteButton = (ImageView) findViewById(R.id.iv_title_right);
        nameEdit = (EditText) findViewById(R.id.et_sku_name);
        // The length cap of 10 matches the limit validateInput checks, so the two must change
        // together.
        ViewUtils.setMaxLength(nameEdit, 10, "");
        priceEdit = (EditText) findViewById(R.id.et_sku_price);
    }

    @Override
    public void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "14e6e668fa9073dde2e6b21630b3ebcb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "14e6e668fa9073dde2e6b21630b3ebcb", new Class[0], Void.TYPE);
            return;
        }
        // Clicks are forwarded with this row as the argument, which lets one listener serve
        // several rows.
        deleteButton.setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "7a1c8effd685085be02a1a1fb6b74396", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "7a1c8effd685085be02a1a1fb6b74396", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (deleteListener != null) {
                    deleteListener.onDelete(GoodsSkuInputLayout.this);
                }
            }
        });
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a610e36fa0093cc4c9ee4677e55046f0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a610e36fa0093cc4c9ee4677e55046f0", new Class[0], Void.TYPE);
            return;
        }
        // Stacks the children vertically.
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setSkuTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, patchRedirect, false, "8b4a93f68367f20502178cc87a26f949", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, patchRedirect, false, "8b4a93f68367f20502178cc87a26f949", new Class[]{String.class}, Void.TYPE);
            return;
        }
        titleView.setText(title);
    }

    public void setSkuPrice(String price) {
        if (PatchProxy.isSupport(new Object[]{price}, this, patchRedirect, false, "a1aa51c4a65de61198245fc69899e0b4", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{price}, this, patchRedirect, false, "a1aa51c4a65de61198245fc69899e0b4", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Does nothing if initViews has not yet bound the field.
        if (priceEdit != null) {
            priceEdit.setText(price);
            // The cursor goes to the end, measured by the argument's length, so price must not be
            // null.
            priceEdit.setSelection(price.length());
        }
    }

    public void setSkuName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, "d2b0c5266af35cbfe0df30edf02c51af", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, "d2b0c5266af35cbfe0df30edf02c51af", new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (nameEdit != null) {
            nameEdit.setText(name);
            // Here the cursor position comes from the field's own text after setText, not from the
            // argument.
            nameEdit.setSelection(nameEdit.getText().length());
        }
    }

    public String getSkuName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "00b1d2bde4a1506c2cfb9742f8dfd44d", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "00b1d2bde4a1506c2cfb9742f8dfd44d", new Class[0], String.class);
        }
        // Returns the raw text without trimming or checks; nameEdit is null before initViews, so
        // this throws then.
        return nameEdit.getText().toString();
    }

    public String getSkuPrice() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b050c04512bbfcfa922c47a6f8727825", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b050c04512bbfcfa922c47a6f8727825", new Class[0], String.class);
        }
        return priceEdit.getText().toString();
    }

    /**
     * Exposes the field itself so callers can attach listeners or move focus to it; null before
     * initViews.
     */
    public EditText getEditSkuName() {
        return nameEdit;
    }

    /**
     * Checks the name, then the price, and returns true only when both pass. With showWarnInfo
     * false nothing on screen changes. With it true, failing fields get an orange hint, and only
     * the first failure shows a toast, so one toast at most.
     */
    public boolean validateInput(boolean showWarnInfo, List<String> existNameList) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showWarnInfo ? (byte) 1 : (byte) 0), existNameList}, this, patchRedirect, false, "491f7ca984b597bc4f2d467a1e860dc6", 4611686018427387904L, new Class[]{Boolean.TYPE, List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(showWarnInfo ? (byte) 1 : (byte) 0), existNameList}, this, patchRedirect, false, "491f7ca984b597bc4f2d467a1e860dc6", new Class[]{Boolean.TYPE, List.class}, Boolean.TYPE)).booleanValue();
        }
        boolean isOK = true;

        // Name rules apply in order and only the first failure counts: empty, longer than 10
        // characters, then an exact, case-sensitive match in existNameList. existNameList must be
        // non-null once the first two pass, and it must leave out this row's own name, since any
        // match fails.
        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            if (showWarnInfo) {
                nameEdit.setHintTextColor(ResourceUtils.getColor(R.color.common_orange));
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_goods_tip_sku_specs_not_empty);
            }
            isOK = false;
        } else if (nameEdit.getText().length() > 10) {
            if (showWarnInfo) {
                String skuSpecsInvalidStr = ResourceUtils.getString(R.string.business_goods_tip_sku_specs_invalid);
                ToastUtils.show(ResourceUtils.getContext(), skuSpecsInvalidStr);
            }
            isOK = false;
        } else if (existNameList.contains(nameEdit.getText().toString())) {
            if (showWarnInfo) {
                // Clearing the duplicate name makes the orange hint visible in the now-empty
                // field.
                nameEdit.setText("");
                nameEdit.setHintTextColor(ResourceUtils.getColor(R.color.common_orange));
                String skuNameRepeatStr = ResourceUtils.getString(R.string.business_goods_tip_sku_specs_not_repeat);
                ToastUtils.show(ResourceUtils.getContext(), skuNameRepeatStr);
            }
            isOK = false;
        }

        // The price is checked even after a name failure, so its hint is still marked, but its
        // toast shows only when the name passed.
        if (StringUtils.isEmpty(priceEdit.getText().toString())) {
            if (showWarnInfo) {
                priceEdit.setHintTextColor(ResourceUtils.getColor(R.color.common_orange));
                if (isOK) {
                    String skuSalePriceNotEmptyStr = ResourceUtils.getString(R.string.business_goods_tip_sale_price_not_empty);
                    ToastUtils.show(ResourceUtils.getContext(), skuSalePriceNotEmptyStr);
                }
            }
            isOK = false;
        } else {
            // An entry that parses to 0 or less, or above GoodsSku.MAX_PRICE, fails, and the field
            // is cleared so the orange hint shows.
            long price = AmountUtils.parseYuanToFen(priceEdit.getText().toString());
            if (price <= 0 || price > GoodsSku.MAX_PRICE) {
                if (showWarnInfo) {
                    priceEdit.setText("");
                    priceEdit.setHintTextColor(ResourceUtils.getColor(R.color.common_orange));
                    if (isOK) {
                        ToastUtils.show(ResourceUtils.getContext(), R.string.business_goods_tip_sale_price_invalid);
                    }
                }
                isOK = false;
            }
        }

        return isOK;
    }

    /**
     * 将界面数据转化成GoodsSku数据，并不会保存到数据库
     */
    public GoodsSku getGoodsSku() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7d7808226518a838a09ef4037f2af850", 4611686018427387904L, new Class[0], GoodsSku.class)) {
            return (GoodsSku) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7d7808226518a838a09ef4037f2af850", new Class[0], GoodsSku.class);
        }
        // With no bound SKU, a new one is made with an id and goods id of -1 and kept, so later
        // calls update the same object.
        if (goodsSku == null) {
            goodsSku = new GoodsSku();
            goodsSku.setId(-1L);
            goodsSku.setGoodsId(-1L);
        }
        // A SKU given through setGoodsSku is changed in place, so the caller's reference sees the
        // new specs and price; nothing is validated here, so call validateInput first.
        goodsSku.setSpecs(nameEdit.getText().toString());
        goodsSku.setPrice(AmountUtils.parseYuanToFen(priceEdit.getText().toString()));
        return goodsSku;
    }

    public void setGoodsSku(GoodsSku sku) {
        // Replaces the backing SKU; with null, the next getGoodsSku call creates a fresh one with
        // -1 ids.
        goodsSku = sku;
    }

    public void hideDeleteButton() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d7f906d7abb9e7a0d6abef1a7d441be1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d7f906d7abb9e7a0d6abef1a7d441be1", new Class[0], Void.TYPE);
            return;
        }
        // GONE also frees the icon's space in the layout, unlike INVISIBLE.
        deleteButton.setVisibility(View.GONE);
    }

    public void showDeleteButton() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ac0dc8665227638cca0f5a93403ccf45", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ac0dc8665227638cca0f5a93403ccf45", new Class[0], Void.TYPE);
            return;
        }
        deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Callback for the delete icon; it receives the row, and the host decides how to remove it.
     */
    public interface OnDeleteListener {
        void onDelete(GoodsSkuInputLayout skuLayout);
    }
}
