/*
 * Shows a BaseFragment through FragmentHelper by handing it a provider that builds the fragment
 * with buildFragment when asked, while the tag and code come from the wrapped provider. Extras
 * given at construction serve as the arguments Bundle, and the request code is written into it.
 */
package com.meituan.android.yoda.action;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.interfaces.FragmentProvider;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.util.FragmentHelper;

public class FragmentAction implements Action {

    private FragmentProvider<BaseFragment> provider;
    /**
     * Holds the extras from ActionFactory, or null. After the first buildFragment it refers to a
     * Bundle that every later build reuses.
     */
    private Bundle args;

    FragmentAction(FragmentProvider<BaseFragment> provider) {
        this(provider, null);
    }

    FragmentAction(FragmentProvider<BaseFragment> provider, Bundle args) {
        this.provider = provider;
        this.args = args;
    }


    @Override
    public void show(int showMode,
                     String requestCode,
                     FragmentActivity activity, int containerViewId,
                     VerifyListener verifyCallback,
                     Callback2<Integer> dataCallback) {
        // The anonymous provider captures the show arguments, so a fragment built later still gets
        // this call's request code and callbacks.
        FragmentHelper.getInstance().show(activity, containerViewId,
                new FragmentProvider<Fragment>() {
                    @Override
                    public Fragment provideFragment() {
                        return newFragment();
                    }

                    public Fragment newFragment() {
                        return buildFragment(requestCode, verifyCallback, dataCallback);
                    }

                    @Override
                    public String getTag() {
                        return provider.getTag();
                    }

                    @Override
                    public int getCode() {
                        return provider.getCode();
                    }
                });
    }

    public Fragment buildFragment(String requestCode,
                                  VerifyListener verifyCallback,
                                  Callback2<Integer> dataCallback) {
        // 构造
        BaseFragment fragment = provider.provideFragment();

        // 参数
        if (args == null)
            args = new Bundle();
        // Overwrites request_code in the stored args on each build. The same Bundle object is then
        // passed to setArguments for every fragment this action builds.
        args.putString("request_code", requestCode);
        fragment.setArguments(args);

        // 回调
        fragment.verifyListener = verifyCallback;
        fragment.dataCallback = dataCallback;

        return fragment;
    }
}
