/*
 * Supplies login pages to a ViewPager according to the theme's login type. ACCOUNT and MOBILE give
 * one page; ACCOUNT_MOBILE and MOBILE_ACCOUNT give two pages in the order their names give; any
 * other type gives none. getItem builds each page from the current button text, click listener and
 * behavior, so the setters only affect pages created after they are called. instantiateItem and
 * destroyItem keep a list of live pages, and setPrimaryItem records the page currently shown.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableString;
import android.view.ViewGroup;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.theme.ThemeHolder;

import java.util.ArrayList;

public class LoginPagerAdapter extends FragmentStatePagerAdapter {
    private Fragment primaryFragment;
    private AccountLoginFragment accountFragment;
    private MobileLoginFragment mobileFragment;
    private String accountText;
    private ArrayList<Fragment> fragments;
    /**
     * This field is static, so all adapters share it. It is only assigned for the two-page types;
     * for other types it keeps an earlier adapter's array or stays null. getPageTitle indexes it,
     * and both hosts request titles only for the two-page types, since only then do they attach
     * tabs.
     */
    private static String[] pageTitles;
    private int behavior = 0;
    private EPassportSDK.LoginBtnClickListener clickListener;
    private Context context;

    public LoginPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // getCount already reads the theme here, so the list's initial capacity matches the page
        // count. It starts empty.
        fragments = new ArrayList<>(getCount());
        this.context = context;
        EPassportTheme.LoginType loginType = ThemeHolder.theme.getLoginType();
        if (loginType == EPassportTheme.LoginType.ACCOUNT_MOBILE) {
            pageTitles = new String[]{"账号密码登录", "手机验证登录"};
        } else if (loginType == EPassportTheme.LoginType.MOBILE_ACCOUNT) {
            pageTitles = new String[]{"手机验证登录", "账号密码登录"};
        }
    }
    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either the restored fragment or one from getItem, and the cast
        // expects every page to be a BaseLoginFragment.
        BaseLoginFragment fragment = (BaseLoginFragment) super.instantiateItem(container, position);
        if (fragment != null && clickListener != null) {
            fragment.setLoginBtnClickListener(clickListener);
        }
        // Each instantiated page is appended, and destroyItem removes it again, so the list tracks
        // pages that are currently attached.
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primaryFragment = (Fragment) object;
    }

    @Override
    public Fragment getItem(int position) {
        // For example, MOBILE_ACCOUNT at position 1 builds an account page. The accountFragment
        // and mobileFragment fields hold the most recently built page of each kind.
        switch (ThemeHolder.theme.getLoginType()) {
            case ACCOUNT:
                accountFragment = AccountLoginFragment.newInstance(accountText, clickListener, behavior);
                return accountFragment;
            case MOBILE:
                mobileFragment = MobileLoginFragment.newInstance(accountText, clickListener, behavior);
                return mobileFragment;
            case ACCOUNT_MOBILE:
                if (position == 0) {
                    accountFragment = AccountLoginFragment.newInstance(accountText, clickListener, behavior);
                    return accountFragment;
                } else {
                    mobileFragment = MobileLoginFragment.newInstance(accountText, clickListener, behavior);
                    return mobileFragment;
                }
            case MOBILE_ACCOUNT:
                if (position == 0) {
                    mobileFragment = MobileLoginFragment.newInstance(accountText, clickListener, behavior);
                    return mobileFragment;
                } else {
                    accountFragment = AccountLoginFragment.newInstance(accountText, clickListener, behavior);
                    return accountFragment;
                }
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        switch (ThemeHolder.theme.getLoginType()) {
            case ACCOUNT:
                return 1;
            case MOBILE:
                return 1;
            case ACCOUNT_MOBILE:
                return 2;
            case MOBILE_ACCOUNT:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes the shared titles. For ACCOUNT_MOBILE, 0 gives the account-password
        // title and 1 gives the mobile-verification title.
        return new SpannableString(pageTitles[position]);
    }

    public void setAccountText(String buttonText) {
        this.accountText = buttonText;
    }

}
