/*
 * Static entry points that forward log lines and send requests to the shared NetworkLogCenter
 * instance.
 */
package com.dianping.base.push.pushservice.log;

public class PushLogger {
    public static void log(String log){
        NetworkLogCenter.getInstance().writeLog(log);
    }

    public static void sendLog(String today, String pushInfo, String networkList){
        NetworkLogCenter.getInstance().sendLog(today, pushInfo, networkList);
    }
}
