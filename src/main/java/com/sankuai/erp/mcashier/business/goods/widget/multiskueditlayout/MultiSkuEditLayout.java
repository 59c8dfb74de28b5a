/*
 * Edits a goods item's SKUs as a column of rows, each with a specs input and a price input, where
 * row i of skuContainer always pairs with entry i of goodsSkuList. Before rows or entries are
 * added or removed, readSkuInputs copies typed text into the list. bindSkuItems then rewrites
 * every row's title, texts and hints from the list. showSkuEdit builds the rows once, and the add
 * button needs the list it creates or that setGoodsSkuList supplies. getGoodsSkuList validates
 * each row through the SkuCreator delegate, so setDelegate must be called first.
 */
package com.sankuai.erp.mcashier.business.goods.widget.multiskueditlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.BaseLlCustomCompositeView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description  商品多规格编辑
 */

public class MultiSkuEditLayout extends BaseLlCustomCompositeView {
    private LinearLayout skuContainer;

    private List<GoodsSku> goodsSkuList;

    private SkuCreator delegate;

    public MultiSkuEditLayout(Context context) {
        this(context, null);
    }

    public MultiSkuEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSkuEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_goods_multi_sku_edit_layout;
    }

    @Override
    public void initViews() {
        skuContainer = findView(R.id.ll_multi_sku_edit_container);
    }

    @Override
    public void setListener() {
        findView(R.id.tv_multi_sku_edit_add).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The list size stands in for the row count because each add and remove changes
                // both together.
                if (goodsSkuList.size() >= 10) {
                    ToastUtils.show(ResourceUtils.getContext(), R.string.business_goods_tip_sku_max_count_invalid);
                    return;
                }

                // Reading inputs first keeps what the user typed, since bindSkuItems rewrites
                // every row from the list.
                readSkuInputs();
                goodsSkuList.add(new GoodsSku());
                addSkuItem();
                bindSkuItems();
            }
        });
    }

    @Override
    public void initData() {
        setOrientation(LinearLayout.VERTICAL);
    }

    private void addSkuItem() {
        // The row is inflated unattached and then appended, so it lands at the end, matching the
        // entry appended to goodsSkuList.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.business_goods_sku_edit_item, skuContainer, false);
        skuContainer.addView(itemView);

        // 移除规格
        itemView.findViewById(R.id.tv_sku_edit_item_remove).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (goodsSkuList.size() == 1) {
                    ToastUtils.show(ResourceUtils.getContext(), R.string.business_goods_tip_sku_min_count_invalid);
                    return;
                }

                // The index is looked up at click time because earlier removals shift rows: after
                // row 0 is removed, the former row 2 sits at index 1.
                readSkuInputs();
                int childIndex = skuContainer.indexOfChild(itemView);
                goodsSkuList.remove(childIndex);
                skuContainer.removeView(itemView);
                bindSkuItems();
            }
        });
    }

    /**
     * Requires goodsSkuList to hold at least one entry per row. Prices are stored in fen, parsed
     * from the yuan text by AmountUtils.
     */
    private void readSkuInputs() {
        for (int i = 0; i < skuContainer.getChildCount(); i++) {
            View itemView = skuContainer.getChildAt(i);
            GoodsSku goodsSku = goodsSkuList.get(i);

            ExtraInputLayout etilSpecs = itemView.findViewById(R.id.eil_sku_edit_item_specs);
            ExtraInputLayout etilPrice = itemView.findViewById(R.id.eil_sku_edit_item_price);

            goodsSku.setSpecs(etilSpecs.getText());
            goodsSku.setPrice(AmountUtils.parseYuanToFen(etilPrice.getText()));
        }
    }

    /**
     * Renumbers titles from 1, so after a removal the remaining rows read 1, 2, 3 with no gap.
     */
    private void bindSkuItems() {
        int itemCount = skuContainer.getChildCount();
        if (itemCount <= 0) {
            return;
        }

        for (int i = 0; i < skuContainer.getChildCount(); i++) {
            View itemView = skuContainer.getChildAt(i);
            GoodsSku goodsSku = goodsSkuList.get(i);

            TextView tvTitle = itemView.findViewById(R.id.tv_sku_edit_item_title);
            ExtraInputLayout etilSpecs = itemView.findViewById(R.id.eil_sku_edit_item_specs);
            ExtraInputLayout etilPrice = itemView.findViewById(R.id.eil_sku_edit_item_price);

            tvTitle.setText(getContext().getString(R.string.business_goods_placeholder_sku_title, i + 1));
            etilSpecs.setText(goodsSku.getSpecs());
            // A price of zero or below shows an empty field rather than a formatted amount.
            if (goodsSku.getPrice() > 0) {
                etilPrice.setText(AmountUtils.formatAmount(goodsSku.getPrice(), true));
            } else {
                etilPrice.setText(null);
            }

            // Only the first two rows get example hints, and only while their specs text is empty.
            if (i == 0 && etilSpecs.getText().length() == 0) {
                etilSpecs.setHint(R.string.business_goods_hint_sku_specs_small);
            }
            if (i == 1 && etilSpecs.getText().length() == 0) {
                etilSpecs.setHint(R.string.business_goods_hint_sku_specs_large);
            }
        }

    }

    /**
     * Turns a row's raw price and specs text into a GoodsSku; returning null makes getGoodsSkuList
     * return null.
     */
    public interface SkuCreator {
        GoodsSku createSku(String price, String specs);
    }

    public void setGoodsSkuList(List<GoodsSku> goodsSkuList) {
        this.goodsSkuList = goodsSkuList;
    }

    /**
     * Shows the editor; rows are built from goodsSkuList the first time, two empty rows when
     * there is no list yet.
     */
    public void showSkuEdit() {
        // Visibility is set before the early return, so showing again keeps the existing rows and
        // their edits.
        setVisibility(View.VISIBLE);
        if (skuContainer.getChildCount() > 0) {
            return;
        }
        if (goodsSkuList == null) {
            goodsSkuList = new ArrayList<>();
        }
        // Pads to at least two entries: a one-SKU list gains one empty entry, while a three-SKU
        // list is left as is.
        while (goodsSkuList.size() < 2) {
            goodsSkuList.add(new GoodsSku());
        }
        for (int i = 0; i < goodsSkuList.size(); i++) {
            addSkuItem();
        }
        bindSkuItems();
    }

    public void hideSkuEdit() {
        setVisibility(View.GONE);
    }

    public void setDelegate(SkuCreator delegate) {
        this.delegate = delegate;
    }

    /**
     * 取商品规格列表
     *
     * @return 如果规格校验失败则返回null，否则返回商品规格列表
     */
    public List<GoodsSku> getGoodsSkuList() {
        // No rows exist if showSkuEdit has never been called.
        if (skuContainer.getChildCount() == 0) {
            ToastUtils.show(ResourceUtils.getContext(), R.string.business_goods_tip_sku_min_count_invalid);
            return null;
        }

        List<GoodsSku> validSkuList = new ArrayList<>();
        Set<String> skuSpecsUniqueSet = new HashSet<>();
        for (int i = 0; i < skuContainer.getChildCount(); i++) {
            View itemView = skuContainer.getChildAt(i);
            ExtraInputLayout etilSpecs = itemView.findViewById(R.id.eil_sku_edit_item_specs);
            ExtraInputLayout etilPrice = itemView.findViewById(R.id.eil_sku_edit_item_price);

            // Values are read straight from the row views, not from goodsSkuList, so unsaved
            // typing is included.
            GoodsSku goodsSku = delegate.createSku(etilPrice.getText(), etilSpecs.getText());
            if (goodsSku == null) {
                return null;
            }

            // 检查规格是否重复
            String specs = goodsSku.getSpecs();
            // Duplicates are found by exact string equality, and the first repeat aborts the whole
            // result with a toast naming the repeated specs.
            if (skuSpecsUniqueSet.contains(specs)) {
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_goods_tip_sku_specs_duplicated_invalid, specs);
                return null;
            }

            // 沿用原始规格的id
            goodsSku.setId(goodsSkuList.get(i).getId());

            // A specs value is recorded only after its row passes, so a failed row never causes a
            // later duplicate report.
            skuSpecsUniqueSet.add(specs);
            validSkuList.add(goodsSku);
        }

        return validSkuList;
    }
}
