/*
 * Carries the data for a group-buying coupon slip: coupon name, prices, shop, date and time, and
 * the verified codes.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.platform.util.DeviceUtils;

import java.util.List;

/**
 * 打印团购券的业务
 */
public class TuanBizBean {

    /**
     * Starts with a fixed success text, so a caller only sets it for another outcome; sn is read
     * from DeviceUtils once at construction.
     */
    public String result = "验券成功";
    public String buyingPrice;
    public String deductionPrice;
    public String ticketName;
    public String date;
    public String time;
    public String shopName;
    public List<String> codeList;
    public final String sn = DeviceUtils.serialNumber();
    public static ChangeQuickRedirect changeQuickRedirect;
}
