package com.meituan.android.yoda.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.android.yoda.interfaces.FragmentProvider;

/**
 * Puts a verification page into the activity's container. The page already shown under the same
 * tag stays; otherwise a new one replaces the container's content, and the page it replaces is
 * kept on the back stack so that back returns to it.
 */
public final class FragmentHelper {

    private static final FragmentHelper INSTANCE = new FragmentHelper();

    private FragmentHelper() {
    }

    public static FragmentHelper getInstance() {
        return INSTANCE;
    }

    public void show(FragmentActivity activity, int containerViewId, FragmentProvider<Fragment> provider) {
        if (ViewUtils.isActivityGone(activity)) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment current = manager.findFragmentById(containerViewId);
        if (current != null && provider.getTag().equals(current.getTag())) {
            return;
        }
        Fragment fragment = provider.provideFragment();
        if (fragment == null) {
            return;
        }
        if (current == null) {
            manager.beginTransaction().replace(containerViewId, fragment, provider.getTag()).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().replace(containerViewId, fragment, provider.getTag())
                    .addToBackStack(provider.getTag()).commitAllowingStateLoss();
        }
    }
}
