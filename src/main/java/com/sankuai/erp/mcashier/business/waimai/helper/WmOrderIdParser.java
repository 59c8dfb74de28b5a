/*
 * Turns a takeout order's string id into a long, with -1 as the failure value for callers to
 * check.
 */
package com.sankuai.erp.mcashier.business.waimai.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

public final class WmOrderIdParser {
    public static ChangeQuickRedirect patchRedirect;

    public static long parseOrderId(WmOrderV1TO wmOrder) {
        if (PatchProxy.isSupport(new Object[]{wmOrder}, null, patchRedirect, true, "6a7bdeb1c437874d47799572d170929e", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{wmOrder}, null, patchRedirect, true, "6a7bdeb1c437874d47799572d170929e", new Class[]{WmOrderV1TO.class}, Long.TYPE)).longValue();
        }
        // The catch covers a null wmOrder or order, which throws NullPointerException, as well as
        // a null or non-numeric id, which throws NumberFormatException. For example, "123" gives
        // 123 and "12a" gives -1.
        try {
            return Long.parseLong(wmOrder.order.id);
        } catch (Exception e) {
            return -1L;
        }
    }
}
