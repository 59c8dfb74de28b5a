/*
 * Response type of the query-by-serial-number call; it adds no instance fields, so all merchant
 * and location data comes from BasePosPoiInfo.
 */
package com.sankuai.erp.mcashier.commonmodule.business.pos.bean.flagfish;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.commonmodule.business.pos.bean.BasePosPoiInfo;

/**
 * pos 请求poi信息，保存请求poi信息<br>
 */
public class PosPoiInfo extends BasePosPoiInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
}
