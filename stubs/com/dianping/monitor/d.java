// Stand-in for the network-monitor SDK: request reports (command, code, traffic, time).
package com.dianping.monitor;

public interface d {
    void pv(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime);

    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend);
}
