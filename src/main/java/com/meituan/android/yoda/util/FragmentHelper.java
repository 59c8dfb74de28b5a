package com.meituan.android.yoda.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.interfaces.FragmentProvider;

/**
 * Shows a verification page in the activity's container. The page on view is hidden, not
 * destroyed (its state and registrations stay, and it hears the visibility change), and the
 * step goes on the back stack so that back shows it again. A page already added under the same
 * tag is shown again instead of a new one.
 */
public final class FragmentHelper {

    /**
     * One shared helper; it keeps no state between calls, so every call works only from the
     * activity's fragment manager.
     */
    private static final FragmentHelper INSTANCE = new FragmentHelper();

    private FragmentHelper() {
    }

    public static FragmentHelper getInstance() {
        return INSTANCE;
    }

    public void show(FragmentActivity activity, int containerViewId, FragmentProvider<Fragment> provider) {
        // A finishing or destroyed activity gets nothing; a transaction there could not be
        // committed.
        if (ViewUtils.isActivityGone(activity)) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // Runs commits still pending, so a page added by an earlier call is found by its tag and
        // not added twice.
        manager.executePendingTransactions();
        String tag = provider.getTag();
        Fragment existing = manager.findFragmentByTag(tag);
        // The page is already on view in this container, so there is nothing to hide or show.
        if (existing != null && existing.isAdded() && !existing.isHidden() && existing.getId() == containerViewId) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        boolean hidSome = false;
        // Only visible pages in this same container are hidden; pages in other containers are left
        // alone.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment != existing && fragment.isAdded() && !fragment.isHidden()
                    && fragment.getId() == containerViewId) {
                transaction.hide(fragment);
                hidSome = true;
            }
        }
        if (existing != null && existing.isAdded()) {
            transaction.show(existing);
            if (existing instanceof BaseFragment) {
                ((BaseFragment) existing).reuse();
            }
        } else {
            Fragment fragment = provider.provideFragment();
            // With no page to show, the transaction is dropped uncommitted, so the hides above do
            // not happen either.
            if (fragment == null) {
                return;
            }
            transaction.add(containerViewId, fragment, tag);
        }
        // The first page hides nothing and so stays off the back stack; back then leaves the
        // screen, not an empty container.
        if (hidSome) {
            transaction.addToBackStack(tag);
        }
        // Still commits after the state is saved; such a step may be lost if the activity is later
        // restored.
        transaction.commitAllowingStateLoss();
    }
}
