/*
 * Routes tracking events (clicks, views, page start and page end) to one of two sinks. Each method
 * first logs the event when the SDK's test-tracker flag is on. It then hands the event to the
 * SDK's track adapter if one is set and stops there. Only when there is no adapter does it write
 * to Statistics, and only once that library reports it is initialized; otherwise the event is
 * dropped.
 */
package com.meituan.epassport.track;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class StatUtil {

    /**
     * Turns off Statistics' automatic page-view and page-disappear reporting for the given page
     * key only.
     */
    public static void disableAutoPageTracking(String pageInfoKey) {
        Statistics.disableAutoPVPD(pageInfoKey);
    }

    public static void onClick(String pageInfoKey, String cid, String bid) {
        if (EPassportSDK.getInstance().isTestTracker()) {
            LogUtils.debug("StatUtil", String.format("Click Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", pageInfoKey, bid, cid));
        }
        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            // The adapter takes bid before cid, the reverse of this method's parameter order. The
            // return keeps the event from also reaching Statistics.
            EPassportSDK.getInstance().getTrackAdapter().click(pageInfoKey, bid, cid);
            return;
        }
        if (Statistics.isInitialized()) {
            // Each write gets a fresh empty map from createParams, so events never share
            // parameters.
            Statistics.getChannel().writeModelClick(pageInfoKey, bid, createParams(), cid);
        }
    }

    public static void sendViewEvent(String pageInfoKey, String cid, String bid) {
        if (EPassportSDK.getInstance().isTestTracker()) {
            LogUtils.debug("StatUtil", String.format("View Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", pageInfoKey, bid, cid));
        }
        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().view(pageInfoKey, bid, cid);
            return;
        }
        if (Statistics.isInitialized()) {
            Statistics.getChannel().writeModelView(pageInfoKey, bid, createParams(), cid);
        }
    }

    public static void sendPageStart(String pageInfoKey, String cid) {
        if (EPassportSDK.getInstance().isTestTracker()) {
            LogUtils.debug("StatUtil", String.format("PageStart Tracker : pageInfoKey=[%s], cid=[%s]", pageInfoKey, cid));
        }
        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().pageStart(pageInfoKey, cid);
            return;
        }
        if (Statistics.isInitialized()) {
            // The key is registered with its cid before the page view is written; sendPageEnd
            // writes only the disappear event and does not register again.
            Statistics.addPageInfo(pageInfoKey, cid);
            Statistics.getChannel().writePageView(pageInfoKey, cid, createParams());
        }
    }

    public static void sendPageEnd(String pageInfoKey, String cid) {
        if (EPassportSDK.getInstance().isTestTracker()) {
            LogUtils.debug("StatUtil", String.format("PageEnd Tracker : pageInfoKey=[%s], cid=[%s]", pageInfoKey, cid));
        }
        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().pageEnd(pageInfoKey, cid);
            return;
        }
        if (Statistics.isInitialized()) {
            Statistics.getChannel().writePageDisappear(pageInfoKey, cid, createParams());
        }
    }

    private static Map<String, Object> createParams() {
        return new HashMap<>();
    }
}
