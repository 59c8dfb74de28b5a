/*
 * Runs the passport login screen for acquirer POS devices. onCreate sets up the title bar,
 * registers a receiver for login and register success broadcasts, builds the forget dialog and
 * passes the login container to a PrettyLoginController created with a bit-flag mode. The
 * controller reports back through the BaseView callbacks here, which insert its view, switch the
 * loading state, save the user and open the next page on success, or show the error on failure. An
 * activity result with request code 1 pre-fills the tenant and username, and the receiver closes
 * the screen once a success broadcast arrives. Every method except getActivity first asks
 * PatchProxy whether a patch replaces it; if one does, the patch runs and the method returns
 * early.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.extra.UserSessionHelper;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.ContentViewConfig;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog;

/**
 * 收单POS机登录界面
 */

@Route("mcashier://erp.mcashier/acquirer/pos/passport/login")
public class AcquirerPosLoginActivity extends BaseActivity implements BaseView<BizApiResponse<User>> {
    /**
     * Static hook passed to each PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor, so it exists before onCreate registers it. onDestroy unregisters
     * this same instance, so it must not be replaced between those two calls.
     */
    public BroadcastReceiver mReceiver;
    //登录框布局容器
    private ViewGroup mParent;

    /**
     * Built in onCreate. forgetPassword and onBackPressed use it without a null check, so they
     * rely on onCreate having already run.
     */
    public ForgetDialog mDialog;

    /**
     * Login controller built in onCreate from this view, the login container and the flags
     * returned by mode().
     */
    private com.meituan.epassport.core.controller.business.PrettyLoginController controller;

