// Stand-in for the erp RecyclerView adapter library: a drawable line between the rows of a vertical list, with margins, per-row custom offsets and sticky category headers.
package com.sankuai.erp.widget.recyclerviewadapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class Divider extends RecyclerView.ItemDecoration {

    /** Lets a list treat some rows differently. */
    public interface Delegate {
        /** Rows for which this returns true get their offsets from getItemOffsets and no line. */
        boolean isNeedCustom(int position, int itemCount);

        void getItemOffsets(Divider divider, int position, int itemCount, Rect rect);

        void onDraw(Divider divider, Canvas canvas, RecyclerView parent, RecyclerView.State state);

        void onDrawOver(Divider divider, Canvas canvas, RecyclerView parent, RecyclerView.State state);
    }

    public static class SimpleDelegate implements Delegate {
        @Override
        public boolean isNeedCustom(int position, int itemCount) {
            return false;
        }

        @Override
        public void getItemOffsets(Divider divider, int position, int itemCount, Rect rect) {
        }

        @Override
        public void onDraw(Divider divider, Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void onDrawOver(Divider divider, Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        }
    }

    /**
     * Draws a category header above the first row of each category and keeps the header of the
     * first visible row pinned to the top of the list.
     */
    public abstract static class StickyDelegate extends SimpleDelegate {
        protected final Context mContext;
        protected final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        protected int mCategoryHeight;
        protected float mCategoryTextOffset;

        public StickyDelegate(Context context) {
            mContext = context;
            mCategoryHeight = dp(context, 32);
            mBackgroundPaint.setColor(Color.parseColor("#F5F5F5"));
            mTextPaint.setColor(Color.parseColor("#666666"));
            mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                    context.getResources().getDisplayMetrics()));
            calculateCategoryTextOffset();
        }

        public abstract void calculateCategoryTextOffset();

        public abstract boolean isCategoryFistItem(int position);

        public abstract String getCategoryName(int position);

        public abstract int getFirstVisibleItemPosition();

        public int getCategoryHeight() {
            return mCategoryHeight;
        }

        @Override
        public boolean isNeedCustom(int position, int itemCount) {
            return isCategoryFistItem(position);
        }

        @Override
        public void getItemOffsets(Divider divider, int position, int itemCount, Rect rect) {
            divider.getVerticalItemOffsets(rect);
            rect.top = mCategoryHeight;
        }

        @Override
        public void onDraw(Divider divider, Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && isCategoryFistItem(position)) {
                    drawCategory(canvas, parent, child.getTop() - mCategoryHeight, getCategoryName(position));
                }
            }
        }

        @Override
        public void onDrawOver(Divider divider, Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            int first = getFirstVisibleItemPosition();
            if (first < 0) {
                return;
            }
            int top = 0;
            // The pinned header is pushed up by the header of the next category.
            if (isCategoryFistItem(first + 1)) {
                RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(first);
                if (holder != null && holder.itemView.getBottom() < mCategoryHeight) {
                    top = holder.itemView.getBottom() - mCategoryHeight;
                }
            }
            drawCategory(canvas, parent, top, getCategoryName(first));
        }

        private void drawCategory(Canvas canvas, RecyclerView parent, int top, String name) {
            canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + mCategoryHeight, mBackgroundPaint);
            if (name == null) {
                return;
            }
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            float baseline = top + (mCategoryHeight - metrics.bottom - metrics.top) / 2f;
            canvas.drawText(name, parent.getPaddingLeft() + mCategoryTextOffset, baseline, mTextPaint);
        }
    }

    private final Context context;
    private Drawable dividerDrawable;
    private int marginLeft;
    private int marginRight;
    private int startSkipCount;
    private int endSkipCount;
    private Delegate delegate;

    private Divider(Context context, Drawable drawable) {
        this.context = context;
        this.dividerDrawable = drawable;
    }

    public static Divider newDrawableDivider(Context context, int drawableRes) {
        return new Divider(context, ContextCompat.getDrawable(context, drawableRes));
    }


    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public Divider setDividerDrawable(Drawable drawable) {
        this.dividerDrawable = drawable;
        return this;
    }

    public Divider setMarginLeftDp(int dp) {
        this.marginLeft = dp(context, dp);
        return this;
    }

    public Divider setMarginRightDp(int dp) {
        this.marginRight = dp(context, dp);
        return this;
    }

    public Divider setMarginLeftResource(int dimenRes) {
        this.marginLeft = context.getResources().getDimensionPixelOffset(dimenRes);
        return this;
    }

    public Divider setMarginRightResource(int dimenRes) {
        this.marginRight = context.getResources().getDimensionPixelOffset(dimenRes);
        return this;
    }

    /** The first count rows get no line. */
    public Divider setStartSkipCount(int count) {
        this.startSkipCount = count;
        return this;
    }

    /** The last count rows get no line. */
    public Divider setEndSkipCount(int count) {
        this.endSkipCount = count;
        return this;
    }

    public Divider setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public int getDividerHeight() {
        return dividerDrawable == null ? 0 : Math.max(dividerDrawable.getIntrinsicHeight(), 1);
    }

    /** The offsets of an ordinary row: room for the line below it. */
    public void getVerticalItemOffsets(Rect rect) {
        rect.set(0, 0, 0, getDividerHeight());
    }

    private boolean skipped(int position, int itemCount) {
        return position < startSkipCount || position >= itemCount - endSkipCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        outRect.set(0, 0, 0, 0);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (delegate != null && delegate.isNeedCustom(position, itemCount)) {
            delegate.getItemOffsets(this, position, itemCount, outRect);
            return;
        }
        if (!skipped(position, itemCount)) {
            getVerticalItemOffsets(outRect);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (delegate != null) {
            delegate.onDraw(this, canvas, parent, state);
        }
        if (dividerDrawable == null) {
            return;
        }
        int itemCount = state.getItemCount();
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        int height = getDividerHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || skipped(position, itemCount)) {
                continue;
            }
            if (delegate != null && delegate.isNeedCustom(position, itemCount) && !(delegate instanceof StickyDelegate)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            dividerDrawable.setBounds(left, top, right, top + height);
            dividerDrawable.draw(canvas);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (delegate != null) {
            delegate.onDrawOver(this, canvas, parent, state);
        }
    }
}
