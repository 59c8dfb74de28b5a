/*
 * Static lookups that turn numeric codes into display strings for refund status, a second
 * refund-status scheme, payment method, payment direction and business type. Each method switches
 * on its code and resolves a string resource through the context from ResourceUtils.getContext.
 * Codes that a method does not list get an empty string. The two refund methods use different code
 * sets, so the same number can give different text. Each method first lets PatchProxy route the
 * call to a registered patch.
 */
package com.sankuai.erp.mcashier.income;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public final class IncomeLabels {

    /**
     * These static methods pass null as the receiver and true to PatchProxy, where the instance
     * methods in the mapper pass this and false.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static String refundStatusLabel(int refund_status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(refund_status)}, null, patchRedirect, true, "5d3da7e5ee5fe2e4532883434d0ae095", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(refund_status)}, null, patchRedirect, true, "5d3da7e5ee5fe2e4532883434d0ae095", new Class[]{Integer.TYPE}, String.class);
        }
        // Codes 1 and 2 share the processing text. Code 3 is grouped with default, so it yields an
        // empty string, as does any other unlisted code such as 0.
        switch (refund_status) {
            case 1:
            case 2:
                // The resource is resolved on each call, so the text follows the context's current
                // resources; getContext must return a non-null context because it is dereferenced
                // without a check.
                return ResourceUtils.getContext().getString(R.string.income_refund_status_processing);
            case 3:
            default:
                return "";
            case 4:
                return ResourceUtils.getContext().getString(R.string.income_refund_status_success);
            case 5:
                return ResourceUtils.getContext().getString(R.string.income_refund_status_fail);
        }

    }

    public static String payMethodLabel(int pay_method) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pay_method)}, null, patchRedirect, true, "8e5b950b7ae542911b4ca52d1411723f", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(pay_method)}, null, patchRedirect, true, "8e5b950b7ae542911b4ca52d1411723f", new Class[]{Integer.TYPE}, String.class);
        }
        // -1 is its own code and selects the total label rather than a single method; 0 and any
        // value above 6 give an empty string.
        switch (pay_method) {
            case -1:
                return ResourceUtils.getContext().getString(R.string.income_pay_total);
            case 1:
                return ResourceUtils.getContext().getString(R.string.income_pay_method_wechat);
            case 2:
                return ResourceUtils.getContext().getString(R.string.income_pay_method_alipay);
            case 3:
                return ResourceUtils.getContext().getString(R.string.income_pay_method_cash);
            case 4:
                return ResourceUtils.getContext().getString(R.string.income_pay_method_table_qrcode);
            case 5:
                return ResourceUtils.getContext().getString(R.string.income_pay_method_bank_card);
            case 6:
                return ResourceUtils.getContext().getString(R.string.income_pay_method_coupon);
            default:
                return "";
        }

    }

    public static String paymentTypeLabel(int payment_type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(payment_type)}, null, patchRedirect, true, "d72e73bff5a0cb54740a6e3839e2f532", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(payment_type)}, null, patchRedirect, true, "d72e73bff5a0cb54740a6e3839e2f532", new Class[]{Integer.TYPE}, String.class);
        }
        // Only 1 and 2 are recognised; any other value, including 0 or a negative number, yields
        // an empty string.
        if (payment_type == 1) {
            return ResourceUtils.getContext().getString(R.string.income_payment_type_receipt);
        }
        if (payment_type == 2) {
            return ResourceUtils.getContext().getString(R.string.income_payment_type_refund);
        }
        return "";
    }

    public static String bizTypeLabel(int biz_type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(biz_type)}, null, patchRedirect, true, "d1601620bcbcc4e91c50419ce8392c38", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(biz_type)}, null, patchRedirect, true, "d1601620bcbcc4e91c50419ce8392c38", new Class[]{Integer.TYPE}, String.class);
        }
        // Codes 1 to 6 each have their own resource, and anything outside that range returns an
        // empty string.
        switch (biz_type) {
            case 1:
                return ResourceUtils.getContext().getString(R.string.income_biz_type_billing);
            case 2:
                return ResourceUtils.getContext().getString(R.string.income_biz_type_table_call);
            case 3:
                return ResourceUtils.getContext().getString(R.string.income_biz_type_meituan);
            case 4:
                return ResourceUtils.getContext().getString(R.string.income_biz_type_eleme);
            case 5:
                return ResourceUtils.getContext().getString(R.string.income_biz_type_receipt);
            case 6:
                return ResourceUtils.getContext().getString(R.string.income_biz_type_qrcode);
            default:
                return "";
        }
    }

    public static String refundStatusDetailLabel(int refund_status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(refund_status)}, null, patchRedirect, true, "410e08769c379a9122bfbcafa5bd9d91", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(refund_status)}, null, patchRedirect, true, "410e08769c379a9122bfbcafa5bd9d91", new Class[]{Integer.TYPE}, String.class);
        }
        // This uses a separate code set from refundStatusLabel. Here 2 picks
        // income_refund_status_pay_finish, while refundStatusLabel(2) returns the processing text.
        // Codes 1, 4 and 5 give an empty string here, though they have labels there.
        switch (refund_status) {
            case 2:
                return ResourceUtils.getContext().getString(R.string.income_refund_status_pay_finish);
            case 11:
                return ResourceUtils.getContext().getString(R.string.income_refund_status_ongoing);
            case 12:
                return ResourceUtils.getContext().getString(R.string.income_refund_status_failure);
            case 13:
                return ResourceUtils.getContext().getString(R.string.income_refund_status_finish);
            default:
                return "";
        }
    }
}
