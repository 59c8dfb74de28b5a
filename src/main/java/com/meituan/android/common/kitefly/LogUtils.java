/*
 * Builds the library's own diagnostic Log entries: one from a caught throwable and one recording
 * the outcome of an upload.
 */
package com.meituan.android.common.kitefly;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class LogUtils {
    LogUtils(){

    }

    /**
     * Returns null for null input or if building the entry fails. The message is the throwable's
     * full printed stack trace, and the optional map marks the entry as coming from this library.
     */
    static Log reportLocalCrash(Throwable exp){

        if(exp == null) {
            return null;
        }
        try{
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            exp.printStackTrace(printWriter);
            String msg = stringWriter.toString();

            Log.Builder tempLogBuilder = new Log.Builder(msg);
            tempLogBuilder.tag("catchexception");
            tempLogBuilder.status(1);
            tempLogBuilder.reportChannel("fe_perf_report");
            tempLogBuilder.ts(System.currentTimeMillis());
            Map<String, Object> map = new HashMap<>();
            map.put("source", "kitefly crash");
            map.put("crashVersion", "2.1.33");
            tempLogBuilder.optional(map);
            return tempLogBuilder.build();

        } catch (Throwable e){
            if(KiteFly.isDebug){
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * The message is empty. The upload outcome travels only in the optional map, as result 1 or 0,
     * the traffic in bytes and the creation time passed in.
     */
    static Log reportLocalRatio(boolean result, long traffic, long createdTime){
        Log.Builder tempLogBuilder = new Log.Builder("");
        tempLogBuilder.tag("KiteflyRatio");
        tempLogBuilder.status(1);
        tempLogBuilder.reportChannel("fe_config_report");
        tempLogBuilder.ts(System.currentTimeMillis());

        Map<String, Object> map = new HashMap<>();
        map.put("report_result", result ? 1 : 0);
        map.put("report_traffic", traffic);
        map.put("report_createdTime", createdTime);

        tempLogBuilder.optional(map);
        return tempLogBuilder.build();
    }
}
