/*
 * Backs a goods add/edit form by holding every field in LiveData, filling it from a loaded Goods
 * through loadGoods or resetting it for a new one. The sku list drives the price area: with one
 * sku the price and unit fields are editable, and with several non-weighable skus a specs summary
 * and price range are shown instead. save and submit run buildGoods, which validates the form and
 * posts ValidationError values, then upload the image and add or update the goods through
 * GoodsRemoteHelper. In edit mode with waimai enabled, save is allowed only after fetchBindInfo
 * succeeds, because the bound flag and bindReq it sets decide both that and the waimai data sent
 * with the update. Remote failures go through handleError, which may clear the category or request
 * a business sync.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.text.TextUtils;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsBindWaiMaiReq;
import com.sankuai.erp.mcashier.business.goods.util.GoodsCodeUtils;
import com.sankuai.erp.mcashier.business.goods.util.GoodsLogger;
import com.sankuai.erp.mcashier.business.home.cashier.source.inter.CashierCallback;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.commonmodule.service.databinding.BaseViewModel;
import com.sankuai.erp.mcashier.commonmodule.service.databinding.common.ProgressEvent;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsBindWaimai;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.GoodsUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.StringUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each remote call shows progress through progressLiveData and hides it in every callback, so the
 * view can block input while a request runs.
 */
public class GoodsEditViewModel extends BaseViewModel {

    /**
     * Result of the last successful fetchBindInfo, or null before one succeeds; save copies it
     * into the goods' waimai info only when its mapping type is 1.
     */
    private GoodsBindWaiMaiReq bindReq;

    /**
     * True after loadGoods receives a goods and false after resetForm; save reads it unboxed, so
     * one of those must have run before save is called.
     */
    public MutableLiveData<Boolean> editMode = new MutableLiveData<>();

    public MutableLiveData<String> goodsName = new MutableLiveData<>();

    public MutableLiveData<String> categoryName = new MutableLiveData<>();

    public MutableLiveData<String> imageUrl = new MutableLiveData<>();

    public MutableLiveData<Boolean> weighable = new MutableLiveData<>();

    public MutableLiveData<Boolean> priceEditable = new MutableLiveData<>();

    /**
     * resetForm sets 1 for a new goods, and buildGoods copies the current value onto the goods it
     * builds.
     */
    public MutableLiveData<Integer> status = new MutableLiveData<>();

    public MutableLiveData<List<GoodsAttr>> attrList = new MutableLiveData<>();

    public MutableLiveData<String> attrSummary = new MutableLiveData<>();

    public MutableLiveData<String> unit = new MutableLiveData<>();

    public MutableLiveData<String> weighUnit = new MutableLiveData<>();

    public MutableLiveData<String> price = new MutableLiveData<>();

    public MutableLiveData<String> priceRange = new MutableLiveData<>();

    public MutableLiveData<List<GoodsSku>> skuList = new MutableLiveData<>();

    public MutableLiveData<String> specsSummary = new MutableLiveData<>();

    private MutableLiveData<Goods> goods = new MutableLiveData<>();

    private MutableLiveData<GoodsCategory> category = new MutableLiveData<>();

    public MutableLiveData<ValidationError> validationError = new MutableLiveData<>();

    public MutableLiveData<String> waimaiTip = new MutableLiveData<>();

    public MutableLiveData<File> imageFile = new MutableLiveData<>();

    public MutableLiveData<Boolean> waimaiVisible = new MutableLiveData<>();

    public MutableLiveData<Boolean> multiSku = new MutableLiveData<>();

    /**
     * Set false whenever a goods is loaded or reset, and true after a successful submit so the
     * view can close.
     */
    public MutableLiveData<Boolean> closeRequested = new MutableLiveData<>();

    /**
     * Gates save in edit mode. Set true when waimai is disabled or when fetchBindInfo succeeds,
     * and set false when a fetch starts and in its onFinish and onError callbacks.
     */
    private boolean bound = false;

