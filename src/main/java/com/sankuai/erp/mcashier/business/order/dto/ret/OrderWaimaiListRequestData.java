/*
 * Carries the filters and paging for an order list query as public fields that callers set
 * directly. isEmpty reports whether any filter is set.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class OrderWaimaiListRequestData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The time bounds use 0 to mean no bound, and isEmpty tests for exactly that value.
     */
    public long createdTimeBegin;
    public long createdTimeEnd;
    public long deliveryTimeBegin;
    public long deliveryTimeEnd;
    public String orderStatus;
    public int pageNo;
    public int pageSize;
    public String payType;
    public String poiId;
    public String searchKey;

    public OrderWaimaiListRequestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "820d0838588a7dc58ea561a5d5cb6d3f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "820d0838588a7dc58ea561a5d5cb6d3f", new Class[0], Void.TYPE);
        }
    }

    /**
     * Counts a null status or pay type the same as "" through TextUtils.isEmpty, and treats 0 as
     * an unset time bound. pageNo, pageSize, poiId and searchKey are not checked, so a request
     * holding only a search key still reports true.
     */
    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72e52bb26bd2c9579b3fe1457aca580b", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72e52bb26bd2c9579b3fe1457aca580b", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return TextUtils.isEmpty(orderStatus) &&
                TextUtils.isEmpty(payType) &&
                createdTimeBegin == 0 &&
                createdTimeEnd == 0 &&
                deliveryTimeBegin == 0 &&
                deliveryTimeEnd == 0;
    }
}
