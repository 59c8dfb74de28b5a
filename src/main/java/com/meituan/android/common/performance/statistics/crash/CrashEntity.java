/*
 * Plain holder for one crash record: CrashStatistics.storeCrash sets all eleven fields from the
 * crash text and the current Environment, then hands the object to CrashDao or StoreCrashDao.
 * Until a field is set it keeps its Java default, so city and ts read 0 and the strings read null.
 */
package com.meituan.android.common.performance.statistics.crash;

public class CrashEntity {
    private String ch;
    private long city;
    /**
     * Action history from ActivityUtil.getActions followed directly by the given page info or,
     * when none is given, the current activity.
     */
    private String crashActivityName;
    /**
     * Crash GUID passed in by the caller, or a random UUID string when none is given.
     */
    private String guid;
    private String log;
    private String net;
    /**
     * JSON text of the environment's crash option, with an apkHash key added when the environment
     * has an apk hash.
     */
    private String option;
    private String os;
    /**
     * Seconds since the epoch, not milliseconds, because storeCrash divides currentTimeMillis by
     * 1000.
     */
    private long ts;
    private String uuid;
    private String cVersion;

    public String getCh() {
        return ch;
    }

    public long getCity() {
        return city;
    }

    public String getCrashActivityName() {
        return crashActivityName;
    }

    public String getGuid() {
        return guid;
    }

    public String getLog() {
        return log;
    }

    public String getNet() {
        return net;
    }

    public String getOption() {
        return option;
    }

    public String getOs() {
        return os;
    }

    public long getTs() {
        return ts;
    }

    public String getUuid() {
        return uuid;
    }

    public String getcVersion() {
        return cVersion;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public void setCrashActivityName(String crashActivityName) {
        this.crashActivityName = crashActivityName;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setcVersion(String cVersion) {
        this.cVersion = cVersion;
    }
}
