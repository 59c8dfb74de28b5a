/*
 * Keeps the local goods database of categories, goods and SKUs. The DAO fields are set by
 * onDbReady and nulled by onDbClear; while they are null the queries return empty lists and
 * applySync does nothing. applySync replaces all stored data with a sync response in one
 * transaction, storing each level's list position as its local order, which queryCategories then
 * sorts by.
 */
package com.sankuai.erp.mcashier.business.goods.service;

import com.sankuai.erp.mcashier.business.goods.dto.GoodsSyncRes;
import com.sankuai.erp.mcashier.commonmodule.service.db.DBSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.db.DbChangeListener;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.GoodsCategoryDao;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.GoodsDao;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.GoodsSkuDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GoodsDbService implements DbChangeListener {
    /**
     * Null until onDbReady runs and again after onDbClear, so every public method checks a DAO
     * before use.
     */
    private GoodsDao goodsDao;
    private GoodsCategoryDao goodsCategoryDao;
    private GoodsSkuDao goodsSkuDao;

    public GoodsDbService() {
    }

    public static GoodsDbService getInstance() {
        return InstanceHolder.get3();
    }

    private static class InstanceHolder {
        private static final GoodsDbService instance = new GoodsDbService();

        public static GoodsDbService get3() {
            return instance;
        }
    }

    @Override
    public void onDbReady() {
        goodsDao = DBSingleton.getDaoSession().getGoodsDao();
        goodsCategoryDao = DBSingleton.getDaoSession().getGoodsCategoryDao();
        goodsSkuDao = DBSingleton.getDaoSession().getGoodsSkuDao();
    }

    @Override
    public void onDbClear() {
        goodsDao = null;
        goodsCategoryDao = null;
        goodsSkuDao = null;
    }

    public List<GoodsCategory> queryCategories(boolean filterEmptyCategory) {
        if (goodsCategoryDao == null) {
            return new ArrayList<>();
        }
        // LocalOrder is the list position written by saveCategories, so categories come back in
        // the order of the last sync.
        List<GoodsCategory> goodsCategories = goodsCategoryDao
                .queryBuilder().
                        orderAsc(GoodsCategoryDao.Properties.LocalOrder).list();

        //过滤掉没有商品的分类
        if (filterEmptyCategory && goodsCategories != null && goodsCategories.size() > 0) {
            // Removes categories with no goods from the returned list only, and copies the
            // category name onto each remaining goods; names are copied only when filtering is
            // requested.
            Iterator<GoodsCategory> iterator = goodsCategories.iterator();
            while (iterator.hasNext()) {
                GoodsCategory category = iterator.next();
                if (category.getItemList() == null || category.getItemList().size() == 0) {
                    iterator.remove();
                } else {
                    for (Goods goods : category.getItemList()) {
                        goods.setCategoryName(category.getName());
                    }
                }
            }
        }
        return goodsCategories;
    }

    public List<Goods> searchGoods(String word) {
        if (goodsDao == null) {
            return new ArrayList<>();
        }
        // Matches the word anywhere in name or code; a % or _ inside the word acts as a LIKE
        // wildcard.
        List<Goods> goodsList = goodsDao
                .queryBuilder()
                .whereOr(GoodsDao.Properties.Name.like("%" + word + "%"),
                        GoodsDao.Properties.Code.like("%" + word + "%"))
                .build()
                .list();
        return goodsList;
    }

    public void applySync(final GoodsSyncRes res) {
        if (goodsCategoryDao == null) {
            return;
        }
        // Delete and inserts commit together, so a failed insert rolls back the deletion instead
        // of leaving an empty database.
        DBSingleton.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                deleteAllData();
                saveCategories(res.getCategoryList());
            }
        });
    }


    private void deleteAllData() {
        // Deletes child tables before their parents: SKUs, then goods, then categories.
        goodsSkuDao.deleteAll();
        goodsDao.deleteAll();
        goodsCategoryDao.deleteAll();
    }


    private void saveCategories(List<GoodsCategory> goodsCategoryList) {
        if (goodsCategoryList == null || goodsCategoryList.size() == 0) {
            return;
        }
        for (int i = 0, size = goodsCategoryList.size(); i < size; i++) {
            final GoodsCategory goodsCategory = goodsCategoryList.get(i);
            // Children are inserted before their category, so the category id must already come
            // from the sync response rather than from this insert.
            saveCategory(goodsCategory);
            // Position in the response becomes the order, e.g. the third category gets 2.
            goodsCategory.setLocalOrder(i);
            goodsCategoryDao.insert(goodsCategory);
        }
    }

    private void saveCategory(GoodsCategory goodsCategory) {
        List<Goods> goodsList = goodsCategory.getItemList();
        if (goodsList == null || goodsList.size() == 0) {
            return;
        }
        for (int j = 0, n = goodsList.size(); j < n; j++) {
            final Goods goods = goodsCategory.getItemList().get(j);
            saveGoods(goods);
            goods.setLocalOrder(j);
            // Links each goods to its category through the category id already present on the
            // category object.
            goods.setCategoryId(goodsCategory.getId());
            goodsDao.insert(goods);
        }
    }

    private void saveGoods(Goods goods) {
        if (goods.getItemSkuList() == null) {
            return;
        }
        for (GoodsSku goodsSku : goods.getItemSkuList()) {
            // Uses the goods id before that goods row is inserted, so the id must already be set
            // in the response.
            goodsSku.setGoodsId(goods.getId());
            goodsSkuDao.insert(goodsSku);
        }
    }

    /**
     * 根据goodsId查询GoodsSku
     *
     * @param goodsId
     * @return
     */
    public List<GoodsSku> queryGoodsSkus(Long goodsId) {
        // A null goodsId returns an empty list instead of querying.
        if (goodsSkuDao == null || goodsId == null) {
            return new ArrayList<>();
        }
        return goodsSkuDao.queryBuilder().where(GoodsSkuDao.Properties.GoodsId.eq(goodsId)).list();
    }

}
