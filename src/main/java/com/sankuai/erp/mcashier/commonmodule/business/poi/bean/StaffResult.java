/*
 * Holds one reply of the staff listing from PoiApi.getStaff: the staff records plus a StaffPage of
 * paging counters.
 */
package com.sankuai.erp.mcashier.commonmodule.business.poi.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class StaffResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public StaffPage staffPage;
    public List<Staff> staffResultList;

    public static class Staff {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String avatar;
        /**
         * The numeric ids are boxed Integers, so a value absent from the reply stays null instead
         * of becoming 0.
         */
        public Integer bizAccId;
        public String bizAcctLogin;
        public String gender;
        public Integer id;
        public String idCard;
        public String name;
        public String operator;
        public String operatorName;
        public String operatorTime;
        public String phone;
        public String role;
    }

    public static class StaffPage {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * These are primitive ints, so each one reads as 0 when it is not filled in.
         */
        public int pageNo;
        public int pageSize;
        public int totalCount;
        public int totalPageCount;
    }
}
