/*
 * Serializable shop record returned by ShopListApi and shown by ShopListAdapter, which reads only
 * name and address.
 */
package com.components.erp.lib.waimai.bean;

import java.io.Serializable;

public class ShopListItem implements Serializable {
    public String id;
    public String name;
    public String address;
    public String phone;
    public int claimStatus;
}
