/*
 * Shows a BaseDialogFragment from its provider. show first removes any fragment already registered
 * under the provider's tag. It then builds a new one carrying the request code and both callbacks,
 * and commits it either into the container or, for other modes, as a tag-only addition.
 */
package com.meituan.android.yoda.action;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.fragment.BaseDialogFragment;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.interfaces.FragmentProvider;
import com.meituan.android.yoda.interfaces.VerifyListener;

public final class DialogAction implements Action {

    /**
     * Supplies the fragment, tag and code. It is set once in the package-private constructor, so
     * only code in this package can create instances.
     */
    private FragmentProvider<BaseDialogFragment> provider;

    DialogAction(FragmentProvider<BaseDialogFragment> provider) {
        this.provider = provider;
    }

    @Override
    public void show(int showMode,
                     String requestCode,
                     FragmentActivity activity, int containerViewId,
                     VerifyListener verifyCallback,
                     Callback2<Integer> dataCallback) {
        // 如果已存在，先移除
        try {
            // Running pending transactions first makes a fragment from an earlier, not yet
            // executed commit visible to findFragmentByTag. That fragment can then be removed
            // instead of ending up doubled.
            activity.getSupportFragmentManager().executePendingTransactions();
            Fragment previous = activity.getSupportFragmentManager()
                    .findFragmentByTag(getTag());
            if (previous != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(previous)
                        .commitAllowingStateLoss();
            }
        } catch (Throwable t) {
            // Failures during removal are printed and ignored; the new fragment is still built and
            // shown.
            t.printStackTrace();
        }

        Fragment fragment = buildFragment(requestCode, verifyCallback, dataCallback);
        if (fragment == null) {
            return;
        }

        // 2：替换容器中的内容；其他：仅添加
        if (showMode == 2) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(containerViewId, fragment, getTag())
                    .commitAllowingStateLoss();
        } else {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(fragment, getTag())
                    .commitAllowingStateLoss();
        }
    }

    public Fragment buildFragment(String requestCode,
                                  VerifyListener verifyCallback,
                                  Callback2<Integer> dataCallback) {
        // 构造
        BaseDialogFragment fragment = provider.provideFragment();

        // 参数
        Bundle args = new Bundle();
        // A new Bundle is made for every build, so each dialog's arguments hold only request_code.
        args.putString("request_code", requestCode);
        fragment.setArguments(args);

        // 回调
        fragment.verifyListener = verifyCallback;
        fragment.dataCallback = dataCallback;

        return fragment;
    }

    public String getTag() {
        return provider.getTag();
    }
}
