package com.meituan.epassport.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard shows or hides, from the height of the activity's
 * visible frame.
 */
public class KeyboardDetector {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private VisibilityListener listener;
    private boolean visible;
    private View root;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public void setActivity(Activity activity) {
        attachTo(activity);
    }

    public void attach(Activity activity) {
        attachTo(activity);
    }

    /**
     * A null activity leaves the detector unattached.
     */
    public void attachTo(Activity activity) {
        if (activity == null) {
            return;
        }
        root = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // Everything below r.bottom is covered by the keyboard, the navigation bar or
                // both.
                root.getWindowVisibleDisplayFrame(r);
                int height = root.getRootView().getHeight();
                // Over 15% of the root height counts as a keyboard. With a 2000 px root, a frame
                // ending at 1400 hides 600 px, which exceeds 300, so the keyboard is visible. A
                // 120 px navigation bar alone stays under 300. A zero height before the first
                // layout counts as hidden.
                boolean nowVisible = height > 0 && (height - r.bottom) > height * 0.15;
                // The listener hears only changes. Since visible starts false, the first callback
                // comes when the keyboard first shows.
                if (nowVisible != visible) {
                    visible = nowVisible;
                    if (listener != null) {
                        listener.onVisibilityChanged(nowVisible);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Does nothing when never attached.
     */
    public void detach() {
        if (root != null && layoutListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        root = null;
    }

    public void setListener(VisibilityListener listener) {
        setVisibilityListener(listener);
    }

    /**
     * The listener is read on each layout pass, so it may be set before or after attaching. With a
     * null listener, changes are still tracked.
     */
    public void setVisibilityListener(VisibilityListener listener) {
        this.listener = listener;
    }
}
