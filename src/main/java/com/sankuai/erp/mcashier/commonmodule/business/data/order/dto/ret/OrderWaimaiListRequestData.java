/*
 * Collects the query conditions for an order list request: paging, pay type, store id, status,
 * search key, and creation and delivery time ranges, all exposed as public fields. isEmpty reports
 * whether any filter is set. It looks only at status, pay type and the four time bounds, so
 * pageNo, pageSize, poiId and searchKey never affect it. A time bound of zero counts as unset.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 订单列表查询条件
 */
public class OrderWaimaiListRequestData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;//增加标记changeQuickRedirect，代表该类可以支持热修复

    public OrderWaimaiListRequestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d9a492e60d88c888e7fa8b2b5112130", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d9a492e60d88c888e7fa8b2b5112130", new Class[0], Void.TYPE);
        }
    }

    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f53216eb0a5ec02c3db11365c13355b9", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f53216eb0a5ec02c3db11365c13355b9", new Class[0], Boolean.TYPE)).booleanValue();
        }

        // TextUtils.isEmpty is true for null or zero-length text, so a freshly built instance is
        // empty. Setting any one of these, for example createdTimeBegin to a non-zero value, makes
        // this false.
        return TextUtils.isEmpty(orderStatus)
                && TextUtils.isEmpty(payType)
                && createdTimeBegin == 0
                && createdTimeEnd == 0
                && deliveryTimeBegin == 0
                && deliveryTimeEnd == 0;
    }

    public int pageNo;
    public int pageSize;
    public String payType;
    public String poiId;
    public String orderStatus;
    public String searchKey;
    /**
     * For isEmpty, a value of 0 means no bound. The time unit is not fixed in this class.
     */
    public long createdTimeBegin;
    public long createdTimeEnd;
    public long deliveryTimeBegin;
    public long deliveryTimeEnd;
}
