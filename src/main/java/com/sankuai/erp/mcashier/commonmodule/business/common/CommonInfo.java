package com.sankuai.erp.mcashier.commonmodule.business.common;

/**
 * Common request information handed to network interceptors: getUrl() gives the device uuid
 * that requests carry. {@link UrlSource} is the provider the app builds.
 */
public interface CommonInfo {
    /**
     * Implementations override only this method. Overriding getUuid alone would make the two
     * values differ.
     */
    String getUrl();

    /** The device uuid; the same value as getUrl(). */
    default String getUuid() {
        return getUrl();
    }
}
