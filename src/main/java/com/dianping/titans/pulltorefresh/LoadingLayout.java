/*
 * Builds the pull-to-refresh indicator view: it inflates a header layout, pins its inner panel to
 * the top or bottom by pull direction, and shows either a text label or an image. Pull, refresh
 * and completion callbacks go to a LoadingAnimation that drives the image, but only when the
 * six-argument constructor made one; with the two-argument constructor those callbacks and the
 * drawable setters do nothing. Several interface callbacks have empty bodies, and size changes go
 * through this view's own layout params.
 */
package com.dianping.titans.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.meituan.android.knb.R;

public class LoadingLayout extends FrameLayout implements ILoadingLayout {
    /**
     * Fixed at construction; within this class it only picks the inner panel's gravity.
     */
    protected final PullToRefreshBase.Mode mode;
    private RelativeLayout innerLayout;
    private final TextView labelView;
    private final ImageView imageView;
    /**
     * Stays null unless the six-argument constructor runs, which is why every forwarding method
     * checks it first.
     */
    private LoadingAnimation loadingAnimation;

    /**
     * Picks which of the label or the image view is visible; each constant carries an int exposed
     * by getTypeValue.
     */
    public enum ShowType {
        IMAGE(0),
        TEXT(1);

        private int type;

        private ShowType(int type) {
            this.type = type;
        }

        public int getTypeValue() {
            return type;
        }
    }

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);
        this.mode = mode;

        // Attaches the inflated layout to this frame so the findViewById calls below can find its
        // children; a subclass swaps the layout by overriding getDefaultVerticalLayout.
        LayoutInflater.from(context).inflate(getDefaultVerticalLayout(), this);

        innerLayout = (RelativeLayout) findViewById(R.id.fl_inner);
        labelView = (TextView) findViewById(R.id.tv_text);
        imageView = (ImageView) findViewById(R.id.pull_to_refresh_image);

        LayoutParams lp = (LayoutParams) innerLayout.getLayoutParams();

        // PULL_FROM_END sets TOP gravity; every other mode falls to the default branch and gets
        // BOTTOM.
        switch (mode) {
            case PULL_FROM_END:
                lp.gravity = Gravity.TOP;
                break;
            default:
                lp.gravity = Gravity.BOTTOM;
                break;
        }
    }

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, ShowType showType, Drawable pullDrawable, Drawable loadingDrawable, int duration) {
        this(context, mode);
        // TEXT hides the image and IMAGE hides the label; the animation is built either way on the
        // image view, so pull and refresh callbacks still reach it when only text shows.
        switch (showType) {
            case TEXT:
                labelView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                break;
            case IMAGE:
                labelView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                break;
        }
        loadingAnimation = new LoadingAnimation(imageView, pullDrawable, loadingDrawable, duration);
    }

    public void onReset() {

    }

    public void onPull(float scaleOfLayout) {
        if (loadingAnimation != null) {
            loadingAnimation.onPull(scaleOfLayout);
        }
    }

    public void onRefresh() {
        if (loadingAnimation != null) {
            loadingAnimation.onRefresh();
        }
    }

    public void onRelease() {

    }

    public void onRefreshComplete() {
        if (loadingAnimation != null) {
            loadingAnimation.onRefreshComplete();
        }
    }

    /**
     * Returns the inner panel's height, which is 0 until the first layout pass has run.
     */
    public final int getContentSize() {
        return innerLayout.getHeight();
    }

    protected int getDefaultVerticalLayout() {
        return R.layout.titans_pull_to_refresh_header;
    }

    /**
     * Overridden so the background lands on the inner panel rather than the whole frame; the null
     * check covers calls made before the constructor assigns innerLayout.
     */
    @Override
    public void setBackground(Drawable drawable) {
        if (innerLayout != null) {
            innerLayout.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (innerLayout != null) {
            innerLayout.setBackgroundColor(color);
        }
    }

    /**
     * Needs layout params to exist already, which in practice means the view has been added to a
     * parent, or getLayoutParams returns null and this throws.
     */
    public final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        requestLayout();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {

    }

    public void setLoadingDrawable(Drawable drawable) {
        if (loadingAnimation != null) {
            loadingAnimation.setLoadingDrawable(drawable);
        }
    }

    public void setLoadingDrawables(Drawable pullDrawable, Drawable loadingDrawable, int duration) {
        if (loadingAnimation != null) {
            loadingAnimation.setLoadingDrawables(pullDrawable, loadingDrawable, duration);
        }
    }

    public void setLoadingLayoutBackground(Drawable background) {

    }

    public void setLoadingVisible(boolean loadingVisible) {

    }

    public void setPullEndDrawable(Drawable pullEndDrawable) {
        if (loadingAnimation != null) {
            loadingAnimation.setPullEndDrawable(pullEndDrawable);
        }
    }

    public void setPullLabel(CharSequence pullLabel) {
        labelView.setText(pullLabel);
    }

    public void setPullTextColor(int color) {
        labelView.setTextColor(color);
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {

    }

    public void setReleaseLabel(CharSequence releaseLabel) {

    }

    public void setTextTypeface(Typeface tf) {

    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        requestLayout();
    }
}
