package com.sankuai.erp.mcashier.commonmodule.service.base.module;

/**
 * Older name of the content view settings; see {@link BaseContentParams}.
 */
public abstract class ContentViewConfig extends BaseContentParams {
}
