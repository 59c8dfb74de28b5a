// Stand-in for the statistics SDK: the environment an app gives the statistics client; every field empty unless the app overrides it.
package com.meituan.android.common.statistics.Interface;

public abstract class AbsEnvironment {
    public String getLch() { return ""; }
    public String getCh() { return ""; }
    public String getAPP() { return ""; }
    public String getLat() { return ""; }
    public String getLng() { return ""; }
    public String getMno() { return ""; }
    public String getCityId() { return ""; }
    public String getSubcid() { return ""; }
    public String getImsi() { return ""; }
    public String getIccId() { return ""; }
    public String getUid() { return ""; }
    public String getLoginType() { return ""; }
    public String getLocateCityId() { return ""; }
}
