package com.meituan.sankuai.cep.component.zygotekit;

import android.support.v4.app.Fragment;

/**
 * Tab fragment that reacts when the user taps its tab while it is already shown (BaseTabActivity
 * passes that tap here instead of to the tab widget).
 */
public abstract class TouchableFragment extends Fragment {

    /**
     * Implementations decide what a repeated tap on the showing tab does.
     */
    public abstract void handleTouch();
}
