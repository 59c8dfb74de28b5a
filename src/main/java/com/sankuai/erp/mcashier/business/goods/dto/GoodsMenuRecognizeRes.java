/*
 * Response from menu recognition, holding the recognized dish skus as OCRRecogDishSkuVO.
 * GoodsImportDishFromMenuReq uses that same type for its recognized and confirmed lists, so these
 * items can be passed straight into an import request.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GoodsMenuRecognizeRes {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setItems is called; the setter keeps the given list rather than a copy.
     */
    private List<OCRRecogDishSkuVO> items;

    public GoodsMenuRecognizeRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c553a039fef834598232f9bce84d8a4",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "5c553a039fef834598232f9bce84d8a4", new Class[0], void.class);
        }
    }

    public List<OCRRecogDishSkuVO> getItems() {
        return items;
    }

    public void setItems(List<OCRRecogDishSkuVO> items) {
        this.items = items;
    }
}
