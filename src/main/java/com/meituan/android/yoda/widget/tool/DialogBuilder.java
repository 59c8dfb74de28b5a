/*
 * Builds an AlertDialog whose whole content is one vertical LinearLayout, assembled by chained
 * calls. setTitle puts a title at the top, addItems inserts a RecyclerView list just under it, and
 * addButton appends buttons at the bottom. build hands that layout to AlertDialog.Builder and
 * creates the dialog. ItemAdapter binds the list rows and gives each one an ItemClickListener,
 * which reports the row position to the adapter and from there to the caller's DialogInterface
 * listener.
 */
package com.meituan.android.yoda.widget.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.util.YodaUtils;

/**
 * 快捷创建 {@link AlertDialog} 的工具类
 */
public final class DialogBuilder {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 20 dp at density 2.625 is 52.5
     * px and becomes 53.
     */
    private static final int padding = (int) (YodaUtils.dpToPx(20.0f) + 0.5);
    private static final int titleColor = Color.parseColor("#333333");
    private static final int itemTextColor = Color.parseColor("#717171");
    private static final int itemPaddingHorizontal = (int) (YodaUtils.dpToPx(20.0f) + 0.5);
    private static final int itemPaddingVertical = (int) (YodaUtils.dpToPx(12.0f) + 0.5);

    private Context context;
    private AlertDialog.Builder dialogBuilder;

    private TextView titleView;
    private LinearLayout container;

    private DialogBuilder(Activity activity) {
        // Cancelable, so the back key dismisses the dialog.
        dialogBuilder = new AlertDialog.Builder(activity).setCancelable(true);
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        this.context = activity;
    }

    public static DialogBuilder create(Activity activity) {
        return new DialogBuilder(activity);
    }

    /**
     * 设置标题栏
     *
     * @param title 标题内容
     * @return 自身对象
     */
    public DialogBuilder setTitle(String title) {
        // Each call adds a new title view at index 0, so calling it twice leaves two titles.
        titleView = new AppCompatTextView(context);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
        titleView.setTextColor(titleColor);
        container.addView(titleView, 0);
        return this;
    }

    /**
     * 添加多行内容
     *
     * @param items 多行内容
     * @param listener 多行内容点击监听器
     * @return 自身对象
     */
    public DialogBuilder addItems(String[] items, DialogInterface.OnClickListener listener) {
        // Null or empty arrays add nothing.
        if (items != null && items.length > 0) {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(new ItemAdapter(context, items, listener));
            recyclerView.addItemDecoration(new DividerDecoration(Color.parseColor("#DEDEDE"), YodaUtils.dpToPx(0.3f)));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Index 1 puts the list right under the title when setTitle ran first; with no title
            // it goes first. Calling setTitle afterwards still puts the title above the list,
            // because titles always go to index 0.
            container.addView(recyclerView, titleView != null ? 1 : 0, layoutParams);
        }
        return this;
    }

    /**
     * 添加按钮
     *
     * @param buttonText 按钮位置上的文字
     * @param clickListener 按钮点击事件监听器
     * @return 自身对象
     */
    @SuppressLint("inflateParams")
    public DialogBuilder addButton(String buttonText, View.OnClickListener clickListener) {
        // Inflated with no parent, so the layout params built below are the ones applied when the
        // view is added.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.yoda_button_effective_other_confirm, null, false);
        textView.setText(buttonText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        textView.setTextColor(UiConfigHolder.getConfig().getPrimaryColor());
        textView.setPadding(padding, padding, padding, padding);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Buttons sit against the right side of the vertical container.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        textView.setClickable(true);
        textView.setOnClickListener(clickListener);
        // Index -1 appends, so buttons appear in the order they are added, below the title and
        // list.
        container.addView(textView, -1, layoutParams);
        return this;
    }

    public AlertDialog build() {
        // The same container is passed on every build call.
        dialogBuilder.setView(container);
        return dialogBuilder.create();
    }

    /**
     * Adapter over a String array with one single-line TextView per entry; the array is held by
     * reference, and getItemCount reads its length.
     */
    static final class ItemAdapter extends RecyclerView.Adapter {

        private Context context;
        private String[] items;
        private DialogInterface.OnClickListener listener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildItemView(parent, viewType);
        }

        ItemAdapter(Context context, String[] items, DialogInterface.OnClickListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        @SuppressLint("inflateParams")
        public ItemViewHolder buildItemView(ViewGroup parent, int viewType) {
            TextView textView = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.yoda_button_effective_other_confirm, parent, false);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setSingleLine();
            // The later setPadding call replaces this one, so rows end up with 20 dp horizontal
            // and 12 dp vertical padding.
            textView.setPadding(padding, 0, padding, 0);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            textView.setTextColor(itemTextColor);
            textView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
            return new ItemViewHolder(textView);
        }

        public void bindItem(ItemViewHolder holder, int position) {
            holder.textView.setText(items[position]);

            // Width is forced to MATCH_PARENT on every bind, making each row full width, so taps
            // anywhere across it reach the click listener.
            ViewGroup.LayoutParams layoutParams = holder.textView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            holder.textView.setLayoutParams(layoutParams);
            // Each bind creates a new listener holding the current position, so a recycled view
            // reports its new row, not its old one.
            holder.textView.setOnClickListener(ItemClickListener.create(this, position));
        }

        void dispatchItemClick(int position, View clickView) {
            // The listener is optional; the dialog argument is passed as null, so callers receive
            // only the row index.
            if (listener != null) {
                listener.onClick(null, position);
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }

    private static final class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        ItemViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
