package com.sankuai.erp.mcashier.commonmodule.service.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages made from one item layout, one page per data item; the adapter fills each
 * page, the delegate hears clicks and scrolls, and with auto play on the pages turn every
 * few seconds.
 */
public class CommonBanner extends FrameLayout {

    public interface Adapter {
        void fillBannerItem(CommonBanner banner, View itemView, Object model, int position);
    }

    public interface Delegate {
        void onBannerItemClick(CommonBanner banner, View itemView, Object model, int position);

        void onBannerScrolled();
    }

    private static final long AUTO_PLAY_INTERVAL = 3000L;

    private final ViewPager pager;
    private final List<Object> models = new ArrayList<Object>();
    private final List<String> tips = new ArrayList<String>();
    private int itemLayoutRes;
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (autoPlayAble && models.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size(), true);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public CommonBanner(Context context) {
        this(context, null);
    }

    public CommonBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final View item = LayoutInflater.from(getContext()).inflate(itemLayoutRes, container, false);
                final Object model = models.get(position);
                if (adapter != null) {
                    adapter.fillBannerItem(CommonBanner.this, item, model, position);
                }
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.onBannerItemClick(CommonBanner.this, item, model, position);
                        }
                    }
                });
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (delegate != null) {
                    delegate.onBannerScrolled();
                }
            }
        });
    }

    /** Pages from itemLayoutRes, one per model; tips are optional captions. */
    public void setData(int itemLayoutRes, List<?> models, List<String> tips) {
        this.itemLayoutRes = itemLayoutRes;
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        this.tips.clear();
        if (tips != null) {
            this.tips.addAll(tips);
        }
        pager.getAdapter().notifyDataSetChanged();
        restartAutoPlay();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        restartAutoPlay();
    }

    public int getItemCount() {
        return models.size();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    private void restartAutoPlay() {
        removeCallbacks(autoPlay);
        if (autoPlayAble && models.size() > 1) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
