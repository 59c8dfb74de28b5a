package com.sankuai.erp.mcashier.business.goods.presenter;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsRemoteHelper;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsBindWaiMaiReq;
import com.sankuai.erp.mcashier.business.goods.util.GoodsCodeUtils;
import com.sankuai.erp.mcashier.business.goods.util.GoodsLogger;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.business.home.cashier.source.inter.CashierCallback;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.List;

/**
 * 新增 / 编辑商品：校验表单项，先上传本地封面图，再新增或修改商品；删除商品；查询外卖绑定状态。
 * 服务端返回商品或分类已变化的错误码时，全量同步并关闭页面。
 */
public class GoodsEditPresenterImpl extends BasePresenter<GoodsEditContract.GoodsEditView>
        implements GoodsEditContract.GoodsEditPresenter {

    /**
     * Length is counted in Java chars, so a character outside the BMP uses two of the 25.
     */
    private static final int NAME_MAX_LENGTH = 25;
    /**
     * With this code the page stays open and only the category is cleared, so another one can be
     * picked.
     */
    private static final int CODE_CATEGORY_DELETED = 5101;

    public GoodsEditPresenterImpl(GoodsEditContract.GoodsEditView view) {
        attachView(view);
    }

    @Override
    public void addGoods(String coverUrl, Goods goods) {
        uploadCoverThenSave(coverUrl, goods, false);
    }

    @Override
    public void updateGoods(String coverUrl, Goods goods) {
        uploadCoverThenSave(coverUrl, goods, true);
    }

    /**
     * 本地图片先上传；已经是网络地址（或没有图片）时直接保存。
     */
    private void uploadCoverThenSave(String coverUrl, final Goods goods, final boolean update) {
        // The "http" prefix also matches "https". Any other non-empty value is taken as a local
        // path and uploaded first. An empty cover is stored as null, not "".
        if (TextUtils.isEmpty(coverUrl) || coverUrl.startsWith("http")) {
            goods.setImgUrl(TextUtils.isEmpty(coverUrl) ? null : coverUrl);
            save(goods, update);
            return;
        }
        getView().showProgressDialog(R.string.business_goods_tip_image_uploading, false);
        GoodsRemoteHelper.getInstance().uploadImage(coverUrl, new CashierCallback<String>() {
            @Override
            public void onSuccess(String url) {
                // The view may have been detached during the upload; in that case nothing is
                // saved.
                if (getView() == null) {
                    return;
                }
                getView().dismissProgressDialog();
                getView().uploadCoverSuccess(url);
                // An empty returned url stores no image, but the save still goes ahead.
                goods.setImgUrl(TextUtils.isEmpty(url) ? null : url);
                GoodsLogger.log("GOODS_EDIT_UPLOAD_IMAGE");
                save(goods, update);
            }

            @Override
            public void onError(int code, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().dismissProgressDialog();
                getView().shortToast(R.string.business_goods_tip_image_upload_failure);
            }

            @Override
            public void onFinish() {
                onNetworkError();
            }
        });
    }

    private void save(final Goods goods, boolean update) {
        getView().showProgressDialog(update ? R.string.business_goods_tip_update_goods_ing : R.string.business_goods_tip_add_goods_ing, false);
        CashierCallback<Object> callback = new CashierCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (getView() == null) {
                    return;
                }
                getView().dismissProgressDialog();
                GoodsLogger.log("GOODS_EDIT_ADD_OR_EDIT");
                getView().addOrUpdateSuccess(goods);
            }

            @Override
            public void onError(int code, String msg) {
                // Logged before onBusinessError, which may close the page.
                GoodsLogger.logWithCode("GOODS_EDIT_ADD_OR_EDIT", code, msg, null);
                onBusinessError(code, msg);
            }

            @Override
            public void onFinish() {
                onNetworkError();
            }
        };
        if (update) {
            GoodsRemoteHelper.getInstance().updateGoods2(goods, callback);
        } else {
            GoodsRemoteHelper.getInstance().addGoods2(goods, callback);
        }
    }

    @Override
    public void deleteGoods(Long goodsId, boolean deleteWaimai) {
        getView().showProgressDialog(R.string.business_goods_tip_delete_goods_ing, false);
        GoodsRemoteHelper.getInstance().deleteGoods2(goodsId, deleteWaimai, new CashierCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (getView() == null) {
                    return;
                }
                getView().dismissProgressDialog();
                GoodsLogger.log("GOODS_EDIT_DELETE");
                getView().deleteSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                GoodsLogger.logWithCode("GOODS_EDIT_DELETE", code, msg, null);
                onBusinessError(code, msg);
            }

            @Override
            public void onFinish() {
                onNetworkError();
            }
        });
    }

    @Override
    public void queryWaimaiBindState(Long goodsId) {
        getView().showProgressDialog(R.string.business_goods_tip_get_bind_waimai_ing, true);
        GoodsRemoteHelper.getInstance().bindWaiMai(goodsId, new CashierCallback<GoodsBindWaiMaiReq>() {
            @Override
            public void onSuccess(GoodsBindWaiMaiReq result) {
                if (getView() == null) {
                    return;
                }
                getView().dismissProgressDialog();
                // Only a successful query turns editing back on.
                getView().setEditAbleState(true);
                getView().refreshWaimaiBindState(result);
            }

            @Override
            public void onError(int code, String msg) {
                if (getView() == null) {
                    return;
                }
                // A failed query keeps saving and deleting disabled until a later query succeeds.
                getView().setEditAbleState(false);
                onBusinessError(code, msg);
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().setEditAbleState(false);
                }
                onNetworkError();
            }
        });
    }

    /**
     * Does nothing once the view is detached.
     */
    private void onNetworkError() {
        if (getView() == null) {
            return;
        }
        getView().dismissProgressDialog();
        getView().shortToast(R.string.common_error_check_net);
    }

    private void onBusinessError(int code, String msg) {
        // The view is read once and kept, because the matched callback uses it without checking
        // for null again.
        final GoodsEditContract.GoodsEditView view = getView();
        if (view == null) {
            return;
        }
        view.dismissProgressDialog();
        // An empty server message gives no toast at all.
        if (!TextUtils.isEmpty(msg)) {
            view.shortToast(msg);
        }
        // The category is cleared before runIfSpecial. If 5101 also matches there, a sync starts
        // but the page is not closed.
        if (code == CODE_CATEGORY_DELETED) {
            view.clearGoodsCategory();
        }
        GoodsCodeUtils.runIfSpecial(code, new GoodsCodeUtils.Callback2() {
            @Override
            public void onMatched() {
                BusinessSyncManager.getInstance().startSync(null);
                if (code != CODE_CATEGORY_DELETED) {
                    view.businessErrorBackPrePage();
                }
            }
        });
    }

    @Override
    public boolean validateGoodsName(String goodsName) {
        if (TextUtils.isEmpty(goodsName)) {
            getView().shortToast(R.string.business_goods_tip_goods_name_not_empty);
            return false;
        }
        if (goodsName.length() > NAME_MAX_LENGTH) {
            getView().shortToast(R.string.business_goods_tip_goods_name_invalid);
            return false;
        }
        return true;
    }

    /**
     * 单规格：规格名取计量单位（称重）或商品单位，价格必填且在有效范围内。
     */
    @Override
    public GoodsSku createSingleSku(long skuId, boolean isWeigh, String price, String weighUnit, String goodsUnit) {
        String specs = isWeigh ? weighUnit : goodsUnit;
        if (TextUtils.isEmpty(specs)) {
            specs = ResourceUtils.getString(isWeigh ? R.string.business_goods_default_weigh_unit : R.string.business_goods_default_goods_unit);
        }
        GoodsSku sku = buildSku(specs, price, false);
        // Any id other than INVALID_ID is copied onto the new sku.
        if (sku != null && skuId != GoodsSku.INVALID_ID) {
            sku.setId(skuId);
        }
        return sku;
    }

    /**
     * 多规格中的一行：规格名 1-10 个字，价格必填且在有效范围内。
     */
    @Override
    public GoodsSku createGoodsSku(String specs, String price) {
        return buildSku(specs, price, true);
    }

    private GoodsSku buildSku(String specs, String priceText, boolean checkSpecs) {
        // A single sku skips the name checks because its name comes from a unit or a default
        // string.
        if (checkSpecs) {
            if (TextUtils.isEmpty(specs)) {
                getView().shortToast(R.string.business_goods_tip_sku_specs_not_empty);
                return null;
            }
            if (specs.length() > GoodsSku.NAME_MAX_LENGTH) {
                getView().shortToast(R.string.business_goods_tip_sku_specs_invalid);
                return null;
            }
        }
        if (TextUtils.isEmpty(priceText)) {
            getView().shortToast(R.string.business_goods_tip_sale_price_not_empty);
            return null;
        }
        long price;
        try {
            // Any RuntimeException from parsing becomes -1, so bad text fails the range check
            // below with the same toast as zero.
            price = AmountUtils.parseYuanToFen(priceText);
        } catch (RuntimeException e) {
            price = -1;
        }
        // Valid range is 1 to GoodsSku.MAX_PRICE inclusive; zero is rejected.
        if (price <= 0 || price > GoodsSku.MAX_PRICE) {
            getView().shortToast(R.string.business_goods_tip_sale_price_invalid);
            return null;
        }
        GoodsSku sku = new GoodsSku();
        sku.setSpecs(specs);
        sku.setPrice(price);
        return sku;
    }

    @Override
    public String getMultiSkuLabel() {
        return ResourceUtils.getString(R.string.business_goods_multi_sku_label);
    }

    @Override
    public String formatGoodsAttrs(List<GoodsAttr> attrs) {
        return GoodsTextFormatter.formatAttrs(attrs);
    }

    /**
     * 称重商品的单位是计量单位（其规格名）；其他商品取所填单位，未填时用默认单位。
     */
    @Override
    public String getGoodsUnit(String unitText, Goods goods) {
        // A weighable goods item with no skus falls through to the typed unit or the default unit.
        if (goods.getCanWeigh() && goods.getItemSkuList() != null && !goods.getItemSkuList().isEmpty()) {
            return goods.getItemSkuList().get(0).getSpecs();
        }
        if (TextUtils.isEmpty(unitText)) {
            return ResourceUtils.getString(R.string.business_goods_default_goods_unit);
        }
        return unitText;
    }
}
