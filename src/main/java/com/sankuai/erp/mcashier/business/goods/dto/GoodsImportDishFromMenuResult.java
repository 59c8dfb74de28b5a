/*
 * Describes one failed dish from a menu import: its index, kept as a String, and the error
 * message, both as public fields.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import com.meituan.robust.ChangeQuickRedirect;

public class GoodsImportDishFromMenuResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     保存失败的菜的index
     */
    public String index;
    /**
     保存失败的错误
     */
    public String errorMessage;
}
