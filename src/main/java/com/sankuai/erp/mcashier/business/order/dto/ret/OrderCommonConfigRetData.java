/*
 * Order-wide configuration holding two lists of name/value pairs, one for payment sources and one
 * for merchant types. Each entry maps a display name to an int code. Nothing here checks for
 * duplicates, ordering or null entries, and both lists stay null until set. Unlike the other order
 * result classes here, it is not Serializable.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 订单公共配置Data
 */
public class OrderCommonConfigRetData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<NameValueBean> paySources;
    private List<NameValueBean> merchantTypes;

    public OrderCommonConfigRetData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "578d9ad78329f64232a412f386a653a9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "578d9ad78329f64232a412f386a653a9", new Class[0], Void.TYPE);
        }
    }

    public List<NameValueBean> getMerchantTypes() {
        return this.merchantTypes;
    }

    /**
     * Setters keep the given list itself rather than a copy, so outside changes to it are visible
     * through the getters.
     */
    public void setMerchantTypes(List<NameValueBean> merchantTypes) {
        this.merchantTypes = merchantTypes;
    }

    public List<NameValueBean> getPaySources() {
        return this.paySources;
    }

    public void setPaySources(List<NameValueBean> paySources) {
        this.paySources = paySources;
    }

    /**
     * Static nested pair of a display name and an int code. The code defaults to 0 when unset, and
     * the name is null.
     */
    public static class NameValueBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String name;
        private int value;

        public NameValueBean() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "577e0b4b7341b4c68eedc96d398a7374", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "577e0b4b7341b4c68eedc96d398a7374", new Class[0], Void.TYPE);
            }
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return this.value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
