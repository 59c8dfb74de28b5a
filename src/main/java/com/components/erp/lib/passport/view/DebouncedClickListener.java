package com.components.erp.lib.passport.view;

import android.os.SystemClock;
import android.view.View;

/**
 * 防抖动
 */

public abstract class DebouncedClickListener implements View.OnClickListener {

    private int debounceInterval = 500; //500 ms
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A click is handled only if more than 500 ms have passed since the last handled click.
        // Ignored clicks do not restart the window. The first click always passes, because
        // lastClickTime starts at 0.
        if (now - lastClickTime > debounceInterval) {
            lastClickTime = now;
            onDebouncedClick(v);
        }
    }

    /**
     * View Click Callback After Debounced.
     * @param v The view that was clicked.
     */
    public abstract void onDebouncedClick(View v);
}
