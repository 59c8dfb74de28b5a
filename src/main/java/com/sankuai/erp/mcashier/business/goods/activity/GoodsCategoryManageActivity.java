/*
 * Shows the goods category list and lets the user add, rename, delete and drag-reorder categories,
 * handing each change to the presenter and getting the results back through the view callbacks.
 * onCreate finds the views, then builds the adapter and drag helper, then asks the presenter to
 * load data, which arrives in setNewData or changeToErrorState. Sort mode lives in the adapter's
 * draggable flag: entering it copies the current list into mOriginGoodsCategoryList, confirming
 * sends the adapter's list to sortGoodsCategories, and pressing back restores the copy. Each
 * successful add, update, delete or sort calls setResult(RESULT_OK).
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.button.SuctionButtonB2;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.adapter.GoodsCategoryManageAdapter;
import com.sankuai.erp.mcashier.business.goods.presenter.GoodsCategoryContract;
import com.sankuai.erp.mcashier.business.goods.presenter.GoodsCategoryPresenter;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.biz.InputBizDialog;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;
import com.sankuai.erp.widget.recyclerviewadapter.RvVerticalScrollHelper;
import com.sankuai.erp.widget.recyclerviewadapter.callback.ItemDragAndSwipeCallback;
import com.sankuai.erp.widget.recyclerviewadapter.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类列表
 */
