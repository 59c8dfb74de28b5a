/*
 * Click listener tied to one CheckableLayout: each click on the view it is set on is forwarded to
 * that layout's package-private toggleCheck, which flips the checkbox.
 */
package com.meituan.epassport.core.view.business;

import android.view.View;

public final class CheckableLayoutClickListener implements View.OnClickListener {

    private final CheckableLayout layout;

    private CheckableLayoutClickListener(CheckableLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(CheckableLayout layout) {
        return new CheckableLayoutClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        layout.toggleCheck(v);
    }
}
