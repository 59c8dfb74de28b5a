// Stand-in for the statistics SDK: a named channel that writes page and model events to the statistics record.
package com.meituan.android.common.statistics.channel;

import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.pageinfo.PageInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;

import java.util.HashMap;
import java.util.Map;

public class Channel {
    private final String name;

    public Channel(String name) {
        this.name = name;
    }

    public String getChannelName() {
        return name;
    }

    public void updateEnvironment(String key, String value) {
        StatisticsDelegate.getInstance().updateEnvironment(key, value);
    }

    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("MC", pageInfoKey, bid, cid, valLab);
    }

    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("MV", pageInfoKey, bid, cid, valLab);
    }

    public void writePageView(String pageInfoKey, String cid, Map<String, Object> valLab) {
        write("PV", pageInfoKey, null, cid, valLab);
    }

    public void writePageDisappear(String pageInfoKey, String cid, Map<String, Object> valLab) {
        write("PD", pageInfoKey, null, cid, valLab);
    }

    public void writeAutoPageView(String pageInfoKey, Map<String, Object> valLab) {
        write("PV", pageInfoKey, null, cidOf(pageInfoKey), valLab);
    }

    public void writeAutoPageDisappear(String pageInfoKey, Map<String, Object> valLab) {
        write("PD", pageInfoKey, null, cidOf(pageInfoKey), valLab);
    }

    private static String cidOf(String pageInfoKey) {
        PageInfo info = PageInfoManager.getInstance().getPageInfo(pageInfoKey);
        return info != null && info.getCid() != null ? info.getCid() : pageInfoKey;
    }

    private void write(String nm, String pageInfoKey, String bid, String cid, Map<String, Object> valLab) {
        Map<String, Object> event = new HashMap<>();
        event.put("category", name);
        event.put("nm", nm);
        event.put("page_key", pageInfoKey);
        event.put("val_bid", bid);
        event.put("val_cid", cid);
        event.put("val_lab", valLab == null ? new HashMap<String, Object>() : new HashMap<>(valLab));
        StatisticsDelegate.getInstance().record(event);
    }
}