    /**
     * Id of the single existing sku, or -1. loadGoods sets it when the goods has a non-empty sku
     * list and GoodsUtils.hasMultipleSkus is false, and buildSkuFromForm puts it on the rebuilt
     * sku so an update reuses that sku.
     */
    private long skuId = -1;

    /**
     * Receives the saved goods after a successful add or update that was not asked to close the
     * form.
     */
    public MutableLiveData<Goods> savedGoods = new MutableLiveData<>();

    /**
     * Receives the category id of the goods just deleted, taken from the loaded goods.
     */
    public MutableLiveData<Long> deletedCategoryId = new MutableLiveData<>();

    /**
     * Set true by handleError after GoodsCodeUtils.runIfSpecial matches an error code and a sync
     * has been requested.
     */
    public MutableLiveData<Boolean> syncCompleted = new MutableLiveData<>();

    // Values read by the layout binding (GoodsEditNewActivityBindingImpl), each following the form
    // value shown by the bound view: the goods name input, category, price or price range, specs,
    // units, attributes and the waimai tip.
    public MutableLiveData<String> label = mirror(goodsName);
    public MutableLiveData<String> description = mirror(categoryName);
    public MutableLiveData<String> name = mirror(price);
    public MutableLiveData<String> hint = mirror(priceRange);
    public MutableLiveData<String> priceText = mirror(specsSummary);
    public MutableLiveData<String> attrText = mirror(unit);
    public MutableLiveData<String> subtitle = mirror(weighUnit);
    public MutableLiveData<String> unitText = mirror(attrSummary);
    public MutableLiveData<String> displayText = mirror(waimaiTip);
    public MutableLiveData<Boolean> visibleOne = mirror(priceEditable);
    public MutableLiveData<Boolean> visibleTwo = mirror(waimaiVisible);
    public MutableLiveData<Boolean> editable = mirror(weighable);
    public MutableLiveData<Boolean> switchState = negate(weighable);

