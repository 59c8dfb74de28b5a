package com.sankuai.erp.mcashier.business.billing.dto;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * Serializable rounding setting whose type is one of the four TYPE_ codes, defaulting to TYPE_NO,
 * with the rounded-off amount held in oddment.
 */
public class OddmentDto implements Serializable {
    public static final int TYPE_NO = 1;
    public static final int TYPE_CENT = 2;
    public static final int TYPE_10CENT = 3;
    public static final int TYPE_ROUND = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type = TYPE_NO;
    public int oddment;//抹零金额,可能为负数
}
