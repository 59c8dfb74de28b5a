/*
 * Carries the minimal data for a takeout check slip: platform order id, serial number and the
 * dishes grouped by package.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TakeoutPreventMissBizBean {
    public String wmViewOrderId;                        // 平台单号
    public String wmSerialNo;                           // 流水号

    public List<WmPackage> packageList;                 // 套餐

    public static ChangeQuickRedirect changeQuickRedirect;
}
