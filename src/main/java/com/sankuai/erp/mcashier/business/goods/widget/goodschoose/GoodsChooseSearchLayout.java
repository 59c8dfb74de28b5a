/*
 * Search panel for the goods picker. A TopSearchLayout feeds keywords, and each keyword is looked
 * up with GoodsDbService.searchGoods, wrapped as GoodsItem rows and shown in a three-column grid
 * through SearchGoodsAdapter. When the delegate has cart items, GoodsGrouper groups them and their
 * counts and weights are copied onto the rows before display. Taps in the adapter come back
 * through the SearchGoodsListener methods and are passed on to the delegate. The host pushes later
 * changes back with updateGoodsWeight and clearCounts, which edit the adapter's current rows in
 * place.
 */
package com.sankuai.erp.mcashier.business.goods.widget.goodschoose;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsItem;
import com.sankuai.erp.mcashier.business.goods.service.GoodsDbService;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.BaseRlCustomCompositeView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.topsearchlayout.TopSearchLayout;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class GoodsChooseSearchLayout extends BaseRlCustomCompositeView implements SearchGoodsAdapter.SearchGoodsListener {
    /**
     * Optional host callback; every use checks it for null, so the panel still searches and
     * displays results without one.
     */
    private SearchLayoutDelegate delegate;
    private SearchGoodsAdapter goodsAdapter;

    private TopSearchLayout topSearchLayout;
    private RecyclerView resultRecyclerView;
    private View emptyView;

    public GoodsChooseSearchLayout(Context context) {
        this(context, null);
    }

    public GoodsChooseSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsChooseSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_goods_choose_search_layout;
    }

    @Override
    public void initViews() {
        topSearchLayout = (TopSearchLayout) findView(R.id.tsl_goods_choose_search);
        resultRecyclerView = (RecyclerView) findView(R.id.rv_goods_choose_search_goods);
        emptyView = findViewById(R.id.layout_empty);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_msg);
        textView.setText(R.string.business_goods_not_find_goods);
        ViewUtils.setTextSizeRes(textView, R.dimen.dp_14);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.img_icon);
        imageView.setImageResource(R.drawable.common_empty_goods);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        topSearchLayout.setDelegate(new TopSearchLayout.Delegate() {
            @Override
            public void onKeywordChanged(Observable<String> keywordObservable) {
                // Each emitted keyword runs a new search; errors are only logged, so a failing
                // search leaves the previous results on screen.
                keywordObservable.subscribe(new Action1<String>() {
                    @Override
                    public void call(String keyword) {
                        List<GoodsItem> items = new ArrayList<>();
                        List<Goods> goodsList = GoodsDbService.getInstance().searchGoods(keyword);

                        // A null result from searchGoods is treated as no matches, so the empty
                        // view is shown rather than a crash.
                        if (goodsList != null) {
                            for (Goods goods : goodsList) {
                                items.add(new GoodsItem(goods));
                            }
                        }

                        // The keyword must reach the adapter before the new data is set, because
                        // binding reads it to highlight matches in the names.
                        goodsAdapter.setKeyword(keyword);
                        publishSearchResults(items);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils2.verbose(throwable);
                    }
                });
            }

            @Override
            public void onClearKeyword() {
                // Clearing hides both the list and the empty view, unlike a search with no
                // matches, which shows the empty view.
                goodsAdapter.setKeyword("");
                goodsAdapter.setNewData(null);
                emptyView.setVisibility(View.GONE);
                resultRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onClickCancel() {
                if (delegate != null) {
                    delegate.onCancel();
                }
            }
        });

        // The keyword callbacks above use goodsAdapter, which is only created here, so they rely
        // on it being set before any keyword arrives.
        goodsAdapter = new SearchGoodsAdapter(this);
        resultRecyclerView.setLayoutManager(new GridLayoutManager(resultRecyclerView.getContext(), 3));
        resultRecyclerView.setAdapter(goodsAdapter);
    }

    private void publishSearchResults(List<GoodsItem> goodsList) {
        // Cart counts are looked up only when there is a delegate and at least one result;
        // otherwise the rows are shown or the empty state is set as they are.
        if (delegate != null && !CollectionUtils.isAnyEmpty(goodsList)) {
            List<CartItemDto> cartItems = delegate.getCartItems();
            if (CollectionUtils.isAnyEmpty(cartItems)) {
                updateEmptyState(goodsList);
            } else {
                applyCartCounts(goodsList, cartItems);
            }
        } else {
            updateEmptyState(goodsList);
        }
    }

    private void applyCartCounts(List<GoodsItem> goodsList, List<CartItemDto> cartItems) {
        // For each grouped selection, updateItem is called on every result row, and updateItem
        // alone decides whether a row matches. With 2 selections and 5 rows, that makes 10 calls.
        LongSparseArray<GoodsSelection> selections = GoodsGrouper.groupByGoods(cartItems);
        for (int i = 0, len = selections.size(); i < len; i++) {
            GoodsSelection goodsSelection = selections.valueAt(i);

            for (GoodsItem item : goodsList) {
                item.updateItem(goodsSelection.goods, goodsSelection.count, goodsSelection.weight);
            }
        }
        updateEmptyState(goodsList);
    }

    /**
     * An empty result list shows the empty view and clears the adapter; a non-empty one shows the
     * grid with the new rows.
     */
    private void updateEmptyState(List<GoodsItem> goodsList) {
        if (CollectionUtils.isAnyEmpty(goodsList)) {
            emptyView.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.GONE);
            goodsAdapter.setNewData(null);
        } else {
            resultRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            goodsAdapter.setNewData(goodsList);
        }
    }

    @Override
    public void onGoodsCountChanged(Goods goods, int count, boolean selected) {
        if (delegate != null) {
            delegate.onGoodsCountChanged(goods, count, selected);
        }
    }

    @Override
    public void onGoodsSelected(Goods goods) {
        if (delegate != null) {
            delegate.onGoodsSelected(goods);
        }
    }

    @Override
    public void onGoodsRemoved(Goods goods) {
        if (delegate != null) {
            // The adapter's remove callback is reported to the host as a deselection.
            delegate.onGoodsDeselected(goods);
        }
    }

    /**
     * 唤起搜索栏，获取焦点
     */
    public void clearSearch() {
        // Only asks the search bar to show its keyboard; the keyword and the results stay as they
        // are.
        topSearchLayout.showKeyboard();
    }

    /**
     * 重置搜索栏
     */
    public void resetSearch() {
        // Unlike clearing the keyword through the search bar, this also clears the bar's text and
        // hides both result views.
        topSearchLayout.setKeyword(null);
        goodsAdapter.setNewData(null);
        emptyView.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.GONE);
    }

    public void setDelegate(SearchLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    // 更新第一个匹配商品的数量和重量，并刷新该项
    public void updateGoodsWeight(Goods goods, int count, float weight) {
        List<GoodsItem> data = goodsAdapter.getData();

        if (CollectionUtils.isAnyEmpty(data)) {
            return;
        }

        // A row matches when updateItem returns true; only that row is redrawn, and the rows after
        // it are left untouched.
        for (int i = 0, len = data.size(); i < len; i++) {
            if (data.get(i).updateItem(goods, count, weight)) {
                goodsAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 清空所有计数
     */
    public void clearCounts() {
        List<GoodsItem> data = goodsAdapter.getData();

        if (CollectionUtils.isAnyEmpty(data)) {
            return;
        }

        // Weight and count are zeroed on every row, and the whole list is then redrawn, since any
        // row may have changed.
        for (GoodsItem item : data) {
            item.setWeight(0);
            item.setCount(0);
        }

        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Adds cancel and cart lookup to the picker delegate; getCartItems is read on each non-empty
     * search result to restore the rows' counts.
     */
    public interface SearchLayoutDelegate extends GoodsChooseLayout.GoodsChooseDelegate {

        void onCancel();

        List<CartItemDto> getCartItems();
    }
}
