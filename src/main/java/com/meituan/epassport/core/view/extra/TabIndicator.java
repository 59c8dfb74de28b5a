/*
 * Two-tab header kept in step with a ViewPager. The left and right TextViews are inflated at
 * construction, and each click goes through TabClickListener to onTabSelected, which moves the
 * pager. setViewPager installs a page listener so that swipes restyle the tabs too. selectTab is
 * the shared path: it gives the chosen tab one color and disables it, and it enables the other
 * tab. Tab clicks do nothing until setViewPager has run with a pager that has an adapter.
 */
package com.meituan.epassport.core.view.extra;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;

public class TabIndicator extends LinearLayout {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private int selectedIndex;

    /**
     * Index 0 is the left tab and 1 is the right; getTab returns null for any other index.
     */
    private TextView[] tabViews = new TextView[2];

    public TabIndicator(Context context) {
        super(context);
        initViews();
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.pretty_tab_indicator, this);

        tabViews[0] = (TextView)findViewById(R.id.left_tab);
        tabViews[1] = (TextView)findViewById(R.id.right_tab);
        bindTabClick(0);
        bindTabClick(1);
    }

    public TextView getTab(int i) {
        if (i < 0 || i > 1) {
            return null;
        }
        return tabViews[i];
    }

    private void bindTabClick(int tabIndex) {
        TextView textView = getTab(tabIndex);
        if (textView == null) {
            return;
        }
        textView.setOnClickListener(TabClickListener.create(this, tabIndex));
    }

    /**
     * Returns early until setViewPager has created pageChangeListener. The listener call and
     * selectTab restyle the tabs at once, and setCurrentItem scrolls smoothly; when the page
     * actually changes, the pager notifies the same listener again.
     */
    final void onTabSelected(int position, View v) {
        if (pageChangeListener == null) {
            return;
        }

        pageChangeListener.onPageSelected(position);
        viewPager.setCurrentItem(position, true);
        selectTab(position);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            // Reset before the tabs are synced to the pager's current page a few lines below.
            selectedIndex = -1;
            createPageListener();
            viewPager.removeOnPageChangeListener(this.pageChangeListener);
            viewPager.addOnPageChangeListener(this.pageChangeListener);
            this.pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    private void createPageListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing
            }

            @Override
            public void onPageSelected(int position) {
                if (!hasValidAdapter()) {
                    return;
                }
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing
            }
        };
    }

    private void selectTab(int position) {
        selectedIndex = position;
        TextView tabHasFocus = getTab(position);
        // 1 - position gives the other tab, so 0 pairs with 1 and 1 with 0; a position outside
        // 0..1 makes one lookup null, so nothing is restyled, although selectedIndex still
        // changes.
        TextView tabNoFocus = getTab(1 - position);
        if (tabHasFocus == null || tabNoFocus == null) {
            return;
        }
        tabHasFocus.setTextColor(getResources().getColor(R.color.biz_pw_text));
        // A disabled view fires no clicks, so tapping the tab that is already selected does not
        // call onTabSelected again.
        tabHasFocus.setEnabled(false);

        tabNoFocus.setTextColor(getResources().getColor(R.color.status_bar_color));
        tabNoFocus.setEnabled(true);
    }

    private boolean hasValidAdapter() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return false;
        }
        int adapterCount = viewPager.getAdapter().getCount();
        // Only an adapter with one or two pages fits the two tabs; with any other count, page
        // changes leave the tabs as they are.
        return adapterCount > 0 && adapterCount <= 2;
    }

    // needless
    public void setSelectedTabIndicatorColor(int selectedTabIndicatorColor) {
    }

    // needless
    public void setTabTextColors(int textColor) {
    }

}
