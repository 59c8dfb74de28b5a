/*
 * Shared click listener that finishes the activity hosting the clicked view by passing the view to
 * SimpleActionBar.onBackClick; one stateless instance serves every caller.
 */
package com.meituan.epassport.core.view.business;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    private static final BackClickListener instance = new BackClickListener();

    private BackClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        SimpleActionBar.onBackClick(v);
    }
}
