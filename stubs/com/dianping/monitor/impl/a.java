// Stand-in for the network-monitor SDK: keeps the newest reports (request reports and DNS answers) in memory instead of uploading them.
package com.dianping.monitor.impl;

import android.content.Context;

import com.dianping.monitor.d;

import java.util.ArrayList;
import java.util.List;

public abstract class a implements d {
    private final Context context;
    private final int capacity;
    private final List<String> reports = new ArrayList<>();

    public a(Context context, int capacity) {
        this.context = context == null ? null : context.getApplicationContext();
        this.capacity = capacity <= 0 ? 100 : capacity;
    }

    /** The id the reports are filed under. */
    public abstract String getUnionid();

    @Override
    public void pv(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, null, null);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend) {
        keep("pv " + command + " code=" + code + " up=" + requestBytes + " down=" + responseBytes + " ms=" + responseTime
                + (extend == null ? "" : " ext=" + extend));
    }

    public void uploadDNS(String host, List<String> ips) {
        keep("dns " + host + " " + ips);
    }

    private synchronized void keep(String report) {
        reports.add(getUnionid() + " " + report);
        while (reports.size() > capacity) reports.remove(0);
    }

    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }
}
