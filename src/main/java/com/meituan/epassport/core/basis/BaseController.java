/*
 * Base for view controllers. Subclasses must implement initView. They may override the layout id,
 * which defaults to 0, and attachViewGroup, which does nothing by default.
 */
package com.meituan.epassport.core.basis;

import android.view.ViewGroup;

/**
 * 界面控制器的基类
 */

public abstract class BaseController {


    protected int getLayoutId() {
        return 0;
    }

    public void attachViewGroup(ViewGroup view) {}

    public abstract void initView();
}
