/*
 * Supplies a pull-to-refresh WebView container by overriding two factory hooks of its base class:
 * the refresh header becomes an image-style LoadingLayout built from a loading animation, a
 * pull-end animation and a default image, and the scrolling content becomes a PullWebView that
 * holds a reference back to this container. The three protected getters feed the header, so a
 * subclass can swap its pictures by overriding them alone.
 */
package com.sankuai.meituan.android.knb.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dianping.titans.pulltorefresh.LoadingLayout;
import com.dianping.titans.pulltorefresh.PullToRefreshBase;
import com.dianping.titans.pulltorefresh.PullToRefreshWebView;
import com.dianping.titans.pulltorefresh.PullWebView;
import com.sankuai.meituan.android.knb.R;

public class KNBPullToRefreshView extends PullToRefreshWebView {


    public KNBPullToRefreshView(Context context) {
        super(context);
    }

    public KNBPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode) {
        // The getters run again for each layout created, so an override in a subclass applies to
        // every mode's header.
        return new LoadingLayout(context, mode, LoadingLayout.ShowType.IMAGE, getLoadingDrawable(), getPullEndDrawable(), getDefaultResId());
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        mWebView = new PullWebView(this, context, attrs);
        return mWebView;
    }

    protected int getDefaultResId() {
        return R.drawable.pull_image;
    }


    @SuppressLint("ResourceType")
    protected Drawable getLoadingDrawable() {
        return getResources().getDrawable(R.drawable.knb_refreshing_center_animation);
    }

    @SuppressLint("ResourceType")
    protected Drawable getPullEndDrawable() {
        return getResources().getDrawable(R.drawable.knb_pull_end_animation);
    }


}
