package com.meituan.sankuai.cep.component.zygotekit;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * Tab host whose tabs each show a Fragment in the container given to
 * setup(Context, FragmentManager, int); the fragment of the selected tab is attached there on each
 * tab change. Declared in zygotekit_activity_base_tab with id android:id/tabhost.
 */
public class SimpleFragmentTabHost extends FragmentTabHost {

    /**
     * For creating the host in code.
     */
    public SimpleFragmentTabHost(Context context) {
        super(context);
    }

    /**
     * For inflation from a layout.
     */
    public SimpleFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
