/*
 * Base for metrics serialized as JSON. The constructor stamps TimeUtil.now(), and toJson writes
 * type and ts before the subclass's fillJson adds its own fields; toString returns that JSON text.
 */
package com.meituan.metrics.model;

import com.meituan.metrics.util.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Metric基类
 */
public abstract class BaseMetric {

    private long timestamp;

    public BaseMetric() {
        this.timestamp = TimeUtil.now();
    }

    public final JSONObject toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", getType());
            jsonObj.put("ts", timestamp);
            // A JSONException here is printed, and the partly filled object is still returned.
            fillJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    protected abstract void fillJson(JSONObject jsonObj) throws JSONException;

    public abstract String getType();

    @Override
    public String toString() {
        return toJson().toString();
    }
}
