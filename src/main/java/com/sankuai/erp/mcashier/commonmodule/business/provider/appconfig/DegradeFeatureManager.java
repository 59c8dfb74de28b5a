/*
 * Keeps the degrade configuration most recently handed to it and answers, per feature name,
 * whether that feature is degraded. setDegradeBean must run on the singleton before the three
 * instance getters, because they read degradeBean without a null check and the field starts null.
 * Those getters return the matching Feature object itself, or a fresh Feature with degrade false
 * when the list is empty or lacks the name. The two static checks read a DegradeBean argument
 * instead of the stored one and return only the matching flag, with false for a null bean, an
 * empty list or an absent name.
 */
package com.sankuai.erp.mcashier.commonmodule.business.provider.appconfig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.data.appconfig.DegradeBean;
import com.sankuai.erp.mcashier.platform.util.ListUtils;

import java.util.List;

public final class DegradeFeatureManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setDegradeBean runs; after that it is never null, because a null argument is
     * replaced with a new DegradeBean.
     */
    private DegradeBean degradeBean;

    /**
     * The unlocked check skips the lock once the instance exists; the second check inside the lock
     * stops two threads that both saw null from each creating a manager.
     */
    public static DegradeFeatureManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4583ff3410eb3bcfb0bb40d90f473840", 4611686018427387904L, new Class[0], DegradeFeatureManager.class)) {
            return (DegradeFeatureManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4583ff3410eb3bcfb0bb40d90f473840", new Class[0], DegradeFeatureManager.class);
        }
        if (instance == null) {
            synchronized (DegradeFeatureManager.class) {
                if (instance == null) {
                    instance = new DegradeFeatureManager();
                }
            }
        }
        return instance;
    }

    private static DegradeFeatureManager instance;

    /**
     * Public, so a caller can also build a separate manager that does not share the singleton's
     * configuration.
     */
    public DegradeFeatureManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d08d3de0966a81d1bbf52303d62a4708", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d08d3de0966a81d1bbf52303d62a4708", new Class[0], Void.TYPE);
            return;
        }
    }

    /**
     * Replaces the stored configuration; a null argument is swapped for a new DegradeBean so the
     * getters below always have an object to read.
     */
    public void setDegradeBean(DegradeBean degradeBean) {
        if (PatchProxy.isSupport(new Object[]{degradeBean}, this, changeQuickRedirect, false, "8b10ad2bd869e2494f914649bf0f71e2", 4611686018427387904L, new Class[]{DegradeBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{degradeBean}, this, changeQuickRedirect, false, "8b10ad2bd869e2494f914649bf0f71e2", new Class[]{DegradeBean.class}, Void.TYPE);
            return;
        }
        this.degradeBean = degradeBean;
        if (this.degradeBean == null) {
            this.degradeBean = new DegradeBean(); // 默认各个功能都不降级
        }
    }

    /******
     * 获取团购功能是否降级
     *******/
    public DegradeBean.Feature getTuangouFeature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94976e0ca584527c89bb374d5ae88772", 4611686018427387904L, new Class[0], DegradeBean.Feature.class)) {
            return (DegradeBean.Feature) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94976e0ca584527c89bb374d5ae88772", new Class[0], DegradeBean.Feature.class);
        }
        // Fallback returned when the list is empty or has no entry named tuangou: a new Feature
        // with degrade set to false.
        DegradeBean.Feature feature = new DegradeBean.Feature();
        feature.setDegrade(false);

        if (ListUtils.isListEmpty(degradeBean.getFeatures())) {
            return feature;
        } else {
            // Linear scan where the first match wins; the stored item itself is returned, so a
            // caller that modifies it changes the shared configuration.
            for (DegradeBean.Feature item : degradeBean.getFeatures()) {
                if ("tuangou".equals(item.getName())) {
                    return item;
                }
            }
        }
        return feature;
    }

    /******
     * 获取外卖功能是否降级
     *******/
    public DegradeBean.Feature getWaimaiFeature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ead183b1fa79ff1443385a8f0c37a736", 4611686018427387904L, new Class[0], DegradeBean.Feature.class)) {
            return (DegradeBean.Feature) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ead183b1fa79ff1443385a8f0c37a736", new Class[0], DegradeBean.Feature.class);
        }
        // Same lookup as getTuangouFeature keyed on waimai; an empty list and an absent name both
        // give the fresh non-degraded Feature.
        DegradeBean.Feature feature = new DegradeBean.Feature();
        feature.setDegrade(false);

        if (ListUtils.isListEmpty(degradeBean.getFeatures())) {
            return feature;
        } else {
            for (DegradeBean.Feature item : degradeBean.getFeatures()) {
                if ("waimai".equals(item.getName())) {
                    return item;
                }
            }
        }
        return feature;
    }

    /******
     * 获取点餐功能是否降级
     *******/
    public DegradeBean.Feature getDiancanFeature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d1758c466f02e8ca2243b06477383fa", 4611686018427387904L, new Class[0], DegradeBean.Feature.class)) {
            return (DegradeBean.Feature) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d1758c466f02e8ca2243b06477383fa", new Class[0], DegradeBean.Feature.class);
        }
        // Same lookup keyed on diancan, with the same non-degraded fallback.
        DegradeBean.Feature feature = new DegradeBean.Feature();
        feature.setDegrade(false);

        if (ListUtils.isListEmpty(degradeBean.getFeatures())) {
            return feature;
        } else {
            for (DegradeBean.Feature item : degradeBean.getFeatures()) {
                if ("diancan".equals(item.getName())) {
                    return item;
                }
            }
        }
        return feature;
    }

    /**
     * 支付中接入退款是否降级
     */
    public static boolean isPayRefundDegraded(DegradeBean degradeBean) {
        if (PatchProxy.isSupport(new Object[]{degradeBean}, null, changeQuickRedirect, true, "f7ea9fa888a963cf1632b0771d56af15", 4611686018427387904L, new Class[]{DegradeBean.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{degradeBean}, null, changeQuickRedirect, true, "f7ea9fa888a963cf1632b0771d56af15", new Class[]{DegradeBean.class}, Boolean.TYPE);
        }
        // Unlike the instance getters, this static form accepts a null bean and answers false.
        if (degradeBean == null) {
            return false;
        }

        List<DegradeBean.Feature> features = degradeBean.getFeatures();
        if (ListUtils.isListEmpty(features)) {
            return false;
        } else {
            // The first entry named erppaysdk_pay_refund decides, and its isDegrade() is returned
            // as is; if that entry says false, a later duplicate saying true is never reached.
            for (DegradeBean.Feature item : features) {
                if ("erppaysdk_pay_refund".equals(item.getName())) {
                    return item.isDegrade();
                }
            }
        }

        return false;
    }

    /**
     * check_apk功能是否降级
     */
    public static boolean isCheckApkDegraded(DegradeBean degradeBean) {
        if (PatchProxy.isSupport(new Object[]{degradeBean}, null, changeQuickRedirect, true, "708ac28fe889124a651e3babf18ec669", 4611686018427387904L, new Class[]{DegradeBean.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{degradeBean}, null, changeQuickRedirect, true, "708ac28fe889124a651e3babf18ec669", new Class[]{DegradeBean.class}, Boolean.TYPE);
        }
        // Same rule as isPayRefundDegraded keyed on check_apk: a null bean, an empty list or an
        // absent name all give false.
        if (degradeBean == null) {
            return false;
        }

        List<DegradeBean.Feature> features = degradeBean.getFeatures();
        if (ListUtils.isListEmpty(features)) {
            return false;
        } else {
            for (DegradeBean.Feature item : features) {
                if ("check_apk".equals(item.getName())) {
                    return item.isDegrade();
                }
            }
        }

        return false;
    }
}
