/*
 * Shows the goods of one category in a RecyclerView and switches the list between normal browsing,
 * batch selection, drag sorting and empty-state screens. Setup runs in three steps: initViews
 * finds the child views, setListener builds the adapter, drag helper and click handlers, and
 * initData attaches the divider and adapter. The host drives it through setNewData, addNewGoods
 * and the changeTo* methods, and receives user actions through GoodsManageDelegate. In batch modes
 * the per-item selection flags live on the GoodsItem objects held by the adapter, and the
 * select-all checkbox is recomputed from them after each change.
 */
package com.sankuai.erp.mcashier.business.goods.widget.goodsmanagegoodslist;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.adapter.GoodsManageGoodsAdapter;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsItem;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.GuidanceManager;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.entity.GuidanceTask;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.utils.GoodsUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.BaseRlCustomCompositeView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;
import com.sankuai.erp.widget.recyclerviewadapter.Divider;
import com.sankuai.erp.widget.recyclerviewadapter.RvVerticalScrollHelper;
import com.sankuai.erp.widget.recyclerviewadapter.callback.ItemDragAndSwipeCallback;
import com.sankuai.erp.widget.recyclerviewadapter.listener.OnItemDragListener;

import java.util.List;

/**
 * 描述：商品管理-商品列表
 */
public class GoodsManageGoodsList extends BaseRlCustomCompositeView {
    /**
     * Tag for the Log and LogUtils2 calls in this class.
     */
    private static final String logTag = GoodsManageGoodsList.class.getSimpleName();

    /**
     * Callbacks to the host screen: the is*Status queries decide how clicks and select-all behave,
     * and the remaining methods hand add, recognize, edit and category-refresh actions back to the
     * host.
     */
    public interface GoodsManageDelegate {
        boolean isNormalStatus();

        boolean isBatchSaleOffStatus();

        boolean isBatchSaleOnStatus();

        boolean isBatchUpdateCategoryStatus();

        boolean isBatchDeleteStatus();

        void addGoods();

        void quickAddGoods();

        void menuRecognizeGoods();

        void refreshCheckedCategoryItem();

        void goUpdateGoodsUI(Goods goods);
    }

    private RecyclerView goodsRecyclerView;
    private View addGoodsButton;
    private TextView emptyTextView;
    private View emptyLayout;
    private AppCompatCheckedTextView selectAllCheckBox;
    private LinearLayout selectAllLayout;
    private TextView categoryNameView;
    /**
     * Guards addFooterView so the footer is inflated and added to the adapter once, even though
     * setNewData calls it on every data load.
     */
    private boolean footerAdded;
    /**
     * Kept so the batch, sort and normal modes can hide or reshow the footer; stays null until the
     * first setNewData.
     */
    private View footerView;
    private View quickAddLayout;
    private View quickAddButton;
    /**
     * Owns the GoodsItem list that every selection check and toggle below reads and mutates.
     */
    private GoodsManageGoodsAdapter adapter;
    /**
     * Built in initDragAndSwipe and later passed to the adapter by changeToSortStatus to enable
     * drag sorting.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Several handlers call this without a null check, so setDelegate must run before the user can
     * click items, the footer or the select-all box.
     */
    private GoodsManageDelegate delegate;
    private RvVerticalScrollHelper scrollHelper;
    private View menuRecognizeLayout;
    private View menuRecognizeButton;

    public GoodsManageGoodsList(Context context) {
        this(context, null);
    }

