package com.meituan.android.common.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.pageinfo.PageInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Facade of the statistics client: page info, channels and the events they write.
 * The events are kept by {@link StatisticsDelegate}.
 */
public class Statistics {
    private static volatile boolean initialized;
    private static volatile boolean debug;
    /**
     * Never null: the setter turns null into "".
     */
    private static volatile String defaultChannelName = "";
    /**
     * Guarded by synchronizing on the map itself. Channels are never removed.
     */
    private static final Map<String, Channel> CHANNELS = new HashMap<>();

    private Statistics() {
    }

    /**
     * The context must not be null. Only the application context is passed on. The flag is set
     * after the delegate is set up.
     */
    public static synchronized void initStatistics(Context context, AbsEnvironment environment) {
        StatisticsDelegate.getInstance().init(context.getApplicationContext(), environment);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void enableDebug() {
        debug = true;
    }

    public static void disableDebug() {
        debug = false;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Null becomes "", and getChannel then uses "" as the channel name.
     */
    public static void setDefaultChannelName(String name) {
        defaultChannelName = name == null ? "" : name;
    }

    /**
     * Sets the category of that page's info only. The global default channel name stays as it is.
     */
    public static void setDefaultChannelName(String pageInfoKey, String name) {
        PageInfoManager.getInstance().obtainPageInfo(pageInfoKey).setCategory(name);
    }

    public static Channel getChannel() {
        return getChannel(defaultChannelName);
    }

    /**
     * A null or empty category falls back to the default name. Each name gets one Channel, made on
     * first use under the map's lock, so two threads never make two.
     */
    public static Channel getChannel(String category) {
        String name = TextUtils.isEmpty(category) ? defaultChannelName : category;
        synchronized (CHANNELS) {
            Channel channel = CHANNELS.get(name);
            if (channel == null) {
                channel = new Channel(name);
                CHANNELS.put(name, channel);
            }
            return channel;
        }
    }

    public static void setUUID(String uuid) {
        StatisticsDelegate.getInstance().updateEnvironment("uuid", uuid);
    }

    public static void addPageInfo(String pageInfoKey, String pageName) {
        // Same effect as resetPageName: both set the page's cid.
        PageInfoManager.getInstance().obtainPageInfo(pageInfoKey).setCid(pageName);
    }

    public static void resetPageName(String pageInfoKey, String pageName) {
        PageInfoManager.getInstance().obtainPageInfo(pageInfoKey).setCid(pageName);
    }

    public static void setValLab(String pageInfoKey, Map<String, Object> valLab) {
        PageInfo info = PageInfoManager.getInstance().obtainPageInfo(pageInfoKey);
        // Replaces rather than merges: the old values are cleared first.
        info.clearValLab();
        info.addValLab(valLab);
    }

    public static void disablePageIdentify(String pageInfoKey) {
        StatisticsDelegate.getInstance().disablePageIdentify(pageInfoKey);
    }

    public static void disableAutoPV(String pageInfoKey) {
        StatisticsDelegate.getInstance().disableAutoPV(pageInfoKey);
    }

    public static void disableAutoPD(String pageInfoKey) {
        StatisticsDelegate.getInstance().disableAutoPD(pageInfoKey);
    }

    public static void disableAutoPVPD(String pageInfoKey) {
        disableAutoPV(pageInfoKey);
        disableAutoPD(pageInfoKey);
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Only makes sure the activity's page info exists. savedInstanceState is not read.
        PageInfoManager.getInstance().obtainPageInfo(com.meituan.android.common.statistics.utils.AppUtil.generatePageInfoKey(activity));
    }

    public static void startEvent(Activity activity) {
        StatisticsDelegate.getInstance().setCurrentPage(com.meituan.android.common.statistics.utils.AppUtil.generatePageInfoKey(activity));
    }

    public static void quitEvent(Activity activity) {
        // Flushes the delegate. The activity is not used.
        StatisticsDelegate.getInstance().flush();
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
