package com.sankuai.erp.mcashier.business.order.fragment.filter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.button.TagT1;
import com.sankuai.erp.mcashier.business.R;

/**
 * Builds the views of the order filter panel: a titled block per field, rows of three tags.
 */
public final class FilterViewFactory {

    /**
     * Static helpers only; never instantiated.
     */
    private FilterViewFactory() {
    }

    /**
     * A vertical block holding the field title; later rows are added below it. Every block but the
     * first keeps a gap above it.
     */
    public static LinearLayout createTitleLayout(Context context, String title, boolean first) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = first ? 0 : context.getResources().getDimensionPixelSize(R.dimen.dp_20);
        layout.setLayoutParams(params);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        // The size is already in pixels from getDimensionPixelSize, so it is set as PX. Passing it
        // as SP would scale it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp_14));
        titleView.setTextColor(context.getResources().getColor(R.color.business_text_333));
        layout.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * A horizontal row appended to the block, for up to three tags.
     */
    public static LinearLayout createRowLayout(LinearLayout titleLayout, Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        // The row is attached to the block here, so callers must not add it again. Each call
        // appends one more row under the last.
        titleLayout.addView(row, params);
        return row;
    }

    /**
     * A checkable tag showing the option's label, tagged with its field's key.
     */
    public static TagT1 createTagView(Context context, String text, String key) {
        TagT1 tag = new TagT1(context);
        tag.setText(text);
        // The view tag carries the field key, so whoever handles the tag can read back, via
        // getTag(), which field it belongs to.
        tag.setTag(key);
        return tag;
    }

    /**
     * Adds the tag to the row; the three tags of a row share its width.
     */
    public static void addTagToLayout(Context context, LinearLayout row, TagT1 tag) {
        // Width 0 with weight 1 splits the row evenly among the tags it holds. Three tags get a
        // third each, while a row of two splits in halves.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                context.getResources().getDimensionPixelSize(R.dimen.dp_40), 1f);
        // The last tag keeps its right margin too, so every row ends with the same dp_10 gap.
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        row.addView(tag, params);
    }
}
