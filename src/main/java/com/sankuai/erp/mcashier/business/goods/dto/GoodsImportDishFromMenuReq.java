/*
 * Request for importing dishes recognized from a menu image. It carries the image url, the dishes
 * recognition found, and the ones confirmed for import, all as public fields.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GoodsImportDishFromMenuReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     菜单
     */
    public String menuImgUrl;
    /**
     识别的菜
     */
    public List<OCRRecogDishSkuVO> ocrRecognizedDishSkus;
    /**
     确认要导的菜
     */
    public List<OCRRecogDishSkuVO> dishSkus;
}
