/*
 * Describes one shop from the list endpoint; it is Serializable so a fragment Bundle can carry it,
 * and BindFragment reads it back that way.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ShopListItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String address;
    public int claimStatus;
    public String id;
    public String name;
    public String phone;
}
