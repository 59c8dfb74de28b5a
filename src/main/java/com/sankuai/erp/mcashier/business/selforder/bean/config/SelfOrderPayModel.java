/*
 * Holds int codes for the pay model and dc code type; the value 2 appears in both, so the field
 * read decides its meaning.
 */
package com.sankuai.erp.mcashier.business.selforder.bean.config;

import com.meituan.robust.ChangeQuickRedirect;

public final class SelfOrderPayModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int DC_CODE_TYPE_NOT_SET = 2;
    public static final int PAY_MODEL_FIRST = 1;
    public static final int PAY_MODEL_WAITING = 2;
}
