/*
 * Builds the pretty-style login screen: a detached root view holding a ViewPager driven by
 * PrettyPagerAdapter, plus a TabIndicator that appears only in two-page modes. Forms from the
 * adapter go to account and mobile presenters made by LoginPresenterFactory and injected through
 * InjectManager. The mobile page gets a PhoneSmsDelegate through attachSms. The owner must forward
 * onPause and onDestroy, and after onDestroy all four references are null.
 */
package com.meituan.epassport.core.controller.business;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.BaseController;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.business.sms.PhoneSmsDelegate;
import com.meituan.epassport.core.business.sms.SmsView;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.LoginFlags;
import com.meituan.epassport.core.controller.extra.PrettyPagerAdapter;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.AbsMobilePresenter;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.extra.TabIndicator;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.theme.ThemeHolder;

/**
 * pretty style
 */
public class PrettyLoginController extends BaseController implements DefaultPagerAdapter.LoginCallback {
    protected BaseView<BizApiResponse<User>> controller;
    protected ViewPager viewPager;
    protected TabIndicator tabIndicator;
    protected View rootView;

    private AbsMobilePresenter mobilePresenter;
    private AbsAccountPresenter accountPresenter;

    /**
     * Null until the adapter inflates the mobile page, so the lifecycle methods check it first.
     */
    protected SmsView smsController;

    protected int loginMode;


    /**
     * Presenters are created and injected before any page is built. controller is set first
     * because injection and inflation both use its activity. loginMode must be set before initView
     * because the adapter and updateTabs read it.
     */
    public PrettyLoginController(BaseView<BizApiResponse<User>> controller, ViewGroup viewGroup, int loginMode) {
        this.controller = controller;
        accountPresenter = LoginPresenterFactory.produceAccountPresenter(controller);
        mobilePresenter = LoginPresenterFactory.produceMobilePresenter(controller);
        this.loginMode = loginMode;
        InjectManager.getInstance(controller.getActivity().getApplicationContext()).inject(mobilePresenter);
        InjectManager.getInstance(controller.getActivity().getApplicationContext()).inject(accountPresenter);
        attachViewGroup(viewGroup);
        this.initView();
        this.controller.addControllerView(rootView);
    }

    @Override
    public void initView() {
        bindViews();
        setupPager();
    }

    /**
     * Unsubscribes both presenters and cancels SMS work while keeping every reference, so logins
     * still reach the presenters afterwards.
     */
    public void onPause() {
        accountPresenter.unSubscribe();
        mobilePresenter.unSubscribe();
        if (smsController != null) {
            smsController.cancel();
        }
    }

    /**
     * Destroys and clears everything; a login callback or onPause after this dereferences null.
     */
    public void onDestroy() {
        accountPresenter.onDestroy();
        mobilePresenter.onDestroy();
        if (smsController != null) {
            smsController.release();
        }
        accountPresenter = null;
        mobilePresenter = null;
        smsController = null;
        controller = null;
    }

    /**
     * The layout must hold a TabIndicator under login_controller_tab, or the cast fails.
     */
    private void bindViews() {
        tabIndicator = (TabIndicator) rootView.findViewById(R.id.login_controller_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.login_controller_viewPager);
    }


    /**
     * The adapter comes first so the indicator binds to a pager that already has pages.
     */
    private void setupPager() {
        setAdapter();
        updateTabs(viewPager);
    }

    /**
     * The TabIndicator takes the pager directly. Only the two-page types show it, tinted with the
     * theme color. No unselected text color is set here.
     */
    protected void updateTabs(ViewPager viewPager) {
        EPassportTheme.LoginType type = LoginFlags.getLoginType(loginMode);
        int color = ContextCompat.getColor(rootView.getContext(), ThemeHolder.theme.getThemeColor());
        switch (type) {
            case MOBILE_ACCOUNT:
            case ACCOUNT_MOBILE:
                tabIndicator.setVisibility(View.VISIBLE);
                tabIndicator.setSelectedTabIndicatorColor(color);
                tabIndicator.setViewPager(viewPager);
                break;
            case MOBILE:
            case ACCOUNT:
                tabIndicator.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    protected void setAdapter() {
        viewPager.setAdapter(new PrettyPagerAdapter(this));
    }

    @Override
    public void onMobileLogin(MobileLoginInfo mobileLoginInfo) {
        // The presenter receives the form exactly as PrettyPagerAdapter built it.
        this.mobilePresenter.execute(mobileLoginInfo);
    }

    @Override
    public void onAccountLogin(AccountLoginInfo accountLoginInfo) {
        this.accountPresenter.execute(accountLoginInfo);
    }

    @Override
    public int getMode() {
        return this.loginMode;
    }

    @Override
    public void attachViewGroup(ViewGroup viewGroup) {
        rootView = LayoutInflater.from(controller.getActivity()).inflate(getLayoutId(), viewGroup, false);
        rootView.findViewById(R.id.passport_container).setVisibility(View.GONE);
    }

    /**
     * Called by the adapter whenever it inflates the mobile page, with that page as container;
     * each call replaces the previous delegate.
     */
    @Override
    public void attachSms(ViewGroup viewGroup) {
        this.smsController = new PhoneSmsDelegate(controller, viewGroup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pretty_controller_login;
    }
}
