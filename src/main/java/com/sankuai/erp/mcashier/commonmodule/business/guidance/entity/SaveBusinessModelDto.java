/*
 * Serializable request body for GuidanceApi.saveBusinessModel. It carries which order-issuing
 * modes a store uses, as a list of FAST_TYPE and TABLE_TYPE values, and whether the table entry is
 * shown.
 */
package com.sankuai.erp.mcashier.commonmodule.business.guidance.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class SaveBusinessModelDto implements Serializable {
    /**
     * 出单方式-快捷出单
     */
    public static final int FAST_TYPE = 1;

    /**
     * 出单方式-餐桌出单
     */
    public static final int TABLE_TYPE = 2;

    /**
     * 餐桌入口 展示/隐藏
     */
    public static final int TABLE_OPEN = 2;
    /**
     * TABLE_OPEN and TABLE_CLOSE are the two values showTableEntry takes; its default of 2 shows
     * the entry unless a caller sets TABLE_CLOSE.
     */
    public static final int TABLE_CLOSE = 1;


    /**
     * 1:快捷出单 2:餐桌出单
     */
    public List<Integer> poiBusinesses;

    /**
     * 1:隐藏 2:展示
     */
    public int showTableEntry = 2;

    public static ChangeQuickRedirect changeQuickRedirect;
}
