package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;
import com.dianping.logreportswitcher.LogReportSwitcher;
import com.dianping.networklog.LogConfig;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SnifferLogger;

/**
 * Performance-monitor start step: the network log, the sniffer and the log-report switch.
 */
public class MonitorInitializer extends BaseInitializer {

    public MonitorInitializer(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // The network log gets its context first, before the sniffer and the switcher start.
        LogConfig.setContext(application);
        // Debuggable builds start the sniffer in debug mode.
        SnifferLogger.initSniffer(application, DebugHelper.isDebuggable());
        LogReportSwitcher.getInstance().init(application);
    }
}
