/*
 * Models one swim lane entry: a feature label, an author, and a nested HostsBean whose domain
 * fields are bound to upper-case JSON keys through Gson SerializedName. SwimLaneDialog joins
 * feature and author into the row label and, when hosts is present, writes all twelve domains plus
 * that label into global preferences. Both classes hold a static changeQuickRedirect that their
 * no-arg constructors pass to PatchProxy, so a registered patch can run in place of the normal
 * constructor body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.developer.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwimLaneItem {
    /**
     * Static patch hook shared by every instance; PatchProxy.isSupport reads it to decide whether
     * the constructor's patched path runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Left null when the JSON has no hosts object; SwimLaneDialog then saves nothing for this
     * entry and only closes.
     */
    private HostsBean hosts;
    /**
     * Joined with author using two spaces, e.g. feature "order-v2" and author "dev1" give
     * "order-v2  dev1", shown as the row text and stored as current_swim_lane.
     */
    private String feature;
    private String author;

    /**
     * When PatchProxy reports a patch, accessDispatch runs it with an empty argument array and the
     * early return ends the constructor; otherwise the body is empty.
     */
    public SwimLaneItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58d7f168187c6efda255d5ea0e3866f1", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58d7f168187c6efda255d5ea0e3866f1", new Class[0], Void.TYPE);
            return;
        }
    }

    public HostsBean getHosts() {
        return hosts;
    }

    public void setHosts(HostsBean hosts) {
        this.hosts = hosts;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Domains for one lane, one String per service; any key missing from the JSON leaves its field
     * null, and the dialog passes that null straight to putString.
     */
    public static class HostsBean {

        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName(value = "API_DOMAIN")
        private String apiDomain;
        @SerializedName(value = "POS_API_DOMAIN")
        private String posApiDomain;
        @SerializedName(value = "WEB_B_DOMAIN")
        private String webBDomain;
        @SerializedName(value = "WEB_C_DOMAIN")
        private String webCDomain;
        @SerializedName(value = "WEB_B_SUPPORT_DOMAIN")
        private String webBSupportDomain;
        @SerializedName(value = "WM_API_DOMAIN")
        private String waimaiApiDomain;
        @SerializedName(value = "QR_CODE_DOMAIN")
        private String qrCodeDomain;
        /**
         * No setter is declared, so only JSON binding or reflection fills this field.
         */
        @SerializedName("MATERIEL_DOMAIN")
        private String  materielDomain;
        @SerializedName("WEB_B_SELF_ORDER_DOMAIN")
        private String webBSelfOrderDomain;
        @SerializedName("PAY_DOMAIN")
        private String payDomain;
        @SerializedName("SETTLE_DOMAIN")
        private String settleDomain;
        @SerializedName("SELF_ORDER_DOMAIN")
        private String selfOrderDomain;

        /**
         * Same patch check as the outer constructor; there is no return here, but nothing follows,
         * so the patched path still replaces the whole body.
         */
        public HostsBean() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5bcff353c03167b9a66921281572482", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5bcff353c03167b9a66921281572482", new Class[0], Void.TYPE);
            }
        }

        /**
         * SELF_ORDER_DOMAIN is a separate key from WEB_B_SELF_ORDER_DOMAIN; the dialog saves them
         * under self_order and web_b_selforder respectively.
         */
        public String getSelfOrderDomain() {
            return selfOrderDomain;
        }

        public void setSelfOrderDomain(String selfOrderDomain) {
            this.selfOrderDomain = selfOrderDomain;
        }

        public String getApiDomain() {
            return apiDomain;
        }

        public void setApiDomain(String apiDomain) {
            this.apiDomain = apiDomain;
        }

        public String getPosApiDomain() {
            return posApiDomain;
        }

        public void setPosApiDomain(String posApiDomain) {
            this.posApiDomain = posApiDomain;
        }

        public String getWebBDomain() {
            return webBDomain;
        }

        public void setWebBDomain(String webBDomain) {
            this.webBDomain = webBDomain;
        }

        public String getWebCDomain() {
            return webCDomain;
        }

        public void setWebCDomain(String webCDomain) {
            this.webCDomain = webCDomain;
        }

        public String getWebBSupportDomain() {
            return webBSupportDomain;
        }

        public void setWebBSupportDomain(String webBSupportDomain) {
            this.webBSupportDomain = webBSupportDomain;
        }

        public String getWaimaiApiDomain() {
            return waimaiApiDomain;
        }

        public void setWaimaiApiDomain(String waimaiApiDomain) {
            this.waimaiApiDomain = waimaiApiDomain;
        }

        public String getQrCodeDomain() {
            return qrCodeDomain;
        }

        public void setQrCodeDomain(String qrCodeDomain) {
            this.qrCodeDomain = qrCodeDomain;
        }

        public String getMaterielDomain() {
            return materielDomain;
        }

        public String getWebBSelfOrderDomain() {
            return webBSelfOrderDomain;
        }

        public void setWebBSelfOrderDomain(String webBSelfOrderDomain) {
            this.webBSelfOrderDomain = webBSelfOrderDomain;
        }


        public String getPayDomain() {
            return payDomain;
        }

        public void setPayDomain(String payDomain) {
            this.payDomain = payDomain;
        }

        public String getSettleDomain() {
            return settleDomain;
        }

        public void setSettleDomain(String settleDomain) {
            this.settleDomain = settleDomain;
        }
    }
}
