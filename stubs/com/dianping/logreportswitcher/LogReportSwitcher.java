// Stand-in for the log-report switch service: no switch server, so a channel is on unless switched off in the "log_report_switch" preferences of the context given to init.
package com.dianping.logreportswitcher;

import android.content.Context;

public class LogReportSwitcher {
    private static final LogReportSwitcher INSTANCE = new LogReportSwitcher();
    private volatile Context context;

    public static LogReportSwitcher getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public boolean isEnabled(String channel) {
        Context ctx = context;
        return ctx == null || ctx.getSharedPreferences("log_report_switch", Context.MODE_PRIVATE).getBoolean(channel, true);
    }
}
