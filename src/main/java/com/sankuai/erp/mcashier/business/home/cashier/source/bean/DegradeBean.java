/*
 * Configuration model for features that may be degraded. Each Feature carries a type code, name,
 * route URL, tip text and an on/off degrade flag, all behind plain getters and setters with no
 * validation. As in every constructor here, PatchProxy is consulted first so that a registered
 * patch can run in place of the body.
 */
package com.sankuai.erp.mcashier.business.home.cashier.source.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 降级配置模型
 */
public class DegradeBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setFeatures is called. The setter keeps the caller's own list, so later changes
     * to that list show through getFeatures.
     */
    private List<Feature> features;

    public DegradeBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3075fe5e1fe0209ca910303bef5d356", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3075fe5e1fe0209ca910303bef5d356", new Class[0], Void.TYPE);
        }
    }

    public List<Feature> getFeatures() {
        return this.features;
    }

    public void setFeatures(List<Feature> list) {
        this.features = list;
    }

    /**
     * Static nested class, so a Feature can be created on its own without an enclosing
     * DegradeBean.
     */
    public static class Feature {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int degradeType;
        private String name;
        private String routeUrl;
        private String tip;
        /**
         * Defaults to false, so a feature counts as not degraded unless explicitly set.
         */
        private boolean degrade;

        public Feature() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b46a767d709e4d07f59ac23ed81d32e9", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b46a767d709e4d07f59ac23ed81d32e9", new Class[0], Void.TYPE);
            }
        }

        public int getDegradeType() {
            return this.degradeType;
        }

        public void setDegradeType(int i) {
            this.degradeType = i;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String str) {
            this.name = str;
        }

        public String getRouteUrl() {
            return this.routeUrl;
        }

        public void setRouteUrl(String str) {
            this.routeUrl = str;
        }

        public String getTip() {
            return this.tip;
        }

        public void setTip(String str) {
            this.tip = str;
        }

        public boolean isDegrade() {
            return this.degrade;
        }

        public void setDegrade(boolean z) {
            this.degrade = z;
        }
    }
}
