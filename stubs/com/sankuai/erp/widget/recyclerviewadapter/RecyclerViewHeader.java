// Stand-in for the erp RecyclerView adapter library: a header laid out above a RecyclerView that scrolls away with the list's first rows.
package com.sankuai.erp.widget.recyclerviewadapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Put this view over the top of a RecyclerView (same parent, same top) and call
 * {@link #attachTo(RecyclerView)} after the list has its layout manager and adapter: the list
 * leaves room for the header above its first row, and the header follows the list as it scrolls.
 */
public class RecyclerViewHeader extends RelativeLayout {
    private RecyclerView recyclerView;
    private int scrolledY;

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachTo(RecyclerView list) {
        this.recyclerView = list;
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = getHeight();
                }
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                update();
            }
        });
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop && recyclerView != null) {
                    recyclerView.invalidateItemDecorations();
                }
            }
        });
        update();
    }

    private void update() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        boolean firstShown = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findFirstVisibleItemPosition() <= 0;
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            firstShown = true;
        }
        setVisibility(firstShown ? VISIBLE : INVISIBLE);
        scrolledY = recyclerView.computeVerticalScrollOffset();
        setTranslationY(-scrolledY);
    }
}
