/*
 * Contract a screen fulfils for one request flow. It receives either the typed success result or
 * an EpassportException. It shows and hides loading, and exposes its activity, fragment manager,
 * mode and a way to add controller views.
 */
package com.meituan.epassport.core.basis;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.EpassportException;

/**
 * 约束流程andView的动作
 */

public interface BaseView<T> {
    void onPostSuccess(T t);
    void onPostFailure(EpassportException e);

    FragmentActivity getActivity();

    void showLoading();

    void dismissLoading();

    int mode();
    FragmentManager getOwnerFragmentManager();

    void addControllerView(View view);
}