    public GoodsManageGoodsList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsManageGoodsList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resets the footer guard so the first setNewData adds the footer.
        footerAdded = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_goods_manage_goods_list;
    }

    @Override
    public void initViews() {
        goodsRecyclerView = findViewById(R.id.rv_goods_manage_goods_list);
        addGoodsButton = findViewById(R.id.add_goods);
        emptyTextView = findViewById(R.id.tv_goods_manage_goods_empty);
        emptyLayout = findViewById(R.id.layout_goods_empty);
        quickAddLayout = findViewById(R.id.layout_quick_add_goods);
        quickAddButton = findViewById(R.id.quick_add_goods);
        menuRecognizeLayout = findViewById(R.id.layout_menu_recognize_goods);
        menuRecognizeButton = findViewById(R.id.menu_recognize_add_goods);
        selectAllLayout = findViewById(R.id.ll_goods_manage_select_all);
        selectAllCheckBox = findViewById(R.id.ctv_goods_manage_select_all);
        categoryNameView = findViewById(R.id.tv_goods_manage_goods_category_name);
    }

    @Override
    public void setListener() {
        // Debounced, so rapid taps do not toggle the selection twice.
        selectAllCheckBox.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                refreshBatchStatus();
            }
        });
        // Must run after initViews, because initAdapter binds listeners to buttons found there,
        // and before initDragAndSwipe, which wraps the adapter created here.
        initAdapter();
        initDragAndSwipe();
    }

    @Override
    public void initData() {
        // The adapter attached here is the one created in setListener, so that step has to come
        // first.
        initItemDecoration();
        goodsRecyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        // Scroll helper used by setNewData and addNewGoods to move to a chosen goods or to the end
        // of the list.
        scrollHelper = RvVerticalScrollHelper.newInstance(goodsRecyclerView);
        adapter = new GoodsManageGoodsAdapter();
        // An item tap opens the goods for editing only in normal status; in batch modes it does
        // nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 非选择模式
                if (delegate.isNormalStatus() && GoodsManageGoodsList.this.adapter.getItem(position) != null
                        && GoodsManageGoodsList.this.adapter.getItem(position) != null
                        && GoodsManageGoodsList.this.adapter.getItem(position).getGoods() != null) {
                    Goods goods = GoodsManageGoodsList.this.adapter.getItem(position).getGoods();
                    // 去商品信息界面
                    delegate.goUpdateGoodsUI(goods);
                }
            }
        });
        // Child-view taps, such as the row checkbox, flip the selection of that row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 切换该商品的选中状态
                updateGoodsSelectStatus(position);
            }
        });
        // Each add entry point first marks the GOODS guidance task as executed, even when no
        // delegate is set, and only then forwards to the delegate.
        addGoodsButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                GuidanceManager.getInstance().setTaskExecuted(GuidanceTask.GOODS.getTitle(), true);
                if (delegate != null) {
                    delegate.addGoods();
                }
            }
        });
        quickAddButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                GuidanceManager.getInstance().setTaskExecuted(GuidanceTask.GOODS.getTitle(), true);
                if (delegate != null) {
                    delegate.quickAddGoods();
                }
            }
        });
        menuRecognizeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                GuidanceManager.getInstance().setTaskExecuted(GuidanceTask.GOODS.getTitle(), true);
                if (delegate != null) {
                    delegate.menuRecognizeGoods();
                }
            }
        });
    }

    /**
     * Adds a footer row whose tap starts adding goods; it reaches the delegate without a null
     * check.
     */
    private void addFooterView() {
        LogUtils2.info(logTag, "addFooterView");
        if (!footerAdded) {
            footerAdded = true;
            footerView = View.inflate(getContext(), R.layout.business_goods_manage_goods_footer, null);
            footerView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    delegate.addGoods();
                }
            });
            adapter.addFooterView(footerView);
        }
    }

    /**
     * Lets items be dragged vertically only; the drag itself starts once changeToSortStatus
     * enables it on the adapter.
     */
    private void initDragAndSwipe() {
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        callback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(goodsRecyclerView);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                // Dims the row root to 60 percent while it is dragged, and onItemDragEnd restores
                // full opacity.
                holder.setAlpha(R.id.ll_goods_manage_goods_root, 0.6f);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target,
                                         int to) {
                // do nothing
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                holder.setAlpha(R.id.ll_goods_manage_goods_root, 1f);
            }
        });
    }

    /**
     * Divider drawn between rows, inset 12dp on the left and by a dimension resource on the right.
     */
    private void initItemDecoration() {
        goodsRecyclerView.addItemDecoration(
                Divider.newDrawableDivider(getContext(), R.drawable.common_divider)
                        .setMarginLeftDp(12).setMarginRightResource(R.dimen.common_left_right_space_18));
    }

    /**
     * Select-all tap handler: in batch sale-on status it toggles only goods for which
     * GoodsUtils.isStatusTwo holds, in batch sale-off status only those for which isStatusOne
     * holds, and in delete or update-category status every goods. It then lets the host refresh
     * its category item, redraws all rows and recomputes the checkbox.
     */
    private void refreshBatchStatus() {
        if (delegate.isBatchSaleOnStatus()) {
            switchSelectAllSaleOffGoods();
        } else if (delegate.isBatchSaleOffStatus()) {
            switchSelectAllSaleOnGoods();
        } else if (delegate.isBatchDeleteStatus() || delegate.isBatchUpdateCategoryStatus()) {
            switchSelectAllGoods();
        }
        delegate.refreshCheckedCategoryItem();
        adapter.notifyChanged();
        updateSelectAllValue();
    }

    /**
     * Flips one row's flag and redraws only that position, then syncs the host and the select-all
     * box the same way a select-all tap does.
     */
    private void updateGoodsSelectStatus(int position) {
        Log.i(logTag, "updateGoodsSelectStatus: position -->> " + position);
        if (adapter.getItem(position) == null) {
            return;
        }
        GoodsItem goodsItem = adapter.getItem(position);
        if (goodsItem != null) {
            goodsItem.setSelected(!goodsItem.isSelected());
        }
        delegate.refreshCheckedCategoryItem();
        adapter.notifyItemChanged(position);
        updateSelectAllValue();
    }

    /**
     * The checkbox uses the same status-to-filter mapping as refreshBatchStatus, so it reads
     * checked only when every goods in the active subset is selected; in normal or sort status it
     * is left unchanged.
     */
    private void updateSelectAllValue() {
        Log.i(logTag, "updateSelectAllValue");
        if (delegate.isBatchSaleOnStatus()) {
            selectAllCheckBox.setChecked(isAllSaleOffGoodsSelected());
        } else if (delegate.isBatchSaleOffStatus()) {
            selectAllCheckBox.setChecked(isAllSaleOnGoodsSelected());
        } else if (delegate.isBatchDeleteStatus() || delegate.isBatchUpdateCategoryStatus()) {
            selectAllCheckBox.setChecked(isAllGoodsSelected());
        }
    }

    /**
     * Toggle over the isStatusTwo subset: if all of them are already selected they are all
     * cleared, otherwise all are selected. Goods outside the subset keep their flags, and an empty
     * list is a no-op.
     */
    private void switchSelectAllSaleOffGoods() {
        Log.i(logTag, "switchSelectAllSaleOffGoods");
        List<GoodsItem> goodsItemList = adapter.getData();
        if (CollectionUtils.isAnyEmpty(goodsItemList)) {
            return;
        }
        boolean isSelected = !isAllSaleOffGoodsSelected();
        for (GoodsItem goodsItem : goodsItemList) {
            if (GoodsUtils.isStatusTwo(goodsItem.getGoods())) {
                goodsItem.setSelected(isSelected);
            }
        }
    }

    /**
     * Same toggle as switchSelectAllSaleOffGoods, applied to goods for which
     * GoodsUtils.isStatusOne holds.
     */
    private void switchSelectAllSaleOnGoods() {
        Log.i(logTag, "switchSelectAllSaleOnGoods");
        List<GoodsItem> goodsItemList = adapter.getData();
        if (CollectionUtils.isAnyEmpty(goodsItemList)) {
            return;
        }
        boolean isSelected = !isAllSaleOnGoodsSelected();
        for (GoodsItem goodsItem : goodsItemList) {
            if (GoodsUtils.isStatusOne(goodsItem.getGoods())) {
                goodsItem.setSelected(isSelected);
            }
        }
    }

    private void switchSelectAllGoods() {
        Log.i(logTag, "switchSelectAllGoods");
        List<GoodsItem> goodsItemList = adapter.getData();
        if (CollectionUtils.isAnyEmpty(goodsItemList)) {
            return;
        }
        // All-or-nothing toggle: with 3 of 5 items selected, isAllGoodsSelected is false, so all 5
        // become selected; a second tap clears all 5.
        boolean isSelected = !isAllGoodsSelected();
        for (GoodsItem goodsItem : goodsItemList) {
            goodsItem.setSelected(isSelected);
        }
    }

    /**
     * Returns false at the first unselected goods in the isStatusTwo subset. The count makes a
     * list with no such goods report false rather than true, so the box is not checked over an
     * empty subset. Example: with two matching goods both selected it returns true; with none
     * matching it returns false.
     */
    private boolean isAllSaleOffGoodsSelected() {
        List<GoodsItem> goodsItemList = adapter.getData();
        if (CollectionUtils.isAnyEmpty(goodsItemList)) {
            //这里注意，内容为空的时候，不需要选中。
            return false;
        }
        int count = 0;
        for (GoodsItem goodsItem : goodsItemList) {
            if (GoodsUtils.isStatusTwo(goodsItem.getGoods())) {
                count++;
                if (!goodsItem.isSelected()) {
                    return false;
                }
            }
        }
        return count != 0;
    }

    /**
     * Same check as isAllSaleOffGoodsSelected, over the isStatusOne subset.
     */
    private boolean isAllSaleOnGoodsSelected() {
        List<GoodsItem> goodsItemList = adapter.getData();
        if (CollectionUtils.isAnyEmpty(goodsItemList)) {
            //这里注意，内容为空的时候，不需要选中。
            return false;
        }
        int count = 0;
        for (GoodsItem goodsItem : goodsItemList) {
            if (GoodsUtils.isStatusOne(goodsItem.getGoods())) {
                count++;
                if (!goodsItem.isSelected()) {
                    return false;
                }
            }
        }
        return count != 0;
    }

    private boolean isAllGoodsSelected() {
        List<GoodsItem> goodsItemList = adapter.getData();
        if (CollectionUtils.isAnyEmpty(goodsItemList)) {
            //这里注意，内容为空的时候，不需要选中。
            return false;
        }
        int count = 0;
        for (GoodsItem goodsItem : goodsItemList) {
            if (goodsItem.isSelected()) {
                count++;
            }
        }
        // True only when every item in the adapter data is selected; for example, 4 selected out
        // of 4 is true and 3 of 4 is false.
        return count == goodsItemList.size();
    }

    /**
     * Replaces the list for a category. The footer is ensured first, then either the empty-state
     * layouts are set up with the recycler hidden, or the recycler is shown and scrolled. The
     * scroll goes to the last data index when isScrollToBottom is set, otherwise to the position
     * the adapter reports for goodsId.
     */
    public void setNewData(final Long goodsId, final List<GoodsItem> goodsItemList, String curCategoryName,
                           boolean showQuickAdd, boolean showMenuRecognizeAdd, boolean isScrollToBottom) {
        Log.i(logTag, "setNewData");
        addFooterView();
        if (CollectionUtils.isAnyEmpty(goodsItemList)) {
            LogUtils2.info(logTag, "setNewData goodsItemList Empty");
            if (showQuickAdd) {
                // 显示智能创建界面
                quickAddLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                // 隐藏智能创建界面
                quickAddLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // Recomputes all three empty-state layouts, including the menu-recognize one that the
            // branch above leaves alone, so the final visibility comes from this call.
            updateEmptyViews(showQuickAdd, showMenuRecognizeAdd);
            goodsRecyclerView.setVisibility(View.GONE);
            //如果没有数据,进入页面不需要出现全选按钮
            selectAllCheckBox.setVisibility(View.GONE);
            categoryNameView.setText(curCategoryName);
            // The empty list is still handed to the adapter, so later selection checks see no data
            // instead of the previous category's items.
            adapter.setNewData(goodsItemList);
        } else {
            LogUtils2.info(logTag, "setNewData goodsItemList Data");
            hideEmptyViews();
            goodsRecyclerView.setVisibility(View.VISIBLE);
            categoryNameView.setText(curCategoryName);
            adapter.setNewData(goodsItemList);
            if (isScrollToBottom) {
                scrollHelper.smoothScrollToPosition(adapter.getData().size() - 1);
            } else {
                scrollHelper.smoothScrollToPosition(adapter.positionOfGoods(goodsId));
            }
            //切换分类隐藏全选checkbox
            if (adapter.isShowSelect()) {
                //切换分类-显示全选checkbox
                selectAllCheckBox.setVisibility(View.VISIBLE);
                updateSelectAllValue();
            } else {
                selectAllCheckBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Exactly one empty-state layout ends up visible. Quick add takes priority over menu
     * recognize, and the plain empty layout is shown only when neither is requested.
     */
    private void updateEmptyViews(boolean showQuickAdd, boolean showMenuRecognizeAdd) {
        if (showQuickAdd) {
            // 显示智能创建界面
            quickAddLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            menuRecognizeLayout.setVisibility(View.GONE);
        } else {
            // 隐藏智能创建界面
            quickAddLayout.setVisibility(View.GONE);
            if (showMenuRecognizeAdd) {
                //显示智能创建界面
                menuRecognizeLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                //隐藏智能创建界面
                menuRecognizeLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends one goods. An item count of 2 right after the add is treated as the list's first
     * goods, which reveals the recycler and hides the empty states; any other count scrolls to the
     * last data index instead.
     */
    public void addNewGoods(Goods goods) {
        LogUtils2.info(logTag, "addNewData Goods");
        adapter.addData(new GoodsItem(goods));
        if (adapter.getItemCount() == 2) {
            hideEmptyViews();
            goodsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            scrollHelper.smoothScrollToPosition(adapter.getData().size() - 1);
        }
    }

    private void hideEmptyViews() {
        emptyLayout.setVisibility(View.GONE);
        quickAddLayout.setVisibility(View.GONE);
        menuRecognizeLayout.setVisibility(View.GONE);
    }

    /**
     * Enters batch category-update mode: the select-all box is shown only when there is data and
     * always starts unchecked, and the footer and add buttons are hidden so only selection
     * remains.
     */
    public void changeToBatchUpdateCategory() {
        LogUtils2.info(logTag, "changeToBatchUpdateCategory");
        if (ListUtils.isListEmpty(adapter.getData())) {
            selectAllCheckBox.setVisibility(View.GONE);
        } else {
            selectAllCheckBox.setVisibility(View.VISIBLE);
        }
        selectAllCheckBox.setChecked(false);
        adapter.setModes(true, false, false);
        hideFooterView();
        hideAddButtons();
    }

    /**
     * Batch sale-on mode; it differs from the other batch modes in the flags passed to setModes,
     * which the adapter uses to decide how rows show selection.
     */
    public void changeToBatchSaleOn() {
        LogUtils2.info(logTag, "changeToBatchSaleOn");
        if (ListUtils.isListEmpty(adapter.getData())) {
            selectAllCheckBox.setVisibility(View.GONE);
        } else {
            selectAllCheckBox.setVisibility(View.VISIBLE);
            selectAllCheckBox.setChecked(false);
        }
        adapter.setModes(true, true, false);
        hideFooterView();
        hideAddButtons();
    }

    /**
     * Batch sale-off mode, passing its own flag combination to setModes.
     */
    public void changeToBatchSaleOff() {
        LogUtils2.info(logTag, "changeToBatchSaleOff");
        if (ListUtils.isListEmpty(adapter.getData())) {
            selectAllCheckBox.setVisibility(View.GONE);
        } else {
            selectAllCheckBox.setVisibility(View.VISIBLE);
            selectAllCheckBox.setChecked(false);
        }
        adapter.setModes(true, false, true);
        hideFooterView();
        hideAddButtons();
    }

    /**
     * Null check needed because the footer exists only after the first setNewData.
     */
    private void hideFooterView() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Batch delete mode passes the same setModes flags as category update, so the adapter shows
     * rows the same way in both; only the delegate status tells them apart in select-all handling.
     */
    public void changeToBatchDelete() {
        LogUtils2.info(logTag, "changeToBatchDelete");
        if (ListUtils.isListEmpty(adapter.getData())) {
            selectAllCheckBox.setVisibility(View.GONE);
        } else {
            selectAllCheckBox.setVisibility(View.VISIBLE);
            selectAllCheckBox.setChecked(false);
        }
        adapter.setModes(true, false, false);
        hideFooterView();
        hideAddButtons();
    }

    private void hideAddButtons() {
        emptyTextView.setVisibility(View.GONE);
        addGoodsButton.setVisibility(View.GONE);
    }

    /**
     * Sort mode lets rows be dragged by their sort handle view, then redraws all rows so they show
     * the handle.
     */
    public void changeToSortStatus() {
        LogUtils2.info(logTag, "changeToSortStatus");
        adapter.enableDragItem(itemTouchHelper, R.id.iv_goods_manage_goods_sort, false);
        adapter.notifyChanged();
        hideFooterView();
        hideAddButtons();
    }

    /**
     * Leaves any batch or sort mode: it disables dragging, clears the adapter modes, hides the
     * select-all box, and restores the footer and add button. The empty layout is shown only when
     * the adapter has no data.
     */
    public void changeToNormalStatus() {
        LogUtils2.info(logTag, "changeToNormalStatus");
        selectAllCheckBox.setVisibility(View.GONE);
        adapter.disableDragItem();
        adapter.setModes(false, false, false);
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
        //如果adapter中为空,提示文案下方的 按钮不能隐藏
        if (ListUtils.isListEmpty(adapter.getData())) {
            //显示空view、增加商品按钮和提示文案
            emptyLayout.setVisibility(View.VISIBLE);
            addGoodsButton.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            //显示增加商品按钮,隐藏空view显示
            addGoodsButton.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before user interaction, because several handlers dereference the delegate
     * directly.
     */
    public void setDelegate(GoodsManageDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Swaps the quick-add layout for the plain empty layout; does nothing when quick add is not
     * currently visible.
     */
    public void hideQuickAddLayout() {
        if (quickAddLayout.getVisibility() == VISIBLE) {
            quickAddLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
