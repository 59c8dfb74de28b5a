package com.meituan.epassport.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Activity with a simple title bar above its content: back button on the left, title in the
 * middle, optional text on the right. Subclasses style it through builder().
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {

    /**
     * Title bar settings: title size (sp) and title colour resource.
     */
    public static class ToolbarConfig {
        public final float titleSize;
        public final int titleColorRes;

        ToolbarConfig(ToolbarBuilder builder) {
            this.titleSize = builder.titleSize;
            this.titleColorRes = builder.titleColorRes;
        }

        public static class ToolbarBuilder {
            /**
             * 18 sp when textSize is not called. A colour of 0 keeps the title's default text
             * colour.
             */
            private float titleSize = 18;
            private int titleColorRes;

            public ToolbarBuilder textSize(float size) {
                this.titleSize = size;
                return this;
            }

            public ToolbarBuilder setTitleSize(float size) {
                return textSize(size);
            }

            public ToolbarBuilder colorRes(int colorRes) {
                this.titleColorRes = colorRes;
                return this;
            }

            public ToolbarBuilder setTitleColor(int colorRes) {
                return colorRes(colorRes);
            }

            public ToolbarConfig build() {
                return new ToolbarConfig(this);
            }
        }
    }

    private LinearLayout toolbar;
    private ImageView leftView;
    private TextView titleView;
    private TextView rightView;
    private FrameLayout contentFrame;
    /** The bar and content frame; put on the window at the first setContentView, so a subclass may
     * still request window features (e.g. no title) in its onCreate before its layout. */
    private LinearLayout root;

    /**
     * Called once, in onCreate, to style the title. A new builder comes each time, so the defaults
     * hold unless an override changes them.
     */
    protected ToolbarConfig.ToolbarBuilder builder() {
        return new ToolbarConfig.ToolbarBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bar is built here but put on the window only at the first setContentView.
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new LinearLayout(this);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp is both the bar height and the back button's width, so the button is square; at
        // density 2 that is 96 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        leftView = new ImageView(this);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, so an override of it also gets this click;
                // setLeftClickListener replaces it.
                onBackPressed();
            }
        });
        toolbar.addView(leftView, new LinearLayout.LayoutParams(height, height));
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        // Zero width with weight 1: the title takes the space left between the back button and the
        // right text.
        toolbar.addView(titleView, new LinearLayout.LayoutParams(0, height, 1));
        rightView = new TextView(this);
        rightView.setGravity(Gravity.CENTER);
        // Hidden until setRightViewText is called.
        rightView.setVisibility(View.GONE);
        toolbar.addView(rightView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        contentFrame = new FrameLayout(this);
        // Zero height with weight 1: the content fills everything under the bar.
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ToolbarConfig config = builder().build();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.titleSize);
        // 0 means no colour was set, and ContextCompat.getColor would throw on it.
        if (config.titleColorRes != 0) {
            titleView.setTextColor(ContextCompat.getColor(this, config.titleColorRes));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The root goes on first; removing the old views makes a second call replace the content,
        // not stack it.
        installRoot();
        contentFrame.removeAllViews();
        // Inflated straight into the frame, so the layout's own root keeps its layout params.
        LayoutInflater.from(this).inflate(layoutResID, contentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        installRoot();
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        installRoot();
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    /** A screen that asks for no title (feature 1) shows its own bar: this one is hidden then. */
    @Override
    public boolean supportRequestWindowFeature(int featureId) {
        // The bar is null before this class's onCreate has built it.
        if (featureId == android.view.Window.FEATURE_NO_TITLE && toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        // Still passed on, so the window itself gets the feature too.
        return super.supportRequestWindowFeature(featureId);
    }

    private void installRoot() {
        // Detached only before the first setContentView; later calls reuse the same root.
        if (root.getParent() == null) {
            super.setContentView(root);
        }
    }

    /**
     * This and the bar setters below need onCreate to have run; the bar views are null before it.
     */
    protected void showToolbar(boolean show) {
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void setToolbarTitle(int resId) {
        titleView.setText(resId);
    }

    protected void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    protected void setToolbarTitleSize(float sizeSp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    /**
     * Colour value (not a resource) of the title.
     */
    protected void setToolbarTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Colour resource of the bar; 0 keeps it transparent.
     */
    protected void setToolbarBackground(int colorRes) {
        if (colorRes != 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        } else {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    protected void setBackButtonImage(int resId) {
        // 0 or below leaves the current image.
        if (resId > 0) {
            leftView.setImageResource(resId);
        }
    }

    protected void setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    protected void setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    protected void setRightViewText(int resId) {
        // 0 or below leaves the text and visibility as they are.
        if (resId > 0) {
            rightView.setText(resId);
            rightView.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightViewText(String text) {
        // Shown even when the text is null or empty.
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
    }

    protected void setRightViewTextSize(float sizeSp) {
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    protected void setRightViewTextColor(int colorRes) {
        // A colour resource, unlike setToolbarTitleColor; 0 throws.
        rightView.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    protected View getToolbar() {
        return toolbar;
    }

    /**
     * Sets the content; the title bar shows only when showToolbar is true.
     */
    protected void initContentView(int layoutResId, boolean showToolbar) {
        // Content goes first, then visibility; a later setContentView does not change the bar's
        // visibility.
        setContentView(layoutResId);
        showToolbar(showToolbar);
    }

    protected void showBackButton() {
        leftView.setVisibility(View.VISIBLE);
    }
}
