/*
 * Builds the cashier home screen: a three-column grid of function entries under a header, plus
 * three shortcut views that log a click and open a route. The entry list is emptied, rebuilt and
 * filtered by permission each time the content view is ready and each time a local broadcast with
 * the matching action arrives. An order-status listener on OrderManager adds or removes the
 * self-order entry as ordering is suspended or resumed. A push stream of SelfOrderBatch events
 * sets the unread badge on the entry found by route. Each change to the list is followed by
 * notifyDataSetChanged on the adapter, and each registration is undone in onDestroyView or
 * onDestroy.
 */
package com.sankuai.erp.mcashier.business.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.nvnetwork.util.j;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.guide.Guide;
import com.sankuai.erp.mcashier.business.guide.GuideStepFactory;
import com.sankuai.erp.mcashier.business.guide.HoleView;
import com.sankuai.erp.mcashier.business.home.bean.MainFunctionUiModel;
import com.sankuai.erp.mcashier.business.order.OrderManager;
import com.sankuai.erp.mcashier.business.order.OrderStatusListener;
import com.sankuai.erp.mcashier.business.selforder.push.SelfOrderBatch;
import com.sankuai.erp.mcashier.commonmodule.business.common.ActivityRouter;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.platform.util.Logger;
import com.sankuai.erp.widget.recyclerviewadapter.RecyclerViewHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 收银首页
 */

