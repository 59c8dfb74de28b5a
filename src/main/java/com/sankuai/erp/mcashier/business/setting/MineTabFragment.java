/*
 * Shows the "mine" tab: a header with the store's name and logo, above a list of function entries.
 * When the content view is ready, the list is rebuilt from fixed entries, filtered by the
 * account's permissions and handed to a new adapter. Store info is drawn from the cached copy
 * first and then redrawn when a sync callback delivers fresh data. A logout broadcast receiver
 * lives from onCreate to onDestroy and returns the app to the main route. Page-exposure tracking
 * follows both resume/pause and the fragment's hidden state.
 */
package com.sankuai.erp.mcashier.business.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.bean.MainFunctionUiModel;
import com.sankuai.erp.mcashier.business.order.OrderConfigListener;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.business.setting.adapter.MainFunctionAdapter;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.PoiInfoDto;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.imageloader.MTImageLoader;
import com.sankuai.erp.mcashier.platform.imageloader.MTTransformationCreator;
import com.sankuai.erp.mcashier.platform.imageloader.MTTransformations;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.RecyclerViewHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的
 */
public class MineTabFragment extends BaseFragment implements MainFunctionAdapter.OnLogoutListener {
    /**
     * Set only by logout(). The receiver reads it to decide whether to reset resources, so a
     * logout broadcast that was not started from this tab navigates away without that reset.
     */
    private boolean loggingOut = false;

