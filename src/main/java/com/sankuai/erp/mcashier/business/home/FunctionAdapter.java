package com.sankuai.erp.mcashier.business.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.bean.MainFunctionUiModel;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

import java.util.List;

/**
 * 收银页的功能宫格：图标 + 名称，点击按功能的路由跳转并记录点击。
 */
public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {
    private final Context context;
    /**
     * Kept by reference. A caller that changes this list must notify the adapter itself.
     */
    private final List<MainFunctionUiModel> functions;
    private final String pageInfoKey;
    private final String cid;

    public FunctionAdapter(Context context, List<MainFunctionUiModel> functions, String pageInfoKey, String cid) {
        this.context = context;
        this.functions = functions;
        this.pageInfoKey = pageInfoKey;
        this.cid = cid;
    }

    @Override
    public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.business_home_function_item, parent, false);
        return new FunctionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FunctionViewHolder holder, int position) {
        // Not reached when functions is null, because getItemCount() then returns 0.
        holder.bind(functions.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return functions == null ? 0 : functions.size();
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final View unreadView;

        FunctionViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_function_icon);
            titleView = itemView.findViewById(R.id.tv_function_title);
            unreadView = itemView.findViewById(R.id.iv_function_unread);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns -1 while the item is being removed or the
                    // layout is pending. Such taps, and taps on positions past the end, are
                    // dropped.
                    int position = getAdapterPosition();
                    if (position < 0 || position >= getItemCount()) {
                        return;
                    }
                    MainFunctionUiModel model = functions.get(position);
                    // The click is logged before navigating, and only when the function has a bid.
                    // A function without a route is logged but goes nowhere.
                    if (!TextUtils.isEmpty(model.getBid())) {
                        StatisticsHelper.onClick(context, model.getBid(), null, cid);
                    }
                    if (!TextUtils.isEmpty(model.getRoute())) {
                        Router.build(model.getRoute()).go(context);
                    }
                }
            });
        }

        void bind(MainFunctionUiModel model) {
            iconView.setImageResource(model.getIconRes());
            titleView.setText(model.getText());
            // GONE rather than INVISIBLE, so the badge takes no space when hidden.
            unreadView.setVisibility(model.isUnreadMsgVisible() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 宫格间距：每个格子四周留出相同的空白。
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpacingDecoration(Context context) {
            spacing = context.getResources().getDimensionPixelSize(R.dimen.business_home_function_spacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every cell gets the same offset on each side, so the gap between two cells is twice
            // the gap at the grid's edge. With 8px, that is 16px between cells and 8px at the
            // edges.
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }
}
