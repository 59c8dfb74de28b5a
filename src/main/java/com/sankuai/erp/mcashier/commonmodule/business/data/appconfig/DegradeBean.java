/*
 * Carries a list of per-feature degrade settings, read and written through plain accessors. Each
 * Feature pairs a module name with a degrade flag, a degrade type, the route URL to jump to and
 * the tip text shown when the rule hits. No logic runs here; callers decide what the values mean.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.appconfig;

import java.util.List;

public class DegradeBean {
    /**
     * 各降级功能
     */
    private List<Feature> features;

    /**
     * Returns the held list object itself, not a copy, so changes made by the caller show in this
     * bean; it is null until setFeatures is called.
     */
    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    /**
     * 降级功能实体
     */
    public static class Feature {
        private String name;              //功能模块名称
        private boolean degrade;          //是否执行降级
        private int degradeType;          //是否强降
        private String routeUrl;          //命中降级规则，跳转的路由URL
        private String tip;               //降级命中提示文案

        /**
         * Name of the feature this entry governs; callers match a feature by this string.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Defaults to false, so an entry with no value set does not degrade.
         */
        public boolean isDegrade() {
            return degrade;
        }

        public void setDegrade(boolean degrade) {
            this.degrade = degrade;
        }

        /**
         * Defaults to 0 when never set.
         */
        public int getDegradeType() {
            return degradeType;
        }

        public void setDegradeType(int degradeType) {
            this.degradeType = degradeType;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }

}
