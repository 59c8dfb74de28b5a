package com.sankuai.erp.mcashier.commonmodule.service.widget.welcomenav;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Welcome pages to swipe through, one image each; the last page carries the finish button.
 */
public class WelcomeNavLayout extends FrameLayout {
    private final ViewPager pager;
    private final List<WelcomeNavItemView> pages = new ArrayList<WelcomeNavItemView>();

    public WelcomeNavLayout(Context context) {
        this(context, null);
    }

    public WelcomeNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, because instantiateItem returns the view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are kept in the list and reused; destroyItem only detaches them.
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** One page per image; the finish button shows on the last one. */
    public void setImageResourceIds(List<Integer> imageIds) {
        // Replaces all pages; a null or empty list leaves none.
        pages.clear();
        if (imageIds != null) {
            for (Integer id : imageIds) {
                WelcomeNavItemView page = new WelcomeNavItemView(getContext());
                // Entries must be non-null; each one is unboxed.
                page.getImageView().setImageResource(id);
                pages.add(page);
            }
        }
        if (!pages.isEmpty()) {
            // With one image, the only page carries the finish button.
            pages.get(pages.size() - 1).showFinishButton();
        }
        // Must follow the list change; ViewPager throws if the count changes without it.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
    }

    /** The finish button of the last page, or null before any image is set. */
    public TextView getButton() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1).getButton();
    }

    public ViewPager getViewPager() {
        return pager;
    }
}
