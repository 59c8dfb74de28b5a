/*
 * Keeps debug counts of logs produced and logs reported, and turns them into a loss ratio. Every
 * method does nothing unless ISNEED is true; PickupCacher.deploy sets that flag from
 * calculate_loss. happenLogic and reportLogic each add to an in-memory counter that is seeded
 * from, and written back to, a per-process SharedPreferences file. calculateRatio reads the stored
 * counts and publishes 1 − reported/happened in LOSSRATIO. All three methods hold debugLock and
 * swallow every error.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.kitefly.utils.CommonUtils;
import com.meituan.android.common.kitefly.utils.Logw;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LostRatioStatistics{

    LostRatioStatistics(){

    }

    static boolean ISNEED = false;

    /**
     * Stays -1 until calculateRatio succeeds at least once.
     */
    static double LOSSRATIO = -1;

    /**
     * Opened by whichever method runs first. The file name includes the process name, so each
     * process keeps separate counts.
     */
    private static SharedPreferences statistics;
    /**
     * Seeded from the stored value on first use. After that the in-memory value wins and is
     * written back on each call.
     */
    private static AtomicInteger reportCount;
    private static AtomicInteger happenCount;
    private static final byte[] debugLock = new byte[0];

    /**
     * Counts regex matches of patternString, minus matches of the KiteflyRatio type marker, so
     * ratio entries are not counted as reports. For example, a payload with 5 "tags" matches and 1
     * marker yields 4. A zero or negative result makes the caller add nothing.
     */
    private static int matchKey(String content, String patternString){
        int count = 0;
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(content);
        while(matcher.find()){
            count ++;
        }
        pattern = Pattern.compile("\"type\":\"KiteflyRatio\"");
        matcher = pattern.matcher(content);
        while(matcher.find()){
            count --;
        }
        return count;
    }

    static void reportLogic(Context context, String reportJsonResult) {
        try{
            if (ISNEED) {
                synchronized (debugLock){
                    if (statistics == null) {
                        // Mode 0 is the private mode.
                        statistics = context.getSharedPreferences("KITEFLY_DEBUG_" + CommonUtils.obtainProcessName(context), 0);
                    }
                    int reportCountDefault = 0;
                    if (statistics != null) {
                        reportCountDefault = statistics.getInt("report", 0);
                    }
                    if (reportCount == null) {
                        reportCount = new AtomicInteger(reportCountDefault);
                    }
                    int count = matchKey(reportJsonResult, "tags");
                    for(int i=0; i<count; i++){
                        reportCount.incrementAndGet();
                    }
                    if (statistics != null) {
                        // commit writes synchronously, so the count is on disk before the lock is
                        // released.
                        statistics.edit().putInt("report", reportCount.get()).commit();
                    }
                    Logw.i("FLY_DEBUG","report count:" + reportCount.get());
                }
            }
        } catch (Throwable t){

        }
    }

    static void happenLogic(Context context) {
        try{
            if (ISNEED){
                synchronized (debugLock){
                    if (statistics == null) {
                        statistics = context.getSharedPreferences("KITEFLY_DEBUG_" + CommonUtils.obtainProcessName(context), 0);
                    }
                    int happenCountDefault = 0;
                    if (statistics != null) {
                        happenCountDefault = statistics.getInt("happen", 0);
                    }
                    if (happenCount == null) {
                        happenCount = new AtomicInteger(happenCountDefault);
                    }
                    // Each call counts one produced log.
                    happenCount.incrementAndGet();
                    if(statistics != null) {
                        statistics.edit().putInt("happen", happenCount.get()).commit();
                    }
                    Logw.i("FLY_DEBUG","happen count:" + happenCount.get());
                }
            }
        } catch (Throwable t){

        }
    }

    static void calculateRatio(Context context){
        try{
            if (ISNEED) {
                synchronized (debugLock){
                    if (statistics == null) {
                        statistics = context.getSharedPreferences("KITEFLY_DEBUG_" + CommonUtils.obtainProcessName(context), 0);
                    }
                    // Reads the stored values; each write above commits the same numbers the
                    // counters hold.
                    double happenCountDefault = 0;
                    double reportCountDefault = 0;
                    if (statistics != null) {
                        happenCountDefault = statistics.getInt("happen", 0);
                        reportCountDefault = statistics.getInt("report", 0);
                    }
                    BigDecimal happenValue = new BigDecimal(happenCountDefault);
                    BigDecimal reportValue = new BigDecimal(reportCountDefault);
                    // rounding mode 4 is ROUND_HALF_UP
                    Logw.i("FLY_DEBUG","loss ratio happenValue:" + happenCountDefault);
                    Logw.i("FLY_DEBUG","loss ratio reportValue:" + reportCountDefault);
                    Logw.i("FLY_DEBUG","loss ratio unti:" + reportValue.divide(happenValue, 5, 4).doubleValue() );
                    // Example: happen 8 and report 6 give 6/8 = 0.75000, so the ratio is 0.25.
                    // With happen 0 the divide throws, the catch swallows it and LOSSRATIO keeps
                    // its previous value.
                    double ratio = 1.0 - reportValue.divide(happenValue, 5, 4).doubleValue();
                    Logw.i("FLY_DEBUG","loss ratio:" + (ratio < 0 ? 0 : ratio) );
                    // More reports than events would give a negative ratio, so it is clamped to 0.
                    LostRatioStatistics.LOSSRATIO = (ratio < 0 ? 0 : ratio);
                }
            }
        } catch (Throwable t){
        }
    }
}
