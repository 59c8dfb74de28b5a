/*
 * Shows a caller-supplied list of shop entries through a ShopListAdapter created once the view is
 * ready. setShopListItems must run before onContentViewReady, because that is the only place the
 * adapter is built from the field; a later call only replaces the field and does not reach the
 * adapter. Back presses and the page's start and resume are reported to StatisticsHelper under one
 * page identifier.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.adapter.ShopListAdapter;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.ShopListItem;
import com.sankuai.erp.mcashier.commonmodule.databinding.ShopListFragmentBinding;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

import java.util.List;

/**
 * As in every method here, PatchProxy is asked first whether changeQuickRedirect has a
 * replacement. If it does, the call goes there and the normal body is skipped.
 */
public class ShopListFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed unchanged to the adapter in onContentViewReady. It stays null if setShopListItems was
     * never called.
     */
    private List<ShopListItem> shopListItems;
    private ShopListFragmentBinding binding;

    public ShopListFragment() {
        // There is no further work after this check, so the redirect path and the normal path
        // leave the fragment in the same state.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12ed8b235421d72de56b19c4f7481eae", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12ed8b235421d72de56b19c4f7481eae", new Class[0], Void.TYPE);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d3389b49e4e65f00943d6faa9fd9d97f", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d3389b49e4e65f00943d6faa9fd9d97f", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false, so the returned root is attached by the caller. binding must be
        // set here because onContentViewReady reads it.
        this.binding = (ShopListFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.common_waimai_shop_list_fragment, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onContentViewReady(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "0f94f4cfb6bf930019c5f9724629e89d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "0f94f4cfb6bf930019c5f9724629e89d", new Class[]{View.class}, Void.TYPE);
        } else {
            // The adapter receives the list reference held at this moment, along with the hosting
            // activity as its context.
            this.binding.shopListView.setAdapter(new ShopListAdapter(this.shopListItems, getActivity()));
        }
    }

    public void setShopListItems(List<ShopListItem> shopListItems) {
        this.shopListItems = shopListItems;
    }

    @Override
    public void onBackClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "851e033cd5dcb7d17d182d92f4aeffec", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "851e033cd5dcb7d17d182d92f4aeffec", new Class[0], Void.TYPE);
            return;
        }
        // Logged before the base class handles the back navigation, so the click is recorded even
        // if that handling leaves the screen.
        StatisticsHelper.onClick(this, "b_3gq1jq1q", null, "c_nh03yhgr");
        super.onBackClick();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e422457f0e6e0301a36ce394837e77b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e422457f0e6e0301a36ce394837e77b", new Class[0], Void.TYPE);
            return;
        }
        // Records a view of this page before the base class's resume work, using the same page
        // identifier as the back click.
        StatisticsHelper.trackFragmentPageView(this, "c_nh03yhgr");
        super.onResume();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7aa83bf9e2926b8b892af8e7831e3b88", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7aa83bf9e2926b8b892af8e7831e3b88", new Class[0], Void.TYPE);
            return;
        }
        // Registers the page with the statistics helper before the base class's start work, so it
        // is in place before the page-view call in onResume.
        StatisticsHelper.trackFragmentPage(this, "c_nh03yhgr");
        super.onStart();
    }
}
