/*
 * Shows a two-pane goods picker: a category list on one side and a goods list grouped by category
 * on the other, kept in step in both directions. Tapping a category scrolls the goods list to that
 * category's first row, and scrolling the goods list moves the category selection to match, with
 * settle events debounced for 400 ms. Cart contents flow in through setCartItemList and
 * updateGoodsItem, which rewrite per-goods counts and weights and refresh both the goods row and
 * its category row. Goods taps and count changes are logged as click statistics and forwarded to
 * the GoodsChooseDelegate. Calls must run in order: initViews, then setListener, then setDelegate,
 * then data setters.
 */
package com.sankuai.erp.mcashier.business.goods.widget.goodschoose;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsCategoryItem;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsItem;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.BaseLlCustomCompositeView;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.Divider;
import com.sankuai.erp.widget.recyclerviewadapter.RvVerticalScrollHelper;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 商品选择，包含商品分类列表和商品列表
 */
public class GoodsChooseLayout extends BaseLlCustomCompositeView implements GoodsChooseAdapter.OnGoodsChooseListener {
    /**
     * Robust patch hook; every method below first asks PatchProxy whether it supports this call
     * and, if so, routes the call through PatchProxy.accessDispatch, usually returning without
     * running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives user actions and supplies the lifecycle that ends the scroll subscription; it must
     * be set before bindScrollHelper runs, because that method dereferences it without a null
     * check.
     */
    private GoodsChooseDelegate delegate;

    private RecyclerView categoryRecyclerView;
    private GoodsChooseCategoryAdapter categoryAdapter;

