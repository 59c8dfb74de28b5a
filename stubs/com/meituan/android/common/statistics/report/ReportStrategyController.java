// Stand-in for the statistics SDK's report strategy: keeps the count of events written in the "statistics_counter" preferences.
package com.meituan.android.common.statistics.report;

import android.content.Context;

import com.meituan.android.common.statistics.StatisticsDelegate;

public class ReportStrategyController {
    public static void saveCounterToCache(Context context) {
        context.getSharedPreferences("statistics_counter", Context.MODE_PRIVATE).edit()
                .putInt("count", StatisticsDelegate.getInstance().getEvents().size()).apply();
    }
}
