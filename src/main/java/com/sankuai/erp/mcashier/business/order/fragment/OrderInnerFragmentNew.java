/*
 * Hosts the order list in a single frame container and shows one of two child fragments, a
 * table-mode list or a no-table list, chosen from the showTableEntry setting. onContentViewReady
 * picks the first child. Whenever the fragment becomes visible again, onHiddenChanged re-reads the
 * setting and either swaps children through switchMode and switchFragment, or refreshes the
 * current child. isTableMode records which child is on screen and must change with every swap.
 * Page tracking is split between the hidden-state callback and resume/pause.
 */
package com.sankuai.erp.mcashier.business.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

/**
 * 订单页内层容器，根据桌台设置切换有桌台/无桌台订单列表
 */
public class OrderInnerFragmentNew extends BaseFragment {
    /**
     * Passed to each PatchProxy guard; when a guard reports support, the call is forwarded through
     * accessDispatch and the rest of the method is skipped, including any super call that follows
     * the guard.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = OrderInnerFragmentNew.class.getName();

    /**
     * Tells which child is currently shown. isModeChanged compares it with the stored setting, so
     * switchMode must flip it on each swap.
     */
    private boolean isTableMode;

    /**
     * Each child is created lazily and its field keeps the instance even after it is removed, so
     * switching back re-adds the same object.
     */
    private OrderListContainerWithTableFragment tableFragment;
    private OrderListContainerWithOutTableFragment noTableFragment;

