/*
 * Picks the localized status label for a takeout order row. The caller's type chooses the branch:
 * 1 gives the new-order label and 3 gives the refund label, neither of which reads the order. Type
 * 2 reads the order's status code and shipping type to choose among waiting, delivering, done and
 * cancelled labels. Any other type gives an empty string.
 */
package com.sankuai.erp.mcashier.business.waimai.helper;

import android.content.Context;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

public final class OrderStatusTexts {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * For type 2, wmOrder, its order and its extendInfo must all be non-null. Other types never
     * read wmOrder, so null is accepted there. context must be non-null for every type.
     */
    public static String getStatusText(WmOrderV1TO wmOrder, int type, Context context) {
        if (PatchProxy.isSupport(new Object[]{wmOrder, new Integer(type), context}, null, patchRedirect, true, "042ba441db6b342e45a9bee855e5616b", 4611686018427387904L, new Class[]{WmOrderV1TO.class, Integer.TYPE, Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{wmOrder, new Integer(type), context}, null, patchRedirect, true, "042ba441db6b342e45a9bee855e5616b", new Class[]{WmOrderV1TO.class, Integer.TYPE, Context.class}, String.class);
        }
        Resources res = context.getResources();
        switch (type) {
            case 1:
                return res.getString(R.string.business_waimai_list_status_new);
            case 2:
                int status = wmOrder.order.status;
                int shippingType = wmOrder.extendInfo.shippingType;
                // A shipping type of 1 selects the self variant for statuses 1100 and 1200. For
                // example, status 1200 with shipping type 1 returns
                // business_waimai_list_deliverying_self, while shipping type 0 returns
                // business_waimai_list_deliverying.
                if (status == 1100) {
                    if (shippingType == 1) {
                        return res.getString(R.string.business_waimai_list_waiting_delivery_self);
                    }
                    return res.getString(R.string.business_waimai_list_waiting_delivery);
                } else if (status == 1200) {
                    if (shippingType == 1) {
                        return res.getString(R.string.business_waimai_list_deliverying_self);
                    }
                    return res.getString(R.string.business_waimai_list_deliverying);
                } else if (status == 1300) {
                    return res.getString(R.string.business_waimai_list_done);
                } else {
                    // Statuses 1300 and 1400 ignore the shipping type. Any status outside 1100 to
                    // 1400, in steps of 100, returns an empty label.
                    if (status == 1400) {
                        return res.getString(R.string.business_waimai_list_cancel);
                    }
                    return "";
                }
            case 3:
                return res.getString(R.string.business_waimai_list_status_refund);
            default:
                return "";
        }
    }
}
