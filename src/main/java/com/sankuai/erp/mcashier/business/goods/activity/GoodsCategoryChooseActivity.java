/*
 * Loads every goods category from the server into a list and returns the tapped one to the caller
 * as an activity result. The title bar's right action opens category management. A RESULT_OK from
 * management sets a flag and reloads the list, and that flag makes both the tap result and the
 * back-press result report that categories changed. On back, the preselected category is looked up
 * by id in the reloaded list, and the caller is told whether it was updated or deleted. View and
 * click statistics are sent only when a cid was supplied at launch.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.adapter.GoodsCategoryChooseAdapter;
import com.sankuai.erp.mcashier.business.goods.api.GoodsApiClient;
import com.sankuai.erp.mcashier.business.goods.util.GoodsLogger;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.StringUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.Divider;

import java.io.Serializable;
import java.util.List;

/**
 * 选择商品类型的界面
 */
@Route("mcashier://erp.mcashier/goods/GoodsCategoryChooseActivity")
public class GoodsCategoryChooseActivity extends BaseActivity {

    public static final String EXTRA_SELECTED_CATEGORY = "EXTRA_SELECTED_CATEGORY";
    public static final String EXTRA_SELECTED_CATEGORY_CID = "EXTRA_SELECTED_CATEGORY_CID";
    /**
     * Result extra set to true on back after an update when the preselected category's id no
     * longer appears in the list.
     */
    public static final String EXTRA_IS_SELECTED_CATEGORY_DELETED = "EXTRA_IS_SELECTED_CATEGORY_DELETED";
    /**
     * Result extra set to true in both tap and back results once management has returned
     * RESULT_OK.
     */
    public static final String EXTRA_IS_GOODS_CATEGORY_UPDATED = "EXTRA_IS_GOODS_CATEGORY_UPDATED";
    private static final String TAG = GoodsCategoryChooseActivity.class.getSimpleName();
    /**
     * onActivityResult never compares against this code, so any RESULT_OK result triggers a
     * reload.
     */
    private static final int REQUEST_CODE_CATEGORY_MANAGE = 1;
    private RecyclerView mContentRv;
    private GoodsCategoryChooseAdapter mGoodsCategoryChooseAdapter;
    /**
     * Filled in processLogic, not at construction; stays null when the caller preselected nothing.
     */
    @InjectParam(key = EXTRA_SELECTED_CATEGORY)
    public GoodsCategory mSelectedGoodsCategory;
    @InjectParam(key = EXTRA_SELECTED_CATEGORY_CID)
    public String cid;
    /**
     * Set by onActivityResult and never reset, so once true every later result carries
     * EXTRA_IS_GOODS_CATEGORY_UPDATED.
     */
    private boolean mIsGoodsCategoryUpdated;

