/*
 * Draws a divider of fixed color and thickness above the first visible RecyclerView item and below
 * every visible item, spanning the parent's width inside its padding, and reserves room for it
 * above and below each item.
 */
package com.meituan.android.yoda.widget.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private float dividerSize;

    public DividerDecoration(int color, float size) {
        dividerPaint = new Paint();
        dividerPaint.setColor(color);
        dividerPaint.setAntiAlias(true);
        dividerSize = size;
        dividerPaint.setStrokeWidth(size);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // 绘制的起始位置
        int pLeft = parent.getPaddingLeft();
        int pRight = parent.getWidth() - parent.getPaddingRight();
        // 绘制分割线
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // 第一个 item 绘制高度
            if (i == 0) {
                // Only the first child also gets a line just above its top margin, ending at the
                // margin edge.
                c.drawLine(pLeft, view.getTop() - params.topMargin - dividerSize, pRight, view.getTop() - params.topMargin, dividerPaint);
            }
            float y = view.getBottom() + params.bottomMargin;
            c.drawLine(pLeft, y, pRight, y + dividerSize, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rounds the size to the nearest pixel for both offsets; for example size 1.5 gives (int)
        // 2.0 = 2 pixels above and below.
        outRect.set(0, (int) (dividerSize + 0.5), 0, (int) (dividerSize + 0.5));
    }
}