public class CashierTabFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Simple class name, used as the Logger tag and returned by getLogTag.
     */
    private final static String TAG = CashierTabFragment.class.getSimpleName();

    /**
     * 更多收银功能列表
     */
    private List<MainFunctionUiModel> functionModels = new ArrayList<>();
    /**
     * Registered in onCreate, so it can fire before any view or adapter exists. On a matching
     * action the list is rebuilt with prepareMore always true, whatever showMoreFunctions holds,
     * and the grid is refreshed only once an adapter is set.
     */
    private BroadcastReceiver orderStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if ("a_k_s_t".equals(intent.getAction())) {

                // buildFunctionList only appends, so without this clear every broadcast would
                // duplicate all entries.
                functionModels.clear();
                buildFunctionList(true);
                removeUnauthorizedFunctions();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Null until onContentViewReady; the receiver, the order listener and the push callback all
     * check it before touching the grid.
     */
    private FunctionAdapter adapter;
    /**
     * Set by subscribePushMessages each time a view is created and released in onDestroyView.
     */
    private Subscription pushSubscription;
    // 是否显示收银更多
    private boolean showMoreFunctions;
    // 自助点餐入口的订单状态监听，重建列表时换掉，销毁时移除
    private OrderStatusListener selfOrderStatusListener;

    /**
     * Appends the entries in a fixed order and never clears the list, so callers clear it first.
     * Only the scan-to-pay entry receives prepareMore. The self-order entry is added only while
     * orders are not suspended, and a listener bound to this build's selfOrderModel keeps it in
     * step later.
     */
    private void buildFunctionList(boolean prepareMore) {
        MainFunctionUiModel item;

        // 商品管理
        item = new MainFunctionUiModel(7340032L,
                R.drawable.business_home_cashier_goods_manager_icon,
                getString(R.string.business_home_cashier_goods_manager),
                "");
        item.setBid("");
        functionModels.add(item);

        // 桌台管理
        item = new MainFunctionUiModel(
                58720256L,
                R.drawable.business_home_cashier_tables_manager_icon,
                getString(R.string.business_home_cashier_table_manager),
                ActivityRouter.buildRoute(""));
        item.setBid("");
        functionModels.add(item);

        // 我的收入
        item = new MainFunctionUiModel(
                524288L,
                R.drawable.business_home_cashier_mine_income_icon,
                getString(R.string.business_home_cashier_income),
                "");
        item.setBid("");
        functionModels.add(item);

        // 消息推送
        int resId = R.drawable.business_home_cashier_message_icon;
        item = new MainFunctionUiModel(resId, getString(R.string.business_home_cashier_message),
                "");
        item.setBid("");
        functionModels.add(item);

        // 收款扫码
        item = new MainFunctionUiModel(
                R.drawable.business_home_cashier_pay_qrcode,
                R.drawable.business_home_qr_free,
                getString(R.string.business_home_cashier_decca),
                "", prepareMore);
        item.setBid("");
        functionModels.add(item);

        // 外卖
        item = new MainFunctionUiModel(
                R.drawable.business_waimai_kangaroo,
                getString(R.string.business_home_waimai), "");
        item.setBid("");
        functionModels.add(item);

        // 自助点餐：订单暂停时隐藏
        final MainFunctionUiModel selfOrderModel = new MainFunctionUiModel(
                R.drawable.business_self_help_order_home,
                getString(R.string.business_self_help_title),
                "");
        selfOrderModel.setBid("");
        if (!OrderManager.getInstance().isOrderSuspended()) {
            functionModels.add(selfOrderModel);
        }
        // Drops the listener from the previous build before registering a new one, so repeated
        // rebuilds leave a single listener tied to the newest selfOrderModel.
        OrderManager.getInstance().removeOrderStatusListener(selfOrderStatusListener);
        OrderManager.getInstance().addOrderStatusListener(selfOrderStatusListener = new OrderStatusListener() {
            @Override
            public void onOrderStatusChanged(boolean isOrderSuspend) {
                // Callbacks can outlive the fragment's attachment; after detach the list is left
                // alone.
                if (isDetached()) {
                    return;
                }
                if (isOrderSuspend) {
                    // The contains checks keep the entry from being added twice or removed when
                    // absent. When no adapter exists yet the change is skipped, and the next build
                    // reads isOrderSuspended again.
                    if (functionModels.contains(selfOrderModel)) {
                        if (adapter != null) {
                            functionModels.remove(selfOrderModel);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (!functionModels.contains(selfOrderModel)) {
                        if (adapter != null) {
                            functionModels.add(selfOrderModel);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除无权限的菜单
     */
    private void removeUnauthorizedFunctions() {
        // Removes through the iterator so the list can shrink during the walk without a
        // ConcurrentModificationException. Entries whose permission id is negative are always
        // kept; the others stay only if PermissionManager grants that id.
        Iterator<MainFunctionUiModel> iterator = functionModels.iterator();

        while (iterator.hasNext()) {
            MainFunctionUiModel model = iterator.next();

            if (model.getPermissionId() < 0) {
                continue;
            }

            if (!PermissionManager.hasPermission(model.getPermissionId())) {
                iterator.remove();
            }
        }
    }

    private void subscribePushMessages() {
        // Events are moved to the main thread before the callback, so the adapter is only touched
        // on the UI thread.
        pushSubscription = j.a()
                .a(SelfOrderBatch.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SelfOrderBatch>() {
                    @Override
                    public void call(SelfOrderBatch event) {
                        // The badge goes on the first entry with a matching route; if none
                        // matches, or the adapter or activity is gone, the event is ignored.
                        MainFunctionUiModel model = findModelByRoute("");
                        if (model == null || adapter == null || getActivity() == null) {
                            return;
                        }

                        // A null order list counts as zero and hides the badge; for example three
                        // orders give a visible badge showing 3.
                        int count = event.getOrders() == null ? 0 : event.getOrders().size();
                        model.setUnreadMsgVisible(event.getOrders() != null && event.getOrders().size() > 0);
                        model.setUnreadMsgNum(count);

                        adapter.notifyDataSetChanged();

                        Logger.info(TAG, "" + count);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error is only logged; in RxJava an error ends the subscription, so
                        // later batches are not received until the view is created again.
                        Logger.info(TAG, "" + throwable.getMessage());
                    }
                });
    }

    /**
     * Linear scan returning the first entry whose route equals the argument, or null when none
     * does.
     */
    public MainFunctionUiModel findModelByRoute(String route) {
        MainFunctionUiModel targetModel = null;

        for (MainFunctionUiModel model : functionModels) {
            if (model.getRoute().equals(route)) {
                targetModel = model;
                break;
            }
        }

        return targetModel;
    }

    @Override
    public void onContentViewReady(View root) {

        // The fragment instance keeps its list when its view is recreated, so the list is emptied
        // before rebuilding to avoid duplicates.
        functionModels.clear();
        buildFunctionList(showMoreFunctions);
        removeUnauthorizedFunctions();

        RecyclerView functionList = root.findViewById(R.id.function_list);

        // Three entries per row in the grid.
        final int spanCount = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);

        functionList.setLayoutManager(layoutManager);
        functionList.addItemDecoration(
                new FunctionAdapter.SpacingDecoration(getContext()));

        String mgePageName = AppUtil.generatePageInfoKey(this);

        adapter = new FunctionAdapter(getContext(), functionModels, mgePageName, "");
        functionList.setAdapter(adapter);

        RecyclerViewHeader header = root.findViewById(R.id.header_view);
        // The header is attached after the adapter is set on the list.
        header.attachTo(functionList);

        // These views must be found before showGuides, since each guide step is created around one
        // of them.
        receiveMoneyView = root.findViewById(R.id.receive_money);
        tableView = root.findViewById(R.id.table);
        billingView = root.findViewById(R.id.billing);
        receiveMoneyView.setOnClickListener(this);
        tableView.setOnClickListener(this);
        billingView.setOnClickListener(this);

        showGuides();

        // Paired with the unsubscribe in onDestroyView, so each view holds one subscription.
        subscribePushMessages();
    }

    private View receiveMoneyView, tableView, billingView;

    @Override
    public void onClick(View v) {
        // Each shortcut writes a click statistic for this page and then opens its route; clicks on
        // other ids do nothing.
        int viewId = v.getId();
        String mgePageName = AppUtil.generatePageInfoKey(this);

        if (viewId == R.id.receive_money) {
            Statistics.getChannel("").writeModelClick(mgePageName, "", null, "");

            Router.build("").go(getContext());
        } else if (viewId == R.id.table) {
            Statistics.getChannel("").writeModelClick(mgePageName, "", null, "");

            Router.build("").go(getContext());
        } else if (viewId == R.id.billing) {
            Statistics.getChannel("").writeModelClick(mgePageName, "", null, "");

            Router.build("").go(getContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance and unregistered in onDestroy, so it stays active
        // while the view is destroyed and rebuilt.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                orderStatusReceiver, new IntentFilter("a_k_s_t"));

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments or a missing key leave showMoreFunctions false.
            showMoreFunctions = arguments.getBoolean("b_k_s_t", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(orderStatusReceiver);
        // Detaches the listener from the latest build so OrderManager stops calling back into this
        // fragment.
        OrderManager.getInstance().removeOrderStatusListener(selfOrderStatusListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no view was ever created, hence the check.
        if (pushSubscription != null) {
            pushSubscription.unsubscribe();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Guide steps are added again each time the fragment is shown after being hidden.
        if (!hidden) {
            showGuides();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records page info and sets the default statistics channel for this page each time it
        // starts.
        Statistics.addPageInfo(AppUtil.generatePageInfoKey(this), "");
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this), "");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.business_home_cashier_fragment, container, false);
    }

    private void showGuides() {
        // Adds three circle-hole guide steps around the receive-money, billing and table views.
        // Each step's order number depends on hasPrecedingSteps, queried separately for each step:
        // with no earlier steps the orders are 0, 1 and 2, otherwise 5, 6 and 7.
        Guide.getInstance().addStep("",
                null,
                Guide.getInstance().hasPrecedingSteps() ? 5 : 0,
                GuideStepFactory.create(receiveMoneyView, "", 2, HoleView.HoleType.Circle));
        Guide.getInstance().addStep("",
                null,
                Guide.getInstance().hasPrecedingSteps() ? 6 : 1,
                GuideStepFactory.create(billingView, "", 4, HoleView.HoleType.Circle));
        Guide.getInstance().addStep(
                Guide.getInstance().hasPrecedingSteps() ? "" : "",
                null,
                Guide.getInstance().hasPrecedingSteps() ? 7 : 2,
                GuideStepFactory.create(tableView, "", 0, HoleView.HoleType.Circle));
    }

    public static String getLogTag() {
        return TAG;

    }
}
