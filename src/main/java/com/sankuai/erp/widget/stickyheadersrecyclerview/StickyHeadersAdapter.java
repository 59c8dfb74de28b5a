package com.sankuai.erp.widget.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter that groups its rows under headers: rows next to each other with the same header
 * id share one header, which {@link StickyHeadersDecoration} draws above the group and keeps
 * pinned to the top while the group is on screen. A negative id means no header.
 */
public interface StickyHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * Asked only for positions below getItemCount.
     */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * For the pinned header, position can be any row of the group, not only its first.
     */
    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
