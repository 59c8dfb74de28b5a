/*
 * Full-screen login host. It reads a behavior code from the launch extras, themes the toolbar,
 * shows the logo, and fills a pager with the login pages, with tabs only for two-page login types.
 * A keyboard detector slides the logo and main area up while the keyboard is open. A broadcast
 * receiver closes the screen when the "kill_login_event" action arrives; it is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.meituan.epassport.modules.login.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseTabActivity;
import com.meituan.epassport.base.BaseToolbarActivity;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.KeyboardDetector;

public class LoginActivity extends BaseTabActivity implements KeyboardDetector.VisibilityListener {
    /**
     * The broadcast action that closes this screen. The receiver's filter lists only this action.
     */
    private static final String KILL_LOGIN_EVENT = "kill_login_event";
    private static final String TAG = "LoginActivity";

    private ViewGroup mRoot;
    private ViewGroup mVGLogo;
    private ViewGroup mVGMain;
    private ImageView mIvAppLogo;

    private ViewPager mViewPager;
    private LoginPagerAdapter mPageAdapter;
    private TabLayout mTabLayout;
    private KeyboardDetector mKeyboardDetector;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Behavior code taken from the "Behavior" extra and passed to the pager adapter.
     */
    int mBehaviorMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in effect when the content view
        // is inflated. A value of -1 means nothing is configured.
        if (ThemeHolder.theme.getRightIconRes() != -1) {
            setTheme(ThemeHolder.theme.getRightIconRes());
        }
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_login_view, true);

        Bundle bundle = getIntent().getExtras();
        // Without extras the behavior mark keeps its default of 0 and setup continues.
        if (bundle != null) {
            mBehaviorMark = bundle.getInt("Behavior", 0);
        }

        // Order matters. findView creates the views and the adapter that initListener's keyboard
        // callback and initBehavior use, so it must run before both.
        initToolBar();
        findView();
        initListener();
        initBroadcastReceiver();
        initBehavior();
    }

    private void initBehavior() {
        // The adapter reads behavior only in getItem, so only pages it creates after this call
        // carry the value. setAdapter has already run in findView.
        mPageAdapter.setBehavior(mBehaviorMark);
    }

    /**
     * 收到关闭登录页的广播时结束页面
     */
    private void initBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The action is null-checked before comparing, so an intent without an action is
                // ignored.
                if (action != null && action.equals(KILL_LOGIN_EVENT)) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KILL_LOGIN_EVENT);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void setBackground(ViewGroup viewGroup) {
        int titleColor = ThemeHolder.theme.getTitleColor();
        if(titleColor != -1){
            viewGroup.setBackgroundColor(ContextCompat.getColor(this, titleColor));
        }
    }

    @Override
    protected BaseToolbarActivity.ToolbarConfig.ToolbarBuilder builder() {
        // Supplies the toolbar defaults: a title size of 18 and biz_login_tab_normal as the title
        // colour.
        return new BaseToolbarActivity.ToolbarConfig.ToolbarBuilder().setTitleSize(18).setTitleColor(R.color.biz_login_tab_normal);
    }

    private void initToolBar() {
        setToolbarTitle(R.string.biz_account_login);
        setToolbarTitleSize(18.0F);
        Intent intent = getIntent();
        // The back image is skipped only when the flags equal exactly NEW_TASK plus CLEAR_TASK.
        // NEW_TASK alone, or both with any extra flag, still gets the theme's back icon.
        if( intent.getFlags() != (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK) ){
            setBackButtonImage(ThemeHolder.theme.getBackIcon());
        }
        if (ThemeHolder.theme.getToolbarHeight() != -1) {
            setRightViewText(ThemeHolder.theme.getToolbarHeight());
        }
        setRightViewTextColor(ThemeHolder.theme.getThemeColor());
        setRightViewTextSize(18);
        View.OnClickListener listener = ThemeHolder.theme.getLeftClickListener();
        if (listener != null) {
            setRightClickListener(listener);
        }
    }

    private void initListener() {
        mKeyboardDetector = new KeyboardDetector();
        mKeyboardDetector.attachTo(this);
        mKeyboardDetector.setVisibilityListener(this);
    }

    private void findView() {
        mRoot = (ViewGroup) findViewById(R.id.root_login);
        setBackground(mRoot);
        mVGLogo = (ViewGroup) findViewById(R.id.biz_container_logo);
        mVGMain = (ViewGroup) findViewById(R.id.biz_container_main);
        mIvAppLogo = (ImageView) findViewById(R.id.biz_iv_app_logo);
        // Unlike BizLoginFragment, the logo is shown whenever a positive logo resource is
        // configured, whatever the behavior mark.
        if (ThemeHolder.theme.getAppLogo() > 0) {
            mVGLogo.setVisibility(View.VISIBLE);
            mIvAppLogo.setBackgroundResource(ThemeHolder.theme.getAppLogo());
        } else {
            mVGLogo.setVisibility(View.GONE);
        }

        mPageAdapter = new LoginPagerAdapter(this.getSupportFragmentManager(), this);
        mViewPager = (ViewPager) findViewById(R.id.biz_login_viewpager);
        mViewPager.setAdapter(mPageAdapter);
        mTabLayout = (TabLayout) findViewById(R.id.biz_login_tab);

        EPassportTheme.LoginType loginType = ThemeHolder.theme.getLoginType();
        if (loginType != EPassportTheme.LoginType.ACCOUNT && loginType != EPassportTheme.LoginType.MOBILE) {
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, ThemeHolder.theme.getThemeColor()));
            mTabLayout.setTabTextColors(getResources().getColor(R.color.biz_login_tab_normal), ContextCompat.getColor(this, ThemeHolder.theme.getThemeColor()));
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // With the keyboard open, both the logo and the main container move up by the logo's
        // height over 100 ms. For example, a 240 px logo puts both at -240, which keeps their
        // spacing. When the keyboard closes, both return to 0.
        mVGLogo.animate().translationY(
                visible ? -mVGLogo.getHeight() : 0).setDuration(100);
        mVGMain.animate().translationY(
                visible ? -mVGLogo.getHeight() : 0).setDuration(100);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering throws if the receiver was never registered, so the exception is swallowed.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
    }
}
