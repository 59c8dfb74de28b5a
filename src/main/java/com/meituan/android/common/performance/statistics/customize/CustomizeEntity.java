/*
 * Custom metric record that serializes to JSON as type, metrics and optional tags;
 * CustomizeStatistics builds it and adds it to its cache.
 */
package com.meituan.android.common.performance.statistics.customize;

import com.meituan.android.common.performance.statistics.Entity;
import com.meituan.android.common.performance.utils.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeEntity extends Entity {
    private String type;
    private Map<String, Object> tags;
    private Map<String, Object> metrics;

    public Map<String, Object> getMetrics() {
        return metrics;
    }

    public Map<String, Object> getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }

    public void setMetrics(Map<String, Object> metrics) {
        this.metrics = metrics;
    }

    public void setTags(Map<String, Object> tags) {
        this.tags = tags;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public JSONObject toJson() {
        // metrics is always put, after conversion by JsonUtil.mapTo2JSONObject. The tags key is
        // left out when tags is null or empty.
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("metrics", JsonUtil.mapTo2JSONObject(getMetrics()));
            if (tags != null && tags.size() > 0) {
                object.put("tags", JsonUtil.mapTo2JSONObject(getTags()));
            }
        } catch (JSONException e) {
        }
        return object;
    }
}
