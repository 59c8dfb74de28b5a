/*
 * Builds a tab bar from an array of TabInfo, where each tab pairs a title, an icon and a badge
 * with a fragment class hosted in a SimpleFragmentTabHost. A subclass calls initContentView: it
 * sets the toolbar shell from BaseToolbarActivity, sets up the tab host, adds the tabs and applies
 * the tab color from UIParams. On a tab change, the new tab is marked selected and its badge is
 * cleared before the onTabClicked hook runs. A press on the tab that is already showing goes to
 * its fragment when that fragment is a TouchableFragment.
 */
package com.meituan.sankuai.cep.component.zygotekit;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public abstract class BaseTabActivity extends BaseToolbarActivity
        implements View.OnTouchListener, TabHost.OnTabChangeListener {
    private SimpleFragmentTabHost mTabHost;

    /**
     * Looks up the fragment registered under the current tab's tag, which is the string built for
     * newTabSpec in initTabHosts.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
    }

    private void initTabHosts(TabInfo[] tabInfos) {
        if (tabInfos != null) {
            for (int i = 0, count = tabInfos.length; i < count; i++) {
                TabInfo info = tabInfos[i];
                View view = View.inflate(this, R.layout.zygotekit_tab_indicator, null);

                TextView label = (TextView) view.findViewById(R.id.tab_title);
                label.setText(getString(info.getTitleRes()));
                label.setTextColor(getResources().getColor(R.color.tab_title_color));

                ImageView icon = (ImageView) view.findViewById(R.id.tab_icon);
                icon.setImageDrawable(getResources().getDrawable(info.getIconRes()));

                // The badge is stored as the indicator's tag, so onTabChanged and setTabViewBadge
                // can reach it from the tab widget's child view.
                BadgeView myBadgeView = (BadgeView) view.findViewById(R.id.tab_badge);
                myBadgeView.setTodoBadgeSize(8.0F);
                view.setTag(myBadgeView);

                // The tag is the title string followed by this activity's toString().
                TabHost.TabSpec spec = mTabHost.newTabSpec(getString(info.getTitleRes())
                        + toString());
                spec.setIndicator(view);
                mTabHost.addTab(spec, info.getFragmentClass(), null);
                // Child i of the tab widget is the indicator just added, so touches on every tab
                // reach onTouch.
                mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
            }

            // The listener is attached after setCurrentTab(0), so selecting the first tab here
            // calls neither onTabChanged nor onTabClicked. With null tabInfos, no tabs are added
            // and no listener is set.
            mTabHost.setCurrentTab(0);
            mTabHost.setOnTabChangedListener(this);
            mTabHost.getTabWidget().setDividerDrawable(null);
        }
    }

    protected void initContentView(TabInfo[] tabInfos) {
        initContentView(tabInfos, false);
    }

    /**
     * hasToolbar is passed on as the base class's isWhiteTheme flag. The base layout must exist
     * before findViewById, and setup must run before initTabHosts adds tabs.
     */
    protected void initContentView(TabInfo[] tabInfos, boolean hasToolbar) {
        initContentView(R.layout.zygotekit_activity_base_tab, hasToolbar);
        mTabHost = (SimpleFragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        initTabHosts(tabInfos);
        // Runs last, so that mTabHost is bound and the UIParams built during the base
        // initContentView are available.
        initTabHostParams();
    }

    protected void initTabHostParams() {
        UIParams params = getUIParams();
        if (params != null) {
            setTabBackgroundColor(params.tabBackgroundColor);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        int size = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < size; i++) {
            View v = mTabHost.getTabWidget().getChildAt(i);
            // Only the current tab is set as selected, and setting its badge text to null clears
            // the badge.
            if (i == mTabHost.getCurrentTab()) {
                v.setSelected(true);
                ((BadgeView) mTabHost.getTabWidget().getChildAt(i).getTag())
                        .setText(null);
            } else {
                v.setSelected(false);
            }
        }
        onTabClicked(mTabHost.getCurrentTab(), mTabHost.getCurrentTabView());
    }

    protected void onTabClicked(int index, View view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouchEvent(event);
        // Acts only on a press on the tab that is already current. Returning true consumes that
        // press; false lets the tab widget switch tabs as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.equals(mTabHost.getCurrentTabView())) {
                Fragment fragment = getCurrentFragment();
                if (fragment != null && fragment instanceof TouchableFragment) {
                    ((TouchableFragment) fragment).handleTouch();
                    return true;
                }
            }
        }
        return false;
    }

    protected void setTabBackgroundColor(int colorId) {
        if (mTabHost != null) {
            mTabHost.setBackgroundColor(ContextCompat.getColor(this, colorId));
        }
    }

    /**
     * index must be a valid tab position. The call does nothing before initContentView has bound
     * mTabHost.
     */
    protected void setTabViewBadge(int index, int count) {
        if (mTabHost != null) {
            ((BadgeView) mTabHost.getTabWidget().getChildAt(index).getTag()).setBadgeCount(count);
        }
    }
}
