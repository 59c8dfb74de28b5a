/*
 * Shows a registered account's details on a completion screen and offers one action that imports
 * dishes for the account's shop and then logs in with the account's tenant number, login name and
 * password. The caller supplies the AccountInfo through setAccountInfo before the view is built.
 * createContentView binds it to the layout, and onContentViewReady wires the import button. Each
 * tap shows a loading dialog, calls the import API for the account's poiId through an
 * ObservableCall bound to this fragment, and handles the result in one of three callbacks. Only
 * API-level failures count toward retryCount; network failures do not.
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
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.api.WaiMaiApiClient;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.AccountInfo;
import com.sankuai.erp.mcashier.commonmodule.databinding.RegisterCompleteFragmentBinding;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.OnViewClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.LoadingDialog;

import rx.Observable;

/**
 * Each method here first asks PatchProxy whether changeQuickRedirect has a replacement for it. If
 * so, the call is dispatched there with the same arguments and the rest of the body is skipped.
 */
public class RegisterCompleteFragment extends BaseFragment {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class and in its anonymous
     * listeners, which declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RegisterCompleteFragmentBinding binding;
    /**
     * Supplies poiId for the import call and tenantNo, loginName and password for both login
     * paths. It is null until setAccountInfo runs, so it must be set before the view is created
     * and the button tapped.
     */
    private AccountInfo accountInfo;
    /**
     * Created in onContentViewReady and shown on each tap. Each of the three import callbacks
     * dismisses it before doing anything else.
     */
    private LoadingDialog progressDialog;
    /**
     * Counts API failures of the import call. It is never reset here, so it accumulates across
     * taps for the life of this fragment instance.
     */
    private int retryCount;