@Route("mcashier://erp.mcashier/goods/GoodsCategoryManageActivity")
public class GoodsCategoryManageActivity extends MvpActivity<GoodsCategoryContract.GoodsCategoryView, GoodsCategoryContract.GoodsCategoryPresenter>
        implements GoodsCategoryContract.GoodsCategoryView, BaseQuickAdapter.OnItemChildClickListener {

    private static final String TAG = GoodsCategoryManageActivity.class.getSimpleName();

    private GoodsCategoryManageAdapter mGoodsCategoryManageAdapter;
    private SuctionButtonB2 mSBtnSort;
    private RecyclerView mListRv;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Copy of the list taken on entering sort mode; null until sort mode is first entered, and
     * read back by onBackPressed to undo the drag changes.
     */
    private List<GoodsCategory> mOriginGoodsCategoryList;
    /**
     * Used only to scroll the list to a newly added category.
     */
    private RvVerticalScrollHelper mCategoryScrollHelper;

    public GoodsCategoryManageActivity() {
    }

    @Override
    public GoodsCategoryContract.GoodsCategoryPresenter createPresenter() {
        return new GoodsCategoryPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_goods_category_manage_activity);

        // Order matters: initView must find mListRv and mSBtnSort before setListener uses them,
        // and setListener must create the adapter before processLogic loads data that setNewData
        // puts into it.
        initView();
        setListener();
        processLogic();
    }

    public void initView() {
        mSBtnSort = findViewById(R.id.tv_goods_category_manage_sort);
        mListRv = findViewById(R.id.rv_goods_category_manage_list);
    }

    public void setListener() {
        // The adapter must exist before initDragSort, because the drag callback is built on it and
        // enableDragItem later needs mItemTouchHelper.
        initListListener();
        initDragSort();
        mSBtnSort.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Not draggable means normal mode, so this press enters sort mode; otherwise the
                // same button confirms the new order.
                if (!mGoodsCategoryManageAdapter.isItemDraggable()) {
                    // 记录原始数据
                    List<GoodsCategory> currentData = mGoodsCategoryManageAdapter.getData();
                    // The list is made once and then reused, so entering sort mode again replaces
                    // the old copy instead of adding to it.
                    if (mOriginGoodsCategoryList == null) {
                        mOriginGoodsCategoryList = new ArrayList<>();
                    } else {
                        mOriginGoodsCategoryList.clear();
                    }
                    // The items go into a separate list, so the clear() of the adapter's data in
                    // onBackPressed does not empty this copy too.
                    mOriginGoodsCategoryList.addAll(currentData);

                    // 变为编辑状态
                    mGoodsCategoryManageAdapter.enableDragItem(mItemTouchHelper, R.id.iv_goods_category_manage_sort, false);
                    // Rebinds every row after drag is turned on, before the button switches to its
                    // finish style.
                    mGoodsCategoryManageAdapter.notifyDataSetChanged();
                    switchSortButtonStatus(true);
                } else {
                    // 排序
                    getPresenter().sortGoodsCategories(mGoodsCategoryManageAdapter.getData());
                }
                // 埋点
                statisticsWriteModelClick("b_4m5boqzx");
            }
        });
    }

    /**
     * 切换排序按钮的状态
     *
     * @param edit 是否是编辑状态
     */
    private void switchSortButtonStatus(boolean edit) {
        LogUtils2.info(TAG, "switchSortButtonStatus: " + edit);
        // In edit mode the title bar's right item is hidden and the button shows the finish text
        // in white; leaving edit mode shows the right item again with the add text and restores
        // the sort label in orange.
        if (edit) {
            getTitleBar().getTvRR().setVisibility(View.GONE);
            mSBtnSort.setText(ResourceUtils.getString(R.string.business_time_choose_finish));
            mSBtnSort.setTextColor(ResourceUtils.getColor(R.color.common_white));
            mSBtnSort.setBackground(ResourceUtils.getDrawable(R.drawable.business_goods_save_sku_bg));
        } else {
            getTitleBar().getTvRR().setVisibility(View.VISIBLE);
            getTitleBar().setRRText(R.string.common_add);
            mSBtnSort.setText(ResourceUtils.getString(R.string.business_goods_sort));
            mSBtnSort.setTextColor(ResourceUtils.getColor(R.color.common_orange));
            mSBtnSort.setBackground(ResourceUtils.getDrawable(R.drawable.business_goods_add_sku_bg));
        }
    }

    private void initListListener() {
        mCategoryScrollHelper = RvVerticalScrollHelper.newInstance(mListRv);
        mGoodsCategoryManageAdapter = new GoodsCategoryManageAdapter();
        mGoodsCategoryManageAdapter.setOnItemChildClickListener(this);
        mListRv.setAdapter(mGoodsCategoryManageAdapter);
    }

    private void initDragSort() {
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mGoodsCategoryManageAdapter);
        // Rows can only be dragged up or down; no swipe flags are set here.
        itemDragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        mItemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mListRv);

        mGoodsCategoryManageAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                // Dims the dragged row to 0.6 alpha while it moves; onItemDragEnd sets it back to
                // 1.
                holder.setAlpha(R.id.ll_goods_category_manage_root, 0.6f);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                holder.setAlpha(R.id.ll_goods_category_manage_root, 1f);
            }
        });
    }

    public void processLogic() {
        setTitle(R.string.business_goods_manage_category);
        getTitleBar().setRRText(R.string.common_add);
        // The result comes back through setNewData on success or changeToErrorState on failure.
        getPresenter().loadGoodsCategories();
    }

    @Override
    public String getCid() {
        return "c_ahb7wh9s";
    }

    @Override
    public void onClickErrorAction() {
        // Retrying from the error view runs the same full reload as the first load.
        getPresenter().loadGoodsCategories();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsCategory goodsCategory = (GoodsCategory) adapter.getItem(position);
        if (view.getId() == R.id.iv_goods_category_manage_delete) {
            // 埋点
            statisticsWriteModelClick("b_ob9uct06");
            // The last category cannot be deleted: with one row left, a toast is shown and no
            // dialog opens.
            if (mGoodsCategoryManageAdapter.getItemCount() == 1) {
                shortToast(R.string.business_goods_tip_delete_last_goods_category);
                return;
            }
            showDeleteGoodsCategoryDialog(goodsCategory, position);
        } else if (view.getId() == R.id.iv_goods_category_manage_edit) {
            showEditGoodsCategoryDialog(goodsCategory, position);
            // 埋点
            statisticsWriteModelClick("b_qfjjog25");
        }
    }

    @Override
    public void onClickMenuItemRR() {
        // In sort mode the right item confirms the order, like the bottom button; otherwise it
        // opens the dialog in add mode, with a null category and position -1.
        if (mGoodsCategoryManageAdapter.isItemDraggable()) {
            getPresenter().sortGoodsCategories(mGoodsCategoryManageAdapter.getData());
        } else {
            // 埋点
            statisticsWriteModelClick("b_e8sg1b9r");
            showEditGoodsCategoryDialog(null, -1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back in sort mode leaves sort mode and throws away the drag changes, staying on the
        // screen; only outside sort mode does it leave.
        if (mGoodsCategoryManageAdapter.isItemDraggable()) {
            switchSortButtonStatus(false);
            mGoodsCategoryManageAdapter.disableDragItem();
            // The adapter's own list is cleared and refilled in place with the copy, so nothing is
            // sent to the presenter and the old order comes back.
            mGoodsCategoryManageAdapter.getData().clear();
            mGoodsCategoryManageAdapter.getData().addAll(mOriginGoodsCategoryList);
            mGoodsCategoryManageAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    private void showDeleteGoodsCategoryDialog(GoodsCategory goodsCategory, int position) {
        LogUtils2.info(TAG, "showDeleteGoodsCategoryDialog");
        DialogUtils.showDialog(AlertBuilders.fullBuilder(GoodsCategoryManageActivity.this)
                .setMessage(R.string.business_goods_tip_delete_goods_category)
                .setConfirmListener(new OnAlertButtonClickListener() {
                    @Override
                    public void onClick(AlertDialog2 dialog, String result) {
                        // 埋点
                        statisticsWriteModelClick("b_333icgjd");
                        dialog.dismiss();
                        // The position is passed through so deleteGoodsCategorySuccess can remove
                        // the same row.
                        getPresenter().deleteGoodsCategory(goodsCategory.getId(), position);
                    }
                })
                .build());
    }

    private void showEditGoodsCategoryDialog(GoodsCategory goodsCategory, int categoryPosition) {
        LogUtils2.info(TAG, "showEditGoodsCategoryDialog");
        InputBizDialog inputDialog = new InputBizDialog(GoodsCategoryManageActivity.this);
        inputDialog.setTitleText(ResourceUtils.getString(R.string.business_goods_label_input_category_title));
        inputDialog.setHint(ResourceUtils.getString(R.string.business_goods_label_input_category_hint));
        inputDialog.setShowKeyboard(true);
        // A null category means add mode, so the field starts with no text; in edit mode it starts
        // with the current name.
        inputDialog.setInputText(goodsCategory == null ? null : goodsCategory.getName());
        // The dialog cannot be cancelled, and only the left button has a listener set here.
        inputDialog.setCancelable(false);
        inputDialog.setLeftClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 埋点
                if (goodsCategory != null) { //修改
                    statisticsWriteModelClick("b_g3darkjq");
                } else { //添加
                    statisticsWriteModelClick("b_q7l4shx3");
                }
                //校验分类名称
                if (getPresenter().checkGoodsCategoryName(goodsCategory, inputDialog.getInputText().toString()
                        , mGoodsCategoryManageAdapter.getData())) {
                    // The dialog closes only when checkGoodsCategoryName accepts the typed name
                    // against the current list; a rejected name leaves it open for another try.
                    inputDialog.dismiss();
                    // The same null check picks the call: add for a new category, update with the
                    // row position for an existing one.
                    if (goodsCategory == null) {
                        getPresenter().addGoodsCategory(inputDialog.getInputText().toString());
                    } else {
                        getPresenter().updateGoodsCategory(inputDialog.getInputText().toString(), goodsCategory, categoryPosition);
                    }
                }
            }
        });
        DialogUtils.showDialog(inputDialog);
    }

    @Override
    public void sortGoodsCategorySuccess() {
        LogUtils2.info(TAG, "sortGoodsCategorySuccess");

        // 刷新结果
        setResult(RESULT_OK);
        // The copy is not restored here, so the dragged order stays in the adapter as the saved
        // order.
        switchSortButtonStatus(false);
        mGoodsCategoryManageAdapter.disableDragItem();
        mGoodsCategoryManageAdapter.notifyDataSetChanged();
        // Sets the add text on the right item again after sort mode ends.
        getTitleBar().setRRText(R.string.common_add);
    }

    @Override
    public void setNewData(List<GoodsCategory> data) {
        LogUtils2.info(TAG, "setNewData");
        // State 0 is set whenever data arrives; changeToErrorState sets state 1.
        setState(0);
        mGoodsCategoryManageAdapter.setNewData(data);
    }

    @Override
    public void addGoodsCategorySuccess(GoodsCategory category) {
        LogUtils2.info(TAG, "addGoodsCategorySuccess");
        setResult(RESULT_OK);
        // After an error (state 1) the adapter may not hold the real list, so the whole list is
        // reloaded instead of the new item being appended.
        if (getState() == 1) {
            // 重新加载
            getPresenter().loadGoodsCategories();
        } else {
            setState(0);
            mGoodsCategoryManageAdapter.addData(category);
            // Scrolls to the last index; for example, after an add makes five rows, it scrolls to
            // position 4.
            mCategoryScrollHelper.smoothScrollToPosition(mGoodsCategoryManageAdapter.getData().size() - 1);
        }
    }

    @Override
    public void updateGoodsCategorySuccess(int position) {
        LogUtils2.info(TAG, "updateGoodsCategorySuccess: " + position);
        setResult(RESULT_OK);
        // The new name is not written into the adapter here; this only rebinds the row at
        // position.
        mGoodsCategoryManageAdapter.notifyItemChanged(position);
    }

    @Override
    public void deleteGoodsCategorySuccess(int position) {
        LogUtils2.info(TAG, "deleteGoodsCategorySuccess: " + position);
        setResult(RESULT_OK);
        // Removes the row at the position that was handed to deleteGoodsCategory.
        mGoodsCategoryManageAdapter.remove(position);
    }

    @Override
    public void changeToErrorState() {
        setState(1);
    }

    @Override
    public void onResume() {
        // The page view is recorded before super.onResume runs.
        statisticsPv();
        super.onResume();
    }
}
