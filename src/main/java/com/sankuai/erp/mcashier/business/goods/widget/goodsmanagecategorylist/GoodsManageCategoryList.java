/*
 * Shows a vertical list of goods categories with one selected row, and answers questions about
 * that selection and about the goods marked selected in each category. All state lives in the
 * adapter, which owns the category items, the selected position and the optional footer; this view
 * only wraps those calls. The view sets itself up once at construction: layout manager, adapter
 * with a click listener, then a divider that depends on the selected row. After that, callers load
 * data through setNewData, which adds the footer once, swaps the list and restores a selection by
 * category id. Row clicks and footer clicks go back to the host through Delegate.
 */
package com.sankuai.erp.mcashier.business.goods.widget.goodsmanagecategorylist;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.adapter.GoodsManageCategoryAdapter;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsCategoryItem;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsItem;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.widget.layoutmanager.LinearLayoutManagerWrapper;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.Divider;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageCategoryList extends RecyclerView {
    /**
     * When PatchProxy.isSupport reports a redirect for a method, that method's call goes through
     * PatchProxy.accessDispatch and its own body is skipped; otherwise the body runs.
     */
    public static ChangeQuickRedirect quickRedirect;
    private static final String tag = GoodsManageCategoryList.class.getSimpleName();
    private LinearLayoutManager layoutManager;
    private GoodsManageCategoryAdapter adapter;
    /**
     * Set on the first addFooter call so the footer view is inflated and attached only once,
     * however many times setNewData runs.
     */
    private boolean footerAdded;
    /**
     * Receiver of row and footer clicks; it stays null until setDelegate is called.
     */
    private Delegate delegate;

    public GoodsManageCategoryList(Context context) {
        // Chains to the three-argument constructor, so initView has already run before this guard
        // is checked.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "380e31a601de08022255b0443a910663", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "380e31a601de08022255b0443a910663", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    public GoodsManageCategoryList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "8587b0a7f378a5a89215cfece474e621", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "8587b0a7f378a5a89215cfece474e621", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    public GoodsManageCategoryList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, quickRedirect, false, "da2942e5cf6a074fc67aad3a4f1eb688", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, quickRedirect, false, "da2942e5cf6a074fc67aad3a4f1eb688", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Cleared before initView so the first setNewData adds the footer.
        footerAdded = false;
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "2e0b85d8c0e7062afdf7f5e1e619efc9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "2e0b85d8c0e7062afdf7f5e1e619efc9", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The layout manager is also kept in a field because scrollToChecked needs
        // scrollToPositionWithOffset, which RecyclerView itself does not offer.
        layoutManager = new LinearLayoutManagerWrapper(context, "DEF_BUSINESS", "def_recycleview_error");
        setLayoutManager(layoutManager);
        //处理动画会产生的闪烁
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter must exist before addDivider and setAdapter, which both use this field.
        initAdapter();

        addDivider();

        setAdapter(adapter);
    }

    private void initAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "24ff057ce7168bcbcf649a081558b0b9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "24ff057ce7168bcbcf649a081558b0b9", new Class[0], Void.TYPE);
            return;
        }
        adapter = new GoodsManageCategoryAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (PatchProxy.isSupport(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, "75b12a53f6cc10802a56e7d8ee96ac9a", 4611686018427387904L, new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, "75b12a53f6cc10802a56e7d8ee96ac9a", new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Clicking the row that is already selected is ignored, so the delegate hears only
                // about real changes of category.
                if (GoodsManageCategoryList.this.adapter.getSelectedPosition() == position) {
                    return;
                }
                // Selection is stored in the adapter before the delegate is told, so a delegate
                // that reads getCheckedCategory or getCheckedGoodsItemList during the callback
                // sees the new category.
                GoodsManageCategoryList.this.adapter.setSelectedPosition(position);
                delegate.onClickGoodsCategoryItem();
            }
        });
    }

    private void addFooter() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1b62420b48f0d10bcc6f13a2f8b51296", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1b62420b48f0d10bcc6f13a2f8b51296", new Class[0], Void.TYPE);
            return;
        }
        // Logged on every call, including the calls that find the footer already present.
        LogUtils2.info(tag, "addFooterView");
        if (!footerAdded) {
            footerAdded = true;
            // Inflated without a parent, so the adapter's footer container supplies the layout
            // params.
            View footer = LayoutInflater.from(getContext()).inflate(R.layout.business_goods_manage_category_footer, null, false);
            adapter.addFooterView(footer);
            footer.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a041a2e2dc3d9fe0f262894e9bbab89b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a041a2e2dc3d9fe0f262894e9bbab89b", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The footer can be tapped before setDelegate is called, so the delegate is
                    // checked for null here.
                    if (delegate != null) {
                        delegate.addGoodsCategory();
                    }
                }
            });
        }
    }

    private void addDivider() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "cf36da64b07f7a6d2f2db7c37de86bc1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "cf36da64b07f7a6d2f2db7c37de86bc1", new Class[0], Void.TYPE);
            return;
        }
        // One drawable divider, inset 14dp on the left and right, whose delegate decides which
        // rows need custom handling.
        addItemDecoration(
                Divider.newDrawableDivider(getContext(), R.drawable.common_divider)
                        .setMarginLeftDp(14)
                        .setMarginRightDp(14)
                        .setDelegate(new Divider.SimpleDelegate() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public boolean isNeedCustom(int parent, int position) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(parent), new Integer(position)}, this, changeQuickRedirect, false, "205bd42f3d75079500d1ff051ed7d7ec", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(parent), new Integer(position)}, this, changeQuickRedirect, false, "205bd42f3d75079500d1ff051ed7d7ec", new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                                }
                                // Reads the live selected position each time it is asked. With row
                                // 3 selected, rows 3 and 4 take the custom path (the selected row
                                // and the row below it); every other row does not.
                                return parent == adapter.getSelectedPosition()
                                        || parent == adapter.getSelectedPosition() + 1;
                            }

                            @Override
                            public void getItemOffsets(Divider divider, int parent, int position, Rect rect) {
                                if (PatchProxy.isSupport(new Object[]{divider, new Integer(parent), new Integer(position), rect}, this, changeQuickRedirect, false, "2c5208c01e8c5e9ce4eff0e516f28ff5", 4611686018427387904L, new Class[]{Divider.class, Integer.TYPE, Integer.TYPE, Rect.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{divider, new Integer(parent), new Integer(position), rect}, this, changeQuickRedirect, false, "2c5208c01e8c5e9ce4eff0e516f28ff5", new Class[]{Divider.class, Integer.TYPE, Integer.TYPE, Rect.class}, Void.TYPE);
                                    return;
                                }
                                // For the custom rows the offsets come straight from the divider's
                                // own vertical offset calculation.
                                divider.getVerticalItemOffsets(rect);
                            }
                        })
        );
    }

    private void scrollToChecked() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0813a10fb1cb01976dbb3f32ece6a78f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0813a10fb1cb01976dbb3f32ece6a78f", new Class[0], Void.TYPE);
            return;
        }
        // Puts the row three above the selection at the top, so the selected row is the fourth
        // visible row. With selection 5 the list scrolls to row 2; with selection 1, max(-2, 0)
        // gives row 0.
        int last = Math.max(adapter.getSelectedPosition() - 3, 0);
        layoutManager.scrollToPositionWithOffset(last, 0);
    }

    /**
     * 获取左侧被选中的分类
     * @return 选中分类
     */
    public GoodsCategory getCheckedCategory() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2affd566369fb4771e3b3b348ed07883", 4611686018427387904L, new Class[0], GoodsCategory.class)) {
            return (GoodsCategory) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2affd566369fb4771e3b3b348ed07883", new Class[0], GoodsCategory.class);
        }
        // getItem is given the adapter's selected position; if no item comes back, the method
        // returns null instead of failing.
        GoodsCategoryItem categoryItem = (GoodsCategoryItem) adapter.getItem(adapter.getSelectedPosition());
        return (categoryItem != null) ? categoryItem.getGoodsCategory() : null;
    }

    /**
     * 获取左侧被选中的分类 ID
     *
     * @return 选中 ID
     */
    public long getCheckedCategoryId() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6dd696618e8b6e8d3ef0a188ce2e2abc", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6dd696618e8b6e8d3ef0a188ce2e2abc", new Class[0], Long.TYPE)).longValue();
        }
        // The id comes from the adapter rather than from getCheckedCategory, so it does not depend
        // on the row item lookup.
        return adapter.getSelectedCategoryId();
    }

    /**
     * 获取左侧被选中的分类
     * @return 选中名称
     */
    public String getCheckedCategoryName() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a7bcbcbf7b8e8666182470467d27cd55", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a7bcbcbf7b8e8666182470467d27cd55", new Class[0], String.class);
        }
        GoodsCategory category = getCheckedCategory();
        // When nothing is selected this returns an empty string rather than null, so callers can
        // show or compare it directly.
        return category == null ? "" : category.getName();
    }

    /**
     * 获取所有的分类
     *
     * @return 所有分类
     */
    public List<GoodsCategoryItem> getData() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "16c523989e04e56681c9330c12233f8f", 4611686018427387904L, new Class[0], List.class)) {
            return (List<GoodsCategoryItem>) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "16c523989e04e56681c9330c12233f8f", new Class[0], List.class);
        }
        // Returns what the adapter's getData gives; the other methods here read and change items
        // through this list.
        return adapter.getData();
    }

    public List<GoodsItem> getCheckedGoodsItemList() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7cd2adfe1b19b9af75f299cc24136f2b", 4611686018427387904L, new Class[0], List.class)) {
            return (List<GoodsItem>) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7cd2adfe1b19b9af75f299cc24136f2b", new Class[0], List.class);
        }
        GoodsCategoryItem checkedItem = (GoodsCategoryItem) adapter.getItem(adapter.getSelectedPosition());
        LogUtils2.info(tag, "getCheckedGoodsItemList: item is Null ? " + (checkedItem == null));
        // With no selected item, a new empty list is returned, so callers can iterate without a
        // null check.
        return (checkedItem != null) ? checkedItem.getGoodsItemList() : new ArrayList<GoodsItem>();
    }

    // 是否只有一个分类且该分类下没有菜品
    public boolean hasSingleCategory() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1dfcaf6376df94c53292a29e475803c5", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1dfcaf6376df94c53292a29e475803c5", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True only when exactly one category exists and its goods list counts as empty for
        // ListUtils. Zero categories, or two empty ones, give false.
        return adapter.getData().size() == 1 && ListUtils.isListEmpty(adapter.getData().get(0).getGoodsItemList());
    }

    /**
     * 获取左侧被选中的分类的名称
     * @return 选中分类名称
     */
    public String getCheckedGoodsCategoryName() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "715db55fdbb21f0ecdd016c1f7af02f7", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "715db55fdbb21f0ecdd016c1f7af02f7", new Class[0], String.class);
        }
        GoodsCategoryItem checkedItem = (GoodsCategoryItem) adapter.getItem(adapter.getSelectedPosition());
        // Returns an empty string when no item is at the selected position.
        return (checkedItem == null) ? "" : checkedItem.getGoodsCategory().getName();
    }

    public List<Long> getAllSelectedGoodsIdList() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "368cf95b83e077b428aefaba98937464", 4611686018427387904L, new Class[0], List.class)) {
            return (List<Long>) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "368cf95b83e077b428aefaba98937464", new Class[0], List.class);
        }
        List<Long> resultList = new ArrayList<>();
        List<GoodsCategoryItem> dataList = getData();
        // Walks categories in list order, and within each its goods in order. If category A has
        // selected goods 11 and 12 and category B has selected goods 30, the result is [11, 12,
        // 30]. Nothing removes duplicates, so a goods id selected under two categories appears
        // twice.
        for (GoodsCategoryItem goodsCategoryItem : dataList) {
            List<Long> list = new ArrayList<>();
            for (GoodsItem goodsItem : goodsCategoryItem.getGoodsItemList()) {
                if (goodsItem.isSelected()) {
                    list.add(goodsItem.getGoods().getId());
                }
            }
            resultList.addAll(list);
        }
        return resultList;
    }

    public void clearAllSelection() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d8e54d8a83d0c06e7704123aa81d3d21", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d8e54d8a83d0c06e7704123aa81d3d21", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(tag, "clearAllSelect");
        List<GoodsCategoryItem> dataList = getData();
        // An empty category list returns at once, before the nested loops run.
        if (CollectionUtils.isAnyEmpty(dataList)) {
            return;
        }
        for (GoodsCategoryItem goodsCategoryItem : dataList) {
            for (GoodsItem goodsItem : goodsCategoryItem.getGoodsItemList()) {
                // Only the model flags are reset; nothing here calls notify on the adapter.
                goodsItem.setSelected(false);
            }
        }
    }

    public void setNewData(Long newCheckedCategoryId, List<GoodsCategoryItem> newData) {
        if (PatchProxy.isSupport(new Object[]{newCheckedCategoryId, newData}, this, quickRedirect, false, "9a2307177f95a2999b48f0e3a6491581", 4611686018427387904L, new Class[]{Long.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newCheckedCategoryId, newData}, this, quickRedirect, false, "9a2307177f95a2999b48f0e3a6491581", new Class[]{Long.class, List.class}, Void.TYPE);
            return;
        }
        LogUtils2.info(tag, "setNewData: newCheckedCategoryId: " + newCheckedCategoryId);
        // addFooter itself skips inflation after the first time, so calling it on every load is
        // harmless.
        addFooter();
        // Read before the adapter receives the new list, so the earlier selection can be carried
        // over when the caller passes -1.
        long preCheckedId = adapter.getSelectedCategoryId();
        adapter.setNewData(newData);
        // unboxes newCheckedCategoryId with longValue(), so callers must pass a non-null Long.
        setCheckedPosition(preCheckedId, newCheckedCategoryId.longValue());
    }

    /**
     * 设置选中的位置
     *
     * @param newCheckedCategoryId 新的被选中的菜品分类 id
     * @param preCheckedCategoryId 老的被选中的菜品分类 id
     */
    private void setCheckedPosition(long preCheckedCategoryId, long newCheckedCategoryId) {
        if (PatchProxy.isSupport(new Object[]{new Long(preCheckedCategoryId), new Long(newCheckedCategoryId)}, this, quickRedirect, false, "2f9618183699151777d5c6e253c1e23f", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(preCheckedCategoryId), new Long(newCheckedCategoryId)}, this, quickRedirect, false, "2f9618183699151777d5c6e253c1e23f", new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        LogUtils2.info(tag, "setCheckedPositionByCategoryId: preCheckedCategoryId: " + preCheckedCategoryId + "; newCheckedCategoryId: " + newCheckedCategoryId);
        // With no data there is nothing to select, and the current selected position is left as it
        // was.
        List<GoodsCategoryItem> data = getData();
        if (CollectionUtils.isAnyEmpty(data)) {
            return;
        }

        //newCheckedCategoryId 为 -1 时沿用之前选中的分类
        long categoryId = (newCheckedCategoryId == -1) ? preCheckedCategoryId : newCheckedCategoryId;
        if (categoryId == -1) {
            // With no category id from either side, the first row is selected and scrolled into
            // view.
            adapter.setSelectedPosition(0);
            scrollToChecked();
            return;
        }

        int size = data.size();
        int index = 0;
        // Linear search by category id. With ids [3, 7, 9] and categoryId 7, index 1 is selected,
        // and scrollToChecked scrolls to max(1 - 3, 0) = 0. If no id matches, the loop ends
        // without changing the selection or the scroll.
        for(; index < size ;index++) {
            if (data.get(index).getGoodsCategory().getId().longValue() == categoryId) {
                adapter.setSelectedPosition(index);
                scrollToChecked();
                return;
            }
        }
    }

    public void setSelectable(boolean selectable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selectable ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "dc3735b07789ba64c123ba2462a29787", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selectable ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "dc3735b07789ba64c123ba2462a29787", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Passes the flag to the adapter's setShowCount; this view keeps no copy of it.
        adapter.setShowCount(selectable);
    }

    public int getAllSelectCount() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7ebddedbb71e36ee6a2fdd1f544ebd3b", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7ebddedbb71e36ee6a2fdd1f544ebd3b", new Class[0], Integer.TYPE)).intValue();
        }
        List<GoodsCategoryItem> dataList = getData();
        int allSelectCount = 0;
        // Empty data returns 0.
        if (CollectionUtils.isAnyEmpty(dataList)) {
            return allSelectCount;
        }
        for (GoodsCategoryItem goodsCategoryItem : dataList) {
            // Each category's count comes from the adapter's countSelected, so the total follows
            // whatever rule that method uses.
            allSelectCount += adapter.countSelected(goodsCategoryItem);
        }
        return allSelectCount;
    }

    public void refreshCheckedPosition() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8bb016774e405d0b0f30baaaf11d59d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8bb016774e405d0b0f30baaaf11d59d6", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(tag, "refreshCheckedPosition: " + adapter.getSelectedPosition());
        // Rebinds only the selected row. Change animations are off (see initView), so the rebind
        // does not cross-fade.
        adapter.notifyItemChanged(adapter.getSelectedPosition());
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    // 当前是否包含有相同名称的分类
    public boolean containsCategoryName(String target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, quickRedirect, false, "ec46e93ddf8fc50b87aab9cb4baf443a", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{target}, this, quickRedirect, false, "ec46e93ddf8fc50b87aab9cb4baf443a", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (CollectionUtils.isAnyEmpty(adapter.getData())) {
            return false;
        }

        for (GoodsCategoryItem goodsCategoryItem : adapter.getData()) {
            // Exact, case-sensitive comparison. TextUtils.equals also treats two null names as
            // equal, so a null target matches a category whose name is null.
            if (TextUtils.equals(goodsCategoryItem.getGoodsCategory().getName(), target)) {
                return true;
            }
        }
        return false;
    }

    public void addNewGoodsCategory(GoodsCategoryItem goodsCategoryItem) {
        if (PatchProxy.isSupport(new Object[]{goodsCategoryItem}, this, quickRedirect, false, "9a9146ef778411c7b872e7ee8f14af34", 4611686018427387904L, new Class[]{GoodsCategoryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsCategoryItem}, this, quickRedirect, false, "9a9146ef778411c7b872e7ee8f14af34", new Class[]{GoodsCategoryItem.class}, Void.TYPE);
            return;
        }
        LogUtils2.info(tag, "addNewGoodsCategory");
        // The new category is appended at the end of the adapter's data.
        adapter.addData(goodsCategoryItem);
        //延时后按 footer 的高度向下滚动
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f18a402d9b89c06b559b261c3c6397d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f18a402d9b89c06b559b261c3c6397d", new Class[0], Void.TYPE);
                    return;
                }
                // Runs 350 ms later, after the list has had time to lay out the new row, and
                // scrolls by the footer's height measured at that moment.
                scrollBy(0, adapter.getFooterLayout().getHeight());
            }
        }, 350L);
        // Runs right away, before the delayed scroll, and selects the appended row. With 4
        // categories before the call, the size becomes 5 and position 4 is selected. The delegate
        // is not notified of this selection.
        adapter.setSelectedPosition(adapter.getData().size() - 1);
    }

    /**
     * Host callbacks: addGoodsCategory fires when the footer is tapped, and
     * onClickGoodsCategoryItem fires after a row click has changed the selection.
     */
    public interface Delegate {

        void addGoodsCategory();

        void onClickGoodsCategoryItem();
    }
}
