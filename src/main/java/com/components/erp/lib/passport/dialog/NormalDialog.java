/*
 * Confirm dialog that uses the normal layout, which has a center frame for optional extra content.
 */
package com.components.erp.lib.passport.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.erp.settle.lib.R;

/**
 * 普通对话框
 *
 */
public class NormalDialog extends ConfirmDialog {

    private View contentView;

    public NormalDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.passport_dialog_normal);
        FrameLayout centerLayout = (FrameLayout) findViewById(R.id.passport_center);
        // Only a non-null contentView is added to the center frame, which is then made visible;
        // otherwise the frame stays as the layout defines it.
        if (contentView != null) {
            centerLayout.addView(contentView);
            centerLayout.setVisibility(View.VISIBLE);
        }
    }
}
