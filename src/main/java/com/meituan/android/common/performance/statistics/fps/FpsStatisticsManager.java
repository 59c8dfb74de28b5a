/*
 * Holds one process-wide FpsStatistics behind a lazily created singleton and forwards page and
 * scroll events to it only after init has run. statisticsEnd queues the activity and fragment
 * names before STOP on the same handler, so the stored page entity carries them. The scroll
 * methods map to SCROLL_START, SCROLL_END and SCROLL_CANCEL.
 */
package com.meituan.android.common.performance.statistics.fps;

import android.text.TextUtils;

public class FpsStatisticsManager {
    private FpsStatistics mFpsStatistics;

    private boolean mInit;

    private static volatile FpsStatisticsManager mInstance;

    /**
     * Double-checked locking on a volatile field creates the instance once.
     */
    public static FpsStatisticsManager getInstance() {
        if (mInstance == null) {
            synchronized (FpsStatisticsManager.class) {
                if (mInstance == null) {
                    mInstance = new FpsStatisticsManager();
                }
            }
        }
        return  mInstance;
    }

    public void init() {
        FpsInfo.getInstance();
        mFpsStatistics = new FpsStatistics();
        mFpsStatistics.init();
        mInit = true;
    }

    /**
     * After release the next getInstance returns a fresh, uninitialized manager whose calls do
     * nothing until init.
     */
    public static void release() {
        if(mInstance != null) {
            mInstance.mInit = false;
            if (mInstance.mFpsStatistics != null) {
                mInstance.mFpsStatistics.release();
            }
        }
        mInstance = null;
    }

    public boolean isInit() {
        return mInit;
    }

    public void statisticsStart() {
        if (mInit && mFpsStatistics != null) {
            mFpsStatistics.start();
        }
    }

    public void statisticsEnd(String activity, String fragment) {
        if (mInit && mFpsStatistics != null) {
            mFpsStatistics.setActivity(activity);
            // An empty or null fragment is not sent, so the page entity keeps the fragment set
            // earlier.
            if (!TextUtils.isEmpty(fragment)) {
                mFpsStatistics.setFragment(fragment);
            }
            mFpsStatistics.stop();
        }
    }

    public void statisticsScrollStart() {
        statisticsScrollStart(false);
    }

    /**
     * 开始滚动；isLongScroll 为 true 时先清空当前这段滚动的统计
     */
    public void statisticsScrollStart(boolean isLongScroll) {
        if (mInit && mFpsStatistics != null) {
            mFpsStatistics.scrollState(FpsStatistics.SCROLL_START, isLongScroll);
        }
    }

    public void statisticsScrollEnd() {
        statisticsScrollEnd(false);
    }

    /**
     * 结束滚动，把当前这段滚动的统计累加到页面和会话统计中
     */
    public void statisticsScrollEnd(boolean isLongScroll) {
        // The flag is sent, but the SCROLL_END handling does not read it.
        if (mInit && mFpsStatistics != null) {
            mFpsStatistics.scrollState(FpsStatistics.SCROLL_END, isLongScroll);
        }
    }

    /**
     * 滚动取消，丢弃当前这段滚动的统计
     */
    public void statisticsScrollCancel(boolean isLongScroll) {
        if (mInit && mFpsStatistics != null) {
            mFpsStatistics.scrollState(FpsStatistics.SCROLL_CANCEL, isLongScroll);
        }
    }

}
