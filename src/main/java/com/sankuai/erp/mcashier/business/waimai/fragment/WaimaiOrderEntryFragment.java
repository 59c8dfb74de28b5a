/*
 * Decides where a user entering the waimai order area should go, and shows no content of its own.
 * Once the content view is ready, it asks the presenter to load bindings. The presenter's answer
 * arrives in showButtons: the user is sent to the order list when both flags are true, and to a
 * dish-menu web page otherwise, and the host activity is finished either way. refreshView shows a
 * blocking dialog that lets the user retry the same load or quit. Most methods first check
 * PatchProxy and run a replacement instead of their own body when one is registered.
 */
package com.sankuai.erp.mcashier.business.waimai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.AlertView;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.presenter.BindingPresenter;
import com.sankuai.erp.mcashier.business.waimai.presenter.WaimaiOrderDetailContract;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpFragment;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public class WaimaiOrderEntryFragment extends MvpFragment implements WaimaiOrderDetailContract.View2 {
    /**
     * Redirect hook passed to every PatchProxy check in this class. When PatchProxy.isSupport
     * reports a replacement for a method, that method dispatches to it and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    public WaimaiOrderEntryFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "785e551998aa9e6b8af64c383fe8188d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "785e551998aa9e6b8af64c383fe8188d", new Class[0], Void.TYPE);
            return;
        }
    }

    /**
     * The static factory passes a null target and true to PatchProxy because there is no instance.
     * Otherwise it returns a new fragment with no arguments bundle.
     */
    public static WaimaiOrderEntryFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "c691c92d36624ca3d379a871dcafe995", 4611686018427387904L, new Class[0], WaimaiOrderEntryFragment.class)) {
            return (WaimaiOrderEntryFragment) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "c691c92d36624ca3d379a871dcafe995", new Class[0], WaimaiOrderEntryFragment.class);
        }
        return new WaimaiOrderEntryFragment();
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return null;
    }

    @Override
    public void onContentViewReady(View view) {
        // Without a registered replacement, the first binding load starts as soon as the view
        // exists, through the same path the Refresh button in refreshView uses.
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "dd981f7d3c6f92cb795fc8d2ec8e3b31", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "dd981f7d3c6f92cb795fc8d2ec8e3b31", new Class[]{View.class}, Void.TYPE);
        } else {
            requestRefresh();
        }
    }

    @Override
    public MvpPresenter createPresenter() {
        // Delegates to the public buildPresenter, so the presenter is always a BindingPresenter
        // built from this fragment unless a patch supplies another.
        return buildPresenter();
    }

    /**
     * Shared by first load and the Refresh button.
     */
    private void requestRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8ef2a2fdda15d5ee82659471dde4266f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8ef2a2fdda15d5ee82659471dde4266f", new Class[0], Void.TYPE);
        } else {
            ((WaimaiOrderDetailContract.Presenter) getPresenter()).loadBindings();
        }
    }

    @Override
    public void showButtons(boolean poiBound, boolean dishBound) {
        // The two booleans are boxed as Byte 1 or 0 for the dispatch arrays. Routing needs both
        // flags: true/true goes to the order list, while true/false, false/true and false/false
        // all go to the dish menu.
        if (PatchProxy.isSupport(new Object[]{new Byte(poiBound ? (byte) 1 : 0), new Byte(dishBound ? (byte) 1 : 0)}, this, quickRedirect, false, "f20eb78d6d1d82e6382de0ef05b97f23", 4611686018427387904L, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(poiBound ? (byte) 1 : 0), new Byte(dishBound ? (byte) 1 : 0)}, this, quickRedirect, false, "f20eb78d6d1d82e6382de0ef05b97f23", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (poiBound && dishBound) {
            goToOrderList();
        } else {
            goToDishMenu();
        }
    }

    @Override
    public void refreshView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1e8c865356ffd501ff342bfd9ef24785", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1e8c865356ffd501ff342bfd9ef24785", new Class[0], Void.TYPE);
            return;
        }
        // Builds a full alert with an error message. The positive (refresh) button retries the
        // load, and the negative (quit) button leaves the screen.
        AlertView a = AlertBuilders.fullBuilder(getContext()).setMessage(R.string.business_waimai_entry_error_tip).setNegativeText(R.string.business_waimai_entry_quit).setPositiveText(R.string.business_waimai_entry_refresh).setPositiveListener(new OnAlertButtonClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(AlertDialog2 alertDialog2, String str) {
                if (PatchProxy.isSupport(new Object[]{alertDialog2, str}, this, quickRedirect, false, "970d206916c20f538c924d013efb96dc", 4611686018427387904L, new Class[]{AlertDialog2.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{alertDialog2, str}, this, quickRedirect, false, "970d206916c20f538c924d013efb96dc", new Class[]{AlertDialog2.class, String.class}, Void.TYPE);
                    return;
                }
                // The dialog is dismissed before the reload, and the reload uses the same
                // presenter call as requestRefresh, so a retry behaves like the first load.
                alertDialog2.dismiss();
                ((WaimaiOrderDetailContract.Presenter) WaimaiOrderEntryFragment.this.getPresenter()).loadBindings();
            }
        }).setNegativeListener(new OnAlertButtonClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(AlertDialog2 alertDialog2, String str) {
                if (PatchProxy.isSupport(new Object[]{alertDialog2, str}, this, quickRedirect, false, "9ed2d05a4372a3e4f409a1399f48efb5", 4611686018427387904L, new Class[]{AlertDialog2.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{alertDialog2, str}, this, quickRedirect, false, "9ed2d05a4372a3e4f409a1399f48efb5", new Class[]{AlertDialog2.class, String.class}, Void.TYPE);
                    return;
                }
                alertDialog2.dismiss();
                // The fragment may no longer be attached when the button is pressed, and then
                // getActivity returns null. Without this check, finish would throw.
                if (WaimaiOrderEntryFragment.this.getActivity() != null) {
                    WaimaiOrderEntryFragment.this.getActivity().finish();
                }
            }
        }).build();
        // With cancel disabled, the user must choose refresh or quit and cannot dismiss the dialog
        // by another route.
        a.setCancelable(false);
        DialogUtils.showDialog(a);
    }

    @Override
    public void showProgressDialog(int message, boolean cancel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(message), new Byte(cancel ? (byte) 1 : 0)}, this, quickRedirect, false, "422063665e5b8bf24109d50a7f184943", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(message), new Byte(cancel ? (byte) 1 : 0)}, this, quickRedirect, false, "422063665e5b8bf24109d50a7f184943", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            // The string resource id is resolved through the application context, which does not
            // depend on this fragment being attached. The cancel flag is passed through unchanged.
            super.showProgressMessage(ResourceUtils.getAppContext().getString(message), cancel);
        }
    }

    public WaimaiOrderDetailContract.Presenter buildPresenter() {
        // Gives the presenter this fragment as its view and the fragment's current context. The
        // result is cast to WaimaiOrderDetailContract.Presenter wherever loadBindings is called.
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d9739f31467c324a4dd4991fca078956", 4611686018427387904L, new Class[0], WaimaiOrderDetailContract.Presenter.class) ? (WaimaiOrderDetailContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d9739f31467c324a4dd4991fca078956", new Class[0], WaimaiOrderDetailContract.Presenter.class) : new BindingPresenter(this, getContext());
    }

    private void goToOrderList() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6d5b2defcf65e8a1fde78dbb980e6dba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6d5b2defcf65e8a1fde78dbb980e6dba", new Class[0], Void.TYPE);
            return;
        }
        // Navigates to the "/waimai/list" route using the fragment itself as the origin. Finishing
        // the activity afterward removes this entry screen, so pressing back from the list does
        // not return to it.
        Router.build("/waimai/list").go(this);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void goToDishMenu() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "280b4d220f1075db19dbf56d25155a10", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "280b4d220f1075db19dbf56d25155a10", new Class[0], Void.TYPE);
            return;
        }
        // Builds a web URL for the "/wmDish" path through WebRouter and opens it from the
        // fragment's context. The activity is then finished, the same as in goToOrderList.
        Router.build(WebRouter.buildWebUrlDefault("/wmDish")).go(getContext());
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
