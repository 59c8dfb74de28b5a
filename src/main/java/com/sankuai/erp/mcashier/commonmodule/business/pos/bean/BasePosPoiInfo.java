/*
 * Plain data holder for a merchant's store details as returned by the query-by-serial-number call
 * through PosPoiInfo, including a list of locations, each with a numeric id, a name and a level.
 */
package com.sankuai.erp.mcashier.commonmodule.business.pos.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class BasePosPoiInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String merchantId;
    public String merchantName;
    public String companyName;
    public String contactPerson;
    public String contractTel;
    public String address;
    public String random;
    public String sign;
    /**
     * Starts as null, so readers must handle a response that never fills it.
     */
    public List<Location> locations = null;

    public static class Location {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int id;
        public String name;
        public int level;
    }

}
