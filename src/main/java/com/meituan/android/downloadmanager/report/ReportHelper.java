/*
 * buildReportMap packs result, cause, report type and raw URL into a new map. report copies any
 * map it is given (null becomes empty) and logs it through Babel under a fixed name.
 */
package com.meituan.android.downloadmanager.report;

import com.meituan.android.common.babel.Babel;

import java.util.HashMap;
import java.util.Map;

public class ReportHelper {
    public static void report(Map<String,Object> params) {
        Map<String,Object> mapPara = new HashMap<>();
        if(params != null) {
            mapPara.putAll(params);
        }
        Babel.log("update-downloadmanager", "update-downloadmanager", mapPara);
    }

    public static Map<String,Object> buildReportMap(String cause, int result, String reportType, String rawUrl) {
        Map<String,Object> mapPara = new HashMap<>();
        mapPara.put("result", result);
        mapPara.put("cause", cause);
        mapPara.put("reportType", reportType);
        mapPara.put("rawUrl", rawUrl);
        return mapPara;
    }
}