    public RegisterCompleteFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8484e588a9078130c3f0cbf0484c0d52", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8484e588a9078130c3f0cbf0484c0d52", new Class[0], Void.TYPE);
            return;
        }
        // Runs only when no redirect handles construction. An int field would start at 0 either
        // way.
        this.retryCount = 0;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "daadefe316315dd11ea263a982d79403", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "daadefe316315dd11ea263a982d79403", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false, so the returned root is attached by the caller rather than added
        // to container here.
        this.binding = (RegisterCompleteFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.common_waimai_register_complete_fragment, container, false);
        // This is the only place the account reaches the layout, so a later setAccountInfo call
        // does not refresh what is shown.
        this.binding.setAccountInfo(this.accountInfo);
        return this.binding.getRoot();
    }

    @Override
    public void onContentViewReady(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "7236059e08a6cd74975e36e9d68e498a", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "7236059e08a6cd74975e36e9d68e498a", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Relies on createContentView having set binding first. The dialog is built here because
        // it needs the hosting activity.
        this.progressDialog = new LoadingDialog(getActivity());
        this.binding.importDishView.setOnClickListener(new OnViewClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8f9a369d816c2e8fb96599e58459c732", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8f9a369d816c2e8fb96599e58459c732", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Uses the same page identifier as onStart, onResume and onBackClick, so all of
                // this screen's events share one page.
                StatisticsHelper.onClick(RegisterCompleteFragment.this, "b_3cbzubuh", null, "c_l9pa9gj3");
                RegisterCompleteFragment.this.progressDialog.show();
                // Reads accountInfo at tap time, so a null accountInfo fails here before any
                // request is made.
                Observable observable = WaiMaiApiClient.getInstance().importDish(RegisterCompleteFragment.this.accountInfo.poiId);
                // The callback must be attached before execute at the end of this chain starts the
                // request. bindFragment ties the call to this fragment.
                new ObservableCall<>(observable).bindFragment(RegisterCompleteFragment.this).setCallback(new ObservableCall.Callback<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object data) {
                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "25f1075ea1b5b1edd8740bdd57885a08", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "25f1075ea1b5b1edd8740bdd57885a08", new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        // On success, the shop's dishes are in place, so the flow proceeds
                        // straight to login with the stored credentials.
                        RegisterCompleteFragment.this.progressDialog.dismiss();
                        RegisterCompleteFragment.this.shortToast(R.string.common_waimai_dish_import_success, new Object[0]);
                        PassportManager.login(RegisterCompleteFragment.this.getActivity(), RegisterCompleteFragment.this.accountInfo.tenantNo, RegisterCompleteFragment.this.accountInfo.loginName, RegisterCompleteFragment.this.accountInfo.password);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "ca76df8483b0b9a33effaff219ea9cab", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "ca76df8483b0b9a33effaff219ea9cab", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // A network failure leaves retryCount unchanged, so the user can retry
                        // indefinitely without triggering the forced login.
                        RegisterCompleteFragment.this.progressDialog.dismiss();
                        RegisterCompleteFragment.this.shortToast(R.string.common_waimai_import_dish_net_error, new Object[0]);
                    }

                    @Override
                    public void onApiFailure(Throwable e, int code, String msg) {
                        if (PatchProxy.isSupport(new Object[]{e, new Integer(code), msg}, this, changeQuickRedirect, false, "33ae9130ecf7b254ab4f826a4bcf27aa", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e, new Integer(code), msg}, this, changeQuickRedirect, false, "33ae9130ecf7b254ab4f826a4bcf27aa", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        RegisterCompleteFragment.this.progressDialog.dismiss();
                        // For example, the first four API failures leave the count at 1 to 4 and
                        // show the failure toast. The fifth raises it to 5 and takes the branch
                        // below.
                        RegisterCompleteFragment.this.retryCount++;
                        // After five failed imports, stop retrying and log in anyway
                        if (RegisterCompleteFragment.this.retryCount >= 5) {
                            // Finishing is skipped when the fragment is detached or has no
                            // activity, but login is still attempted afterwards.
                            if (RegisterCompleteFragment.this.isAdded() && RegisterCompleteFragment.this.getActivity() != null) {
                                RegisterCompleteFragment.this.getActivity().finish();
                            }
                            PassportManager.login(RegisterCompleteFragment.this.getActivity(), RegisterCompleteFragment.this.accountInfo.tenantNo, RegisterCompleteFragment.this.accountInfo.loginName, RegisterCompleteFragment.this.accountInfo.password);
                            return;
                        }
                        // Reached only while fewer than five API failures have occurred, so the
                        // user can tap again.
                        RegisterCompleteFragment.this.shortToast(R.string.common_waimai_import_dish_fail, new Object[0]);
                    }
                }).execute();
            }
        });
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void onBackClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7b2b4ac33398ec635fbcfcc19ce57ca", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7b2b4ac33398ec635fbcfcc19ce57ca", new Class[0], Void.TYPE);
            return;
        }
        // The click is logged before the base class handles the back navigation.
        StatisticsHelper.onClick(this, "b_am8477hk", null, "c_l9pa9gj3");
        super.onBackClick();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1a4bf8ba636c2df361def9959ccea37", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1a4bf8ba636c2df361def9959ccea37", new Class[0], Void.TYPE);
        } else {
            // Adds nothing beyond the base class when no redirect applies.
            super.onDestroy();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a55caad327462819df8afc088248f3d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a55caad327462819df8afc088248f3d", new Class[0], Void.TYPE);
            return;
        }
        // The page view is recorded before the base class's resume work runs.
        StatisticsHelper.trackFragmentPageView(this, "c_l9pa9gj3");
        super.onResume();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "495c6c8f74e360090d44735f30dcb85f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "495c6c8f74e360090d44735f30dcb85f", new Class[0], Void.TYPE);
            return;
        }
        // The page is registered with the statistics helper before the base class's start work
        // runs.
        StatisticsHelper.trackFragmentPage(this, "c_l9pa9gj3");
        super.onStart();
    }
}
