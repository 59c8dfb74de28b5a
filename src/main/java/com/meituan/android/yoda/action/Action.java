package com.meituan.android.yoda.action;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.interfaces.VerifyListener;

/**
 * Action 实现类陈述了如何展现一个 Fragment
 * 展示在 Activity 上，通过 containerViewId 指定容器
 * 展示的 Fragment 有两个回调，verifyCallback 用来向宿主回调验证的结果，dataCallback 用来向 Fragment 回调一些信息
 */
public interface Action {

    /**
     * 展示
     *
     * @param showMode        展示方式
     * @param requestCode     请求码
     * @param activity        容纳 Fragment 的 Activity
     * @param containerViewId 容器 View 的 id
     * @param verifyCallback  验证结果的回调
     * @param dataCallback    展示的 Fragment 的一般回调函数
     */
    void show(int showMode,
              String requestCode,
              FragmentActivity activity, int containerViewId,
              VerifyListener verifyCallback,
              Callback2<Integer> dataCallback);
}
