/*
 * Specialises the pull-to-refresh container for a web view. It creates a PullWebView that holds a
 * back-reference to this container and uses a plain LoadingLayout as the header. It tells the base
 * class when the page is scrolled to its top or bottom edge.
 */
package com.dianping.titans.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {
    protected WebView mWebView;

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode) {
        return new LoadingLayout(context, mode);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        mWebView = new PullWebView(this, context, attrs);
        return mWebView;
    }

    public LoadingLayout getPullLayout() {
        return getHeaderLayout();
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Content height is scaled to screen pixels; e.g. content 1000 at scale 2.0 gives 2000,
        // and with a view 800 tall the pull-end check passes once scrollY reaches 1200.
        float expectWebViewContentHeight = (float) Math.floor(mWebView.getContentHeight() * mWebView.getScale());
        return mWebView.getScrollY() >= (expectWebViewContentHeight - mWebView.getHeight());
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mWebView.getScrollY() == 0;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        super.setBackgroundColor(backgroundColor);
        getHeaderLayout().setBackgroundColor(backgroundColor);
    }
}
