/*
 * Verifies a phone code for the given number, then checks whether the POS is bound. It embeds a
 * PassportMobileVerifyCodeFragment as a child and registers LoginCallback with the PluginRegistry
 * singleton from onAttach until onDetach. When the callback reports a verified user, the fragment
 * reveals its own submit button and calls bindUser, which shows a loading dialog and asks
 * PosManager for the POS state. A bound state toasts success, notifies PassportManager and
 * finishes the activity. An unbound state or a query failure only toasts, leaving the submit
 * button available to retry. Every method first lets PatchProxy dispatch to a patch and return.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.pos.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.AccountVerifyCallback;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.business.passport.fragment.PassportMobileVerifyCodeFragment;
import com.sankuai.erp.mcashier.commonmodule.business.pos.PosManager;
import com.sankuai.erp.mcashier.commonmodule.business.pos.base.interfaces.PosCallbacks;
import com.sankuai.erp.mcashier.commonmodule.business.pos.bean.PosState;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.OnViewClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.LoadingDialog;
import com.sankuai.erp.mcashier.platform.util.DialogUtil;
import com.sankuai.erp.mcashier.platform.util.ResourceUtil;

public class ValidCodeFragment extends BaseFragment {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Number to verify, read from the "phone" argument in createContentView. It is an empty string
     * when the fragment has no arguments.
     */
    private String phone;
    /**
     * The instance registered with PluginRegistry in onAttach.
     */
    private LoginCallback callback;
    /**
     * Stored by LoginCallback on verification success and null until then. The submit click passes
     * whatever value is held at that moment.
     */
    private User user;
    /**
     * Assigned in onContentViewReady and shown or hidden by LoginCallback. The callback therefore
     * relies on the view existing before verification completes.
     */
    private TextView bindSubmitView;
    /**
     * Child fragment that collects the code. Its own commit button is hidden once verification
     * succeeds.
     */
    private PassportMobileVerifyCodeFragment verifyCodeFragment;
    /**
     * Built in onContentViewReady, shown by bindUser and closed by dismissLoadingDialog.
     */
    private LoadingDialog loadingDialog;

    public ValidCodeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f738bcbc61fa18a8316a85a2aae5d036", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f738bcbc61fa18a8316a85a2aae5d036", new Class[0], Void.TYPE);
        } else {
            // The callback is created only when no patch takes over the constructor. onAttach
            // registers this field as it stands.
            this.callback = new LoginCallback();
        }
    }

    private void bindUser(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, quickRedirect, false, "4daa7a7e44a575fdd24e1d64f225179d", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, quickRedirect, false, "4daa7a7e44a575fdd24e1d64f225179d", new Class[]{User.class}, Void.TYPE);
            return;
        }
        // The dialog stays up until one of the two callbacks below calls dismissLoadingDialog, so
        // both paths dismiss it before doing anything else.
        DialogUtil.show(loadingDialog);
        PosManager.queryPosState(new PosCallbacks.PosStateCallback<PosState>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(PosState posState) {
                if (PatchProxy.isSupport(new Object[]{posState}, this, quickRedirect, false, "e5fadbece0610ecac3c54ba011eca018", 4611686018427387904L, new Class[]{PosState.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{posState}, this, quickRedirect, false, "e5fadbece0610ecac3c54ba011eca018", new Class[]{PosState.class}, Void.TYPE);
                    return;
                }
                dismissLoadingDialog();
                // Only a bound state counts as success. With bind false, the user gets the failure
                // toast, and the still-visible submit button lets them query again.
                if (posState.bind) {
                    // isAdded keeps the toast and the finish away from a result that arrives after
                    // the fragment has left its activity.
                    if (isAdded()) {
                        shortToast(R.string.common_login_register_success, new Object[0]);
                        if (getActivity() != null) {
                            // onRegisterSuccess runs before finish, and only when an activity is
                            // present. A detached fragment therefore reports nothing.
                            PassportManager.onRegisterSuccess();
                            getActivity().finish();
                        }
                    }
                } else {
                    shortToast(R.string.common_login_register_falied, new Object[0]);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                if (PatchProxy.isSupport(new Object[]{msg, new Integer(code)}, this, quickRedirect, false, "adc5e8a6eeca4bc393865d9f5729d30a", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg, new Integer(code)}, this, quickRedirect, false, "adc5e8a6eeca4bc393865d9f5729d30a", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                dismissLoadingDialog();
                // The message from the query is shown as is; code is not examined.
                shortToast(msg);
            }
        });
    }

    private void dismissLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "233f659292d28f5400d6f7241a063bc3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "233f659292d28f5400d6f7241a063bc3", new Class[0], Void.TYPE);
            return;
        }
        // The null check covers calls made before onContentViewReady created the dialog. isShowing
        // skips dismissing a dialog that is not on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "71528259373188b125816278119f3141", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "71528259373188b125816278119f3141", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Read here, before the view exists, so onContentViewReady can put the number into both
        // the description text and the child's arguments.
        phone = getArguments() != null ? getArguments().getString("phone") : "";
        return inflater.inflate(R.layout.common_waimai_verify_code_fragment, container, false);
    }

    @Override
    public void onContentViewReady(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "00f23e7012e14795469514074b13b5e1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "00f23e7012e14795469514074b13b5e1", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The dialog is tied to the current activity; a new one is built each time the content
        // view is set up.
        loadingDialog = new LoadingDialog(getActivity());
        view.setBackgroundColor(ResourceUtil.getColor(R.color.common_white));
        verifyCodeFragment = new PassportMobileVerifyCodeFragment();
        Bundle b = new Bundle();
        TextView bindShop = (TextView) view.findViewById(R.id.bind_shop_name);
        // The description resource is a format string, and phone (possibly empty) fills its
        // placeholder.
        bindShop.setText(String.format(getText(R.string.common_pos_register_verify_desc).toString(), phone));
        b.putString("phone", phone);
        b.putString("loginBtnTxt", ResourceUtil.getString(R.string.common_waimai_bind_submit, new Object[0]));
        // The child receives the number, a custom button label and phoneEditable set to false, all
        // through its arguments bundle.
        b.putBoolean("phoneEditable", false);
        verifyCodeFragment.setArguments(b);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.layout_verify_code, verifyCodeFragment);
        // commitAllowingStateLoss does not throw if the activity has already saved its state. The
        // trade-off is that this add can be lost when that state is later restored.
        transaction.commitAllowingStateLoss();
        bindSubmitView = (TextView) view.findViewById(R.id.bind_submit);
        bindSubmitView.setOnClickListener(new OnViewClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onViewClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "36be4051ce2122af61f0573fc1314b31", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "36be4051ce2122af61f0573fc1314b31", new Class[]{View.class}, Void.TYPE);
                } else {
                    // Retry path: repeats the POS-state query using the user stored by the last
                    // successful verification. The button is only made visible by that success, so
                    // this runs after a verification.
                    bindUser(user);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "7f7b17680210c6ef86600a59205657c9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "7f7b17680210c6ef86600a59205657c9", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Registering on attach puts LoginCallback in place before the verify-code child is added
        // in onContentViewReady. onDetach removes it again.
        super.onAttach(context);
        //注册登录成功回调
        PluginRegistry.getInstance().setAccountVerifyCallback(this.callback);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "038b6f561bc92cacd8af4d6171bfa97e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "038b6f561bc92cacd8af4d6171bfa97e", new Class[0], Void.TYPE);
            return;
        }
        // Only forwards to super; the registry cleanup lives in onDetach instead.
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "45b0490b3c999b53437821af210cd9af", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "45b0490b3c999b53437821af210cd9af", new Class[0], Void.TYPE);
            return;
        }
        // Clears the registration made in onAttach before the fragment loses its activity, so
        // later verification results are no longer routed here.
        PluginRegistry.getInstance().clearAccountVerifyCallback();
        super.onDetach();
    }

    /**
     * A non-static inner class, so it can reach this fragment's user, bindSubmitView,
     * verifyCodeFragment and bindUser. It receives the verification outcome through
     * PluginRegistry.
     */
    private class LoginCallback extends AccountVerifyCallback {
        public static ChangeQuickRedirect quickRedirect;

        private LoginCallback() {
            // The patch check receives the outer fragment as its argument, because the hidden
            // constructor of an inner class takes it.
            if (PatchProxy.isSupport(new Object[]{ValidCodeFragment.this}, this, quickRedirect, false, "a4844ccd2b4a362e37732b839571fca6", 6917529027641081856L, new Class[]{ValidCodeFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{ValidCodeFragment.this}, this, quickRedirect, false, "a4844ccd2b4a362e37732b839571fca6", new Class[]{ValidCodeFragment.class}, Void.TYPE);
            }
        }

        @Override
        public void onAccountVerifySuccess(final FragmentActivity activity, final User user) {
            if (PatchProxy.isSupport(new Object[]{activity, user}, this, quickRedirect, false, "529dbd160b02a33051589c9f19663e5d", 4611686018427387904L, new Class[]{FragmentActivity.class, User.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity, user}, this, quickRedirect, false, "529dbd160b02a33051589c9f19663e5d", new Class[]{FragmentActivity.class, User.class}, Void.TYPE);
                return;
            }
            //使能点击登录绑定按钮
            ValidCodeFragment.this.user = user;
            // Showing the submit button gives a way to rerun bindUser if the automatic call below
            // finds the POS unbound or fails.
            bindSubmitView.setVisibility(View.VISIBLE);
            //隐藏登录按钮
            verifyCodeFragment.hideCommitButton();
            // The query starts at once, so a successful verification leads to the POS-state check
            // without another tap.
            ValidCodeFragment.this.bindUser(user);
        }

        @Override
        public void onAccountVerifyFailure(final FragmentActivity activity, final Throwable e) {
            if (PatchProxy.isSupport(new Object[]{activity, e}, this, quickRedirect, false, "8d5093b4546a40b49077856f0af4021a", 4611686018427387904L, new Class[]{FragmentActivity.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity, e}, this, quickRedirect, false, "8d5093b4546a40b49077856f0af4021a", new Class[]{FragmentActivity.class, Throwable.class}, Void.TYPE);
                return;
            }
            // The error text is shown as is. Hiding the submit button means a failed attempt
            // cannot be followed by a retry of bindUser until verification succeeds again.
            ValidCodeFragment.this.shortToast(e.getMessage());
            bindSubmitView.setVisibility(View.GONE);
        }

    }
}
