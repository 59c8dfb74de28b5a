/*
 * Holds two lists of name and int-value pairs: merchant types and payment sources. Both lists stay
 * null until their setters run, and the getters hand back the stored list objects directly.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret;

import java.util.List;

public class OrderCommonConfigRetData {
    private List<NameValueBean> merchantTypes;
    private List<NameValueBean> paySources;

    public List<NameValueBean> getMerchantTypes() {
        return merchantTypes;
    }

    public void setMerchantTypes(List<NameValueBean> merchantTypes) {
        this.merchantTypes = merchantTypes;
    }

    public List<NameValueBean> getPaySources() {
        return paySources;
    }

    public void setPaySources(List<NameValueBean> paySources) {
        this.paySources = paySources;
    }

    /**
     * One option entry that pairs a display name with an int code; value defaults to 0 if not set.
     */
    public static class NameValueBean {
        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }


}
