package com.sankuai.erp.mcashier.business.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sankuai.erp.mcashier.business.R;

/**
 * “我的”列表的每行之间留出一段空白。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The first row, and a view whose position is -1 during removal, get no top gap.
        if (position > 0) {
            outRect.top = view.getResources().getDimensionPixelSize(R.dimen.business_home_mine_item_space);
        }
    }
}
