package com.sankuai.erp.mcashier.business.payrefund.uploader;

/**
 * Upload task over items of type T, scheduled through {@link UploadScheduler}.
 */
public abstract class BaseUploader<T> extends UploadScheduler.UploadTask<T> {
}
