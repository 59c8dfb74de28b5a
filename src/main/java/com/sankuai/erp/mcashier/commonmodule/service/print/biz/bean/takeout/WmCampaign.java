/*
 * Holds one discount line of a delivery order: the activity text and the reduced amount, both set
 * only through the constructor since the fields are private.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 外卖优惠行
 */
public class WmCampaign {
    private String campaignInfo;                     // 活动信息
    private String reduceAmount;                     // 优惠金额
    public static ChangeQuickRedirect changeQuickRedirect;

    public WmCampaign(String campaignInfo, String reduceAmount) {
        this.campaignInfo = campaignInfo;
        this.reduceAmount = reduceAmount;
    }
}
