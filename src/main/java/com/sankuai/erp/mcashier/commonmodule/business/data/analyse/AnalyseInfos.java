/*
 * Holds the loose tracking parameters as public fields: user and city identifiers, login type,
 * device location, token and session id.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.analyse;

import android.location.Location;

/**
 * 封装不规则的埋点参数
 */
public class AnalyseInfos {
    public String cityName;
    public long userId = -1; // default -1
    public long cityId = -1; // default -1
    public int loginType;
    public Location location;
    public String token;
    public String sessionId;
}
