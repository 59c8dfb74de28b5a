/*
 * Turns list scroll-state changes into FPS sampling windows. Touch scrolling or flinging calls
 * statisticsScrollStart on the FpsStatisticsManager singleton, and the idle state calls
 * statisticsScrollEnd. setOnScrollerListener attaches this listener only to an AbsListView whose
 * scroll listener, read by reflection, is still null, so an existing listener is never replaced.
 */
package com.meituan.android.common.performance;

import android.widget.AbsListView;

import com.meituan.android.common.performance.statistics.fps.FpsStatisticsManager;

import java.lang.reflect.Field;

public class ListViewOnScrollerListener implements AbsListView.OnScrollListener {

    /**
     * Package-private, so only code in this package can create the listener.
     */
    ListViewOnScrollerListener() {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                //滚动停止
                FpsStatisticsManager.getInstance().statisticsScrollEnd();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
            // Touch scroll and fling both start measurement, so a touch followed by a fling calls
            // statisticsScrollStart twice before the idle state ends it.
            case SCROLL_STATE_FLING:
                //正在被触摸、惯性滑动
                FpsStatisticsManager.getInstance().statisticsScrollStart();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void setOnScrollerListener(Object scroller) {
        if (scroller instanceof AbsListView) {
            try {
                // 只在列表尚未设置滚动监听时挂上自己
                Class<?> cls = Class.forName("android.widget.AbsListView");
                Field field = cls.getDeclaredField("mOnScrollListener");
                field.setAccessible(true);
                Object monScrollListener = field.get(scroller);
                if (monScrollListener == null) {
                    ((AbsListView) scroller).setOnScrollListener(this);
                }
            } catch (Throwable e) {
            }

        }

    }

}
