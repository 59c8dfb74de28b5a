// Stand-in for the erp RecyclerView adapter library: scrolls a vertical list so that a row lands at the top, and reports the top row while the user drags or the list settles.
package com.sankuai.erp.widget.recyclerviewadapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class RvVerticalScrollHelper {

    public interface Delegate {
        /** The top row while the user drags the list. */
        void dragging(int position);

        /** The top row while the list settles after a fling or a programmatic scroll. */
        void settling(int position);

        /** Height kept free above the target row (e.g. a pinned header), in pixels. */
        int getCategoryHeight();
    }

    private final RecyclerView recyclerView;
    private final Delegate delegate;

    private RvVerticalScrollHelper(RecyclerView recyclerView, Delegate delegate) {
        this.recyclerView = recyclerView;
        this.delegate = delegate;
        if (delegate != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    int first = firstVisible();
                    if (first == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int state = rv.getScrollState();
                    if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                        RvVerticalScrollHelper.this.delegate.dragging(first);
                    } else if (state == RecyclerView.SCROLL_STATE_SETTLING) {
                        RvVerticalScrollHelper.this.delegate.settling(first);
                    }
                }
            });
        }
    }

    public static RvVerticalScrollHelper newInstance(RecyclerView recyclerView) {
        return new RvVerticalScrollHelper(recyclerView, null);
    }

    public static RvVerticalScrollHelper newInstance(RecyclerView recyclerView, Delegate delegate) {
        return new RvVerticalScrollHelper(recyclerView, delegate);
    }

    private int firstVisible() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    private int offset() {
        return delegate == null ? 0 : delegate.getCategoryHeight();
    }

    /** Jumps so that the row is the top one. */
    public void scrollToPosition(int position) {
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, offset());
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /** Scrolls smoothly until the row is the top one. */
    public void smoothScrollToPosition(int position) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (position < 0 || manager == null) {
            return;
        }
        final int extra = offset();
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) + extra;
            }
        };
        scroller.setTargetPosition(position);
        manager.startSmoothScroll(scroller);
    }
}
