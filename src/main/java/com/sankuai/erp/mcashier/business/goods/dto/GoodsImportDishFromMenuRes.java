/*
 * Result of a menu dish import, held as a public list of per-dish error results.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GoodsImportDishFromMenuRes {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<GoodsImportDishFromMenuResult> errorMessageResults;
}
