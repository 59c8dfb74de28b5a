/*
 * Defines the MVP contract for managing goods categories: the presenter offers loading, adding,
 * renaming, deleting, reordering and a name check, and the view has a callback matching each.
 */
package com.sankuai.erp.mcashier.business.goods.presenter;

import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

import java.util.List;

/**
 * 商品分类Contract
 */
public interface GoodsCategoryContract {
    /**
     * Callbacks the presenter can invoke on the screen; loaded lists arrive through setNewData.
     */
    interface GoodsCategoryView extends BaseView {
        void changeToErrorState();

        /**
         * Takes a list position, the same kind of value the presenter's delete accepts beside the
         * category id.
         */
        void deleteGoodsCategorySuccess(int position);

        void addGoodsCategorySuccess(GoodsCategory newCategory);

        void updateGoodsCategorySuccess(int index);

        void setNewData(List<GoodsCategory> goodsCategories);

        void sortGoodsCategorySuccess();
    }

    interface GoodsCategoryPresenter extends MvpPresenter<GoodsCategoryView> {
        void loadGoodsCategories();

        void deleteGoodsCategory(Long categoryId, int position);

        void addGoodsCategory(String categoryName);

        void updateGoodsCategory(String newName, GoodsCategory category, int index);

        void sortGoodsCategories(List<GoodsCategory> goodsCategories);

        /**
         * Gets the existing category, the proposed name and the current list, and answers with a
         * boolean.
         */
        boolean checkGoodsCategoryName(GoodsCategory oldCategory, String categoryName, List<GoodsCategory> goodsCategories);
    }
}
