/*
 * Hands the spec list passed in the launching intent to GoodsSkuEditActivity. The router calls
 * inject with the activity before the activity reads mSelectedGoodsSkuList.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;

import java.util.ArrayList;

public class GoodsSkuEditActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        GoodsSkuEditActivity typeTarget = (GoodsSkuEditActivity) target;
        // Reads the extras Bundle of the activity's intent and casts the Serializable stored under
        // EXTRA_SELECTED_SKU_LIST.
        typeTarget.mSelectedGoodsSkuList = (ArrayList<GoodsSku>) typeTarget.getIntent().getExtras().getSerializable(GoodsSkuEditActivity.EXTRA_SELECTED_SKU_LIST);
    }

}
