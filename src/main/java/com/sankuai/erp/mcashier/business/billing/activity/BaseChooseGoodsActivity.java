package com.sankuai.erp.mcashier.business.billing.activity;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.dialog.ChooseSkuDialog;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.billing.widget.CartView;
import com.sankuai.erp.mcashier.business.goods.api.GoodsApiClient;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsSyncRes;
import com.sankuai.erp.mcashier.business.goods.service.GoodsDbService;
import com.sankuai.erp.mcashier.business.goods.widget.goodschoose.GoodsChooseLayout;
import com.sankuai.erp.mcashier.business.goods.widget.goodschoose.GoodsChooseSearchLayout;
import com.sankuai.erp.mcashier.business.goods.widget.goodschoose.GoodsGrouper;
import com.sankuai.erp.mcashier.business.goods.widget.goodschoose.GoodsSelection;
import com.sankuai.erp.mcashier.business.guestdisplay.GuestDisplayAmount;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

/**
 * 选商品的页面：左侧分类、右侧商品宫格（本地商品库），顶部搜索，底部购物车。
 * 进入时先显示本地商品，再从服务端拉取在售商品写入本地库后刷新。
 * 单规格商品点一下加一份；多规格/带属性/称重商品弹出规格框选择后加入购物车。
 */
public abstract class BaseChooseGoodsActivity extends BaseActivity
        implements GoodsChooseSearchLayout.SearchLayoutDelegate, CartView.CartViewDelegate {

    private static final String TAG = "BaseChooseGoodsActivity";

    protected CartView mCartView;
    protected GoodsChooseLayout mGoodsChooseLayout;
    protected GoodsChooseSearchLayout mSearchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_billing_choose_goods_activity);
        mGoodsChooseLayout = findViewById(R.id.goods_choose_layout);
        mSearchLayout = findViewById(R.id.goods_search_layout);
        mCartView = findViewById(R.id.cart_view);
        mGoodsChooseLayout.setDelegate(this);
        mSearchLayout.setDelegate(this);
        mCartView.setDelegate(this);
        findViewById(R.id.tv_goods_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });
        loadGoods();
    }

    /**
     * 本地商品先显示，随后同步服务端在售商品。
     */
    protected void loadGoods() {
        showGoods();
        new ObservableCall<>(GoodsApiClient.getInstance().getGoodsApi().getSellingData())
                .bindActivity(this)
                .setCallback(new ObservableCall.Callback<GoodsSyncRes>() {
                    @Override
                    public void onSuccess(GoodsSyncRes res) {
                        if (res != null) {
                            GoodsDbService.getInstance().applySync(res);
                        }
                        showGoods();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LogUtils2.verbose(throwable);
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int code, String message) {
                        shortToast(message);
                    }
                }).execute();
    }

    private void showGoods() {
        List<GoodsCategory> categories = GoodsDbService.getInstance().queryCategories(true);
        mGoodsChooseLayout.setGoodsCategoryData(categories);
        mGoodsChooseLayout.setCartItemList(getCartItems());
        if (categories == null || categories.isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    private void showSearch() {
        mCartView.collapse();
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchLayout.clearSearch();
    }

    @Override
    public void onBackPressed() {
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            onCancel();
            return;
        }
        if (mCartView.isExpanded()) {
            mCartView.collapse();
            return;
        }
        super.onBackPressed();
    }

    public List<CartItemDto> getCartItems() {
        return mCartView.getCartItems();
    }

    // ---- GoodsChooseDelegate / SearchLayoutDelegate ----

    @Override
    public void onGoodsCountChanged(Goods goods, int count, boolean fromOutSide) {
        mCartView.setGoodsCount(goods, defaultSku(goods), count);
    }

    /**
     * 称重商品：弹框输入重量。
     */
    @Override
    public void onGoodsSelected(Goods goods) {
        showSkuDialog(goods);
    }

    /**
     * 多规格或带属性的商品：弹框选规格和属性。
     */
    @Override
    public void onGoodsDeselected(Goods goods) {
        showSkuDialog(goods);
    }

    @Override
    public void onCategoryClick() {
        mCartView.collapse();
    }

    @Override
    public LifecycleProvider<ActivityEvent> getLifecycleProvider() {
        return this;
    }

    @Override
    public void onCancel() {
        mSearchLayout.resetSearch();
        mSearchLayout.setVisibility(View.GONE);
    }

    private void showSkuDialog(Goods goods) {
        new ChooseSkuDialog(this)
                .setCartListener(new ChooseSkuDialog.CartSubmitListener() {
                    @Override
                    public void onSubmit(CartItemDto itemDto) {
                        mCartView.addItem(itemDto);
                    }
                })
                .bindGoods(goods);
    }

    private GoodsSku defaultSku(Goods goods) {
        List<GoodsSku> skus = goods.getItemSkuList();
        if (skus == null || skus.isEmpty()) {
            skus = GoodsDbService.getInstance().queryGoodsSkus(goods.getId());
            goods.setItemSkuList(skus);
        }
        return skus == null || skus.isEmpty() ? null : skus.get(0);
    }

    // ---- CartViewDelegate ----

    @Override
    public void onClickOK() {
        onClickCartViewOK();
    }

    @Override
    public void onFastPay(McashierPayTypeGroup payTypeGroup) {
        onFastPayClick(payTypeGroup);
    }

    @Override
    public void onCartChanged(List<CartItemDto> items) {
        // 移出购物车的商品不再显示数量
        mGoodsChooseLayout.setCartItemList(null);
        mGoodsChooseLayout.setCartItemList(items);
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            mSearchLayout.clearCounts();
            LongSparseArray<GoodsSelection> groups = GoodsGrouper.groupByGoods(items);
            for (int i = 0; i < groups.size(); i++) {
                GoodsSelection selection = groups.valueAt(i);
                mSearchLayout.updateGoodsWeight(selection.goods, selection.count, selection.weight);
            }
        }
        // 顾客屏显示当前合计
        GuestDisplayAmount.showAmount(AmountUtils.formatAmount(BillingUtils.calcTotalAmount(items), false));
    }

    /**
     * 购物车“去结算”。
     */
    public abstract void onClickCartViewOK();

    /**
     * 购物车上的快速支付。
     */
    public abstract void onFastPayClick(McashierPayTypeGroup payTypeGroup);
}
