/*
 * Shows a list of setting functions as rows, each with a title and an icon, where a click
 * navigates by the row's route. bind stores each row's route and statistics bid as view tags, and
 * the click handler, built once per holder, reads them back, so a recycled holder acts on its
 * current model. While the app guide is running, binding certain rows adds a guide step that
 * highlights that row. When hasFooter returns true, a footer row with a logout button follows the
 * last item and calls the registered OnLogoutListener.
 */
package com.sankuai.erp.mcashier.business.setting.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.guide.Guide;
import com.sankuai.erp.mcashier.business.guide.GuideHole;
import com.sankuai.erp.mcashier.business.guide.HoleView;
import com.sankuai.erp.mcashier.business.home.bean.MainFunctionUiModel;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.GuidanceManager;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.entity.GuidanceTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MainFunctionUiModel> functions;
    private LayoutInflater inflater;
    /**
     * Called from the footer's logout button; it may stay null, in which case that click does
     * nothing.
     */
    private OnLogoutListener listener;
    /**
     * Must be an Activity for the guide route, because the click handler casts it before starting
     * the guide.
     */
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Page id sent with each click statistics event.
     */
    private String pageId;

    public MainFunctionAdapter(Context context, List<MainFunctionUiModel> functions, RecyclerView recyclerView, String sourceName, String pageId) {
        this.context = context;
        this.functions = functions;
        inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        this.sourceName = sourceName;
        this.pageId = pageId;
    }

    private String sourceName;

    @Override
    public int getItemViewType(int position) {
        // With the footer on and five functions, getItemCount is 6 and position 5 gets type 1;
        // every other position gets type 0, the normal item row.
        return hasFooter() && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the footer layout with the logout button, matching getItemViewType.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.business_home_mine_setting_item_footer, parent, false);
            return new FooterViewHolder(view);
        }
        View view = inflater.inflate(R.layout.business_home_mine_setting_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped, because the footer's position equals the list size and
        // functions.get would be out of range for it.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(functions.get(position));
        }
    }

    @Override
    public int getItemCount() {
        int count = ListUtils.getListSize(functions);
        // One extra slot for the footer row.
        if (hasFooter()) count++;
        return count;
    }

    public void setListener(OnLogoutListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false here, so no footer row is created and the item count is just the list size.
     */
    public boolean hasFooter() {
        return false;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        private View rootView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.item_text);
            iconView = itemView.findViewById(R.id.item_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bid tag is set from the model in bind; a null bid skips the statistics
                    // call, but navigation still happens.
                    if (null != v.getTag(R.id.common_bid)) {
                        StatisticsHelper.onClick(context, (String) v.getTag(R.id.common_bid),
                                null, pageId);
                    }
                    final String route = (String) v.getTag();
                    // Rows with an empty or null route do nothing beyond the statistics event.
                    if (!TextUtils.isEmpty(route)) {
                        // The teach route does not navigate: it scrolls the list back to the first
                        // row and starts the guide, which requires context to be an Activity.
                        if ("mcashier://erp.mcashier/about/teach".equals(route)) {
                            recyclerView.scrollToPosition(0);
                            Guide.getInstance().start((Activity) context);
                        } else {
                            String url = route.toString();
                            // For the cash count page, the plain URL is rebuilt as an encoded URL
                            // that carries the selected merchant type, which is added only when
                            // that text is non-empty.
                            if (WebRouter.buildWebUrlDefault("/cashCount/check")
                                    .equals(url)) {
                                String typeValue = OrderConfigManager.getInstance().getSelectedValuesText();
                                Map<String, String> params = new HashMap<>();
                                if (!TextUtils.isEmpty(typeValue)) {
                                    params.put("merchantType", typeValue);
                                }
                                url = WebRouter.buildEncodedWebUrl("/cashCount/check", params);
                            }
                            // Opening the table management page marks the table guidance task as
                            // done before navigating.
                            if (TextUtils.equals(WebRouter.buildWebUrlDefault("/tableManage/list"), url)) {
                                GuidanceManager.getInstance().setTaskExecuted(GuidanceTask.TABLE.getTitle(), true);
                            }
                            // Any other route, or the rewritten cash count URL, is opened through
                            // the router.
                            Router.build(String.valueOf(url)).go(context);
                        }
                        
                    }
                }
            });

        }

        public void bind(MainFunctionUiModel model) {
           titleView.setText(model.getText());
            iconView.setImageResource(model.getIconRes());
            // Tags are rewritten on every bind so that the click listener, created once per
            // holder, reads this model's route and bid after recycling.
            itemView.setTag(model.getRoute());
            itemView.setTag(R.id.common_bid, model.getBid());

            // 引导进行中时，为对应的功能项添加高亮引导
            if (Guide.getInstance().isGuiding()) {
                // Rows are matched by their displayed text against string resources; each match
                // registers a step whose hole outlines this row as a rectangle, with its own
                // title, hint text and numeric arguments.
                if (ResourceUtils.getString(R.string.business_home_account_number).equals(model.getText())) {
                    Guide.getInstance().addStep("管理店铺", "在“收银”和“我的”页面管理店铺", 1, GuideHole.create(rootView, "开通收款账号", 3, HoleView.HoleType.Rectangle));
                } else if (ResourceUtils.getString(R.string.business_home_staff_manager).equals(model.getText())) {
                    Guide.getInstance().addStep("开始收银", "在“收银”页面下单收银", 4, GuideHole.create(rootView, "添加、管理员工", 3, HoleView.HoleType.Rectangle));
                } else if (ResourceUtils.getString(R.string.business_home_device_manager).equals(model.getText())) {
                    Guide.getInstance().addStep("开始收银", "在“收银”页面下单收银", 4, GuideHole.create(rootView, "添加打印机", 2, HoleView.HoleType.Rectangle));
                } else if (ResourceUtils.getString(R.string.business_home_cashier_setting).equals(model.getText())) {
                    Guide.getInstance().addStep("开始收银", "在“收银”页面下单收银", 4, GuideHole.create(rootView, "设置自动打印小票等", 3, HoleView.HoleType.Rectangle));
                }
            }
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView logoutView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            logoutView = itemView.findViewById(R.id.tv_logout);
            // The logout click is forwarded only when a listener was set through setListener.
            logoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onLogout();
                    }
                }
            });
        }
    }

    public interface OnLogoutListener {
        void onLogout();
    }
}
