// Stand-in for the web container's free-form bridge result: a TTResult with extra key/values.
package com.dianping.titans.js;

import com.dianping.titansmodel.TTResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsBridgeResult extends TTResult {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void a(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public void fillJson(JSONObject json) {
        super.fillJson(json);
        try {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        } catch (JSONException ignored) {
            // keys are plain strings
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        fillJson(json);
        return json;
    }
}
