/*
 * Default HomeTabFactory. It builds a new MineTabFragment that carries the caller's bundle, a new
 * CommonCashierTabFragment, and a HomeViewModel tied to the given activity; prepare does nothing.
 * The factory holds no state, so each create call returns a fresh fragment. Repeated calls to
 * obtainHomeViewModel for one activity get the same view model, because it comes from that
 * activity's ViewModelProviders store.
 */
package com.sankuai.erp.mcashier.business.home;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.home.cashier.CommonCashierTabFragment;
import com.sankuai.erp.mcashier.business.home.cashier.source.vm.HomeViewModel;
import com.sankuai.erp.mcashier.business.setting.MineTabFragment;

/**
 * 默认的首页Tab Factory
 *
 */

public class DefaultHomeTabFactory implements HomeTabFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultHomeTabFactory() {
        // Unlike the guarded methods below, this constructor does not return after dispatch, but
        // its body is empty either way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d289d733c2cfb489c50b42fec5216815", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d289d733c2cfb489c50b42fec5216815", new Class[0], Void.TYPE);
        }
    }

    @Override
    public Fragment createMineTab(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "562196fa2eaa5991acf67ab5cf99f4e1", 4611686018427387904L, new Class[]{Bundle.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "562196fa2eaa5991acf67ab5cf99f4e1", new Class[]{Bundle.class}, Fragment.class);
        }
        MineTabFragment mineTabFragment = new MineTabFragment();
        // The bundle is attached unchanged as the fragment's arguments; a null bundle is passed on
        // as null.
        mineTabFragment.setArguments(bundle);
        return mineTabFragment;
    }

    @Override
    public Fragment createCashierTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7c7ddee206d56cead3b933dc167e540", 4611686018427387904L, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7c7ddee206d56cead3b933dc167e540", new Class[0], Fragment.class);
        }
        // No arguments are set, unlike the "mine" tab.
        return new CommonCashierTabFragment();
    }

    @Override
    public HomeViewModel obtainHomeViewModel(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "0f0337a79561bb34caea6889e05390e5", 4611686018427387904L, new Class[]{Activity.class}, HomeViewModel.class)) {
            return (HomeViewModel) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "0f0337a79561bb34caea6889e05390e5", new Class[]{Activity.class}, HomeViewModel.class);
        }

        // The cast requires a FragmentActivity, and any other Activity throws ClassCastException.
        // AndroidViewModelFactory creates the HomeViewModel with the application only on the first
        // request; later calls for the same activity return the stored instance.
        return ViewModelProviders.of((FragmentActivity) activity, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(HomeViewModel.class);
    }

    @Override
    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5b7b04a4d70f2ad02e70cae8e12dc19", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5b7b04a4d70f2ad02e70cae8e12dc19", new Class[0], Void.TYPE);
            return;
        }
        //无需准备的地方需为空实现
    }
}
