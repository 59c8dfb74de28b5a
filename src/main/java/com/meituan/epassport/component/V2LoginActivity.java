/*
 * Abstract login screen that acts as the BaseView for its login controller. onCreate applies the
 * theme, inflates the layout, and wires the views and keyboard detection. It then creates the
 * DefaultLoginController, whose page changes update pagerLastPosition and the warning text.
 * addControllerView places a controller view at root index 3 and records its ViewPager.
 * onWarningClick opens the find-account dialog or the voice page, depending on pagerLastPosition.
 * onPostSuccess stores the user before the subclass's onSuccess runs, and failures go to
 * onFailure. A broadcast with the kill action finishes the activity, and a request-code-1 result
 * fills the account page's fields.
 */
package com.meituan.epassport.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.component.voice.YodaVoiceFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.controller.business.DefaultLoginController;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.LoginFlags;
import com.meituan.epassport.core.error.LoadingDialog;
import com.meituan.epassport.core.extra.UserSessionHelper;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.dialog.FindAccountChoiceDialog;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.KeyboardDetector;

@SuppressWarnings({"ResultOfMethodCallIgnored", "WeakerAccess"})
public abstract class V2LoginActivity extends AppCompatActivity
        implements BaseView<BizApiResponse<User>>, KeyboardDetector.VisibilityListener {

    // Action that makes the receiver registered in onCreate finish this activity.
    private static final String KILL_LOGIN_EVENT = "kill_login_event";
    private LinearLayout mRootView;
    private TextView mWaringText;

    private ImageView mImageLogo;
    private View mLogoContainer;
    private LoadingDialog loadingProvider;
    private SimpleActionBar mSimpleActionBar;

    private BroadcastReceiver mBroadcastReceiver;

    // login and tenant hold the latest values from a request-code-1 result; only onSetResult reads
    // them.
    private String login;
    private String tenant;

    private DefaultLoginController mLoginViewController;

    private ViewPager mViewPager;
    // Child index in mRootView where the controller view is inserted. It is also the first child
    // the keyboard animation moves, so the children before it stay where they are.
    private final int POSITION_LOGIN_VIEW = 3;
    // Last selected pager page. It picks the warning-click action and stays 0 until a page is
    // selected.
    private int pagerLastPosition = 0;

    private void setViewPagerListener() {
        mLoginViewController.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With part type 10 or above, every page shows the forget-password text and
                // records position 0. Example: part type 12 with page 1 selected gives the
                // forget-password text and a later find-account dialog.
                if (getParttype() >= 10) {
                    mWaringText.setText(R.string.biz_login_forget_password);
                    pagerLastPosition = 0;
                    return;
                }
                // Only page 1 shows the voice text. Other pages show forget-password, though
                // onSwitchClick acts only for positions 0 and 1.
                if (position == 1) {
                    mWaringText.setText(R.string.login_mobile_yoda_voice);
                } else {
                    mWaringText.setText(R.string.biz_login_forget_password);
                }
                pagerLastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private int getParttype() {
        // Part type is forced to 0 when LoginFlags.isPartDisabled holds for the mode flags;
        // otherwise it comes from the global account params.
        return LoginFlags.isPartDisabled(mode()) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
    }


    private void onSwitchClick() {
        // These are two separate checks, so any position other than 0 or 1 makes the click do
        // nothing.
        if (pagerLastPosition == 0) {
            forgetAccOrPwd();
        }
        if (pagerLastPosition == 1) {
            try {
                // A failure to show the voice page is only printed; the user sees no message.
                YodaVoiceFragment.show(V2LoginActivity.this, null);
            } catch (EpassportException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A theme res of -1 means keep the manifest theme. Applied before the content view is
        // inflated, so that its views take it.
        if (ThemeHolder.theme.getThemeRes() != -1) {
            setTheme(ThemeHolder.theme.getThemeRes());
        }
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate and before setContentView, because window features cannot
        // be requested once content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v2_activity_login);
        // initView must run before the controller is created, because addControllerView inserts
        // into mRootView. The page listener needs the controller, so it comes after.
        initView();
        initViewAction();
        ViewUtils.adjustForStatusBar(this);
        mLoginViewController = DefaultLoginController.create(this, mRootView);
        setViewPagerListener();
        initBroadcastReceiver();
    }

    private void initView() {
        mLogoContainer = findViewById(R.id.container_logo);
        mRootView = (LinearLayout) findViewById(R.id.root_activity_login);
        mWaringText = (TextView) findViewById(R.id.login_warning_tv);
        mImageLogo = (ImageView) findViewById(R.id.iv_app_logo);
        loadingProvider = new LoadingDialog(this);
        mSimpleActionBar = (SimpleActionBar) findViewById(R.id.action_bar);
        KeyboardDetector keyboardDetector = new KeyboardDetector();
        keyboardDetector.attach(this);
        keyboardDetector.setListener(this);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // When the keyboard shows, the logo and controller area shift up by the logo container's
        // height; when it hides, they return to 0. Both moves take 100 ms. Example: a 240 px
        // container moves them to -240.
        mImageLogo.animate().translationY(visible ? -mLogoContainer.getHeight() : 0).setDuration(100).start();
        // Moves every child from index 3 to the end, that is, the controller view and anything
        // after it.
        for (int i = POSITION_LOGIN_VIEW; i < mRootView.getChildCount(); ++i) {
            View view = mRootView.getChildAt(i);
            view.animate().translationY(visible ? -mLogoContainer.getHeight() : 0).setDuration(100).start();
        }
    }

    @Override
    public void addControllerView(View controllerView) {
        // mViewPager stays null until this runs; onSetResult later reads it and its adapter.
        mRootView.addView(controllerView, POSITION_LOGIN_VIEW);
        mViewPager = (ViewPager) controllerView.findViewById(R.id.login_controller_viewPager);
    }

    private void initViewAction() {
        mWaringText.setClickable(true);
        // The logo shows only for a positive resource id; otherwise it keeps its layout
        // visibility.
        if (ThemeHolder.theme.getLogoRes() > 0) {
            mImageLogo.setVisibility(View.VISIBLE);
            mImageLogo.setBackgroundResource(ThemeHolder.theme.getLogoRes());
        }
        mWaringText.setOnClickListener(LoginActivityClickListener.create(this));
        mWaringText.setTextColor(ContextCompat.getColor(this, ThemeHolder.theme.getWarningColorRes()));
        mWaringText.setVisibility(ThemeHolder.theme.isWarningVisible() ? View.VISIBLE : View.GONE);
        ViewUtils.adjustForStatusBar(mRootView);
        // The flags must equal exactly NEW_TASK plus CLEAR_TASK. Any other set, even one that adds
        // a further flag, passes null to setLeftImage.
        if (getIntent().getFlags() != (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
            mSimpleActionBar.setLeftImage(null);
        }
    }

    final void onWarningClick(View view) {
        onSwitchClick();
    }

    protected abstract void onFailure(EpassportException e);

    protected abstract void onSuccess(User user);

    public void forgetAccOrPwd() {
        FindAccountChoiceDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void showLoading() {
        loadingProvider.setLoading(true);
    }

    @Override
    public void dismissLoading() {
        loadingProvider.setLoading(false);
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
    public void onPostSuccess(BizApiResponse<User> userBizApiResponse) {
        // A null response or null user skips both the save and onSuccess. The session is stored
        // before the subclass hook runs.
        if (userBizApiResponse != null && userBizApiResponse.getData() != null) {
            UserSessionHelper.saveUser(this.getApplicationContext(), userBizApiResponse.getData());
            onSuccess(userBizApiResponse.getData());
        }
    }

    @Override
    public void onPostFailure(EpassportException e) {
        onFailure(e);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLoginViewController.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginViewController.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example if onCreate stopped before registering it; the exception is
        // swallowed here.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and non-null data is handled.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            login = data.getStringExtra("login");
            tenant = data.getStringExtra("tenant");
            onSetResult();
        }
    }

    private void onSetResult() {
        // Both login and tenant must be non-empty. The adapter is cast to DefaultPagerAdapter, and
        // a missing account page or a missing field leaves the inputs untouched.
        boolean valid = !TextUtils.isEmpty(login) && !TextUtils.isEmpty(tenant);
        if (valid) {
            DefaultPagerAdapter adapter = (DefaultPagerAdapter) mViewPager.getAdapter();
            ViewGroup view = adapter.getAccountPage();
            if (view == null) {
                return;
            }
            EditText username = (EditText) view.findViewById(R.id.username);
            EditText tenentView = (EditText) view.findViewById(R.id.tenant);
            if (username != null && tenentView != null) {
                tenentView.setText(tenant);
                username.setText(login);
            }
        }
    }

    private void initBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null action is ignored.
                if (intent.getAction() != null && intent.getAction().equals(KILL_LOGIN_EVENT)) {
                    V2LoginActivity.this.finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(KILL_LOGIN_EVENT);
        registerReceiver(mBroadcastReceiver, filter);
    }

    //BaseView
    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
