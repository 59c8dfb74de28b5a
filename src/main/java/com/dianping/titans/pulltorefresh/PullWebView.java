/*
 * Web view that works with its pull-to-refresh parent. While a finger is down, each over-scroll is
 * passed to OverscrollHelper along with the page's scroll range. Touch handling decides whether
 * the parent may intercept moves, and a release while the parent sits at a negative offset starts
 * a refresh. The touching flag links onTouchEvent to overScrollBy.
 */
package com.dianping.titans.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dianping.titans.widget.TitansWebView;

public class PullWebView extends TitansWebView {
    private PullToRefreshWebView pullToRefresh;
    private boolean touching;
    private boolean filterTouch = false;

    public PullWebView(PullToRefreshWebView pullToRefreshWebView, Context context,
                       AttributeSet attrs) {
        super(context, attrs);
        pullToRefresh = pullToRefreshWebView;
    }

    private int getScrollRange() {
        // Scaled content height minus the inner view height, clamped at 0; e.g. 1000 × 1.5 = 1500
        // minus 600 visible gives 900, and a page shorter than the view gives 0.
        return (int) Math.max(0.0D, Math.floor(pullToRefresh.mWebView.getContentHeight() * pullToRefresh.mWebView.getScale()) - (getHeight() - getPaddingBottom() - getPaddingTop()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The web view always handles the event first, whichever branch below then runs.
        boolean flag = super.onTouchEvent(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                return flag;
            case MotionEvent.ACTION_MOVE:
                // With filterTouch set, the interception choice is skipped and the move is
                // reported as consumed.
                if (!filterTouch) {
                    if (pullToRefresh.getScrollY() >= 0) {
                        requestDisallowInterceptTouchEvent(true);
                    } else {
                        requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A negative parent scrollY means the header is pulled into view; the release
                // starts a refresh, then falls through to restore interception and clear touching.
                if (pullToRefresh.getScrollY() < 0) {
                    pullToRefresh.setRefreshing(true);
                }
                //no break
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                touching = false;
                return flag;
        }
        return flag;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean overScrolled = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        if (touching) {
            OverscrollHelper.overScroll(pullToRefresh, deltaX, scrollX, deltaY, scrollY, getScrollRange(),
                    2, 1.5F, isTouchEvent);
        }
        return overScrolled;
    }

    public void setFilterTouch(boolean filterTouch) {
        this.filterTouch = filterTouch;
    }
}
