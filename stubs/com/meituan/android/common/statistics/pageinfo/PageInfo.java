// Stand-in for the statistics SDK: what the client knows of one page (its cid, channel and labels).
package com.meituan.android.common.statistics.pageinfo;

import java.util.HashMap;
import java.util.Map;

public class PageInfo {
    private final String key;
    private String cid;
    private String category;
    private final Map<String, Object> valLab = new HashMap<>();

    public PageInfo(String key) {
        this.key = key;
    }

    public String getKey() { return key; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    public synchronized Map<String, Object> getValLab() {
        return valLab;
    }

    public synchronized void clearValLab() {
        valLab.clear();
    }

    public synchronized void addValLab(Map<String, Object> map) {
        if (map != null) valLab.putAll(map);
    }
}
