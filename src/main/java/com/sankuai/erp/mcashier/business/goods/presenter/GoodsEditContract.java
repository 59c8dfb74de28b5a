package com.sankuai.erp.mcashier.business.goods.presenter;

import com.sankuai.erp.mcashier.business.goods.dto.GoodsBindWaiMaiReq;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

import java.util.List;

/**
 * 新增 / 编辑商品页面（GoodsEditActivity）与其 presenter。
 */
public interface GoodsEditContract {

    interface GoodsEditView extends BaseView {
        /** 商品数据已在别处变化（已删除、分类已删除等），关闭本页回到上一页。 */
        void businessErrorBackPrePage();

        void addOrUpdateSuccess(Goods goods);

        void deleteSuccess();

        void uploadCoverSuccess(String coverUrl);

        void refreshWaimaiBindState(GoodsBindWaiMaiReq goodsBindWaiMaiReq);

        /** 外卖绑定状态查询失败时不允许保存和删除。 */
        void setEditAbleState(boolean editAble);

        /** 所选分类已被删除。 */
        void clearGoodsCategory();
    }

    interface GoodsEditPresenter extends MvpPresenter<GoodsEditView> {
        void addGoods(String coverUrl, Goods goods);

        void updateGoods(String coverUrl, Goods goods);

        void deleteGoods(Long goodsId, boolean deleteWaimai);

        void queryWaimaiBindState(Long goodsId);

        boolean validateGoodsName(String goodsName);

        GoodsSku createSingleSku(long skuId, boolean isWeigh, String price, String weighUnit, String goodsUnit);

        GoodsSku createGoodsSku(String specs, String price);

        String getMultiSkuLabel();

        String formatGoodsAttrs(List<GoodsAttr> attrs);

        String getGoodsUnit(String unitText, Goods goods);
    }
}
