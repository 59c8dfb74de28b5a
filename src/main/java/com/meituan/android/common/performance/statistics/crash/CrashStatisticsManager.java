/*
 * Process-wide singleton that owns one CrashStatistics and exposes it to the framework through
 * ISystemStatusManager. init must run first: it creates the CrashStatistics from
 * PerformanceManager's context and sets mInit. Until then, start and storeCrash do nothing.
 * storeCrash turns a throwable's stack trace into text and saves it with isStored true. release
 * stops the statistics and clears the singleton, so the next getInstance builds a fresh,
 * uninitialized manager.
 */
package com.meituan.android.common.performance.statistics.crash;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.statistics.ISystemStatusManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashStatisticsManager implements ISystemStatusManager {
    private static volatile CrashStatisticsManager mInstance;
    private boolean mInit;
    private CrashStatistics crashStatistics;

    /**
     * Double-checked locking; the volatile field makes the new instance visible to other threads
     * once it is assigned.
     */
    public static CrashStatisticsManager getInstance() {
        if (mInstance == null) {
            synchronized (CrashStatisticsManager.class) {
                if (mInstance == null) {
                    mInstance = new CrashStatisticsManager();
                }
            }
        }
        return mInstance;
    }

    private CrashStatisticsManager() {
        mInit = false;
    }

    @Override
    public void init() {
        mInit = true;
        crashStatistics = new CrashStatistics(PerformanceManager.getContext());
    }

    @Override
    public void release() {
        if (crashStatistics != null) {
            crashStatistics.stop();
        }
        mInit = false;
        // Callers still holding the old reference keep a manager with mInit false, so its
        // storeCrash does nothing.
        mInstance = null;
    }

    @Override
    public void stopWithConfig() {

    }

    @Override
    public void start() {
        if (crashStatistics != null) {
            crashStatistics.start();
        }
    }


    public void storeCrash(final Throwable e, int pageCode, String pageInfo, boolean sync) {
        if (mInit && crashStatistics != null) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // The printed trace, including any cause chain, collects in the StringWriter and
            // becomes the crash log text.
            e.printStackTrace(printWriter);
            // isStored true routes the record to StoreCrashDao; sync decides whether it is written
            // on this thread or posted.
            crashStatistics.storeCrash(writer.toString(), PerformanceManager.getEnvironment(), pageInfo, sync, true);
        }
    }
}
