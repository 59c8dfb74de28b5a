/*
 * Customises the shared pretty-login screen. On create it hides the close icon, undoes a
 * translucent status-bar tint when one is found, and fills the tenant and account fields from a
 * user left in SessionState. A successful login stores the user in SessionState and the saved
 * session, then asks LoginListenerDelegate to check the tenant. A failure is passed to the same
 * delegate, and register taps open the guide or the plain register page depending on app config.
 */
package com.components.erp.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.passport.listener.LoginListenerDelegate;
import com.components.erp.lib.util.SessionState;
import com.components.erp.lib.util.ToastUtil;
import com.components.erp.platform.util.AppUtils;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.component.AbsPrettyLoginActivity;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.core.extra.UserSessionHelper;
import com.meituan.epassport.modules.login.model.User;
import com.sankuai.erp.settle.biz.R;

public class LoginActivity extends AbsPrettyLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // INVISIBLE hides the close icon but keeps its space in the layout.
        closeImage.setVisibility(View.INVISIBLE);
        killSystemBarTintManager(this);
        autoInputAccount();
    }

    @Override
    protected void onSuccess(User result) {
        // A null user is ignored, leaving session state untouched and skipping the tenant check.
        if (result != null) {
            // The in-memory and saved copies of the user are both set before the tenant check
            // runs.
            SessionState.user = result;
            UserSessionHelper.saveUser(getApplicationContext(), result);
            LoginListenerDelegate.getInstance().checkTenantState();
        }
    }

    @Override
    protected void onFailure(EpassportException error) {
        LoginListenerDelegate.getInstance().onLoginFailed(error);
    }

    @Override
    protected boolean onRegisterClick(View view) {
        // Returns true after starting either page; the guide is used when the config enables it.
        if (AccountDelegate.getInstance().getAppConfig().isRegisterGuideEnabled()) {
            startActivity(new Intent(this, RegisterGuideActivity.class));
        } else {
            startActivity(new Intent(this, RegisterActivity.class));
        }
        return true;
    }

    @Override
    protected Class<? extends AbsPrettyRegisterActivity> intentActivity() {
        return RegisterActivity.class;
    }

    private void autoInputAccount() {
        // Prefill only happens when an earlier step left a user in SessionState.
        if (SessionState.user == null) {
            return;
        }
        // The fields are filled 500 ms later rather than at once. The user is checked again inside
        // because it may have been cleared in the meantime.
        AppUtils.postDelayed(() -> {
            EditText etTenant = findViewById(R.id.tenant);
            EditText etAccount = findViewById(R.id.username);
            if (etTenant != null && SessionState.user != null) {
                etTenant.setText(SessionState.user.getPartKey());
            }
            if (etAccount != null && SessionState.user != null) {
                etAccount.setText(SessionState.user.getLogin());
            }
            // Clearing the user makes the prefill one-shot, so a later login screen starts empty.
            SessionState.user = null;
        }, 500);
    }

    /**
     * 修复状态栏颜色问题
     */
    private static void killSystemBarTintManager(Activity activity) {
        //6.0及以上版本才需要处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Each missing piece below returns before any change is made, so the three changes at the
        // end happen together or not at all. Any exception is only printed.
        try {
            final Window window = activity.getWindow();
            if (null == window) {
                return;
            }
            // A decor child counts as the tint view when its layout height equals the status bar
            // height. For example, a 72 px bar matches the first child whose params height is 72.
            // A zero or negative height returns at once.
            final int layoutHeight = ToastUtil.getStatusBarHeight();
            if (layoutHeight <= 0) {
                return;
            }
            View container = window.getDecorView();
            if (!(container instanceof ViewGroup)) {
                return;
            }
            ViewGroup rootGroup = (ViewGroup) container;
            View systemTintView = null;
            for (int i = 0; i < rootGroup.getChildCount(); i++) {
                View child = rootGroup.getChildAt(i);
                if (child != null
                        && child.getLayoutParams() != null
                        && child.getLayoutParams().height == layoutHeight) {
                    systemTintView = child;
                    break;
                }
            }
            if (systemTintView == null) {
                return;
            }
            ViewGroup decorContent = window.findViewById(android.R.id.content);
            if (decorContent == null) {
                return;
            }
            View childView = decorContent.getChildAt(0);
            if (childView == null) {
                return;
            }

            // Hides the found view, clears FLAG_TRANSLUCENT_STATUS, and stops the content root
            // from applying system-window insets.
            systemTintView.setVisibility(View.GONE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            childView.setFitsSystemWindows(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