    /**
     * Returns a MediatorLiveData that copies each value of source. A mediator only observes its
     * sources while it has active observers, so the copy follows the source while the binding is
     * observing, and a value already on the source is delivered when observation starts.
     */
    private static <T> MediatorLiveData<T> mirror(LiveData<T> source) {
        final MediatorLiveData<T> result = new MediatorLiveData<>();
        result.addSource(source, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                result.setValue(value);
            }
        });
        return result;
    }

    /**
     * Like mirror but inverted, and it treats null as false: a null or false source gives true,
     * and a true source gives false.
     */
    private static MediatorLiveData<Boolean> negate(LiveData<Boolean> source) {
        final MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        result.addSource(source, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                result.setValue(value == null || !value);
            }
        });
        return result;
    }

    /**
     * A form or server error for the view. code is one of the constants below or a server code
     * passed through handleError. keepOpen is true for the first failing check in buildGoods and
     * for every server error.
     */
    public class ValidationError {

        static final int CODE_NAME_EMPTY = 101;

        static final int CODE_NAME_INVALID = 102;

        static final int CODE_NO_CATEGORY = 103;

        static final int CODE_SPEC_EMPTY = 104;

        static final int CODE_SPEC_INVALID = 105;

        static final int CODE_PRICE_EMPTY = 105;

        static final int CODE_PRICE_INVALID = 106;

        public int code;

        public String message;

        public boolean keepOpen;

        /**
         * Holds the three values exactly as passed.
         */
        public ValidationError(int code, String message, boolean keepOpen) {
            this.code = code;
            this.message = message;
            this.keepOpen = keepOpen;
        }
    }

    /**
     * isBound alone can be true when waimai is disabled; this also needs bind info, so it stays
     * false while bindReq is null.
     */
    public boolean isWaimaiMapped() {
        // mapping types 1 and 2 mean the goods is bound to a waimai item
        return bound && bindReq != null && (bindReq.getMappingType() == 1
                || bindReq.getMappingType() == 2);
    }

    public boolean isBound() {
        return bound;
    }

    /**
     * A non-null goods opens edit mode; a null goods resets the form for a new entry.
     */
    public void loadGoods(final Goods goods) {
        if (goods != null) {
            closeRequested.setValue(false);
            editMode.setValue(true);
            this.goods.setValue(goods);
            imageUrl.setValue(goods.getImgUrl());
            goodsName.setValue(goods.getName());
            categoryName.setValue(goods.getCategoryName());
            GoodsCategory category = new GoodsCategory();
            category.setId(goods.getCategoryId());
            category.setName(goods.getCategoryName());
            this.category.setValue(category);
            // weighable must be set before setSkuList, because updatePriceDisplay unboxes
            // weighable.getValue() to choose between unit and weighUnit.
            weighable.setValue(goods.getCanWeigh());
            setAttrList(goods.getItemAttrList());
            setSkuList(goods.getItemSkuList());
            status.setValue(goods.getStatus());
            // For a single-sku goods this records the sku id for a later update and fills the
            // price and the unit field that matches canWeigh.
            if (!ListUtils.isListEmpty(goods.getItemSkuList()) && !GoodsUtils.hasMultipleSkus(goods)) {
                GoodsSku sku = goods.getItemSkuList().get(0);
                skuId = sku.getId();
                if (goods.getCanWeigh()) {
                    weighUnit.setValue(sku.getSpecs());
                } else {
                    unit.setValue(sku.getSpecs());
                }
                // Prices are stored as longs and shown through AmountUtils.formatAmount; buildSku
                // parses the edited text back with AmountUtils.parseYuanToFen.
                price.setValue(AmountUtils.formatAmount(sku.getPrice(), true));
            }
            // With waimai enabled, bound stays false until the bind info arrives. Otherwise bound
            // is set true at once, so save in edit mode is not blocked.
            if (isWaimaiEnabled()) {
                waimaiVisible.setValue(true);
                fetchBindInfo(goods.getId());
            } else {
                bound = true;
                waimaiVisible.setValue(false);
                waimaiTip.setValue(ResourceUtils.getString(R.string.business_goods_tetx_is_not_bind_waimai));
            }
        } else {
            closeRequested.setValue(false);
            resetForm();
        }
    }

    /**
     * weighable is set false before updatePriceDisplay runs, because that method unboxes it. With
     * skuList null, updatePriceDisplay(true) clears price and specsSummary and restores the
     * default unit.
     */
    private void resetForm() {
        imageUrl.setValue("");
        editMode.setValue(false);
        waimaiVisible.setValue(false);
        goodsName.setValue("");
        price.setValue("");
        specsSummary.setValue("");
        weighable.setValue(false);
        multiSku.setValue(false);
        status.setValue(1);
        skuList.setValue(null);
        updatePriceDisplay(true);
        attrList.setValue(null);
        // attrList is null at this point, so the summary becomes an empty string.
        refreshAttrSummary();
        unit.setValue(ResourceUtils.getString(R.string.business_goods_default_goods_unit));
        waimaiTip.setValue(ResourceUtils.getString(R.string.business_goods_tetx_is_not_bind_waimai));
    }

    /**
     * Loads the waimai binding of a goods and sets bindReq, bound and the waimai tip from the
     * result.
     */
    public void fetchBindInfo(Long goodsId) {
        progressLiveData.setValue(ProgressEvent.withMessage(ResourceUtils.getString(R.string.business_goods_tip_get_bind_waimai_ing)));
        bound = false;
        GoodsRemoteHelper.getInstance()
                .bindWaiMai(goodsId, new CashierCallback<GoodsBindWaiMaiReq>() {
                    @Override
                    public void onSuccess(GoodsBindWaiMaiReq goodsBindWaiMaiReq) {
                        progressLiveData.setValue(ProgressEvent.hidden());
                        bindReq = goodsBindWaiMaiReq;
                        bound = true;
                        // Mapping types 1 and 2 show the bound tip and 3 shows the not-bound tip;
                        // any other type leaves the tip as it was.
                        if (bindReq.getMappingType() == 1 || bindReq.getMappingType() == 2) {
                            waimaiTip.setValue(ResourceUtils.getString(R.string.business_goods_tetx_is_bind_waimai));
                        } else if (bindReq.getMappingType() == 3) {
                            waimaiTip.setValue(ResourceUtils.getString(R.string.business_goods_tetx_is_not_bind_waimai));
                        }
                        GoodsLogger.log("GOODS_EDIT_WAI_MAI_BIND_INFO");
                    }

                    @Override
                    public void onFinish() {
                        progressLiveData.setValue(ProgressEvent.hidden());
                        bound = false;
                    }

                    @Override
                    public void onError(int code, String message) {
                        handleError(code, message);
                        bound = false;
                        GoodsLogger.logWithCode("GOODS_EDIT_WAI_MAI_BIND_INFO", code, message, null);
                    }
                });
    }

    /**
     * Both the shop-level and the item-level binding flags of WaimaiConfigManager must be on.
     */
    private boolean isWaimaiEnabled() {
        return WaimaiConfigManager.getInstance().isPoiBindings() && WaimaiConfigManager.getInstance().isItemsBindings();
    }

    /**
     * Stores the list and rebuilds attrSummary from it.
     */
    public void setAttrList(List<GoodsAttr> list) {
        this.attrList.setValue(list);
        refreshAttrSummary();
    }

    /**
     * multiSku is true only for more than one sku; a null, empty or single list gives false.
     */
    public void setSkuList(List<GoodsSku> skuList) {
        this.skuList.setValue(skuList);
        if (skuList != null && skuList.size() > 1) {
            multiSku.setValue(true);
        } else {
            multiSku.setValue(false);
        }
        updatePriceDisplay(true);
    }

    /**
     * The multi-sku branch runs only when there are several skus and the goods is not weighable.
     * It sorts the stored list in place by ascending price, joins the specs with "/", and shows
     * the first and last prices as a range. For example, skus S at 800, M at 500 and L at 1200
     * sort to M, S, L, giving "M/S/L" and a range from the formatted 500 to the formatted 1200,
     * with the price field locked.
     */
    public void updatePriceDisplay(boolean hasSku) {
        if (!ListUtils.isListEmpty(skuList.getValue())) {
            if (skuList.getValue().size() > 1 && !weighable.getValue()) {
                // The comparator returns the price difference cast to int, so it orders skus by
                // price.
                Collections.sort(skuList.getValue(), new Comparator() {
                    @Override
                    public int compare(Object o, Object t1) {
                        return compareSku((GoodsSku) o, (GoodsSku) t1);
                    }

                    int compareSku(GoodsSku sku1, GoodsSku sku2) {
                        return (int) (sku1.getPrice() - sku2.getPrice());
                    }
                });
                StringBuilder specsBuilder = new StringBuilder();
                for (int i = 0; i < skuList.getValue().size(); i++) {
                    specsBuilder.append(skuList.getValue().get(i).getSpecs());
                    if (i != skuList.getValue().size() - 1) {
                        specsBuilder.append("/");
                    }
                }
                specsSummary.setValue(specsBuilder.toString());
                String minPrice = AmountUtils.formatAmount(skuList.getValue().get(0).getPrice(), true);
                String maxPrice = AmountUtils.formatAmount(skuList.getValue().get(skuList.getValue().size() - 1).getPrice(), true);
                priceRange.setValue(minPrice + "~" + maxPrice);
                priceEditable.setValue(false);
            } else {
                if (skuList.getValue().size() == 1) {
                    if (!weighable.getValue()) {
                        price.setValue(AmountUtils.formatAmount(skuList.getValue().get(0).getPrice(), true));
                        unit.setValue(skuList.getValue().get(0).getSpecs());
                    } else {
                        price.setValue(AmountUtils.formatAmount(skuList.getValue().get(0).getPrice(), true));
                        weighUnit.setValue(skuList.getValue().get(0).getSpecs());
                    }
                }
                priceEditable.setValue(true);
            }
        } else {
            specsSummary.setValue("");
            if (hasSku) {
                price.setValue("");
            }
            unit.setValue(ResourceUtils.getString(R.string.business_goods_default_goods_unit));
            priceEditable.setValue(true);
        }
    }

    /**
     * With several attributes the summary joins their names with "/"; with exactly one it joins
     * that attribute's values instead. For example, attrs Spicy and Sweet give "Spicy/Sweet",
     * while a single attr with values mild and hot gives "mild/hot". An empty or null list gives
     * "".
     */
    private void refreshAttrSummary() {
        if (!ListUtils.isListEmpty(attrList.getValue())) {
            if (attrList.getValue().size() > 1) {
                StringBuilder attrStr = new StringBuilder();
                for (int i = 0; i < attrList.getValue().size(); i++) {
                    attrStr.append(attrList.getValue().get(i).getName());
                    if (i != attrList.getValue().size() - 1) {
                        attrStr.append("/");
                    }
                }
                attrSummary.setValue(attrStr.toString());
            } else {
                StringBuilder valueBuilder = new StringBuilder();
                for (int i = 0; i < attrList.getValue().get(0).getValues().size(); i++) {
                    valueBuilder.append(attrList.getValue().get(0).getValues().get(i));
                    if (i != attrList.getValue().get(0).getValues().size() - 1) {
                        valueBuilder.append("/");
                    }
                }
                attrSummary.setValue(valueBuilder.toString());
            }
        } else {
            attrSummary.setValue("");
        }
    }

    /**
     * A null category is stored as null and clears the shown name, so the next buildGoods fails
     * its category check.
     */
    public void setCategory(GoodsCategory category) {
        if (category != null) {
            this.category.setValue(category);
            categoryName.setValue(category.getName());
        } else {
            this.category.setValue(category);
            categoryName.setValue("");
        }
    }

    public GoodsCategory getCategory() {
        return category.getValue();
    }

    /**
     * A single sku is copied with its id, goods id and price but with empty specs. A list of
     * several skus is returned as the same list. With no list, a non-empty price string becomes
     * one sku with id and goods id -1, and its price is parsed with AmountUtils.parseYuanToFen.
     * With no list and no price, the result is null.
     */
    public List<GoodsSku> buildSkuList(String priceStr) {
        if (skuList.getValue() != null) {
            if (skuList.getValue().size() == 1) {
                GoodsSku sku = new GoodsSku();
                sku.setId(skuList.getValue().get(0).getId());
                sku.setGoodsId(skuList.getValue().get(0).getGoodsId());
                sku.setPrice(skuList.getValue().get(0).getPrice());
                sku.setSpecs("");
                return Arrays.asList(sku);
            } else {
                return skuList.getValue();
            }
        } else if (!StringUtils.isEmpty(priceStr)) {
            GoodsSku sku = new GoodsSku();
            sku.setId(-1l);
            sku.setGoodsId(-1l);
            sku.setPrice(AmountUtils.parseYuanToFen(priceStr));
            return Arrays.asList(sku);
        } else {
            return null;
        }
    }

    /**
     * A new goods goes straight to the add path without closing the form. An edited goods needs
     * bound, then takes the loaded goods' id and waimai info before going to the update path.
     */
    public void save() {
        Goods goods = buildGoods();
        if (goods == null) {
            return;
        }
        // When buildGoods fails it has already posted the validation errors, so save just returns.
        if (editMode.getValue()) {
            if (!bound) {
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_goods_cant_edit_tip);
                return;
            }
        } else {
            saveGoods(goods, false);
            return;
        }
        goods.setId(this.goods.getValue().getId());
        if (bindReq != null) {
            // For mapping type 1, hasWaimai is set and bindReq is turned into a GoodsBindWaimai by
            // writing it to JSON and reading it back. Every other case sends an empty
            // GoodsBindWaimai.
            if (bindReq.getMappingType() == 1) {
                bindReq.setHasWaimai(true);
                goods.setWaimaiModifyInfo(GsonUtils.fromJson2(GsonUtils.toJson3(bindReq), GoodsBindWaimai.class));
            } else {
                goods.setWaimaiModifyInfo(new GoodsBindWaimai());
            }
        } else {
            goods.setWaimaiModifyInfo(new GoodsBindWaimai());
        }
        updateGoods(goods);
    }

    /**
     * Always goes through the add path with close set, so a successful save requests closing and
     * resets the form instead of posting savedGoods.
     */
    public void submit() {
        Goods goods = buildGoods();
        if (goods == null) {
            return;
        }
        saveGoods(goods, true);
    }

    /**
     * Needs a goods loaded through loadGoods, since both the id sent and the category id posted on
     * success come from it. ignoreForBind is passed to the remote call unchanged.
     */
    public void deleteGoods(boolean ignoreForBind) {
        progressLiveData.setValue(ProgressEvent.withMessage(ResourceUtils.getString(R.string.business_goods_tip_delete_goods_ing)));
        GoodsRemoteHelper.getInstance().deleteGoods2(this.goods.getValue().getId(), ignoreForBind, new CashierCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                progressLiveData.setValue(ProgressEvent.hidden());
                deletedCategoryId.setValue(goods.getValue().getCategoryId());
                GoodsLogger.log("GOODS_EDIT_DELETE");
            }

            @Override
            public void onFinish() {
                progressLiveData.setValue(ProgressEvent.hidden());
                ToastUtils.show(ResourceUtils.getContext(), R.string.common_error_check_net);
            }

            @Override
            public void onError(int code, String message) {
                handleError(code, message);
                GoodsLogger.logWithCode("GOODS_EDIT_DELETE", code, message, null);
            }
        });
    }

    private void saveGoods(Goods goods, boolean close) {
        uploadImageThenSave(goods, false, close);
    }

    /**
     * Uploads whatever imageUrl currently holds, then saves. An empty returned url is stored as
     * null on both the goods and imageUrl. The picked image file is only marked with
     * File.deleteOnExit, so it is removed when the JVM exits. If the upload fails, the goods is
     * not saved.
     */
    private void uploadImageThenSave(final Goods goods, final boolean update, final boolean close) {
        progressLiveData.setValue(ProgressEvent.withMessage(ResourceUtils.getString(R.string.business_goods_tip_image_uploading)));
        GoodsRemoteHelper.getInstance().uploadImage(imageUrl.getValue(), new CashierCallback<String>() {
            @Override
            public void onSuccess(String url) {
                progressLiveData.setValue(ProgressEvent.hidden());
                if (TextUtils.isEmpty(url)) {
                    url = null;
                } else {
                    GoodsLogger.log("GOODS_EDIT_UPLOAD_IMAGE");
                }
                goods.setImgUrl(url);
                imageUrl.setValue(url);
                if (imageFile.getValue() != null) {
                    imageFile.getValue().deleteOnExit();
                }
                addOrUpdateGoods(goods, update, close);
            }

            @Override
            public void onFinish() {
                progressLiveData.setValue(ProgressEvent.hidden());
                ToastUtils.show(ResourceUtils.getContext(), R.string.common_error_check_net);
            }

            @Override
            public void onError(int code, String message) {
                progressLiveData.setValue(ProgressEvent.hidden());
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_goods_tip_image_upload_failure);
                GoodsLogger.logWithTag("GOODS_EDIT_UPLOAD_IMAGE",
                        "TYPE_UPLOAD", "商品图片上传失败", null);
            }
        });
    }

    private void updateGoods(Goods goods) {
        uploadImageThenSave(goods, true, false);
    }

    /**
     * update chooses updateGoods2 over addGoods2. On success, close resets the form and sets
     * closeRequested; otherwise the saved goods is posted to savedGoods.
     */
    private void addOrUpdateGoods(final Goods goods, final boolean update, final boolean close) {
        CashierCallback callback = new CashierCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressLiveData.setValue(ProgressEvent.hidden());
                if (close) {
                    closeRequested.setValue(true);
                    resetForm();
                } else {
                    savedGoods.setValue(goods);
                }
                GoodsLogger.log("GOODS_EDIT_ADD_OR_EDIT");
            }

            @Override
            public void onFinish() {
                progressLiveData.setValue(ProgressEvent.hidden());
                ToastUtils.show(ResourceUtils.getContext(), R.string.common_error_check_net);
            }

            @Override
            public void onError(int code, String message) {
                handleError(code, message);
                GoodsLogger.logWithCode("GOODS_EDIT_ADD_OR_EDIT", code, message, null);
            }
        };
        if (update) {
            progressLiveData.setValue(ProgressEvent.withMessage(ResourceUtils.getString(R.string.business_goods_tip_update_goods_ing)));
            GoodsRemoteHelper.getInstance().updateGoods2(goods, callback);
        } else {
            progressLiveData.setValue(ProgressEvent.withMessage(ResourceUtils.getString(R.string.business_goods_tip_add_goods_ing)));
            GoodsRemoteHelper.getInstance().addGoods2(goods, callback);
        }
    }

    /**
     * The name must be non-empty and at most 25 characters; otherwise an error is posted and false
     * returned.
     */
    private boolean validateName(String name, boolean shouldKeepOpen) {
        if (TextUtils.isEmpty(name)) {
            validationError.setValue(new ValidationError(ValidationError.CODE_NAME_EMPTY, ResourceUtils.getString(R.string.business_goods_tip_goods_name_not_empty), shouldKeepOpen));
            return false;
        } else if (name.length() > 25) {
            validationError.setValue(new ValidationError(ValidationError.CODE_NAME_INVALID, ResourceUtils.getString(R.string.business_goods_tip_goods_name_invalid), shouldKeepOpen));
            return false;
        }
        return true;
    }

    /**
     * Checks specs (non-empty, at most 10 characters), then that the price text is non-empty, then
     * that the parsed price is above 0 and at most GoodsSku.MAX_PRICE. The first failure posts its
     * error and returns null, and the sku returned has no id.
     */
    private GoodsSku buildSku(String priceStr, String specs, boolean shouldKeepOpen) {
        if (TextUtils.isEmpty(specs)) {
            validationError.setValue(new ValidationError(ValidationError.CODE_SPEC_EMPTY, ResourceUtils.getString(R.string.business_goods_tip_sku_specs_not_empty), shouldKeepOpen));
            return null;
        } else if (specs.length() > 10) {
            validationError.setValue(new ValidationError(ValidationError.CODE_SPEC_INVALID, ResourceUtils.getString(R.string.business_goods_tip_sku_specs_invalid), shouldKeepOpen));
            return null;
        }
        if (TextUtils.isEmpty(priceStr)) {
            validationError.setValue(new ValidationError(ValidationError.CODE_PRICE_EMPTY, ResourceUtils.getString(R.string.business_goods_tip_sale_price_not_empty), shouldKeepOpen));
            return null;
        }
        long price = AmountUtils.parseYuanToFen(priceStr);
        if (price <= 0 || price > GoodsSku.MAX_PRICE) {
            validationError.setValue(new ValidationError(ValidationError.CODE_PRICE_INVALID, ResourceUtils.getString(R.string.business_goods_tip_sale_price_invalid), shouldKeepOpen));
            return null;
        }
        GoodsSku sku = new GoodsSku();
        sku.setPrice(price);
        sku.setSpecs(specs);
        return sku;
    }

    /**
     * The specs come from weighUnit for a weighable goods and from unit otherwise, so the unit
     * field the user sees decides the sku specs.
     */
    private GoodsSku buildSkuFromForm(boolean shouldKeepOpen) {
        GoodsSku sku;
        if (weighable.getValue()) {
            sku = buildSku(price.getValue(), weighUnit.getValue(), shouldKeepOpen);
        } else {
            sku = buildSku(price.getValue(), unit.getValue(), shouldKeepOpen);
        }
        if (sku == null) {
            return null;
        }
        if (skuId != -1) {
            sku.setId(skuId);
        }
        return sku;
    }

    /**
     * Runs every check instead of stopping at the first, so each failure posts its own
     * ValidationError. shouldKeepOpen is true only for the first failure, and any failure makes
     * the method return null. For example, an empty name with no category posts 101 with keepOpen
     * true and then 103 with keepOpen false.
     */
    private Goods buildGoods() {
        boolean shouldKeepOpen = true;
        Goods goods = new Goods();
        if (validateName(goodsName.getValue(), shouldKeepOpen)) {
            goods.setName(goodsName.getValue());
        } else {
            shouldKeepOpen = false;
        }
        // With no sku list or a single sku, the sku is rebuilt from the price and unit fields.
        // With several skus, the list is used as it stands without form validation.
        if (ListUtils.isListEmpty(skuList.getValue())) {
            GoodsSku sku = buildSkuFromForm(shouldKeepOpen);
            if (sku != null) {
                goods.setItemSkuList(Arrays.asList(sku));
            } else {
                shouldKeepOpen = false;
            }
        } else if (skuList.getValue().size() == 1) {
            GoodsSku sku = buildSkuFromForm(shouldKeepOpen);
            if (sku != null) {
                goods.setItemSkuList(Arrays.asList(sku));
            } else {
                shouldKeepOpen = false;
            }
        } else {
            goods.setItemSkuList(skuList.getValue());
        }
        if (category.getValue() == null) {
            validationError.setValue(new ValidationError(ValidationError.CODE_NO_CATEGORY, ResourceUtils.getString(R.string.business_goods_tip_please_choose_goods_category), shouldKeepOpen));
            shouldKeepOpen = false;
        }
        if (!shouldKeepOpen) {
            return null;
        }
        // Reached only when every check passed, so the category is non-null here.
        goods.setCategoryId(category.getValue().getId());
        goods.setCategoryName(category.getValue().getName());
        goods.setCanWeigh(weighable.getValue());
        goods.setItemAttrList(attrList.getValue());
        goods.setStatus(status.getValue());
        if (weighable.getValue()) {
            goods.setUnit(weighUnit.getValue());
        } else {
            goods.setUnit(unit.getValue());
        }
        return goods;
    }

    /**
     * Hides progress first, since every error callback that uses this method relies on it to do
     * so.
     */
    private void handleError(int code, String message) {
        progressLiveData.setValue(ProgressEvent.hidden());
        // 5101: the chosen category has already been deleted
        if (code == 5101) {
            // Clearing the category makes the next buildGoods fail until the user picks a category
            // again, and the sync refreshes the local category data.
            category.setValue(null);
            categoryName.setValue("");
            validationError.setValue(
                    new ValidationError(code, ResourceUtils.getString(R.string.business_goods_tip_category_already_deleted), true));
            BusinessSyncManager.getInstance().requestSync(null);
            return;
        }

        // Any non-empty server message is shown with keepOpen true. The special-code callback runs
        // whether or not a message was shown.
        if (!TextUtils.isEmpty(message)) {
            validationError.setValue(new ValidationError(code, message, true));
        }
        GoodsCodeUtils.runIfSpecial(code, new GoodsCodeUtils.Callback2() {
            @Override
            public void onMatched() {
                BusinessSyncManager.getInstance().requestSync(null);
                syncCompleted.setValue(true);
            }
        });
    }
}
