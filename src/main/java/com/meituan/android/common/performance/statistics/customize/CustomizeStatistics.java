/*
 * Accepts custom metrics through post and, when the input is valid, wraps them in a
 * CustomizeEntity added to the inherited mCache. init calls super.init and then sets the cache's
 * JSON key to "Customize".
 */
package com.meituan.android.common.performance.statistics.customize;

import android.text.TextUtils;

import com.meituan.android.common.performance.statistics.AbstractSystemStatusStatistics;

import java.util.Map;

public class CustomizeStatistics extends AbstractSystemStatusStatistics {

    private void storeCustomizeData(String type, Map<String, Object> metrics, Map<String, Object> tags) {
        // Invalid input is dropped silently: an empty or null type, or null metrics, stores
        // nothing. Null tags are allowed.
        if (!TextUtils.isEmpty(type) && metrics != null) {
            CustomizeEntity entity = new CustomizeEntity();
            entity.setType(type);
            entity.setMetrics(metrics);
            entity.setTags(tags);
            mCache.addData(entity);
        }
    }

    @Override
    public void init() {
        super.init();
        mCache.setJsonKey("Customize");
    }

    public void post(String type, Map<String, Object> metrics, Map<String, Object> tags) {
        storeCustomizeData(type, metrics, tags);
    }

    @Override
    public boolean start() {
        return super.start();
    }

    @Override
    public boolean stop() {
        return super.stop();
    }
}
