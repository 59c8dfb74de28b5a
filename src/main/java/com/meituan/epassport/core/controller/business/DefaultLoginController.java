/*
 * Builds the standard tabbed login screen. It inflates its layout into a detached root view, fills
 * a ViewPager with a DefaultPagerAdapter and, for two-page modes, links a TabLayout to that pager.
 * The adapter calls back through LoginCallback: account and mobile forms go to two
 * LoginMethodProvider objects built around the same BaseView, and the mobile page asks for an SMS
 * delegate through attachSms. The owner must forward onPause and onDestroy, and onDestroy nulls
 * the providers and the view.
 */
package com.meituan.epassport.core.controller.business;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.BaseController;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.business.sms.SmsView;
import com.meituan.epassport.core.business.sms.TickerSmsDelegate;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.LoginFlags;
import com.meituan.epassport.core.presenter.LoginMethodProvider;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.theme.ThemeHolder;

public class DefaultLoginController extends BaseController implements DefaultPagerAdapter.LoginCallback {

    /**
     * Hosting view: supplies the activity for inflation and receives the root view. It is set to
     * null in onDestroy.
     */
    protected BaseView<BizApiResponse<User>> controller;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;

    protected View rootView;

    /**
     * Bit flags decoded by LoginFlags. updateTabs reads them here, and the adapter reads them
     * through getMode.
     */
    protected int loginMode;

    /**
     * Stays null until the adapter builds the mobile page, so single ACCOUNT mode never creates
     * it; hence the null checks below.
     */
    protected SmsView smsController;
    private LoginMethodProvider.Account accountProvider;
    private LoginMethodProvider.Mobile mobileProvider;

    /**
     * Order matters here. controller is assigned first because attachViewGroup inflates with its
     * activity. loginMode is set before initView because updateTabs and the adapter read it.
     * rootView only exists after attachViewGroup, so addControllerView comes last.
     */
    protected DefaultLoginController(BaseView<BizApiResponse<User>> controller, ViewGroup viewGroup, int loginMode) {
        this.controller = controller;
        accountProvider = new LoginMethodProvider.Account(this.controller);
        mobileProvider = new LoginMethodProvider.Mobile(this.controller);
        this.loginMode = loginMode;
        attachViewGroup(viewGroup);
        this.initView();
        this.controller.addControllerView(rootView);
    }

    public static DefaultLoginController create(BaseView<BizApiResponse<User>> controller, ViewGroup viewGroup) {
        return new DefaultLoginController(controller, viewGroup, controller.mode());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_controller_login;
    }

    @Override
    public void initView() {
        bindViews();
        setupPager();
    }

    /**
     * Pauses both providers and cancels SMS work but keeps every reference, unlike onDestroy.
     */
    public void onPause() {
        accountProvider.onPause();
        mobileProvider.onPause();
        if (smsController != null) {
            smsController.cancel();
        }
    }

    /**
     * Clears every reference, so a later onPause or login callback dereferences null.
     */
    public void onDestroy() {
        accountProvider.onDestroy();
        mobileProvider.onDestroy();
        if (smsController != null) {
            smsController.release();
        }
        accountProvider = null;
        mobileProvider = null;
        smsController = null;
        controller = null;
    }
    private void bindViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.login_controller_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.login_controller_viewPager);
    }

    /**
     * The adapter must be set first, because setupWithViewPager builds the tabs from the adapter's
     * pages and titles.
     */
    private void setupPager() {
        setAdapter();
        updateTabs(viewPager);
    }

    /**
     * Silently drops the listener if the pager or its adapter is missing.
     */
    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * Only the two-page types show tabs. For example, flags with bits 0x30 give MOBILE_ACCOUNT, so
     * the tabs list mobile first. ACCOUNT and MOBILE hide the strip because the adapter then has
     * one page. The selected text and the indicator use the theme color.
     */
    protected void updateTabs(ViewPager viewPager) {
        EPassportTheme.LoginType type = LoginFlags.getLoginType(loginMode);
        int color = ContextCompat.getColor(rootView.getContext(), ThemeHolder.theme.getThemeColor());
        switch (type) {
            case MOBILE_ACCOUNT:
            case ACCOUNT_MOBILE:
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setSelectedTabIndicatorColor(color);
                tabLayout.setTabTextColors(rootView.getContext().getResources().getColor(R.color.biz_login_tab_normal),
                        color);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                break;
            case MOBILE:
            case ACCOUNT:
                tabLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    protected void setAdapter() {
        viewPager.setAdapter(new DefaultPagerAdapter(this));
    }

    @Override
    public void onMobileLogin(MobileLoginInfo mobileLoginInfo) {
        mobileProvider.invoke(mobileLoginInfo);
    }

    @Override
    public void onAccountLogin(AccountLoginInfo accountLoginInfo) {
        accountProvider.invoke(accountLoginInfo);
    }

    /**
     * The adapter calls this each time it inflates the mobile page, and each call replaces the
     * previous delegate.
     */
    @Override
    public void attachSms(ViewGroup groupView) {
        smsController = new TickerSmsDelegate(controller, groupView);
    }

    @Override
    public int getMode() {
        return loginMode;
    }

    /**
     * Inflated against viewGroup for its layout params but not attached; the constructor adds it
     * later through addControllerView. The passport_container view is always hidden.
     */
    @Override
    public void attachViewGroup(ViewGroup viewGroup) {
        this.rootView = LayoutInflater.from(controller.getActivity())
                .inflate(getLayoutId(), viewGroup, false);
        this.rootView.findViewById(R.id.passport_container)
                .setVisibility(View.GONE);
    }
}
