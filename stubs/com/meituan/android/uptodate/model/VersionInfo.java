// Stand-in for the update SDK: the answer of a version check (read from JSON with Gson).
package com.meituan.android.uptodate.model;

import java.util.Map;

public class VersionInfo {
    public boolean isUpdated;
    public int currentVersion;
    public int forceupdate;
    public String changeLog;
    public String appHttpsUrl;
    public String md5;
    public DiffInfo diffInfo;
    public transient Exception exception;

    public static class DiffInfo {
        public String diffHttpsUrl;
        public String md5Diff;
        public String md5New;
        public String channel;
        public Map<String, String> extraInfo;
    }
}
