package com.sankuai.erp.mcashier.commonmodule.business.common;

public interface UrlSource {
    String getUrl();
}
