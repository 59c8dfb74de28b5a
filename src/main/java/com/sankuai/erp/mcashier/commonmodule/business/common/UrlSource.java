/*
 * Contract for a CommonInfo type that can also supply a URL string.
 */
package com.sankuai.erp.mcashier.commonmodule.business.common;

public interface UrlSource extends CommonInfo {
    String getUrl();
}
