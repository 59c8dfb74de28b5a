package com.sankuai.erp.widget.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the headers of a {@link StickyHeadersAdapter}: the first row of each group gets room for
 * its header above it, and the header of the top group stays pinned until the next header
 * pushes it up.
 */
public class StickyHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadersAdapter adapter;
    /**
     * One holder per header id, reused and rebound each time that header is needed.
     */
    private final LongSparseArray<RecyclerView.ViewHolder> headers = new LongSparseArray<RecyclerView.ViewHolder>();

    public StickyHeadersDecoration(StickyHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * False for positions outside the adapter and for negative header ids.
     */
    private boolean hasHeader(int position) {
        return position >= 0 && position < adapter.getItemCount() && adapter.getHeaderId(position) >= 0;
    }

    private boolean isFirstOfGroup(int position) {
        if (!hasHeader(position)) {
            return false;
        }
        // Position 0 always starts a group; otherwise a change of id from the row above does.
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headers.put(id, holder);
        }
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft()
                - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    /**
     * Call when header layouts change; holders are created again on next use.
     */
    public void clearHeaderCache() {
        headers.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, 0);
        if (position != RecyclerView.NO_POSITION && isFirstOfGroup(position)) {
            // Leaves room above a group's first row so its header sits above the row.
            outRect.top = getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        long pinnedId = Long.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first attached child with a header gets the pinned header even when it is not
            // its group's first row.
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            boolean first = i == 0;
            if (!first && !isFirstOfGroup(position)) {
                continue;
            }
            long id = adapter.getHeaderId(position);
            if (first) {
                pinnedId = id;
            } else if (id == pinnedId) {
                continue;
            }
            View header = getHeader(parent, position);
            int top;
            if (first) {
                // A partly scrolled first row shows its header right above it; otherwise the
                // header sticks at the top.
                top = Math.max(0, child.getTop() - (isFirstOfGroup(position) ? header.getHeight() : 0));
                // The next group's header pushes the pinned one up.
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && isFirstOfGroup(nextPosition)) {
                        int nextHeaderTop = next.getTop() - getHeader(parent, nextPosition).getHeight();
                        // Example: header height 40, next group's first row top 70; its header
                        // starts at 30, so top becomes min(0, 30 - 40) = -10 and the pinned header
                        // is pushed up by 10px.
                        top = Math.min(top, nextHeaderTop - header.getHeight());
                        break;
                    }
                }
                header = getHeader(parent, position);
            } else {
                // Other groups' headers are drawn in the space getItemOffsets reserved above their
                // first row.
                top = child.getTop() - header.getHeight();
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
