/*
 * Shows setting rows in a RecyclerView, with group headers, and handles taps on them. The adapter
 * keeps the caller's model list. onBindViewHolder hands each row's model and its neighbours to the
 * holder's bind, which compares group ids to decide whether a header shows, then stores the model
 * and its bid as view tags. Each holder's click listener is installed once and reads those tags at
 * tap time, so a row must be bound before its taps do anything. A tap records guidance and
 * statistics, then opens the model's route through Router (the cash-count page gets a merchantType
 * parameter added) or calls the model's own click listener.
 */
package com.sankuai.erp.mcashier.business.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.bean.MineSettingFunctionUiModel;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.GuidanceManager;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.entity.GuidanceTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineSettingAdapter extends RecyclerView.Adapter<MineSettingAdapter.FunctionViewHolder> {

    /**
     * Static redirect slot read by each PatchProxy.isSupport check in this class; when support is
     * reported, accessDispatch handles the call and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //context
    private Context context;
    //listModels
    private List<MineSettingFunctionUiModel> models;
    //LayoutInflater
    private LayoutInflater inflater;
    //RecycleView
    private RecyclerView recyclerView;

    /**
     * pageName is sent as the page for click statistics in the row click listener.
     */
    private String source, pageName;

    public MineSettingAdapter(Context context, List<MineSettingFunctionUiModel> models, RecyclerView recyclerView, String source, String pageName) {
        if (PatchProxy.isSupport(new Object[]{context, models, recyclerView, source, pageName}, this, changeQuickRedirect, false, "21324942afe52d6bf80c31875d9fed66", 6917529027641081856L, new Class[]{Context.class, List.class, RecyclerView.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, models, recyclerView, source, pageName}, this, changeQuickRedirect, false, "21324942afe52d6bf80c31875d9fed66", new Class[]{Context.class, List.class, RecyclerView.class, String.class, String.class}, void.class);
            return;
        }
        this.context = context;
        this.models = models;
        // The inflater is built once here and reused by every onCreateViewHolder call.
        inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        this.source = source;
        this.pageName = pageName;
    }

    @Override
    public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "92813a4e6f832d7e24979fdd2208e5ca", 4611686018427387904L, new Class[]{ViewGroup.class, int.class}, FunctionViewHolder.class)) {
            return (FunctionViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "92813a4e6f832d7e24979fdd2208e5ca", new Class[]{ViewGroup.class, int.class}, FunctionViewHolder.class);
        }
        // attachToRoot is false so the parent's layout params apply while RecyclerView attaches
        // the view itself.
        View view = inflater.inflate(R.layout.business_mine_setting_item, parent, false);
        return new FunctionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FunctionViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "804a41bd07fbc4d251c72b8dd84d3ed2", 4611686018427387904L, new Class[]{FunctionViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "804a41bd07fbc4d251c72b8dd84d3ed2", new Class[]{FunctionViewHolder.class, int.class}, void.class);
            return;
        }
        // Neighbours are bounds-checked, so edge rows get null: with 3 items, position 0 gets
        // previous null and next at index 1, and position 2 gets next null because 3 is not below
        // 3.
        MineSettingFunctionUiModel previousModel = position - 1 >= 0 && position - 1 < getItemCount() ? models.get(position - 1) : null;
        MineSettingFunctionUiModel nextModel = position + 1 >= 0 && position + 1 < getItemCount() ? models.get(position + 1) : null;
        holder.bind(models.get(position), previousModel, nextModel);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b170b5b9972062c0e927d46cf44a467b", 4611686018427387904L, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b170b5b9972062c0e927d46cf44a467b", new Class[0], int.class);
        }
        return CollectionUtils.getListSize(models);
    }


    /**
     * Caches the row's child views once and holds one click listener that serves whichever model
     * was most recently bound to the recycled view.
     */
    class FunctionViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private View rootView;
        private TextView textView;
        private TextView statusText;
        private View headerLayout;
        private TextView headerTitle;
        private View divider;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{MineSettingAdapter.this, itemView}, this, changeQuickRedirect, false, "dd36b418fa3fa0fd40bf2751a1f01015", 6917529027641081856L, new Class[]{MineSettingAdapter.class, View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{MineSettingAdapter.this, itemView}, this, changeQuickRedirect, false, "dd36b418fa3fa0fd40bf2751a1f01015", new Class[]{MineSettingAdapter.class, View.class}, void.class);
                return;
            }
            rootView = itemView;
            textView = itemView.findViewById(R.id.item_text);
            headerLayout = itemView.findViewById(R.id.layout_item_header);
            headerTitle = itemView.findViewById(R.id.tv_item_header_title);
            divider = itemView.findViewById(R.id.divider);
            statusText = itemView.findViewById(R.id.item_text_status);
            // Installed once per holder, not per bind; it still follows rebinding because it reads
            // the model from the tags bind writes.
            initListener();
        }

        private void initListener() {
            rootView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "00f322cb540ee8a40183888257a56864", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "00f322cb540ee8a40183888257a56864", new Class[]{View.class}, void.class);
                        return;
                    }

                    // Runs on every tap, before the model check, so even an unbound row marks the
                    // CASH guidance task executed.
                    GuidanceManager.getInstance().setTaskExecuted(GuidanceTask.CASH.getTitle(), true);
                    // The bid tag is written from model.getBid() in bind; when it is null no
                    // statistic is sent.
                    if (view.getTag(R.id.common_bid) != null) {
                        StatisticsHelper.onClick(context, (String) view.getTag(R.id.common_bid), null, pageName);
                    }
                    // The untagged-key tag holds the model set in bind; it is null if the view was
                    // never bound, and the tap then ends here.
                    MineSettingFunctionUiModel model = (MineSettingFunctionUiModel) view.getTag();
                    if (model == null) {
                        return;
                    }
                    String route = model.getRoute();
                    if (!TextUtils.isEmpty(route)) {
                        //盘点页面需带上商户类型参数，重新拼装url
                        if (WebRouter.buildWebUrlDefault("/cashCount/check").equals(route)) {
                            String configValue = OrderConfigManager.getInstance().getSelectedValuesText();
                            Map<String, String> param = new HashMap<>();
                            if (!TextUtils.isEmpty(configValue)) {
                                param.put("merchantType", configValue);
                            }
                            route = WebRouter.buildEncodedWebUrl("/cashCount/check", param);
                        }
                        // route is non-empty at this point, so Router navigates to it from the
                        // adapter's context.
                        Router.build(String.valueOf(route)).go(context);
                    } else if (model.getClickListener() != null) {
                        model.getClickListener().onClick(view);
                    }
                }
            });
        }

        public void bind(MineSettingFunctionUiModel model, MineSettingFunctionUiModel previousModel, MineSettingFunctionUiModel nextModel) {
            if (PatchProxy.isSupport(new Object[]{model, previousModel, nextModel}, this, changeQuickRedirect, false, "26d8eb3cfe0573b97150861999271c1d", 4611686018427387904L, new Class[]{MineSettingFunctionUiModel.class, MineSettingFunctionUiModel.class, MineSettingFunctionUiModel.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{model, previousModel, nextModel}, this, changeQuickRedirect, false, "26d8eb3cfe0573b97150861999271c1d", new Class[]{MineSettingFunctionUiModel.class, MineSettingFunctionUiModel.class, MineSettingFunctionUiModel.class}, void.class);
                return;
            }
            // The first adapter position gets top padding from dp_15 and every later row from
            // dp_30, so the first header sits differently from the ones below it.
            headerLayout.setPadding(headerLayout.getPaddingLeft(), ResourceUtils.getDimenOffset(getAdapterPosition() == 0 ? R.dimen.dp_15 : R.dimen.dp_30), headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
            //设置标题
            if (!TextUtils.isEmpty(model.getGroupName())) {
                // A named header shows only when the group id changes from the previous row:
                // groups [1, 1, 2] show headers on rows 0 and 2 and hide it on row 1.
                if (previousModel != null && previousModel.getGroupId() == model.getGroupId()) {
                    headerLayout.setVisibility(View.GONE);
                } else {
                    headerLayout.setVisibility(View.VISIBLE);
                    headerTitle.setText(model.getGroupName());
                }
            } else {
                // Without a group name the header shows, title untouched, only when the group id
                // differs from the previous row's; the first row has no previous model and stays
                // hidden.
                if (previousModel != null && previousModel.getGroupId() != model.getGroupId()) {
                    headerLayout.setVisibility(View.VISIBLE);
                } else {
                    headerLayout.setVisibility(View.GONE);
                }
            }

            textView.setText(model.getText());
            statusText.setText(model.getStatusText());
            // These two tags are what the click listener reads back on tap.
            itemView.setTag(model);
            itemView.setTag(R.id.common_bid, model.getBid());
        }
    }
}
