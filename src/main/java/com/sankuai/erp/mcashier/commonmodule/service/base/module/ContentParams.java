package com.sankuai.erp.mcashier.commonmodule.service.base.module;

/**
 * The content view settings every base screen creates; see {@link BaseContentParams}.
 */
public class ContentParams extends ContentViewConfig {
}
