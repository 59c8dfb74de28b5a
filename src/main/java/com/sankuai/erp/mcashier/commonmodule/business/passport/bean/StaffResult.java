/*
 * Plain holder for a paged staff listing. staffPage carries the counts and the page position, and
 * staffResultList carries one Staff entry per person.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class StaffResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public StaffPage staffPage;

    public List<Staff> staffResultList;

    public static class Staff {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * id and bizAccId are boxed Integers, so an absent value stays null rather than 0.
         */
        public Integer id;
        public String gender;
        public String name;
        public String role;
        public String avatar;
        public String operatorName;
        public String operatorTime;
        public String operator;
        public String idCard;
        public String phone;
        public Integer bizAccId;
        public String bizAcctLogin;
        public Staff() {
        }
    }

    /**
     * All four fields are primitive ints, so a page that was never filled reads as 0 for every
     * count and position.
     */
    public static class StaffPage {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int totalCount;
        public int totalPageCount;
        public int pageNo;
        public int pageSize;

        public StaffPage() {
        }
    }
}
