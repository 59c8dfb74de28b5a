// Stand-in for the status-bar tint library (com.statusbar.tint): colours the status bar of one activity.
package com.statusbar.tint;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * From API 21 the colour is set on the window's status bar; before that a view of status-bar
 * height is laid over the top of the decor view, behind the translucent status bar.
 */
public class StatusBarTintManager {
    private final Activity activity;
    private boolean enabled;
    private int color = Color.BLACK;
    private float alpha = 1f;
    private View tintView;

    public StatusBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    public void setStatusBarTintResource(int resId) {
        this.color = activity.getResources().getColor(resId);
        apply();
    }

    public void setStatusBarAlpha(float alpha) {
        this.alpha = alpha;
        apply();
    }

    private void apply() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            if (!enabled) {
                return;
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
            window.setStatusBarColor(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
            return;
        }
        if (tintView == null) {
            if (!enabled) {
                return;
            }
            int height = 0;
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                height = activity.getResources().getDimensionPixelSize(id);
            }
            tintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
            ((ViewGroup) window.getDecorView()).addView(tintView, params);
        }
        tintView.setBackgroundColor(color);
        tintView.setAlpha(alpha);
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
