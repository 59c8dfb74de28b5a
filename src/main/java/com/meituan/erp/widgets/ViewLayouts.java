/*
 * Static helpers that change a view's margins or height by posting the change to the view, so it
 * runs later from the view's message queue rather than at once. setDefaultMargins reads two button
 * padding dimensions and passes them through setMargins. Both the margin and height paths write
 * the params back with setLayoutParams so the view is laid out again.
 */
package com.meituan.erp.widgets;

import android.view.View;
import android.view.ViewGroup;

public final class ViewLayouts {

    public static void setMargins(final View view, final int left, final int top,
                                  final int right, final int bottom) {
        view.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Only params that extend MarginLayoutParams can carry margins; with other params
                // or none, the posted task does nothing.
                if (params == null || !(params instanceof ViewGroup.MarginLayoutParams)) {
                    return;
                }
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.leftMargin = left;
                marginParams.rightMargin = right;
                marginParams.topMargin = top;
                marginParams.bottomMargin = bottom;
                view.setLayoutParams(marginParams);
            }
        });
    }

    public static void setDefaultMargins(View view) {
        // The vertical padding becomes the top and bottom margin and the horizontal padding the
        // left and right, e.g. 8 and 16 pixels give left 16, top 8, right 16, bottom 8.
        int margin = view.getResources().getDimensionPixelOffset(R.dimen.ew_button_padding_vertical);
        int h = view.getResources().getDimensionPixelOffset(R.dimen.ew_button_padding_horizontal);
        setMargins(view, h, margin, h, margin);
    }

    public static void setHeight(final View view, final int height) {
        view.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Without layout params the height is silently dropped.
                if (params != null) {
                    params.height = height;
                    view.setLayoutParams(params);
                }
            }
        });
    }
}