    private RecyclerView goodsRecyclerView;
    private GoodsChooseAdapter goodsAdapter;
    /**
     * Stays null until setDelegate runs bindScrollHelper; until then a category click selects the
     * category but does not scroll the goods list.
     */
    private RvVerticalScrollHelper scrollHelper;
    /**
     * Taken from the category list, not the goods list, and used to scroll the category column so
     * the current selection stays in view.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Chains to the three-argument constructor with a null AttributeSet; the patch check here runs
     * after that chain and has no early return.
     */
    public GoodsChooseLayout(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "450506ae9f717a43a7a79f4d8299639f", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "450506ae9f717a43a7a79f4d8299639f", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public GoodsChooseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e5713ceab8d16dc12f10eec650e3ef5a", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e5713ceab8d16dc12f10eec650e3ef5a", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * The superclass constructor is where the layout from getLayoutId is inflated and the init
     * hooks are driven from.
     */
    public GoodsChooseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "dbae815e27743fe377e9589a45c6324f", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "dbae815e27743fe377e9589a45c6324f", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_goods_choose_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1362c9f38437d85c1d482d36b566e883", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1362c9f38437d85c1d482d36b566e883", new Class[0], Void.TYPE);
            return;
        }
        // Both lists are looked up from the inflated layout; setListener dereferences them, so
        // this must run first.
        categoryRecyclerView = (RecyclerView) findView(R.id.rv_goods_choose_category_list);
        goodsRecyclerView = (RecyclerView) findView(R.id.rv_goods_choose_goods_list);
    }

    @Override
    public void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b52bc4dd60ae1aa488cc55b2962083d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b52bc4dd60ae1aa488cc55b2962083d", new Class[0], Void.TYPE);
            return;
        }
        // The goods adapter attaches itself to goodsRecyclerView and reports count, select and tap
        // events back to this view through OnGoodsChooseListener.
        goodsAdapter = new GoodsChooseAdapter(goodsRecyclerView, this);
        // The cast requires the layout to give the category list a LinearLayoutManager; any other
        // manager throws ClassCastException here.
        layoutManager = (LinearLayoutManager) categoryRecyclerView.getLayoutManager();

        categoryAdapter = new GoodsChooseCategoryAdapter();
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (PatchProxy.isSupport(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, "459070133658cf1899800d28deb8dd40", 4611686018427387904L, new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, "459070133658cf1899800d28deb8dd40", new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The delegate hears about the click first; the selection change and the scroll
                // come after.
                if (delegate != null) {
                    delegate.onCategoryClick();
                }

                // Highlighting happens before the null check below, so a row without a category
                // still becomes selected but causes no scroll.
                categoryAdapter.setSelectedPosition(position);
                GoodsCategoryItem item = (GoodsCategoryItem) categoryAdapter.getItem(position);
                if (item != null && item.getGoodsCategory() != null) {
                    final long categoryId = item.getGoodsCategory().getId();
                    // Maps the category id to the adapter position of that category's first goods
                    // row, so the scroll lands on its section start.
                    int goodsPosition = goodsAdapter.findCategoryPosition(categoryId);
                    if (scrollHelper != null) {
                        scrollHelper.scrollToPosition(goodsPosition);
                    }
                }
            }
        });
        categoryRecyclerView.setAdapter(categoryAdapter);

        // Dividers are added after the adapter because isNeedCustom reads categoryAdapter's
        // selected position on every layout pass.
        initDividers();
    }

    /**
     * Adds a 14 dp inset divider between category rows and asks for custom handling around the
     * selected row; for example, with row 2 selected, rows 2 and 3 are flagged, and their offsets
     * come from divider.getVerticalItemOffsets.
     */
    private void initDividers() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d7392329d6d627c6d0cf7b1a96b63f2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d7392329d6d627c6d0cf7b1a96b63f2", new Class[0], Void.TYPE);
            return;
        }
        Divider divider = Divider
                .newDrawableDivider(getContext(), R.drawable.common_divider)
                .setMarginLeftDp(14)
                .setMarginRightDp(14)
                .setDelegate(new Divider.SimpleDelegate() {
                    @Override
                    public void getItemOffsets(Divider divider, int position, int itemCount, Rect rect) {
                        if (PatchProxy.isSupport(new Object[]{divider, new Integer(position), new Integer(itemCount), rect}, this, changeQuickRedirect, false, "337843193ff370f3748398a3a861d8f4", 4611686018427387904L, new Class[]{Divider.class, Integer.TYPE, Integer.TYPE, Rect.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{divider, new Integer(position), new Integer(itemCount), rect}, this, changeQuickRedirect, false, "337843193ff370f3748398a3a861d8f4", new Class[]{Divider.class, Integer.TYPE, Integer.TYPE, Rect.class}, Void.TYPE);
                        } else {
                            divider.getVerticalItemOffsets(rect);
                        }
                    }

                    @Override
                    public boolean isNeedCustom(int position, int itemCount) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(itemCount)}, this, changeQuickRedirect, false, "78dce604620d3b20f612c4065e3030cf", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(itemCount)}, this, changeQuickRedirect, false, "78dce604620d3b20f612c4065e3030cf", new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                        }
                        return position == categoryAdapter.getSelectedPosition() ||
                                position == categoryAdapter.getSelectedPosition() + 1;
                    }
                });
        categoryRecyclerView.addItemDecoration(divider);
    }

    /**
     * Builds the scroll helper inside an Rx source so goods-list scrolling can drive the category
     * selection and stop automatically when the activity is destroyed; a second call builds
     * another helper and another subscription.
     */
    private void bindScrollHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "426b1c5e3b1087f485ee4659528c405f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "426b1c5e3b1087f485ee4659528c405f", new Class[0], Void.TYPE);
            return;
        }
        // 利用响应式的特性处理不断变更的回调，并处理生命周期的绑定

        // 滑动结束的回调经过限频后再同步分类
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "e11145856a6f8aa43cbdedcb8ec3d04a", 4611686018427387904L, new Class[]{Subscriber.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "e11145856a6f8aa43cbdedcb8ec3d04a", new Class[]{Subscriber.class}, Void.TYPE);
                    return;
                }
                // Created when subscribe below runs, which happens straight away in this method,
                // so scrollHelper is set by the time setDelegate returns.
                scrollHelper = RvVerticalScrollHelper.newInstance(goodsRecyclerView, new RvVerticalScrollHelper.Delegate() {
                    @Override
                    public void dragging(int position) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ebcd1cb81aad94e4c9b4f706fdadc308", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ebcd1cb81aad94e4c9b4f706fdadc308", new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Dragging syncs at once, without the debounce, so the category follows
                        // the finger with no delay.
                        syncCategoryOnScroll(position);
                    }

                    @Override
                    public void settling(int position) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "78f4aa1298cdd8a3bb58371402c699a7", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "78f4aa1298cdd8a3bb58371402c699a7", new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Settle events only go into the stream while it is still subscribed, so
                        // nothing is pushed after the DESTROY event ends it.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(position);
                        }
                    }

                    @Override
                    public int getCategoryHeight() {
                        // Reports zero to the helper as the category height it should account for.
                        return 0;
                    }
                });
            }
        })
                .debounce(400L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(delegate.getLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer position) {
                        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "52fe864efde79464a9a5b1139a299c65", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "52fe864efde79464a9a5b1139a299c65", new Class[]{Integer.class}, Void.TYPE);
                            return;
                        }
                        syncCategoryOnScroll(position);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9ba200f738a68500b3d1a9e1126bc4a8", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9ba200f738a68500b3d1a9e1126bc4a8", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // A stream error is only logged, and the stream ends, so settle-driven
                        // syncing stops while drag-driven syncing keeps working.
                        LogUtils2.verbose(throwable);
                    }
                });
    }

    /**
     * Converts a goods-list position into its category id, then into a category-list position,
     * selects that row, and scrolls the category column to match.
     */
    private void syncCategoryOnScroll(int goodsPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(goodsPosition)}, this, changeQuickRedirect, false, "f78ff129d6cad212f4c1931bbd5bf5d7", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(goodsPosition)}, this, changeQuickRedirect, false, "f78ff129d6cad212f4c1931bbd5bf5d7", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        long categoryItemId = goodsAdapter.getCategoryIdAt(goodsPosition);
        int categoryPosition = categoryAdapter.findPositionById(categoryItemId);
        categoryAdapter.setSelectedPosition(categoryPosition);

        // 往上偏三个
        final int adjustPosition = Math.max(categoryAdapter.getSelectedPosition() - 3, 0);
        layoutManager.scrollToPositionWithOffset(adjustPosition, 0);
    }

    /**
     * Called by the goods adapter when a quantity changes; it logs the click, redraws the owning
     * category row so anything derived from counts is refreshed, and then tells the delegate.
     */
    @Override
    public void onGoodsCountChanged(Goods item, int newCount, boolean fromOutside) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(newCount), new Byte(fromOutside ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "04607828c1f98d44c203d5b17e88dec8", 4611686018427387904L, new Class[]{Goods.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(newCount), new Byte(fromOutside ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "04607828c1f98d44c203d5b17e88dec8", new Class[]{Goods.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        recordGoodsClick(item);

        // The goods item must be non-null; its category id picks the category row to redraw.
        long categoryId = item.getCategoryId();
        int categoryItemPosition = categoryAdapter.findPositionById(categoryId);
        categoryAdapter.notifyItemChanged(categoryItemPosition);
        if (delegate != null) {
            delegate.onGoodsCountChanged(item, newCount, fromOutside);
        }
    }

    @Override
    public void onGoodsSelected(Goods item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "ccb9c20f2a400cc2687eca0e7d9baf1f", 4611686018427387904L, new Class[]{Goods.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "ccb9c20f2a400cc2687eca0e7d9baf1f", new Class[]{Goods.class}, Void.TYPE);
            return;
        }
        recordGoodsClick(item);
        if (delegate != null) {
            delegate.onGoodsDeselected(item);
        }
    }

    @Override
    public void onGoodsTapped(Goods item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "597e1bf7cb724ac8c65e33b17d74aac7", 4611686018427387904L, new Class[]{Goods.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "597e1bf7cb724ac8c65e33b17d74aac7", new Class[]{Goods.class}, Void.TYPE);
            return;
        }
        recordGoodsClick(item);
        if (delegate != null) {
            delegate.onGoodsSelected(item);
        }
    }

    /**
     * Sends one click statistic per goods interaction, with the goods id under the deal_id key;
     * the event and page identifiers are passed as they stand.
     */
    private void recordGoodsClick(final Goods goods) {
        if (PatchProxy.isSupport(new Object[]{goods}, this, changeQuickRedirect, false, "67eeb4b5fcd1261f29bdff81b23c0dda", 4611686018427387904L, new Class[]{Goods.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goods}, this, changeQuickRedirect, false, "67eeb4b5fcd1261f29bdff81b23c0dda", new Class[]{Goods.class}, Void.TYPE);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("deal_id", goods.getId());
        StatisticsHelper.onClick(getContext(), "b_vq03jexl", map, "c_eww8p5rv");
    }

    /**
     * Resets every goods row to zero count and zero weight; the predicate always returns true, so
     * every row and its category row are redrawn.
     */
    private void clearGoodsCounts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0ed2476a518d2b3bbb0baca59c646b1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0ed2476a518d2b3bbb0baca59c646b1", new Class[0], Void.TYPE);
            return;
        }
        GoodsItemPredicate predicate = new GoodsItemPredicate() {
            @Override
            public boolean test(GoodsItem item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "a09b7c195366f0b9002835c4902b96c7", 4611686018427387904L, new Class[]{GoodsItem.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "a09b7c195366f0b9002835c4902b96c7", new Class[]{GoodsItem.class}, Boolean.TYPE);
                }
                item.setWeight(0.0F);
                item.setCount(0);
                return true;
            }
        };
        updateMatchingItems(predicate);
    }

    /**
     * Row test used by updateMatchingItems; it may change the row, and returning true asks for
     * that row and its category row to be redrawn.
     */
    private interface GoodsItemPredicate {
        boolean test(GoodsItem item);
    }

    /**
     * Merges cart lines into one entry per goods via GoodsGrouper, then writes each total count
     * and weight into the matching row; goods missing from the list keep whatever values they
     * already had.
     */
    public void showCartItems(List<CartItemDto> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "3779df415888830bcf9b274bad954de3", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "3779df415888830bcf9b274bad954de3", new Class[]{List.class}, Void.TYPE);
            return;
        }
        LongSparseArray<GoodsSelection> groups = GoodsGrouper.groupByGoods(items);
        for (int i = 0; i < groups.size(); i++) {
            GoodsSelection e = groups.valueAt(i);
            updateGoodsItem(e.goods, e.count, e.weight);
        }
    }

    /**
     * Walks the goods adapter's items and redraws each row the predicate accepts, together with
     * that row's category row.
     */
    private void updateMatchingItems(GoodsItemPredicate predicate) {
        if (PatchProxy.isSupport(new Object[]{predicate}, this, changeQuickRedirect, false, "6a722b96c10df59d694be98b919db62b", 4611686018427387904L, new Class[]{GoodsItemPredicate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{predicate}, this, changeQuickRedirect, false, "6a722b96c10df59d694be98b919db62b", new Class[]{GoodsItemPredicate.class}, Void.TYPE);
            return;
        }
        List<Object> items = goodsAdapter.getItems();
        // The list index i is passed to notifyItemChanged as an adapter position, so this relies
        // on getItems order matching adapter positions one for one.
        for (int i = 0, n = items.size(); i < n; i++) {
            if (!(items.get(i) instanceof GoodsItem)) {
                // Items that are not GoodsItem, such as category entries mixed into the list, are
                // never tested or redrawn.
                continue;
            }
            GoodsItem item = (GoodsItem) items.get(i);
            if (predicate.test(item)) {
                final long categoryId = item.getGoods().getCategoryId();
                int categoryItemPosition = categoryAdapter.findPositionById(categoryId);
                // A category row is notified once per matching goods row, so a category with
                // several changed goods is redrawn several times.
                categoryAdapter.notifyItemChanged(categoryItemPosition);
                goodsAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Sets the count and weight of every goods row whose id matches goods; it does nothing while
     * the goods list is empty.
     */
    public void updateGoodsItem(final Goods goods, final int newCount, final float newWeight) {
        if (PatchProxy.isSupport(new Object[]{goods, new Integer(newCount), new Float(newWeight)}, this, changeQuickRedirect, false, "330320c173fe4a8f82484e5a584bc67f", 4611686018427387904L, new Class[]{Goods.class, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goods, new Integer(newCount), new Float(newWeight)}, this, changeQuickRedirect, false, "330320c173fe4a8f82484e5a584bc67f", new Class[]{Goods.class, Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        if (CollectionUtils.isAnyEmpty(goodsAdapter.getItems())) {
            return;
        }
        GoodsItemPredicate predicate = new GoodsItemPredicate() {
            @Override
            public boolean test(GoodsItem item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "5f67f7e1690bc360c6bb3b82459d3bdd", 4611686018427387904L, new Class[]{GoodsItem.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "5f67f7e1690bc360c6bb3b82459d3bdd", new Class[]{GoodsItem.class}, Boolean.TYPE);
                }
                // The && short-circuits, so updateItem is called only on id matches, and a row is
                // redrawn only when updateItem returns true; a null goods id here throws
                // NullPointerException.
                return item.getGoods().getId().equals(goods.getId())
                        && item.updateItem(goods, newCount, newWeight);
            }
        };

        updateMatchingItems(predicate);
    }

    /**
     * Replaces the category data in both adapters and resets the selection to the first row; a
     * null list is treated as empty.
     */
    public void setGoodsCategoryData(List<GoodsCategory> categories) {
        if (PatchProxy.isSupport(new Object[]{categories}, this, changeQuickRedirect, false, "a16fc03b80922cb98a73913f4aed5516", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categories}, this, changeQuickRedirect, false, "a16fc03b80922cb98a73913f4aed5516", new Class[]{List.class}, Void.TYPE);
            return;
        }
        List<GoodsCategoryItem> newData = new ArrayList<>();
        if (categories == null) {
            categoryAdapter.setNewData(newData);
            categoryAdapter.setSelectedPosition(0);
            // The goods adapter gets the same GoodsCategoryItem list, so both panes are built from
            // one set of category objects.
            goodsAdapter.updateCategories(newData);
            return;
        }
        for (GoodsCategory category : categories) {
            newData.add(new GoodsCategoryItem(category));
        }
        categoryAdapter.setNewData(newData);
        categoryAdapter.setSelectedPosition(0);
        goodsAdapter.updateCategories(newData);
    }

    /**
     * Linear scan for an exact name match; TextUtils.equals treats two null names as equal, so a
     * null argument matches a category with a null name.
     */
    public boolean hasCategoryNamed(String categoryName) {
        if (PatchProxy.isSupport(new Object[]{categoryName}, this, changeQuickRedirect, false, "0d3aa295bfccb846cbf434f1086c6758", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{categoryName}, this, changeQuickRedirect, false, "0d3aa295bfccb846cbf434f1086c6758", new Class[]{String.class}, Boolean.TYPE);
        }
        // An empty category list answers false without scanning.
        if (CollectionUtils.isAnyEmpty(categoryAdapter.getData())) {
            return false;
        }
        for (GoodsCategoryItem e : categoryAdapter.getData()) {
            if (TextUtils.equals(e.getGoodsCategory().getName(), categoryName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stores the delegate and then binds the scroll helper, which needs the delegate's lifecycle
     * provider, so the order of these two lines matters and a null delegate fails at once.
     */
    public void setDelegate(GoodsChooseDelegate delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, false, "df8ea32d2facf6aa9a44f45f600246e2", 4611686018427387904L, new Class[]{GoodsChooseDelegate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, false, "df8ea32d2facf6aa9a44f45f600246e2", new Class[]{GoodsChooseDelegate.class}, Void.TYPE);
            return;
        }
        this.delegate = delegate;
        bindScrollHelper();
    }

    /**
     * Syncs the goods rows to the cart: an empty cart zeroes every row, and otherwise each goods
     * found in the cart gets its grouped count and weight.
     */
    public void setCartItemList(List<CartItemDto> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "b55e5adf3e05dfab5baa5a57b125fdf3", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "b55e5adf3e05dfab5baa5a57b125fdf3", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // With no goods rows loaded there is nothing to update, so a cart set before the goods
        // data arrives is ignored.
        if (CollectionUtils.isAnyEmpty(goodsAdapter.getItems())) {
            return;
        }

        if (CollectionUtils.isAnyEmpty(items)) {
            clearGoodsCounts();
        } else {
            showCartItems(items);
        }
    }

    /**
     * Callbacks from this view to its host; getLifecycleProvider must return a provider, since
     * bindScrollHelper composes with it directly.
     */
    public interface GoodsChooseDelegate {
        void onGoodsCountChanged(Goods goods, int count, boolean fromOutSide);

        void onGoodsDeselected(Goods goods);

        void onGoodsSelected(Goods goods);

        void onCategoryClick();

        LifecycleProvider<ActivityEvent> getLifecycleProvider();
    }
}