    public OrderInnerFragmentNew() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eb6efebcd1b2bdb9191ca1d0dc36fd35", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eb6efebcd1b2bdb9191ca1d0dc36fd35", new Class[0], Void.TYPE);
            return;
        }
        // Default only; onContentViewReady replaces it with the stored setting before any child is
        // added.
        isTableMode = true;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "539ca8873a92d647bb837f247cfc24aa", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "539ca8873a92d647bb837f247cfc24aa", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false, so inflate returns the layout's own root view, not the container.
        return inflater.inflate(R.layout.business_one_framelayout_container, container, false);
    }

    @Override
    public void onContentViewReady(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "634659b5b5f1e8169c3a91122c7331f1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "634659b5b5f1e8169c3a91122c7331f1", new Class[]{View.class}, Void.TYPE);
            return;
        }
        //获取当前模式
        isTableMode = readTableModeSetting();
        // On the first call both child fields are still null, so switchFragment receives a null
        // from and only adds the new child. The host's arguments, if any, are handed on to it.
        if (isTableMode) {
            tableFragment = new OrderListContainerWithTableFragment();
            if (getArguments() != null) {
                tableFragment.setArguments(getArguments());
            }
            switchFragment(noTableFragment, tableFragment);
        } else {
            noTableFragment = new OrderListContainerWithOutTableFragment();
            if (getArguments() != null) {
                noTableFragment.setArguments(getArguments());
            }
            switchFragment(tableFragment, noTableFragment);
        }
    }

    /**
     * 切换有桌台/无桌台模式
     */
    private void switchMode(boolean isTableMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isTableMode ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "616a1723f6fff36a342e128e5f04bf51", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTableMode ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "616a1723f6fff36a342e128e5f04bf51", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only a real change acts: table to no-table here, and the reverse in the next block.
        // Passing the current mode does nothing. Example: with isTableMode true and argument
        // false, the no-table child is created if needed and the flag flips to false. The table
        // child is then removed and the other child added or shown. The second block then sees
        // false and false and is skipped.
        if (this.isTableMode && !isTableMode) {
            if (noTableFragment == null) {
                // Built without the host's arguments, unlike the child created in
                // onContentViewReady.
                noTableFragment = new OrderListContainerWithOutTableFragment();
            }
            this.isTableMode = !this.isTableMode;
            switchFragment(tableFragment, noTableFragment);
        }

        if (!this.isTableMode && isTableMode) {
            if (tableFragment == null) {
                tableFragment = new OrderListContainerWithTableFragment();
            }
            this.isTableMode = !this.isTableMode;
            switchFragment(noTableFragment, tableFragment);
        }
    }

    /**
     * 添加fragment 需要看一下是new 创建的还是复用的
     *
     * @param from 要移除的fragment
     * @param to   要显示的fragment
     */
    private void switchFragment(Fragment from, Fragment to) {
        if (PatchProxy.isSupport(new Object[]{from, to}, this, patchRedirect, false, "0bea3c0704b262851186bdb857c2fe18", 4611686018427387904L, new Class[]{Fragment.class, Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{from, to}, this, patchRedirect, false, "0bea3c0704b262851186bdb857c2fe18", new Class[]{Fragment.class, Fragment.class}, Void.TYPE);
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Children are tagged with their simple class name, so the tag lookup finds the instance
        // added earlier. from is removed rather than hidden, which takes it out of the manager and
        // destroys its view.
        if (from != null && hasFragment(fm, from.getClass().getSimpleName())) {
            LogUtils2.debug("addFragment:transaction.remove");
            transaction.remove(from);
        }

        if (to != null) {
            // A child missing from the manager, including one removed by an earlier switch, is
            // added under its tag; one still present is only shown.
            if (!hasFragment(fm, to.getClass().getSimpleName())) {
                LogUtils2.debug("addFragment:transaction.add");
                transaction.add(R.id.layout_container, to, to.getClass().getSimpleName());
            } else {
                LogUtils2.debug("addFragment:transaction.toAdd");
                transaction.show(to);
            }
        }
        commitTransaction(transaction);
    }

    /**
     * Reads the table setting: true when getShowTableEntry() is 2.
     */
    private boolean readTableModeSetting() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "afcd593be61d6ddb8d09b6766e2d0461", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "afcd593be61d6ddb8d09b6766e2d0461", new Class[0], Boolean.TYPE);
        }
        // Any value of getShowTableEntry other than 2 selects no-table mode.
        return SettingConfigStore.getInstance().getShowTableEntry() == 2;
    }

    private boolean isModeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4ee6343fd0f9f9c61d71579852c6c4d9", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4ee6343fd0f9f9c61d71579852c6c4d9", new Class[0], Boolean.TYPE);
        }
        // Works as an exclusive-or of the stored flag and the setting: with isTableMode true and a
        // setting of 1, the first half is true and a swap is due.
        return (isTableMode && !readTableModeSetting()) || (!isTableMode && readTableModeSetting());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "15ece214cec7a241c67c1f1e6e120263", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "15ece214cec7a241c67c1f1e6e120263", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again after a hide; tracking restarts before the list is
        // swapped or refreshed.
        if (!isHidden()) {
            startTracking();

            if (isModeChanged()) {
                // The setting is read again here, so the target is whatever value is stored at
                // this moment.
                switchMode(readTableModeSetting());
            } else {
                // With no mode change, only the child matching isTableMode is refreshed; a null
                // child is skipped.
                if (isTableMode) {
                    if (tableFragment != null) {
                        tableFragment.refreshCurrentList();
                    }
                } else {
                    if (noTableFragment != null) {
                        noTableFragment.refreshCurrentList();
                    }
                }
            }
        } else {
            // Hiding stops tracking here because onPause skips it while hidden, so the
            // disappearance is recorded once.
            stopTracking();
        }
    }


    private boolean hasFragment(FragmentManager fm, String tag) {
        if (PatchProxy.isSupport(new Object[]{fm, tag}, this, patchRedirect, false, "f8246635626e5fc6cc6c899fe2fbe4d8", 4611686018427387904L, new Class[]{FragmentManager.class, String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{fm, tag}, this, patchRedirect, false, "f8246635626e5fc6cc6c899fe2fbe4d8", new Class[]{FragmentManager.class, String.class}, Boolean.TYPE);
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        // Only tag presence counts: a fragment that is found but hidden still gives true, which
        // makes switchFragment show it instead of adding it.
        return fragment != null;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "61a65a6a1a50e91877b2a4784012a508", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "61a65a6a1a50e91877b2a4784012a508", new Class[0], Void.TYPE);
            return;
        }
        // The page is recorded before super.onStart, on every start, whether the fragment is
        // hidden or not.
        StatisticsHelper.trackFragmentPage(this, "c_0h03jvfz");
        super.onStart();
    }

    private void startTracking() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "92fd448d9d8de5bca7bde566ed57319d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "92fd448d9d8de5bca7bde566ed57319d", new Class[0], Void.TYPE);
            return;
        }
        // Both page-view events are sent together each time the fragment is shown, resumed while
        // visible, or reshown.
        StatisticsHelper.trackFragmentPageView(this, "c_0h03jvfz");
        StatisticsHelper.trackFragmentPageView(this, "c_3jsq5lie");
    }

    private void stopTracking() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c286fc238b6cd6acfc0941ca77c1df61", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c286fc238b6cd6acfc0941ca77c1df61", new Class[0], Void.TYPE);
            return;
        }
        StatisticsHelper.trackFragmentDisappear(this, "c_0h03jvfz");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f6a48e77777d32c91bccc2d2ee88a274", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f6a48e77777d32c91bccc2d2ee88a274", new Class[0], Void.TYPE);
            return;
        }
        // While hidden, onHiddenChanged owns tracking, so resume only starts it for a visible
        // fragment; onPause follows the same rule for stopping.
        if (!isHidden()) {
            startTracking();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "78a8f0dc3e173d876f7e24716f95a4e2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "78a8f0dc3e173d876f7e24716f95a4e2", new Class[0], Void.TYPE);
            return;
        }
        if (!isHidden()) {
            stopTracking();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fa2a5e95a4558ab49f0b643d6f08ec2b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fa2a5e95a4558ab49f0b643d6f08ec2b", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
    }
}
