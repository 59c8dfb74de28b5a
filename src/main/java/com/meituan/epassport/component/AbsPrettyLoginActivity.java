/*
 * Hosts the login screen. onCreate applies the theme, inflates the layout and wires the click
 * handlers, then builds a PrettyLoginController with this activity as its BaseView.
 * addControllerView, a BaseView callback, inserts the view it is handed into the root layout and
 * keeps its pager and tab views. Keyboard visibility slides that view and the toolbar up, by
 * distances measured when window focus changes. Login results arrive through onPostSuccess and
 * onPostFailure; subclasses supply onSuccess, onFailure and the register flow (onRegisterClick,
 * intentActivity). Results from activities started with request code 1 or 100 prefill the tenant
 * and username fields of the account page.
 */
package com.meituan.epassport.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.component.register.DefaultRegisterActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.controller.business.PrettyLoginController;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.LoginFlags;
import com.meituan.epassport.core.error.LoadingDialog;
import com.meituan.epassport.core.extra.UserSessionHelper;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.KeyboardDetector;
import com.meituan.epassport.widgets.PrettyBottomDialog;

public abstract class AbsPrettyLoginActivity extends AppCompatActivity
        implements BaseView<BizApiResponse<User>>, KeyboardDetector.VisibilityListener {
    private static final String KILL_LOGIN_EVENT = "kill_login_event";
    protected ImageView closeImage;
    private LinearLayout mRootView;
    private PrettyLoginController mLoginViewController;
    private LoadingDialog loadingProvider;
    private TextView mWaringText;
    private ViewPager mViewPager;
    private String login;
    private String tenant;
    private TextView forgetTenant;
    private TextView forgetAccount;
    private ViewGroup loginView;
    private ViewGroup toolbar;
    private ViewGroup tabView;
    /**
     * Distance the login view moves up while the keyboard shows: tab height plus the toolbar's
     * bottom margin, e.g. a 48px tab and a 16px margin give 64px.
     */
    private int animationDistance;
    private int toolbarHeight;
    private int toolbarMarginBottom;
    /**
     * Child index in the root LinearLayout at which addControllerView inserts the controller's
     * view, so it lands after the child at index 0.
     */
    private final int POSITION_LOGIN_VIEW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // -1 means the theme gives no style override. Applied before the content view is inflated,
        // so that its views take it.
        if (ThemeHolder.theme.getThemeRes() != -1) {
            setTheme(ThemeHolder.theme.getThemeRes());
        }
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features must be set before the content is
        // added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pretty_activity_login);
        initView();
        initViewAction();
        ViewUtils.applyWindowStyle(this);
        // Built last because it needs mRootView from initView, and mode() supplies its flags.
        mLoginViewController = new PrettyLoginController(this, mRootView, mode());
    }

    private void initView() {
        this.mRootView = (LinearLayout) findViewById(R.id.root_activity_login);
        this.mWaringText = (TextView) findViewById(R.id.register_warning_tv);
        this.loadingProvider = new LoadingDialog(this);
        this.closeImage = (ImageView) findViewById(R.id.login_image_close);
        this.forgetTenant = (TextView) findViewById(R.id.forget_tenant_tv);
        // Any non-zero tenant flag shows the forget-tenant link; zero hides it and takes it out of
        // the layout.
        if (AccountGlobal.INSTANCE.getAccountParams().getTenantFlag() != 0) {
            this.forgetTenant.setVisibility(View.VISIBLE);
        } else {
            this.forgetTenant.setVisibility(View.GONE);
        }
        this.forgetAccount = (TextView) findViewById(R.id.forget_account_tv);
        // The detector reports keyboard show and hide to onVisibilityChanged on this activity.
        KeyboardDetector keyboardDetector = new KeyboardDetector();
        keyboardDetector.setActivity(this);
        keyboardDetector.setVisibilityListener(this);
        this.toolbar = (ViewGroup) findViewById(R.id.toolbar_login);
        // Stored so onWindowFocusChanged can add it to the measured tab height.
        toolbarMarginBottom = ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).bottomMargin;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // On show the login view rises by animationDistance and the toolbar by the tab height over
        // 100 ms; on hide both return to 0.
        loginView.animate().translationY(visible ? -animationDistance : 0).setDuration(100).start();
        toolbar.animate().translationY(visible ? -toolbarHeight : 0).setDuration(100).start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-measured on each focus change, once the views have been laid out and have a real
        // height. tabView is set only in addControllerView, so that call must come first.
        toolbarHeight = tabView.getHeight();
        animationDistance = toolbarHeight + toolbarMarginBottom;
    }

    @Override
    public void addControllerView(View view) {
        this.loginView = (ViewGroup) view;
        this.mRootView.addView(view, POSITION_LOGIN_VIEW);
        this.mViewPager = (ViewPager) view.findViewById(R.id.login_controller_viewPager);
        this.tabView = ((ViewGroup) view.findViewById(R.id.login_controller_tab));
    }

    private void initViewAction() {
        //显示注册文案
        if (ThemeHolder.theme.isWarningVisible()) {
            this.mWaringText.setVisibility(View.VISIBLE);
            mWaringText.setClickable(true);
            this.mWaringText.setOnClickListener(
                    this::onWarningClick
            );
            mWaringText.setTextColor(ContextCompat.getColor(this, ThemeHolder.theme.getWarningColorRes
                    ()));
        } else {
            this.mWaringText.setVisibility(View.GONE);
        }
        //关闭
        closeImage.setOnClickListener(
                this::onCloseClick
        );

        forgetTenant.setOnClickListener(
                this::onForgetTenantClick
        );

        forgetAccount.setOnClickListener(
                this::onForgetAccountClick
        );
    }

    /**
     * The subclass's onRegisterClick runs first; only when it returns false is a register screen
     * started, either the subclass's intentActivity or DefaultRegisterActivity when that returns
     * null.
     */
    final void onWarningClick(View view) {
        Class<?> intentActivity;

        if (onRegisterClick(view)) {
            // true用于描述是否拦截了页面的跳转, 内部已经实现的页面跳转将不会启动默认的跳转逻辑
        } else {
            if (intentActivity() != null) {
                intentActivity = intentActivity();
            } else {
                intentActivity = DefaultRegisterActivity.class;
            }
            startActivity(new Intent(this,
                    intentActivity));
        }
    }

    final void onCloseClick(View view) {
        this.finish();
    }

    final void onForgetTenantClick(View view) {
        // Starts the SDK's forget-tenant flow, then notifies the registered plugin callbacks.
        EPassportSDK.getInstance().v2ForgetTenant(this);
        PluginRegistry.getInstance().getPluginCallbacks().onForgetTenantClick(getActivity());
    }

    final void onForgetAccountClick(View view) {
        forgetAccOrPwd();
    }

    public void forgetAccOrPwd() {
        new PrettyBottomDialog(this, R.style.BottomDialogs).showDialog();
    }

    @Override
    public void showLoading() {
        this.loadingProvider.setLoading(true);
    }

    @Override
    public void dismissLoading() {
        this.loadingProvider.setLoading(false);
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public int mode() {
        return LoginFlags.buildFlags();
    }

    @Override
    public void onPostSuccess(BizApiResponse<User> data) {
        // A null response or a response without a user is dropped: nothing is saved and onSuccess
        // is not called.
        if (data != null && data.getData() != null) {
            // The user is stored in the session before the subclass's onSuccess sees it.
            UserSessionHelper.saveUser(getApplicationContext(), data.getData());
            onSuccess(data.getData());
        }
    }

    @Override
    public void onPostFailure(EpassportException epassportException) {
        this.onFailure(epassportException);
    }

    protected abstract void onSuccess(User data);

    protected abstract void onFailure(EpassportException exception);

    protected abstract boolean onRegisterClick(View view);

    protected abstract Class<? extends AbsPrettyRegisterActivity> intentActivity();

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception from the controller during pause is swallowed, so the lifecycle call
        // always completes.
        try {
            mLoginViewController.onPause();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mLoginViewController.onDestroy();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 1 and 100, with RESULT_OK and non-null data, refill the form; every
        // other result is ignored.
        if (requestCode == 1 || requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                login = data.getStringExtra("login");
                tenant = data.getStringExtra("tenant");
                onSetResult();
            }
        }
    }

    private void onSetResult() {
        // The pager adapter must be a DefaultPagerAdapter. If its account page has not been
        // created yet, the returned values are kept in the fields but not shown.
        ViewGroup accountPage = ((DefaultPagerAdapter) mViewPager.getAdapter()).getAccountPage();
        if (accountPage == null) {
            return;
        }
        EditText usernameEdit = (EditText) accountPage.findViewById(R.id.username);
        EditText tenantEdit = (EditText) accountPage.findViewById(R.id.tenant);
        // Both edit boxes must exist on the account page; otherwise neither is filled.
        if (usernameEdit != null && tenantEdit != null) {
            tenantEdit.setText(this.tenant);
            usernameEdit.setText(this.login);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