    public AcquirerPosLoginActivity() {
        // When a patch handles the constructor, it returns here and the receiver below is never
        // created.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5cb73bcc6492a21bd4f54a77fef6972", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5cb73bcc6492a21bd4f54a77fef6972", new Class[0], Void.TYPE);
            return;
        }
        mReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "1e1a408fd55811f78b3c17dc332cbfa6", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "1e1a408fd55811f78b3c17dc332cbfa6", new Class[]{Context.class, Intent.class}, Void.TYPE);
                    return;
                }
                // Only a login-success broadcast routes to the main page. NEW_TASK together with
                // CLEAR_TASK starts it in a fresh task, which drops this screen and anything below
                // it.
                if (TextUtils.equals(intent.getAction(), "passport.action.login.success")) {
                    Router.build("mcashier://erp.mcashier/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).go(context);
                }
                // finish runs for every broadcast this receiver gets. A register-success broadcast
                // therefore also closes the screen, but without routing anywhere.
                finish();
            }
        };
    }

    /**
     * Pre-fills the account form from a returned login and tenant. It is reached only through
     * onActivityResult.
     */
    private void onSetResult(String login, String tenant) {
        if (PatchProxy.isSupport(new Object[]{login, tenant}, this, changeQuickRedirect, false, "f0a6b1e9bc2964aed1fdbf1200fd4424", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{login, tenant}, this, changeQuickRedirect, false, "f0a6b1e9bc2964aed1fdbf1200fd4424", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // TextUtils.isEmpty treats null as empty, so a missing extra for either value skips all
        // pre-filling.
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(tenant)) {
            TextView mRightTab = findViewById(R.id.right_tab);
            if (mRightTab != null) {
                mRightTab.setText(R.string.common_login_tip_account);
                // The right tab is relabelled and clicked before the fields are filled, selecting
                // it the same way a user tap would.
                mRightTab.performClick();
            }

            EditText username = findViewById(R.id.username);
            EditText tenantET = findViewById(R.id.tenant);
            // The two fields are set only when both views exist, so the pair is never half-filled.
            if (username != null && tenantET != null) {
                tenantET.setText(tenant);
                username.setText(login);
            }
        }
    }

    /**
     * Builds the controller's mode by ORing one bit per enabled theme or account setting onto a
     * fixed 0x30. For example, with only forgot-password visible and full screen enabled: 1 | 8 =
     * 9, then 9 | 0x30 = 0x39, which is 57.
     */
    private static int produceLoginMode() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f9aa5fd36503dcb82dfb8e90ab12e573", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f9aa5fd36503dcb82dfb8e90ab12e573", new Class[0], Integer.TYPE)).intValue();
        }
        int mode = 0;
        if (com.meituan.epassport.theme.ThemeHolder.theme.getForgotPasswordVisible()) {
            mode |= 1;
        }
        if (com.meituan.epassport.theme.ThemeHolder.theme.getInterCodeVisible()) {
            mode |= 4;
        }
        if (com.meituan.epassport.theme.ThemeHolder.theme.getInterceptEnabled()) {
            mode |= 2;
        }
        if (com.meituan.epassport.theme.ThemeHolder.theme.getFullScreen()) {
            mode |= 8;
        }
        // The account params' a() is compared with 1, and a match adds bit 0x400.
        if (AccountGlobal.INSTANCE.getAccountParams().a() == 1) {
            mode |= 0x400;
        }
        // 0x30 is added unconditionally, so the result is never below 0x30 and reaches at most
        // 0x43F when every bit is set.
        return mode | 0x30;
    }

    @Override
    public void addControllerView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "21a6fb752766bd3935e513a425be85c3", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "21a6fb752766bd3935e513a425be85c3", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Index 0 puts each added view before any children the container already has. mParent must
        // be assigned before the controller that calls this method is created.
        mParent.addView(view, 0);
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "210180bd379e2804bbff179093eae7d7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "210180bd379e2804bbff179093eae7d7", new Class[0], Void.TYPE);
            return;
        }
        // Delegates to the base activity's setState, which is given 0 here and 2 in showLoading.
        setState(0);
    }

    public void forgetPassword(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fa1d249f00c6d0121437b17bf3497a83", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fa1d249f00c6d0121437b17bf3497a83", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Shows the two-option dialog created in onCreate.
        mDialog.show();
    }

    public void forgetTenant(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "41edb27b99922ac6cc720f48dff9cc4c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "41edb27b99922ac6cc720f48dff9cc4c", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Hands the forget-tenant flow to PassportManager with this activity.
        PassportManager.forgetTenant(this);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public ContentViewConfig getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b3e4498cfe8dda76a3a1c633992c838", 4611686018427387904L, new Class[0], ContentViewConfig.class)) {
            return (ContentViewConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b3e4498cfe8dda76a3a1c633992c838", new Class[0], ContentViewConfig.class);
        }
        // Keeps the base content settings and replaces only the title, using the escaped literal.
        return super.getBaseContentParams().setTitle("\u767b\u5f55");
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a5594433b8145fdfbfde3f21737c64d", 4611686018427387904L, new Class[0], FragmentManager.class)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a5594433b8145fdfbfde3f21737c64d", new Class[0], FragmentManager.class);
        }
        // The controller gets the support fragment manager of this activity.
        return getSupportFragmentManager();
    }

    @Override
    public int mode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ab2b067a0d84d88963ff799ca718bb2", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ab2b067a0d84d88963ff799ca718bb2", new Class[0], Integer.TYPE)).intValue();
        }
        // Recomputed on every call from the current theme and account settings.
        return produceLoginMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "2703cae6c65b644b43d83528b771d7cf", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "2703cae6c65b644b43d83528b771d7cf", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Only request code 1 with RESULT_OK and a non-null intent is handled; any other result is
        // ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            onSetResult(data.getStringExtra("login"), data.getStringExtra("tenant"));
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53f0cb51ef3361ddba4d2c4873cc5af6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53f0cb51ef3361ddba4d2c4873cc5af6", new Class[0], Void.TYPE);
            return;
        }
        // Back first closes an open forget dialog. Only when the dialog is not showing does the
        // default back behaviour leave the screen.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickMenuItem1() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4d5c57c03e960e71ba82cbaf327d0f1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4d5c57c03e960e71ba82cbaf327d0f1", new Class[0], Void.TYPE);
            return;
        }
        // Menu item 1 is the register entry that onCreate labels and shows.
        PassportManager.openRegisterPage((Activity) this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2b86ae96b3b524f644cc77f1ca7cfb3e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2b86ae96b3b524f644cc77f1ca7cfb3e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // super.onCreate and setContentView must come first, because every findViewById and title
        // bar call below needs the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_acquirer_pos_login_activity);
        // The back button is hidden, which leaves the register menu item as the only title bar
        // action.
        getTitleBar().hideBackButton();
        getTitleBar().setMenuItem1Text(R.string.common_passport_register);
        getTitleBar().showMenuItem1();

        IntentFilter filter = new IntentFilter();
        filter.addAction("passport.action.register.success");
        filter.addAction("passport.action.login.success");
        // On Android 13 and later, the flag-taking overload with RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        mDialog = new ForgetDialog(this);
        // mParent is looked up before the controller is built, because the controller receives it
        // and addControllerView adds views into it.
        mParent = findViewById(R.id.layout_login_container);
        // mode() is evaluated once here, so theme or account changes made afterwards do not reach
        // this controller.
        controller = new com.meituan.epassport.core.controller.business.PrettyLoginController(this, mParent, mode());

        // Attaches the developer debug entry to the hide_tool_bar view.
        DebugHelper.bindDeveloperEntry(this, findViewById(R.id.hide_tool_bar));

        TextView mLeftTab = findViewById(R.id.left_tab);
        TextView mRightTab = findViewById(R.id.right_tab);
        if (mLeftTab != null) {
            mLeftTab.setText(R.string.common_login_tip_mobile);
            // On N550 devices each tab's text size is scaled to 60% of its current value; for
            // example, 20 becomes 12.
            if (DeviceType.isN550PosDevice()) {
                mLeftTab.setTextSize(mLeftTab.getTextSize()*0.6f);
            }
        }

        if (mRightTab != null) {
            mRightTab.setText(R.string.common_login_tip_account);
            if (DeviceType.isN550PosDevice()) {
                mRightTab.setTextSize(mRightTab.getTextSize()*0.6f);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17c95da378c77d0afe499b25ce066e6f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17c95da378c77d0afe499b25ce066e6f", new Class[0], Void.TYPE);
            return;
        }
        // Unregisters the receiver registered in onCreate. Android throws IllegalArgumentException
        // when asked to unregister a receiver that is not registered.
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onPostFailure(EpassportException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "f038dd95d52e7663ac344707716679bb", 4611686018427387904L, new Class[]{EpassportException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "f038dd95d52e7663ac344707716679bb", new Class[]{EpassportException.class}, Void.TYPE);
            return;
        }
        // The progress dialog is hidden before the exception's display message is shown through
        // PassportManager.
        dismissProgressDialog();
        PassportManager.showMessage(this, exception.getShowMessage());
    }

    @Override
    public void onPostSuccess(BizApiResponse<User> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "742f6ccbb5dd899dc41b2d7b2b7782cb", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "742f6ccbb5dd899dc41b2d7b2b7782cb", new Class[]{BizApiResponse.class}, Void.TYPE);
            return;
        }
        // A null response or null data does nothing: no user is saved, no page opens, and the
        // loading state is left as it is.
        if (response != null && response.getData() != null) {
            // The user is stored in the session before the next page is opened.
            UserSessionHelper.saveUser(getApplicationContext(), response.getData());
            PassportManager.openPage(this);
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7fb71d0c43f5baa79544ba6a463af42", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7fb71d0c43f5baa79544ba6a463af42", new Class[0], Void.TYPE);
            return;
        }
        setState(2);
    }

    /**
     * Non-static inner dialog with forget-account and forget-password options. Each option calls
     * PassportManager with the outer activity and then dismisses the dialog.
     */
    private class ForgetDialog extends BaseDialog {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ForgetDialog(Context context) {
            super(context);
            // The patch check follows super(context), because Java requires the superclass
            // constructor to run first.
            if (PatchProxy.isSupport(new Object[]{AcquirerPosLoginActivity.this, context}, this, changeQuickRedirect, false, "49b602b608e72659d149c113ba1c399b", 6917529027641081856L, new Class[]{AcquirerPosLoginActivity.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{AcquirerPosLoginActivity.this, context}, this, changeQuickRedirect, false, "49b602b608e72659d149c113ba1c399b", new Class[]{AcquirerPosLoginActivity.class, Context.class}, Void.TYPE);
                return;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "13c8273a6282a945ca3feef06bd72f06", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "13c8273a6282a945ca3feef06bd72f06", new Class[]{Bundle.class}, Void.TYPE);
                return;
            }
            super.onCreate(savedInstanceState);
            // Click listeners are attached only after setContentView, because findViewById needs
            // the dialog's inflated layout.
            setContentView(R.layout.common_dialog_forget_password);

            findViewById(R.id.forget_account).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d207eb6d3c193fcc5b74650bb625162f", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d207eb6d3c193fcc5b74650bb625162f", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The outer activity, not the dialog, is passed to PassportManager, and the
                    // dialog is dismissed afterwards.
                    PassportManager.forgetAccount((Activity) AcquirerPosLoginActivity.this);
                    ForgetDialog.this.dismiss();
                }
            });

            findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2788cdc9ade8a192a9cf0fad49d07ef2", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2788cdc9ade8a192a9cf0fad49d07ef2", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Same pattern as the forget-account option: start the flow from the activity,
                    // then close the dialog.
                    PassportManager.forgetPassword(AcquirerPosLoginActivity.this);
                    ForgetDialog.this.dismiss();
                }
            });
        }
    }
}
