/*
 * Callback pair that reports either a loaded resource or a failure.
 */
package com.sankuai.erp.mcashier.platform.imageloader;

/**
 * 图片加载监听
 */

public interface LoadListener {
    void onResourceReady(Object resource, Object model);

    void onLoadFailed(Object model, Exception e);
}
