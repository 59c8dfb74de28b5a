/*
 * Login screen built on the e-passport base activity: a successful login saves the user session
 * and hands control to PassportManager. A receiver, live from onCreate to onDestroy, watches for
 * register and login success broadcasts. A login success restarts the main screen in a fresh task,
 * and either broadcast closes this screen.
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

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.component.AbsPrettyLoginActivity;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.core.extra.UserSessionHelper;
import com.meituan.epassport.modules.login.model.User;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;

@Route("mcashier://erp.mcashier/passport_login")
public class PassportLoginActivity extends AbsPrettyLoginActivity {

    /**
     * Any action that reaches the receiver finishes the activity, but only a login success opens
     * the main route. Clearing the task leaves the main screen as the only one, so back does not
     * return here.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("passport.action.login.success", intent.getAction())) {
                Router.build("mcashier://erp.mcashier/main")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .go(context);
            }
            finish();
        }
    };

    @Override
    public Class<? extends AbsPrettyRegisterActivity> intentActivity() {
        return PassportRegisterActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("passport.action.register.success");
        filter.addAction("passport.action.login.success");
        // The export flag exists from API 33 on; not exported limits delivery to broadcasts from
        // this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        // Invisible rather than gone, so the close image keeps its space in the layout but cannot
        // be seen or tapped.
        closeImage.setVisibility(View.INVISIBLE);
        if (DebugHelper.isDebuggable()) {
            DebugHelper.bindDeveloperEntry(this, findViewById(R.id.toolbar_login));
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, matching the registration in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onFailure(EpassportException exception) {
        PassportManager.showError(this, exception.getShowMessage());
    }

    @Override
    public boolean onRegisterClick(View view) {
        Router.build("mcashier://erp.mcashier/passport_register_guide").skipInterceptors().go(this);
        return true;
    }

    @Override
    public void onSuccess(User user) {
        // A null user is ignored: no session is saved and PassportManager is not told of the
        // login.
        if (user != null) {
            UserSessionHelper.saveUser(getApplicationContext(), user);
            PassportManager.onLoginSuccess(this);
        }
    }
}
