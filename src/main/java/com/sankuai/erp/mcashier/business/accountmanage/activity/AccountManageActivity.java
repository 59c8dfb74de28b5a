/*
 * Shows the cashier's account screen and turns its actions into calls on the passport API:
 * changing the password, changing the bound phone, and logging out. Logging out takes two steps.
 * logoutAccount shows a progress dialog and calls logout. The receiver registered in onCreate for
 * "passport.action.logout" later closes that dialog, routes to the main page and finishes this
 * activity. The receiver is built in the constructor, registered in onCreate and unregistered in
 * onDestroy, so those three steps must stay paired.
 */
package com.sankuai.erp.mcashier.business.accountmanage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.components.erp.lib.base.UserModuleProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

/**
 * 功能：账号管理
 * 描述：收银员账号的查看，修改操作，以及退出账号操作
 */
@Route("mcashier://erp.mcashier/account_manage")
public class AccountManageActivity extends BaseActivity {
    /**
     * Static redirect slot that every method here checks first: when PatchProxy.isSupport reports
     * a redirect, the call goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single receiver object per activity instance, so that the same reference is passed to both
     * registerReceiver and unregisterReceiver.
     */
    private BroadcastReceiver mReceiver;

    public AccountManageActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3d408769a2df277ed5524e222ae15d3", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3d408769a2df277ed5524e222ae15d3", new Class[0], void.class);
            return;
        }
        // Fires only for the logout action named in the IntentFilter used in onCreate, and it is
        // the second half of logoutAccount, ending the wait that method started.
        mReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "f98bee8fa8ad2c416184775708992fbc", 4611686018427387904L, new Class[]{Context.class, Intent.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "f98bee8fa8ad2c416184775708992fbc", new Class[]{Context.class, Intent.class}, void.class);
                    return;
                }
                // The dialog shown by logoutAccount is closed here, before routing away and
                // finishing this screen.
                dismissProgressDialog();
                com.sankuai.erp.component.router.api.Router.build("mcashier://erp.mcashier/main").go(AccountManageActivity.this);
                finish();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ee0adcc97852cbc69060f17071bded34", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ee0adcc97852cbc69060f17071bded34", new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_account_manage);
        setTitle(getString(R.string.business_account_manage_title));

        // Registered for the whole lifetime between onCreate and onDestroy, so a logout started
        // from this screen is heard while the activity exists.
        registerReceiver(mReceiver, new IntentFilter("passport.action.logout"));

        // Only in debuggable builds does the "switch_logout" preference hide the logout button;
        // INVISIBLE keeps its space in the layout. In other builds the layout's own visibility
        // stands, and the listener below is attached either way.
        if (DebugHelper.isDebuggable()) {
            findViewById(R.id.logout).setVisibility(PreferenceHelper.getBoolean("switch_logout") ? View.INVISIBLE : View.VISIBLE);
        }
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "cdcd86944b1bc165ef7585d2c3f7c974", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "cdcd86944b1bc165ef7585d2c3f7c974", new Class[]{View.class}, void.class);
                    return;
                }
                logoutAccount(v);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7334c6315e71347210d9d8ef413c68fe", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7334c6315e71347210d9d8ef413c68fe", new Class[0], void.class);
            return;
        }
        super.onDestroy();
        // Must mirror the registerReceiver call in onCreate; leaving it out leaks the receiver
        // past the activity's lifetime.
        unregisterReceiver(mReceiver);
    }

    public void changePwd(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "45c567f333a1251a9ea8953f3413cca7", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "45c567f333a1251a9ea8953f3413cca7", new Class[]{View.class}, void.class);
            return;
        }
        // Each of the three handlers logs its click with the same page id and its own element id
        // before handing off to the passport API.
        StatisticsHelper.onClick(this, "b_auphtwby", null, "c_5p2y2wse");
        // The passport API receives this activity as its context and carries out the change
        // itself; no result comes back to this class.
        UserModuleProvider.getPassportApi().modifyPassword(this);
    }

    public void changePhone(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "835ab002aa5ef5aca5528d438f113cdd", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "835ab002aa5ef5aca5528d438f113cdd", new Class[]{View.class}, void.class);
            return;
        }
        StatisticsHelper.onClick(this, "b_lqogaj5j", null, "c_5p2y2wse");
        // Same pattern as changePwd, for changing the bound phone number.
        UserModuleProvider.getPassportApi().modifyBindPhone(this);
    }

    public void logoutAccount(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "647ae0ec77b6bdc5038165069cc88714", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "647ae0ec77b6bdc5038165069cc88714", new Class[]{View.class}, void.class);
            return;
        }
        StatisticsHelper.onClick(this, "b_bmkhcaj3", null, "c_5p2y2wse");
        // The dialog stays up until mReceiver handles the logout broadcast; nothing in this method
        // waits for the logout to finish.
        showProgressDialog(getString(R.string.business_account_logout_tip));
        UserModuleProvider.getPassportApi().logout();
    }
}