    public GoodsCategoryChooseActivity() {
        mIsGoodsCategoryUpdated = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_goods_category_choose_activity);
        // Order matters: setListener needs mContentRv from initView, and processLogic needs the
        // adapter created in setListener.
        initView();
        setListener();
        processLogic();
    }

    public void initView() {
        setTitle(R.string.business_goods_category_choose);
        getTitleBar().setRRText(R.string.business_goods_manage);
        mContentRv = (RecyclerView) findViewById(R.id.rv_goods_category_choose_list);
    }

    public void setListener() {
        mGoodsCategoryChooseAdapter = new GoodsCategoryChooseAdapter();
        mGoodsCategoryChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent data = new Intent();
                // The adapter item is cast to Serializable for the intent extra, so GoodsCategory
                // must implement it or this cast throws.
                data.putExtra(EXTRA_SELECTED_CATEGORY, (Serializable)mGoodsCategoryChooseAdapter.getItem(position));
                if (mIsGoodsCategoryUpdated) {
                    data.putExtra(EXTRA_IS_GOODS_CATEGORY_UPDATED, true);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mContentRv.setAdapter(mGoodsCategoryChooseAdapter);
        mContentRv.addItemDecoration(
                Divider.newDrawableDivider(this, R.drawable.common_divider).setMarginLeftResource(R.dimen.common_left_right_space_18)
        );
    }

    public void processLogic() {
        // Injected here, inside onCreate, so cid is already set when onResume sends its first view
        // event.
        Router.injectParams(this);
        mGoodsCategoryChooseAdapter.setSelectedCategory(mSelectedGoodsCategory);
        refreshData();
    }

    @Override
    public void onClickMenuItemRR() {
        staticViewOrClick("b_2golv9ha", true);
        Router.build("mcashier://erp.mcashier/goods/GoodsCategoryManageActivity").requestCode(REQUEST_CODE_CATEGORY_MANAGE).go(this);
    }

    private boolean shouldStatis() {
        // For example, cid null or "" gives false, and no statistics event of either kind is sent.
        return !StringUtils.isEmpty(cid);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Set before the reload finishes, so an update is reported even if that reload then
            // fails.
            mIsGoodsCategoryUpdated = true;
            // 类目管理页面有更新，重新刷新界面数据
            refreshData();
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the return from the management screen.
        staticViewOrClick("b_r2l14knk", false);
        super.onResume();
    }

    private void staticViewOrClick(String bid, boolean isClickEvent) {
        if (!shouldStatis()) {
            return;
        }
        if (isClickEvent) {
            // Sends getCid() with the event, which is not necessarily the injected cid field that
            // shouldStatis tests.
            StatisticsHelper.onClick(this, bid, getCid());
        } else {
            StatisticsHelper.trackViewEvent(this, bid, getCid());
        }
    }

    @Override
    public void onBackPressed() {
        // 点击手机的返回按钮进行 Activity 的回退
        if (mIsGoodsCategoryUpdated) {
            // 商品类别管理有更新
            Intent data = new Intent();

            // 有已选商品类别时才检查它是否被更新或删除
            if (mSelectedGoodsCategory != null) {
                // 查找所有商品类别数据中，是否有跟mSelectedGoodsCategory分类的id相同的数据，有则为updatedCategory
                boolean selectedCategoryIsDeleted = true;
                // Scans the list as last loaded. For example, with selected id 5, a list with ids
                // 3, 5 and 8 puts the id-5 entry in the result, while a list with ids 3 and 8 sets
                // the deleted flag.
                for (GoodsCategory updatedCategory : mGoodsCategoryChooseAdapter.getData()) {
                    // Compares unboxed long values, because == on two Long objects would test
                    // identity; both ids must be non-null.
                    if (updatedCategory.getId().longValue() == mSelectedGoodsCategory.getId().longValue()) {
                        // 已选类目更新
                        data.putExtra(EXTRA_SELECTED_CATEGORY, updatedCategory);
                        selectedCategoryIsDeleted = false;
                    }
                }
                if (selectedCategoryIsDeleted) {
                    // 已选商品类别已删除
                    data.putExtra(EXTRA_IS_SELECTED_CATEGORY_DELETED, true);
                }
            }
            // Added even when nothing was preselected, so the caller still learns that the list
            // changed.
            data.putExtra(EXTRA_IS_GOODS_CATEGORY_UPDATED, true);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // With no update, no result is set here, so the caller receives the default canceled
            // result.
            super.onBackPressed();
        }
    }

    @Override
    public void onClickErrorAction() {
        // Retry from the error action simply repeats the full load.
        refreshData();
    }

    /**
     * 处理调用查询商品类型接口返回的业务报错
     *
     * @param message 业务错误信息
     */
    private void dealBusinessError(String message) {
        // Unlike onFailure, this does not call setState, so the list keeps its previous contents.
        dismissProgressDialog();
        if (!TextUtils.isEmpty(message)) {
            shortToast(message);
        }
    }

    /**
     * 刷新商品类型数据
     */
    private void refreshData() {
        // Every callback path below dismisses this dialog, whether the load succeeds or fails.
        showProgressDialog(getString(R.string.common_loading));
        // 查询商品类型数据
        new ObservableCall<>(GoodsApiClient.getInstance().getGoodsApi().getAllGoodsCategory())
                .bindActivity(this)
                .setCallback(new ObservableCall.Callback<List<GoodsCategory>>() {
                    @Override
                    public void onSuccess(List<GoodsCategory> data) {
                        dismissProgressDialog();
                        setState(0);
                        // Replaces the whole list; onBackPressed and item taps read their data
                        // from this adapter.
                        mGoodsCategoryChooseAdapter.setNewData(data);
                        GoodsLogger.log("GOODS_CATEGORY_CHOOSE");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissProgressDialog();
                        // Leaves the adapter's earlier data in place; only the state changes.
                        setState(1);
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int errorCode, String errorMsg) {
                        // An empty or null message shows no toast, but the error code is still
                        // logged.
                        dealBusinessError(errorMsg);
                        GoodsLogger.logWithCode("GOODS_CATEGORY_CHOOSE", errorCode, errorMsg, throwable);
                    }
                })
                .execute();
    }
}
