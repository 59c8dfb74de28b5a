/*
 * Shows the account login screen, listens for login and registration success broadcasts, and
 * offers register, forgot-account and forgot-password entry points. onCreate sets the shared login
 * type to ACCOUNT, inflates the layout and puts the register label on title menu item 1. It also
 * registers mReceiver and builds the ForgetPasswordDialog, and onDestroy unregisters that same
 * receiver. forgetPassword opens the dialog, whose two buttons each log a click on the "eco"
 * statistics channel, hand off to Passport and close it. onBackPressed closes that dialog before
 * it lets the screen go. Each method runs a PatchProxy check against its class's redirect field
 * first; when a patch is present, the call goes there and the method's own body is skipped.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.init.ThemeInitializer;
import com.sankuai.erp.mcashier.commonmodule.business.passport.Passport;
import com.sankuai.erp.mcashier.commonmodule.business.passport.fragment.LoginFragment;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.CommonDialog;

public class LoginActivity extends BaseActivity {
    /**
     * Patch hook passed to every PatchProxy check in the outer class; each inner class uses its
     * own patchRedirect field instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looked up from the layout's login_fragment in onCreate rather than created here.
     */
    public LoginFragment mLoginFragment;
    /**
     * Created once in onCreate, so onBackPressed and forgetPassword rely on onCreate having run
     * before they touch it.
     */
    public ForgetPasswordDialog mDialog;

    /**
     * Built in the constructor, registered in onCreate and unregistered in onDestroy; both calls
     * must get this same instance, as unregisterReceiver rejects a receiver that was never
     * registered.
     */
    public BroadcastReceiver mReceiver;

    public LoginActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98464ba3a689d38d975e2bbb6c85bef4", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98464ba3a689d38d975e2bbb6c85bef4", new Class[0], Void.TYPE);
            return;
        }
        // Any intent this receiver gets finishes the screen; only a login success also opens the
        // main screen first.
        mReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect patchRedirect;

            /**
             * This method is called when the BroadcastReceiver is receiving an Intent
             * broadcast.
             *
             * @param context The Context in which the receiver is running.
             * @param intent  The Intent being received.
             */
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, patchRedirect, false, "7eed32ae2a1f83173578ae60b1e2d60b", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, patchRedirect, false, "7eed32ae2a1f83173578ae60b1e2d60b", new Class[]{Context.class, Intent.class}, Void.TYPE);
                    return;
                }
                // TextUtils.equals accepts a null action, which just fails the match; a register
                // success skips routing and only reaches finish below.
                if (TextUtils.equals(intent.getAction(), "passport.action.login.success")) {
                    // NEW_TASK with CLEAR_TASK starts the main screen in a fresh task and drops
                    // every activity of the old one, so back cannot return to login.
                    Router.build("mcashier://erp.mcashier/main")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .go(context);
                }
                // Runs for both filtered actions, after the routing call in the login-success
                // case.
                LoginActivity.this.finish();
            }
        };
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "601888ea3dad1ad99fe5a8896ee87c57", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "601888ea3dad1ad99fe5a8896ee87c57", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Set before super.onCreate, and again in onRestart and onResume, so the shared value is
        // ACCOUNT whenever this screen starts or comes back.
        ThemeInitializer.setLoginType(EPassportTheme.LoginType.ACCOUNT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_login);
        getTitleBar().initTitleBar();

        // Label for registering, matching the Passport.register call in onClickMenuItem1.
        getTitleBar().setMenuItem1Text(R.string.common_passport_register);

        // Both actions end this screen through mReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("passport.action.register.success");
        filter.addAction("passport.action.login.success");
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out of this
        // receiver; older releases lack the flag, so the two-argument overload is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }

        mLoginFragment = (LoginFragment) getSupportFragmentManager()
                .findFragmentById(R.id.login_fragment);

        // Built here rather than on demand, so onBackPressed can call isShowing on it.
        mDialog = new ForgetPasswordDialog(this);
    }

    /**
     * Dialog with a forgot-account and a forgot-password choice; as an inner class it reaches
     * LoginActivity.this for page keys and Passport calls.
     */
    private class ForgetPasswordDialog extends CommonDialog {
        public static ChangeQuickRedirect patchRedirect;

        public ForgetPasswordDialog(Context context) {
            // super(context) comes before the patch check because a constructor must call it
            // first.
            super(context);
            if (PatchProxy.isSupport(new Object[]{LoginActivity.this, context}, this, patchRedirect, false, "87db21eee7d44d94d34463661d6f2c9d", 6917529027641081856L, new Class[]{LoginActivity.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{LoginActivity.this, context}, this, patchRedirect, false, "87db21eee7d44d94d34463661d6f2c9d", new Class[]{LoginActivity.class, Context.class}, Void.TYPE);
                return;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "f0ef5c8bca1209132b049648b02a0c6f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "f0ef5c8bca1209132b049648b02a0c6f", new Class[]{Bundle.class}, Void.TYPE);
                return;
            }
            super.onCreate(savedInstanceState);
            // Views are found only after setContentView; each listener logs a click, passes the
            // activity to Passport, then closes the dialog.
            setContentView(R.layout.common_dialog_forget_password);
            findViewById(R.id.forget_account).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "0f544ad76159f57d249cb68c39824d72", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "0f544ad76159f57d249cb68c39824d72", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The page key comes from the activity, not the dialog, so the click is logged
                    // against the page bound to channel and page id in onResume.
                    String pageName = AppUtil.generatePageInfoKey(LoginActivity.this);
                    Statistics.getChannel("eco").writeModelClick(pageName, "b_hqqke29c", null, "c_9d6jgkd2");
                    Passport.forgetAccount(LoginActivity.this);
                    ForgetPasswordDialog.this.dismiss();
                }
            });
            findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "5b51a0cb66da184ad71cbae052595994", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "5b51a0cb66da184ad71cbae052595994", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    String pageName = AppUtil.generatePageInfoKey(LoginActivity.this);
                    // Same steps as the forgot-account button, with its own event id and a call to
                    // Passport.forgetPassword.
                    Statistics.getChannel("eco").writeModelClick(pageName, "b_5h3oawz0", null, "c_9d6jgkd2");
                    Passport.forgetPassword(LoginActivity.this);
                    ForgetPasswordDialog.this.dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9303fbd196c7c3ef20b35038e816382c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9303fbd196c7c3ef20b35038e816382c", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Releases the receiver registered in onCreate after super.onDestroy; without it the
        // activity would leak the registration.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bff4ea2f8826aa7f5b963f2d899e3ded", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bff4ea2f8826aa7f5b963f2d899e3ded", new Class[0], Void.TYPE);
            return;
        }
        // A back press first closes an open dialog; only when none is showing does the activity
        // handle back as usual.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickMenuItem1() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f19916bfec1805ae6e3b26cb1c4692cf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f19916bfec1805ae6e3b26cb1c4692cf", new Class[0], Void.TYPE);
            return;
        }
        // Logs the click with the same page key and page id as the other click events before
        // starting registration.
        String pageName = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("eco").writeModelClick(pageName, "b_w81kwqdr", null, "c_9d6jgkd2");
        Passport.register(this);
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7160f6355f408cf002b1761a4afa0a4", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7160f6355f408cf002b1761a4afa0a4", new Class[0], BaseContentParams.class);
        }
        // Keeps the base params and only swaps in a fixed title string.
        return super.getBaseContentParams().setTitle("\u767b\u5f55");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96cd162ccf9cbe0d8ee6c532125dc899", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96cd162ccf9cbe0d8ee6c532125dc899", new Class[0], Void.TYPE);
            return;
        }
        ThemeInitializer.setLoginType(EPassportTheme.LoginType.ACCOUNT);
        // Binds this page's key to the "eco" channel and page id c_9d6jgkd2 before super.onResume;
        // every writeModelClick call in this class passes that page id.
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this), "eco");
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_9d6jgkd2");
        super.onResume();
    }

    /**
     * Takes a View so it matches the android:onClick handler signature; logs the click, then shows
     * the dialog built in onCreate.
     */
    public void forgetPassword(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1bc23e8554dfe8f49169964ca6dc76c8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1bc23e8554dfe8f49169964ca6dc76c8", new Class[]{View.class}, Void.TYPE);
            return;
        }
        String pageName = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("eco").writeModelClick(pageName, "b_b6gv2kno", null, "c_9d6jgkd2");
        mDialog.show();
    }

    public void waimaiRegister(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "3f6d78e015216a28894878eac8374918", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "3f6d78e015216a28894878eac8374918", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // skipInterceptors sends the route straight to its target without running the router's
        // interceptors.
        Router.build("mcashier://erp.mcashier/register/waimai")
                .skipInterceptors()
                .go(this);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd62cce44d2e8d0ffa25af47ab02979b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd62cce44d2e8d0ffa25af47ab02979b", new Class[0], Void.TYPE);
            return;
        }
        // onRestart runs ahead of onStart and onResume when a stopped activity comes back, and
        // onResume sets the same value once more.
        ThemeInitializer.setLoginType(EPassportTheme.LoginType.ACCOUNT);
        super.onRestart();
    }
}
