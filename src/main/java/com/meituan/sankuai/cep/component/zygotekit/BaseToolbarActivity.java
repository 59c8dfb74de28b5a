/*
 * A base activity that puts a subclass layout inside a shared toolbar layout. It also makes the
 * status bar translucent from KitKat on and tints it through a StatusBarTintManager. Subclasses
 * call initContentView once, before using the other setters. That call builds UIParams from the
 * builder() hook and, when isWhiteTheme is true, binds the toolbar views and styles them from
 * those params. Most setters check their view for null, so they do nothing when the toolbar views
 * were never bound. The status bar and divider methods have no such check and need the setup to
 * have run.
 */
package com.meituan.sankuai.cep.component.zygotekit;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseToolbarActivity extends AppCompatActivity {
    /**
     * Created in initContentView, so setStatusBarTintAlpha and setStatusBarTintResource must not
     * be called before it.
     */
    private com.statusbar.tint.StatusBarTintManager mTintManager;

    private Toolbar mToolbar;
    /**
     * Bound only when initContentView runs with isWhiteTheme true, and cleared by setToolbarView.
     */
    private TextView mLeftView;
    private TextView mTitleView;
    private TextView mRightView;
    private View mDivider;

    /**
     * Null when builder() returns null. In that case the toolbar and tab styling is skipped and
     * showBackButton uses the default image.
     */
    private UIParams mUIParams;

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR-ing sets only the translucent-status bit, and AND-ing with its complement clears only
        // that bit, so other window flags are kept.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * One textColor serves the left, title and right views. The tab background and the back button
     * image are applied elsewhere.
     */
    private void initToolbarParams() {
        if (mUIParams != null) {
            setStatusBarTintResource(mUIParams.statusBarTintRes);
            setToolbarBackground(mUIParams.toolbarBackground);
            setLeftViewTextColor(mUIParams.textColor);
            setToolbarTitleColor(mUIParams.textColor);
            setRightViewTextColor(mUIParams.textColor);
            setToolbarTitleSize(mUIParams.titleSize);
            setToolbarDividerColor(mUIParams.dividerColor);
        }
    }

    /**
     * The hook subclasses override to supply styling. The default null leaves mUIParams null.
     */
    protected UIParams.Builder builder() {
        return null;
    }

    protected UIParams getUIParams() {
        return mUIParams;
    }

    /**
     * mDivider is bound only in the isWhiteTheme path, so call this only after that setup.
     */
    protected void hideToolbarDivider() {
        mDivider.setVisibility(View.GONE);
    }

    protected void initContentView(int layoutResId) {
        initContentView(layoutResId, false);
    }

    protected void initContentView(int layoutResId, boolean isWhiteTheme) {

        // The window feature has to be requested before setContentView adds content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.zygotekit_activity_base_toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Starts with the default tint. When UIParams exist, initToolbarParams may replace it with
        // statusBarTintRes.
        mTintManager = new com.statusbar.tint.StatusBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.zygotekit_toolbar_bg);
        // Built before the isWhiteTheme block so that initToolbarParams can read it.
        UIParams.Builder builder = builder();
        mUIParams = builder != null ? builder.build() : null;

        if (isWhiteTheme) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mLeftView = (TextView) findViewById(R.id.toolbar_left);
            mTitleView = (TextView) findViewById(R.id.toolbar_title);
            mRightView = (TextView) findViewById(R.id.toolbar_right);
            mDivider = findViewById(R.id.divider);
            mToolbar.setVisibility(View.VISIBLE);
            initToolbarParams();
        }

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.content_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Attaching to content_container places the subclass layout below the toolbar inside the
        // shared layout.
        inflater.inflate(layoutResId, linearLayout, true);
    }

    /**
     * Also installs a click listener that finishes the activity. It replaces any listener set
     * earlier through setLeftClickListener.
     */
    protected void setBackButtonImage(int resId) {
        if (mLeftView != null) {
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, resId), null, null, null);
            mLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setLeftClickListener(View.OnClickListener listener) {
        if (mLeftView != null) {
            mLeftView.setOnClickListener(listener);
        }
    }

    protected void setLeftViewImage(int resId) {
        if (mLeftView != null) {
            // setCompoundDrawablesWithIntrinsicBounds sets the drawable's bounds, as in
            // setBackButtonImage.
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, resId), null, null, null);
        }
    }

    protected void setLeftViewText(int resId) {
        if (mLeftView != null) {
            mLeftView.setText(getString(resId));
        }
    }

    /**
     * colorId is a color resource id, resolved through ContextCompat, and is not a color value.
     */
    protected void setLeftViewTextColor(int colorId) {
        if (mLeftView != null) {
            mLeftView.setTextColor(ContextCompat.getColor(this, colorId));
        }
    }

    /**
     * The size is taken in sp, so it follows the user's font scale.
     */
    protected void setLeftViewTextSize(int textSizeSp) {
        if (mLeftView != null) {
            mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
    }

    protected void setRightClickListener(View.OnClickListener listener) {
        if (mRightView != null) {
            mRightView.setOnClickListener(listener);
        }
    }

    protected void setRightViewImage(int resId) {
        if (mRightView != null) {
            mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, resId), null);
        }
    }

    protected void setRightViewText(int resId) {
        if (mRightView != null) {
            mRightView.setText(getString(resId));
        }
    }

    protected void setRightViewTextColor(int colorId) {
        if (mRightView != null) {
            mRightView.setTextColor(ContextCompat.getColor(this, colorId));
        }
    }

    protected void setRightViewTextSize(int textSizeSp) {
        if (mRightView != null) {
            mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
    }

    protected void setStatusBarTintAlpha(float alpha) {
        mTintManager.setStatusBarAlpha(alpha);
    }

    protected void setStatusBarTintResource(int resId) {
        mTintManager.setStatusBarTintResource(resId);
    }

    protected void setToolbarBackground(int resId) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, resId));
        }
    }

    /**
     * Checks mToolbar but writes to mDivider, which is bound at the same time. It makes the
     * divider visible again, undoing hideToolbarDivider.
     */
    protected void setToolbarDividerColor(int colorId) {
        if (mToolbar != null) {
            mDivider.setBackgroundColor(ContextCompat.getColor(this, colorId));
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    protected void setToolbarHeight(int heightDp) {
        if (mToolbar != null) {
            float scale = getResources().getDisplayMetrics().density;
            // Rounds the dp value to pixels. For example, 25 dp at density 2.625 gives 65.625,
            // plus 0.5 is 66.125, which truncates to 66 px.
            int heightPx = (int) (heightDp * scale + 0.5f);
            // Replaces the toolbar's layout params with new full-width RelativeLayout params, so
            // any rules or margins set before are dropped.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
            mToolbar.setLayoutParams(layoutParams);
        }
    }

    protected void setToolbarTitle(int resId) {
        if (mTitleView != null) {
            mTitleView.setText(getString(resId));
        }
    }

    protected void setToolbarTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    protected void setToolbarTitleColor(int colorId) {
        if (mTitleView != null) {
            mTitleView.setTextColor(ContextCompat.getColor(this, colorId));
        }
    }

    protected void setToolbarTitleSize(float textSizeSp) {
        if (mTitleView != null) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
    }

    protected void setToolbarView(View view) {
        if (mToolbar != null) {
            // Nulling these turns the later left, title and right setters into no-ops, since
            // removeAllViews takes those views out of the toolbar.
            mLeftView = null;
            mTitleView = null;
            mRightView = null;
            mToolbar.removeAllViews();
            mToolbar.addView(view);
        }
    }

    protected void showBackButton() {
        UIParams params = getUIParams();
        // Uses the image from UIParams when a builder was supplied, and the default back icon
        // otherwise.
        setBackButtonImage(params != null ? params.backButtonImage : R.mipmap.zygotekit_toolbar_back);
    }

    /**
     * An immutable-by-convention copy of the Builder's values. Every field except titleSize holds
     * a resource id; titleSize is in sp.
     */
    public static class UIParams {
        int statusBarTintRes;
        int toolbarBackground;
        int tabBackgroundColor;
        int backButtonImage;
        int textColor;
        int titleSize;
        int dividerColor;

        public UIParams(Builder builder) {
            statusBarTintRes = builder.statusBarTintRes;
            toolbarBackground = builder.toolbarBackground;
            tabBackgroundColor = builder.tabBackgroundColor;
            backButtonImage = builder.backButtonImage;
            textColor = builder.textColor;
            titleSize = builder.titleSize;
            dividerColor = builder.dividerColor;
        }

        /**
         * Starts from these defaults. Only the title size and text color have public setters; the
         * other fields can be changed only from within this package.
         */
        public static class Builder {
            int statusBarTintRes = R.color.status_bar_color;
            int toolbarBackground = R.color.color_white;
            int tabBackgroundColor = R.color.color_white;
            int backButtonImage = R.mipmap.zygotekit_toolbar_back;
            int textColor = R.color.color_black;
            int dividerColor = R.color.toolbar_divider_color;
            int titleSize = 15;

            public Builder setTitleSize(int titleSize) {
                this.titleSize = titleSize;
                return this;
            }


            public UIParams build() {
                return new UIParams(this);
            }

            public Builder setTextColor(int textColor) {
                this.textColor = textColor;
                return this;
            }
        }
    }
}
