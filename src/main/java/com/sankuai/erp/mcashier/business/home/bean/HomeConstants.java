/*
 * Holds shared constants for the home screen: numeric codes for how the merchant short name is set
 * and for audit status, keys for stored flags and live data, a home order cap and a channel name.
 */
package com.sankuai.erp.mcashier.business.home.bean;

import com.meituan.robust.ChangeQuickRedirect;

public final class HomeConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Short-name mode codes run from 1 to 3, and AUDIT_STATUS_PASS reuses 1, so compare each value
     * only against constants of its own group.
     */
    public static final int HOME_MERCHANT_ABBR_MAUNAL = 1; //商户简称方式：手动设置
    public static final int HOME_MERCHANT_ABBR_POS_LIGHT_YES = 2; //商户简称方式：POS亮灯点亮
    public static final int HOME_MERCHANT_ABBR_POS_LIGHT_NO = 3;  //商户简称方式：POS亮灯未点亮

    public static final int AUDIT_STATUS_PASS = 1; //POS亮灯状态：通过
    public static final int AUDIT_STATUS_NOT_PASS = 2; //POS亮灯状态：未通过
    /**
     * Value 4 sits outside both the mode codes and the audit codes above.
     */
    public static final int HOME_MAUNAL_FAIL = 4;//状态：不通过

    public static final String SP_KEY_WAIMAI_OPEN = "s_k_w_op";
    public static final String SP_KEY_SELF_ORDER_OPEN = "s_k_s_O_p";// 自助点餐权限
    public static final String SP_KEY_SELF_ORDER_PAY_MODE = "s_k_s_O_p_m";
    public static final String SP_KEY_QUALIFICATION_AUDIT_STATUS = "s_k_q_au_s";
    public static final String SP_KEY_QUALIFICATION_DIALOG_CONTENT = "s_k_q_d_C";
    public static final String SP_KEY_QUALIFICATION_NEED_SHOW_DIALOG = "s_k_q_N_S_D";
    public static final String SP_KEY_NOTIFY_DOT_NEED_SHOW = "s_k_n_N_s";
    public static final String SP_KEY_CAN_APPLIED = "s_k_c_applied";
    public static final String SP_KEY_CAN_APPLIED_SELFORDER = "s_k_c_applied_self_order";
    public static final int HOME_ORDERS_LIMIT = 999;

    public static final String LIVE_DATA_KEY_SELFORDER_NUMS = "l_d_k_S_N";
    public static final String LIVE_DATA_KEY_NOTIFY = "l_d_k_n";
    public static final String CHANNEL_SAOMAGE = "saomage";

}