    protected MainFunctionAdapter settingAdapter;
    /**
     * This is the list handed to the adapter in initRecyclerView. The self-order listener edits it
     * in place and then notifies the adapter.
     */
    protected List<MainFunctionUiModel> functionItems = new ArrayList<>();
    // 自助点餐设置的手动模式监听，视图销毁时移除
    private OrderConfigListener selfOrderConfigListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the host activity here and unregistered in onDestroy, so the receiver
        // outlives view recreation but not the fragment.
        getActivity().registerReceiver(logoutReceiver, new IntentFilter("passport.action.logout"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(logoutReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OrderConfigManager.getInstance().removeListener(selfOrderConfigListener);
    }

    @Override
    public View createContentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_home_mine_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so a recreated view gets the cached store info and a fresh
        // sync.
        loadPoiInfo();
    }

    @Override
    public void onStart() {
        StatisticsHelper.trackFragmentPage(this, "c_5p2y2wse");
        super.onStart();
    }

    @Override
    public void onResume() {
        // While hidden, exposure is left to onHiddenChanged. This keeps a hidden tab from being
        // reported as shown when the activity resumes.
        if (!isHidden()) {
            startPageMonitor();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (!isHidden()) {
            stopPageMonitor();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopPageMonitor();
        } else {
            startPageMonitor();
        }
    }

    private void startPageMonitor() {
        StatisticsHelper.trackFragmentPage(this, "c_5p2y2wse");
    }

    private void stopPageMonitor() {
        StatisticsHelper.trackFragmentDisappear(this, "c_5p2y2wse");
    }

    /**
     * Entries are added in a fixed order: goods, tables, settings, web (only when
     * AppType.isCommon()), help. Only goods and tables pass a permission id to the constructor.
     * The web entry's URL comes from the "home_page" preference, with a built-in default.
     */
    private void addFunctionItems() {
        MainFunctionUiModel goodsManageModel = new MainFunctionUiModel(7340032L,
                R.drawable.business_setting_goods_icon,
                getString(R.string.business_home_cashier_goods),
                "mcashier://erp.mcashier/goods/GoodsManageActivity");
        goodsManageModel.setBid("b_jfrpiec3");
        functionItems.add(goodsManageModel);

        MainFunctionUiModel tableManageModel = new MainFunctionUiModel(58720256L,
                R.drawable.business_setting_table_icon,
                getString(R.string.business_home_cashier_table_manager),
                WebRouter.buildWebUrlDefault("/tableManage/list"));
        tableManageModel.setBid("b_10xrnb3j");
        functionItems.add(tableManageModel);

        MainFunctionUiModel settingModel = new MainFunctionUiModel(R.drawable.business_setting_icon,
                getString(R.string.business_mine_setting),
                "mcashier://erp.mcashier/mine/setting");
        settingModel.setBid("b_y2h75yft");
        functionItems.add(settingModel);

        if (AppType.isCommon()) {
            MainFunctionUiModel webModel = new MainFunctionUiModel(R.drawable.business_setting_web_icon,
                    getString(R.string.business_mine_web),
                    WebRouter.buildWebUrl(PreferenceHelper.getString("home_page",
                            "https://home.example/?utm_source=inner&utm_medium=mtqsy")));
            webModel.setBid("b_1zf5koc0");
            functionItems.add(webModel);
        }

        MainFunctionUiModel helpModel = new MainFunctionUiModel(R.drawable.business_setting_help_icon,
                getString(R.string.business_mine_help),
                "mcashier://erp.mcashier/mine/help");
        helpModel.setBid("b_p02j7pim");
        functionItems.add(helpModel);
    }

    /**
     * An iterator is used so entries can be removed during the walk. The first check drops entries
     * with a non-negative permission id the account lacks. The second handles id
     * 9007199254740992L, which none of the entries from addFunctionItems uses, so that branch acts
     * only if such an entry is in the list.
     */
    private void filterByPermission() {
        Iterator<MainFunctionUiModel> iterator = functionItems.iterator();
        while (iterator.hasNext()) {
            final MainFunctionUiModel item = iterator.next();
            long permissionId = item.getPermissionId();
            if ((permissionId >= 0) && !PermissionManager.hasPermission(permissionId)) {
                iterator.remove();
            }
            if ((permissionId >= 0) && PermissionManager.hasPermission(permissionId)) {
                if(permissionId == 9007199254740992L){
                    // The position is taken before any removal, so it is the slot the entry
                    // returns to later. For example, an entry found at position 2 is reinserted at
                    // position 2.
                    final int index = functionItems.indexOf(item);
                    LogUtils2.info("selforder","index-->"+ index);
                    // For manual merchants the entry starts hidden. The listener below can bring
                    // it back when the mode changes.
                    if (OrderConfigManager.getInstance().isManualMerchant()) {
                        iterator.remove();
                    }
                    // The listener holds the item and index from this pass. It changes the same
                    // list the adapter draws, then refreshes the adapter, and does nothing until
                    // the adapter exists. onDestroyView removes it.
                    OrderConfigManager.getInstance().addListener(selfOrderConfigListener = new OrderConfigListener() {
                        @Override
                        public void onManualModeChanged(boolean anutoOrderMchant) {
                            // onDestroyView removes the listener before the fragment leaves its
                            // activity; list changes are skipped once it has.
                            if (isDetached()) {
                                return;
                            }
                            // true removes the entry and false reinserts it. Because of the
                            // contains checks, a repeated notification for the same mode neither
                            // duplicates nor re-removes it.
                            if (anutoOrderMchant) {
                                if (functionItems.contains(item) && settingAdapter != null) {
                                    LogUtils2.info("selforder","index-->"+ index);
                                    functionItems.remove(item);
                                    settingAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (!functionItems.contains(item) && settingAdapter != null) {
                                    LogUtils2.info("selforder","index-->"+ index);
                                    functionItems.add(index, item);
                                    settingAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onContentViewReady(View view) {
        // Cleared first so a second content view does not stack a second copy of every entry.
        // Items are built and filtered before initRecyclerView, so the adapter starts with the
        // final list.
        functionItems.clear();
        addFunctionItems();
        filterByPermission();
        initRecyclerView(view);
    }

    public void openPoiManage() {
        // Without this permission a tap on the store header does nothing. On success the tap is
        // tracked, the store-management route is opened and store info is reloaded right away.
        if (PermissionManager.hasPermission(4398046511104L)) {
            StatisticsHelper.trackViewEvent(this, "b_6yherttp", null, "c_5p2y2wse");
            WebRouter.openRoute("/poi/manage", getContext());

            loadPoiInfo();
        }
    }

    public void initRecyclerView(View view) {
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.setting_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        // The page info key and page id "c_5p2y2wse" are passed for the adapter's tracking. The
        // fragment is set as listener so the adapter can ask it to log out.
        settingAdapter = new MainFunctionAdapter(getContext(), functionItems, recyclerView, pageInfoKey, "c_5p2y2wse");
        settingAdapter.setListener(this);
        recyclerView.setAdapter(settingAdapter);

        RecyclerViewHeader recyclerViewHeader = (RecyclerViewHeader) view.findViewById(R.id.header_view);
        // The header is attached to the list. The store-info view inside it opens store management
        // on tap.
        recyclerViewHeader.attachTo(recyclerView);
        view.findViewById(R.id.poi_info_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPoiManage();
            }
        });
    }

    @Override
    public void onLogout() {
        logout();
    }

    private void updatePoiInfo(PoiInfoDto poiInfo) {
        // The sync callback can arrive after the view is gone or with no result. In either case
        // nothing is drawn.
        if (getView() == null || poiInfo == null) {
            return;
        }
        TextView poiName = (TextView) getView().findViewById(R.id.poi_name);
        poiName.setText(poiInfo.getName());

        ImageView headView = (ImageView) getView().findViewById(R.id.head_image);
        // A non-empty logo URL is loaded circle-cropped, with the default head image as
        // placeholder. An empty or null URL shows the default image directly.
        if (!TextUtils.isEmpty(poiInfo.getLogo())) {
            MTImageLoader.with(getContext())
                    .transform(new MTTransformationCreator[]{MTTransformations.circle()})
                    .load(poiInfo.getLogo())
                    .placeholder(R.drawable.business_default_head_image)
                    .build()
                    .into(headView);
        } else {
            headView.setImageResource(R.drawable.business_default_head_image);
        }
    }

    /**
     * 加载门店信息
     */
    private void loadPoiInfo() {
        // 门店信息
        PoiInfoDto poiInfo = PoiManager.getInstance().getPoiInfo();
        // The cached store is shown at once when present. The sync below then redraws the header
        // through poiInfoCallback when it completes.
        if (poiInfo != null) {
            updatePoiInfo(poiInfo);
        }
        BusinessSyncManager.getInstance().syncPoiInfo(poiInfoCallback);
    }

    /**
     * 同步门店的回调
     */
    private AbstractSyncTask.TaskListener<PoiInfoDto> poiInfoCallback = new AbstractSyncTask.TaskListener<PoiInfoDto>() {
        @Override
        public void onComplete(PoiInfoDto result) {
            handlePoiInfo(result);
        }

        // Cancel and error leave the header as it is: showing the cached store, or the layout's
        // defaults if there was none.
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(Throwable e) {
        }

        public void handlePoiInfo(final PoiInfoDto result) {
            // A finished or detached fragment skips the redraw. updatePoiInfo additionally checks
            // that the view still exists.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            updatePoiInfo(result);
        }
    };

    /**
     * Dismisses any progress dialog, then opens the main route and finishes the current activity
     * when one is attached. The resource reset runs even without an activity, but only after
     * logout() has set loggingOut.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissProgressDialog();
            if (getActivity() != null) {
                Router.build("mcashier://erp.mcashier/main")
                        .go(getActivity());
                getActivity().finish();
            }

            if (loggingOut) {
                ResourceUtils.reset(ResourceUtils.getApplicationContext());
            }
        }
    };

    private void logout() {
        // The tip is shown before the delayed logout request. The flag marks the logout as started
        // here so the receiver performs the resource reset.
        showText(getString(R.string.business_account_logout_tip));
        AccountDelegate.getInstance().logoutWithDelay();
        loggingOut = true;
    }
}
