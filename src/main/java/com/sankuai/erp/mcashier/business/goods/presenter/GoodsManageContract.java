package com.sankuai.erp.mcashier.business.goods.presenter;

import android.graphics.Bitmap;

import com.sankuai.erp.mcashier.business.goods.dto.GoodsCategoryItem;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

import java.io.File;
import java.util.List;

/**
 * Contract between the goods management screen and its presenter; the presenter drives the view only
 * through View2.
 */
public interface GoodsManageContract {


    /**
     * Presenter actions triggered from the goods management screen; reload and loadCategories both
     * repopulate the list shown by the view.
     */
    interface Presenter extends MvpPresenter<View2> {
        //刷新
        void reload();

        /**
         * 重命名分类
         *
         * @param categoryId
         * @param newName
         */
        void renameCategory(Long categoryId, String newName);

        /**
         * 拖动
         *
         * @param categories
         */
        void saveCategoryOrder(List<GoodsCategoryItem> categories);

        /**
         * 删除商品
         *
         * @param skuIds
         */
        void deleteGoods(List<Long> skuIds);

        /**
         * 移动
         *
         * @param categoryId
         * @param skuIds
         */
        void moveGoodsToCategory(Long categoryId, List<Long> skuIds);

        /**
         * 搜索
         *
         * @param query
         */
        void searchGoods(String query);

        /**
         * 导入
         *
         * @param file
         */
        void importGoodsImage(File file);

        /**
         * 全选、全不选
         *
         * @param selectAll
         */
        void setSelectAll(boolean selectAll);

        /**
         * 保存发生了改变
         *
         * @param sortChange
         * @param categories
         */
        void sortGoods(int sortChange, List<Long> categories);

        /**
         * Reports whether edits made in edit mode have not been saved yet, so callers can decide
         * before leaving the screen.
         */
        public boolean hasPendingChanges();

        /**
         * The flag turns edit mode on when true and off when false.
         */
        void toggleEditMode(boolean b);

        void loadCategories();
    }


    /**
     * Callbacks the presenter uses to push data and state changes back to the screen.
     */
    interface View2 extends BaseView {

        /**
         * keepIsSelectAll tells the view whether to keep its current select-all state when the
         * list is replaced.
         */
        void setNewData(List<GoodsCategoryItem> data, boolean keepIsSelectAll);

        /**
         * Carries both the message and a code so the view can react to the specific failure.
         */
        void voiceAddGoodsFailure(String message, String code);

        void voiceAddGoodsSuccess(Goods goodsMessage);

        void uploadMenuCoverSuccess(String content, String categoryId);

        void addGoodsCategorySuccess(GoodsCategory goodsCategory);

        void setCategoryIdFromEdit(Long categoryId);

        void changeToErrorState();

        void changeToNormalStatus();

        /**
         * The success flag tells the view whether the bitmap was produced.
         */
        void showAddGoodsQrCode(Bitmap qrCodePitcure, boolean success);
    }
}
