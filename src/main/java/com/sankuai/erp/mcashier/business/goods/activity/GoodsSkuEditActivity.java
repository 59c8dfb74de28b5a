/*
 * Lets the user edit the specs of one goods item as a column of input rows, each with a spec name
 * and a price. onCreate builds the views, turns the list passed in through the intent into rows
 * (at least two), then opens the keyboard on the first name field. Rows are appended to or removed
 * from a LinearLayout, and after each change updateGoodsSkuList renumbers the titles and sets the
 * delete buttons. Confirm validates every row and returns the collected specs as the result, and
 * the second button returns a null list.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.button.SuctionButtonB3;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.widget.GoodsSkuInputLayout;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多规格商品编辑界面
 *
 */

@Route(value = "mcashier://erp.mcashier/goods/GoodsSkuEditActivity")
public class GoodsSkuEditActivity extends BaseActivity {
    /**
     * The same key names the incoming extra, read by the param injector, and the outgoing result
     * extra.
     */
    public static final String EXTRA_SELECTED_SKU_LIST = "EXTRA_SELECTED_SKU_LIST";
    // 添加按钮
    private TextView mTvAddGoodsSku;
    private LinearLayout mSkusContainer;
    /**
     * Filled by Router.injectParams in processLogic, and may be null or empty when no specs were
     * passed in.
     */
    @InjectParam(key = GoodsSkuEditActivity.EXTRA_SELECTED_SKU_LIST)
    public ArrayList<GoodsSku> mSelectedGoodsSkuList;
    private SuctionButtonB3 mSBtnControl; //取消&确定

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_goods_sku_edit_activity);
        // Order matters: processLogic needs the container and button bar that initView finds, and
        // the keyboard needs the rows that processLogic adds.
        initView();
        processLogic();
        autoOpenKeyBoard();
    }

    private void autoOpenKeyBoard() {
        if (mSkusContainer.getChildCount() > 0) {
            // Focuses the name field of the first row, and the guard skips this when the container
            // has no rows.
            KeyboardUtils.showKeyboardDelayed(this, ((GoodsSkuInputLayout) mSkusContainer.getChildAt(0)).getEditSkuName());
        }
    }

    private void initView() {
        mTvAddGoodsSku = findViewById(R.id.tv_add_goods_skus);
        mSkusContainer = findViewById(R.id.layout_goods_sku_container);
        mSBtnControl = findViewById(R.id.layout_bottom_bar);
        mTvAddGoodsSku.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Appends at the end, since the index only sets the title. The call only shows a
                // toast once ten rows exist.
                addOneGoodsSkuLayout(mSkusContainer.getChildCount(), null);
                updateGoodsSkuList();
            }
        });
        mSBtnControl.getPrimaryButton().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveGoodsSkus();
            }
        });
        mSBtnControl.getSecondButton().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                cancelMultiSku();
            }
        });
    }

    private void processLogic() {
        setTitle(R.string.business_goods_sku_setting);
        // Must run before the list is read, or mSelectedGoodsSkuList stays null.
        Router.injectParams(this);
        // 处理已选中的规格列表
        if (!ListUtils.isListEmpty(mSelectedGoodsSkuList)) {
            for (int i = 0; i < mSelectedGoodsSkuList.size(); i++) {
                addOneGoodsSkuLayout(i, mSelectedGoodsSkuList.get(i));
            }
            // Both buttons are shown only when at least two specs already exist, so the cancel
            // path on the second button is reachable only in that case.
            if (mSelectedGoodsSkuList.size() < 2) {
                mSBtnControl.setShowType(SuctionButtonB3.ShowType.RIGHT);
            } else {
                mSBtnControl.setShowType(SuctionButtonB3.ShowType.BOTH);
            }
            // A single existing spec gets an empty second row, so one spec yields two rows with
            // the second one blank.
            if (mSelectedGoodsSkuList.size() == 1) {
                // 显示时候如果有规格列表且等于一个需要补充一条空规格
                addOneGoodsSkuLayout(1, null);
            }
            updateGoodsSkuList();
        } else {
            mSBtnControl.setShowType(SuctionButtonB3.ShowType.RIGHT);
            // 默认展示两条存在信息框
            addOneGoodsSkuLayout(0, null);
            addOneGoodsSkuLayout(1, null);
            updateGoodsSkuList();
        }
    }

    /**
     * 添加一个规格
     */
    private void addOneGoodsSkuLayout(int position, GoodsSku goodsSku) {
        // Caps the column at ten rows, and any further add only shows a toast.
        if (mSkusContainer.getChildCount() == 10) {
            ToastUtils.showToast(ResourceUtils.getContext(), R.string.business_goods_tip_sku_max_count_invalid);
            return;
        }

        // 添加布局
        GoodsSkuInputLayout goodsSkuInputLayout = new GoodsSkuInputLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                         LinearLayout.LayoutParams.WRAP_CONTENT);
        goodsSkuInputLayout.setSkuTitle(ResourceUtils.getString(R.string.business_goods_sku_title, position + 1));
        if (goodsSku != null) {
            // 修改回显
            if (!StringUtils.isEmpty(goodsSku.getSpecs())) {
                goodsSkuInputLayout.setSkuName(goodsSku.getSpecs());
            }
            // A zero or negative price leaves the price field empty instead of showing an amount.
            if (goodsSku.getPrice() > 0) {
                goodsSkuInputLayout.setSkuPrice(AmountUtils.formatAmount(goodsSku.getPrice(), true));
            }
        }
        goodsSkuInputLayout.setOnDeleteListener(new GoodsSkuInputLayout.OnDeleteListener() {
            @Override
            public void onDelete(GoodsSkuInputLayout view) {
                // Removes the row and renumbers the rest, so deleting row 2 of 3 turns the old row
                // 3 into row 2 and hides every delete button.
                mSkusContainer.removeView(view);
                updateGoodsSkuList();
            }
        });
        mSkusContainer.addView(goodsSkuInputLayout, params);
    }

    /**
     * 更新商品规格列表
     */
    private void updateGoodsSkuList() {
        // 更新规格序号
        for (int i = 0; i < mSkusContainer.getChildCount(); i++) {
            GoodsSkuInputLayout goodsSkuInputLayout = (GoodsSkuInputLayout) mSkusContainer.getChildAt(i);
            goodsSkuInputLayout.setSkuTitle(ResourceUtils.getString(R.string.business_goods_sku_title, i + 1));

            // 可以删除的规格至少2个，不能删除最后一个
            if (mSkusContainer.getChildCount() == 2) {
                goodsSkuInputLayout.hideDeleteButton();
            } else {
                goodsSkuInputLayout.showDeleteButton();
            }
        }
    }

    /**
     * 保存商品规格列表(保存前需要校验信息是否完整有误)
     */
    private void saveGoodsSkus() {
        List<GoodsSku> goodsSkuList = new ArrayList<>();
        boolean isAllValid = true;
        // 校验是否有重复或为空的商品规格，如果有则不保存
        List<String> skuNameList = new ArrayList<>();
        for (int i = 0; i < mSkusContainer.getChildCount(); i++) {
            GoodsSkuInputLayout goodsSkuInputLayout = (GoodsSkuInputLayout) mSkusContainer.getChildAt(i);
            // Each row is checked against the names of the rows before it, because its own name is
            // added only afterwards. The trailing && keeps the flag false once any row has failed.
            isAllValid = goodsSkuInputLayout.validateInput(isAllValid, skuNameList) && isAllValid;
            skuNameList.add(goodsSkuInputLayout.getSkuName());
            // Rows stop being collected after the first failure, and the partial list is then
            // thrown away.
            if (isAllValid) {
                goodsSkuList.add(goodsSkuInputLayout.getGoodsSku());
            }
        }
        // Any invalid row aborts the save and keeps the screen open.
        if (!isAllValid) {
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_SKU_LIST, (ArrayList)goodsSkuList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void cancelMultiSku() {
        Intent intent = new Intent();
        // Still reports RESULT_OK, but with the list extra set to null, so the caller gets no
        // specs back.
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_SKU_LIST, null);
        setResult(RESULT_OK, intent);
        finish();
    }

}
