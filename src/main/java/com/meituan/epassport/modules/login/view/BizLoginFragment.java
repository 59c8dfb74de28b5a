/*
 * Embeddable login screen. onCreate reads a behavior code and a button text from the arguments.
 * onViewCreated then applies the theme background, shows or hides the logo, and builds a pager of
 * login pages, adding tabs only for the two-page login types. onCreate runs before onViewCreated,
 * so the stored values are ready by then. For behavior 1, onResume hides the logo again each time
 * the fragment resumes.
 */
package com.meituan.epassport.modules.login.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.theme.ThemeHolder;

public class BizLoginFragment extends Fragment {
    private ViewGroup logoContainer;
    private ViewGroup mainContainer;
    private ImageView appLogo;

    private ViewPager viewPager;
    private LoginPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    /**
     * Chooses the manager that hosts the pager's pages: the child manager when true, otherwise the
     * fragment's own manager.
     */
    private boolean useChildFragmentManager;

    private String buttonText;

    /**
     * Stays 0 when there are no arguments or no "Behavior" key.
     */
    private int behavior = 0;

    public BizLoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_login_view, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            behavior = getArguments().getInt("Behavior", 0);
            buttonText = getArguments().getString("button_text");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (behavior == 1) {
            logoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        applyThemeBackground(view);
        logoContainer = (ViewGroup) view.findViewById(R.id.biz_container_logo);
        mainContainer = (ViewGroup) view.findViewById(R.id.biz_container_main);
        appLogo = (ImageView) view.findViewById(R.id.biz_iv_app_logo);

        // The logo is shown only for behavior 0 and a positive logo resource id; the same id is
        // used as the logo's background resource.
        if (ThemeHolder.theme.getAppLogo() > 0 && behavior == 0) {
            logoContainer.setVisibility(View.VISIBLE);
            appLogo.setBackgroundResource(ThemeHolder.theme.getAppLogo());
        } else {
            logoContainer.setVisibility(View.GONE);
        }

        pagerAdapter = new LoginPagerAdapter(chooseFragmentManager(), getContext());
        // Behavior reaches the adapter only together with a non-empty button text. Without one,
        // the adapter keeps its own default of 0 even if this fragment's behavior is 1. Both
        // setters run before setAdapter, so pages built in getItem see the values.
        if (!TextUtils.isEmpty(buttonText)) {
            pagerAdapter.setAccountText(buttonText);
            pagerAdapter.setBehavior(behavior);
        }
        viewPager = (ViewPager) view.findViewById(R.id.biz_login_viewpager);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) view.findViewById(R.id.biz_login_tab);

        EPassportTheme.LoginType loginType = ThemeHolder.theme.getLoginType();
        // Tabs appear only for the combined types, because ACCOUNT or MOBILE alone yields a single
        // page. The indicator and the selected tab text use the theme colour, and unselected text
        // uses biz_login_tab_normal.
        if (loginType != EPassportTheme.LoginType.ACCOUNT && loginType != EPassportTheme.LoginType.MOBILE) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), ThemeHolder.theme.getThemeColor()));
            tabLayout.setTabTextColors(getResources().getColor(R.color.biz_login_tab_normal), ContextCompat.getColor(getContext(), ThemeHolder.theme.getThemeColor()));
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }



    private FragmentManager chooseFragmentManager() {
        return useChildFragmentManager ? getChildFragmentManager() : getFragmentManager();
    }

    private void applyThemeBackground(View view) {
        int titleColor = ThemeHolder.theme.getTitleColor();
        // -1 means no title colour is configured, so the layout's own background is kept. Any
        // other value is used as a colour resource id, for example a theme colour resource painted
        // over the whole root view.
        if(titleColor != -1){
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), titleColor));
        }
    }

}
