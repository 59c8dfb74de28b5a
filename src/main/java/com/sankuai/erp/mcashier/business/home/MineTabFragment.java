/*
 * Builds the "mine" tab: a header with the store name and logo above a list of function rows, each
 * opening a page or web path. Rows are created in display order, then pruned by permission before
 * the adapter gets the list, so the adapter only sees rows the user may open. Store info is shown
 * from the cached copy first and then refreshed by a background sync. The self-order row stays in
 * step with the order-status listener registered during pruning, which onDestroyView removes.
 */
package com.sankuai.erp.mcashier.business.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.bean.MainFunctionUiModel;
import com.sankuai.erp.mcashier.business.setting.adapter.MainFunctionAdapter;
import com.sankuai.erp.mcashier.business.order.OrderManager;
import com.sankuai.erp.mcashier.business.order.OrderStatusListener;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.business.common.ActivityRouter;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.PoiInfoDto;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.platform.imageloader.MTImageLoader;
import com.sankuai.erp.mcashier.platform.imageloader.MTTransformationCreator;
import com.sankuai.erp.mcashier.platform.imageloader.TransformationFactory;
import com.sankuai.erp.mcashier.platform.util.Logger;
import com.sankuai.erp.widget.recyclerviewadapter.RecyclerViewHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MineTabFragment extends BaseFragment {
    /**
     * Shared with the adapter: the self-order listener adds and removes rows here and then calls
     * notifyDataSetChanged, so edits must happen on this list, not a copy.
     */
    private List<MainFunctionUiModel> functions = new ArrayList<>();
    private MainFunctionAdapter adapter;
    // 自助点餐设置的订单状态监听，视图销毁时移除
    private OrderStatusListener selfOrderStatusListener;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_home_mine_fragment, container, false);
    }

    @Override
    public void onContentViewReady(View root) {
        // The fragment instance keeps this list when its view is rebuilt, so clearing it first
        // stops every row from being added twice.
        functions.clear();
        addMainFunctions();
        // Pruning must run after all rows exist and before the adapter is built, so that the
        // self-order index it records matches the list the adapter shows.
        updateFunctionVisibility();
        RecyclerView list = root.findViewById(R.id.setting_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new SpaceItemDecoration());

        String pageInfo = AppUtil.generatePageInfoKey(this);

        adapter = new MainFunctionAdapter(getContext(), functions, list, pageInfo, "c_5p2y2wse");
        list.setAdapter(adapter);

        RecyclerViewHeader header = root.findViewById(R.id.header_view);
        // The header is attached to the list after the adapter is set, so it scrolls with the
        // rows.
        header.attachTo(list);
        root.findViewById(R.id.poi_info_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this permission the store header ignores taps entirely, so no event is
                // logged and no navigation happens.
                if (PermissionManager.hasPermission(4398046511104L)) {
                    String pageInfo = AppUtil.generatePageInfoKey(MineTabFragment.this);
                    Statistics.getChannel("eco").writeModelView(pageInfo, "b_6yherttp", null, "c_5p2y2wse");

                    ActivityRouter.navigate("/poi/manage", getContext());
                    // Redraws the header from the cache straight away and starts a sync, so edits
                    // made on the manage page can show up once the sync finishes.
                    loadPoiInfo();
                }
            }
        });
    }

    private void addMainFunctions() {
        MainFunctionUiModel accountSetting = new MainFunctionUiModel(R.drawable.business_home_mine_account_setting_icon,
                getString(R.string.business_home_account_setting),
                "mcashier://erp.mcashier/account_manage");
        accountSetting.setBid("b_otb6l71r");
        functions.add(accountSetting);
        MainFunctionUiModel cashierManage = new MainFunctionUiModel(7L,
                R.drawable.business_home_mine_staff_manager_icon,
                getString(R.string.business_home_staff_manager),
                ActivityRouter.buildWebPath("/cashierManage/list"));
        cashierManage.setBid("b_7q4ogu0a");
        functions.add(cashierManage);

        MainFunctionUiModel deviceManage = new MainFunctionUiModel(480L,
                R.drawable.business_home_mine_device_manager_icon,
                getString(R.string.business_home_device_manager),
                "/printer/manage");
        deviceManage.setBid("b_kbw3dfxg");
        functions.add(deviceManage);

        MainFunctionUiModel methodManager = new MainFunctionUiModel(480L,
                R.drawable.business_home_mine_cashier_method_icon,
                getString(R.string.business_home_cashier_method),
                "mcashier://erp.mcashier/cashier/method");
        functions.add(methodManager);
        // The merchant type is added as a query parameter only when it is non-empty; otherwise the
        // web path is built with an empty map.
        String type = OrderManager.getInstance().getMerchantType();
        Map<String,String> params = new HashMap<>();
        if(!TextUtils.isEmpty(type)){
            params.put("merchantType",type);
        }
        // updateFunctionVisibility also compares permission ids with 9007199254740992L to find
        // this row, so the two values must change together.
        MainFunctionUiModel selfOrderSetting=new MainFunctionUiModel(9007199254740992L,
            R.drawable.business_self_order_setting,
            getString(R.string.business_home_selforder_setting),
            ActivityRouter.buildWebPathWithParams("/diancan.html",params));
        functions.add(selfOrderSetting);


        MainFunctionUiModel cashierSetting = new MainFunctionUiModel(7680L,
                R.drawable.business_home_mine_cashier_setting_icon,
                getString(R.string.business_home_cashier_setting),
                ActivityRouter.buildWebPath("/cash/settings"));
        functions.add(cashierSetting);

        MainFunctionUiModel accountNumber = new MainFunctionUiModel(15393162788864L,
                R.drawable.business_home_mine_account_number_icon,
                getString(R.string.business_home_account_number),
                ActivityRouter.buildWebPath("/cashCount/check"));
        accountNumber.setBid("b_dt5lnzne");
        functions.add(accountNumber);

        MainFunctionUiModel waimaiManager = new MainFunctionUiModel(3377699720527872L,
                R.drawable.business_home_mine_waimai_manage_icon,
                getString(R.string.business_home_waimai_manage),
                ActivityRouter.buildWebPath("/wmManage/index"));
        waimaiManager.setBid("b_8wcsbhhd");
        functions.add(waimaiManager);

        MainFunctionUiModel cashierShop = new MainFunctionUiModel(R.drawable.business_home_mine_cashier_shop_icon,
                getString(R.string.business_home_cashier_shop),
                ActivityRouter.wrapWebUrl("https://shop.example/"));
        cashierShop.setBid("b_io1evgff");
        functions.add(cashierShop);

        MainFunctionUiModel instructions = new MainFunctionUiModel(R.drawable.business_home_use_guide,
                getString(R.string.business_home_use_guide),
                "mcashier://erp.mcashier/about/teach");
        instructions.setBid("b_0kn1twpo");
        functions.add(instructions);

        MainFunctionUiModel about = new MainFunctionUiModel(R.drawable.business_home_mine_about_us_icon,
                getString(R.string.business_home_about_us),
                "mcashier://erp.mcashier/about/us");
        about.setBid("b_nx34rxdx");
        functions.add(about);

        MainFunctionUiModel onlineService = new MainFunctionUiModel(R.drawable.business_home_online_service,
                getString(R.string.business_home_online_service),
                ActivityRouter.getOnlineServiceUrl());
        onlineService.setBid("b_r9bsclok");
        functions.add(onlineService);
    }

    /**
     * Rows are removed through the iterator because a plain list remove during the walk would
     * throw a ConcurrentModificationException. The two checks exclude each other: a row whose
     * permission is missing is dropped by the first and skipped by the second.
     */
    private void updateFunctionVisibility() {
        Iterator<MainFunctionUiModel> iterator = functions.iterator();
        while (iterator.hasNext()) {
            final MainFunctionUiModel model = iterator.next();
            final long featureCode = model.getPermissionId();
            // 判断feature本地开关, 不满足条件就移除
            if (featureCode >= 0 && !PermissionManager.hasPermission(featureCode)) {
                iterator.remove();
            }
            // 判断自点餐开关
            if (featureCode >= 0 && PermissionManager.hasPermission(featureCode)) {
                if (featureCode == 9007199254740992L) {
                    // The index is taken from the list as pruned so far, so it is the row's place
                    // in what the adapter shows. For example, if the four rows before it all
                    // survive the index is 4; if the staff row was pruned it is 3.
                    final int index = functions.indexOf(model);
                    Logger.info("selforder", "index-->" + index);
                    // The row is dropped while self-order is disabled, but the listener below is
                    // still registered, so a later status change can bring it back.
                    if (OrderManager.getInstance().isSelfOrderDisabled()) {
                        iterator.remove();
                    }
                    // A new listener is registered each time the views are initialised and
                    // removed in onDestroyView, so only the current view's row is kept in step.
                    OrderManager.getInstance().addOrderStatusListener(selfOrderStatusListener = new OrderStatusListener() {
                        @Override
                        public void onOrderStatusChanged(boolean status) {
                            // Callbacks can arrive after the fragment is detached; returning early
                            // keeps them from touching the list or adapter.
                            if (isDetached()) {
                                return;
                            }
                            if (status) {
                                // A true status means self-order is now disabled, so the row is
                                // removed if it is present; the contains check makes repeated true
                                // events harmless.
                                if (MineTabFragment.this.functions.contains(model) && adapter != null) {
                                    Logger.info("selforder", "index-->" + index);
                                    MineTabFragment.this.functions.remove(model);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (!MineTabFragment.this.functions.contains(model) && adapter != null) {
                                    Logger.info("selforder", "index-->" + index);
                                    // A false status puts the row back at the position recorded
                                    // during pruning. The contains check stops it from being
                                    // inserted twice.
                                    MineTabFragment.this.functions.add(index, model);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Only a completed sync updates the header; errors and cancellations leave whatever the cache
     * already displayed.
     */
    private AbstractSyncTask.TaskListener<PoiInfoDto> poiCallback = new AbstractSyncTask.TaskListener<PoiInfoDto>() {
        @Override
        public void onComplete(PoiInfoDto result) {
            onPoiInfoLoaded(result);
        }

        private void onPoiInfoLoaded(PoiInfoDto result) {
            // The sync can finish after the activity is gone or finishing, so the result is
            // ignored then.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            showPoiInfo(result);
        }

        @Override
        public void onError(Throwable throwable) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * The header can be drawn twice: once from the cache, if there is one, and again when the sync
     * calls back.
     */
    private void loadPoiInfo() {
        PoiInfoDto cache = PoiManager.getInstance().getPoiInfo();
        if (cache != null) {
            showPoiInfo(cache);
        }
        BusinessSyncManager.getInstance().syncPoiInfo(poiCallback);
    }

    private void showPoiInfo(PoiInfoDto poiInfoDto) {
        // The callback or cache can arrive after the view is destroyed or with no data; returning
        // avoids looking up views that no longer exist.
        if (getView() == null || poiInfoDto == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.poi_name)).setText(poiInfoDto.getName());
        ImageView headImg = getView().findViewById(R.id.head_image);
        // An empty or null logo shows the default head image. Otherwise the loader shows it as a
        // placeholder until the logo loads, then applies the default transformation.
        if (!TextUtils.isEmpty(poiInfoDto.getLogo())) {
            MTImageLoader.with(getContext())
                    .transform(new MTTransformationCreator[]{TransformationFactory.createDefault()})
                    .load(poiInfoDto.getLogo())
                    .placeholder(R.drawable.business_default_head_image)
                    .build()
                    .into(headImg);
        } else {
            headImg.setImageResource(R.drawable.business_default_head_image);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener set in updateFunctionVisibility, so status changes no longer
        // edit a list bound to a destroyed view.
        OrderManager.getInstance().removeOrderStatusListener(selfOrderStatusListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page info is registered on every start, so statistics for this page use its page id and
        // the "eco" channel after the tab returns to the foreground.
        String pageInfo = AppUtil.generatePageInfoKey(this);
        Statistics.addPageInfo(pageInfo, "c_5p2y2wse");
        Statistics.setDefaultChannelName(pageInfo, "eco");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here because showPoiInfo needs getView to be non-null, which holds only
        // once the view has been created.
        loadPoiInfo();
    }
}
