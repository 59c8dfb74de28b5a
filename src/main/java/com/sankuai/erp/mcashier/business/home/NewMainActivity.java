/*
 * Hosts the home screen, where four bottom tab views switch one container between cashier, table,
 * order and mine fragments, each stored in the FragmentManager under its string tag. curIndex
 * links the selected tab view, the saved state and incoming intents. It is read from the intent,
 * overridden by saved state, and changed by clicks and onNewIntent. It always indexes tabList, so
 * initView must fill that list before any lookup. onCreate starts the background sync service,
 * which is stopped on destroy or on a confirmed back-press exit, while the view model and a local
 * broadcast receiver decide when to show the table tab, the account-info dialog or the zero-rate
 * prompt.
 */
package com.sankuai.erp.mcashier.business.home;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.SwitcherBean;
import com.sankuai.erp.mcashier.business.home.cashier.source.vm.HomeViewModel;
import com.sankuai.erp.mcashier.business.home.table.TableListFragment;
import com.sankuai.erp.mcashier.business.order.OrderTabFragment;
import com.sankuai.erp.mcashier.business.order.fragment.OrderInnerFragmentNew;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncService;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.GuidanceManager;
import com.sankuai.erp.mcashier.commonmodule.business.provider.payrefund.PayRefundSwitch;
import com.sankuai.erp.mcashier.commonmodule.business.zerorate.ZeroRateManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页，底部Tab切换收银、桌台、订单、我的四个页面。
 */
@Route(value = {
        "mcashier://erp.mcashier/main",
}, interceptors = {
        "PrivacyInterceptor",
})
public class NewMainActivity extends LifeCycleActivity<HomeViewModel> implements View.OnClickListener {

    private static final String TAG = NewMainActivity.class.getSimpleName();

    // Extra key used both for the tab index in launching intents and for the index kept in the
    // saved instance state.
    public static final String KEY_INDEX = "index";
    // Extra key for a Bundle handed to the fragment created at first launch or on a new intent.
    public static final String KEY_EXTRA_BUNDLE = "intent_key_extra";

    // Tab positions match the order in which initView adds views to tabList, so each value is an
    // index into that list.
    public static final int CASHIER_INDEX = 0;
    public static final int TABLE_INDEX = 1;
    public static final int ORDER_INDEX = 2;
    public static final int MINE_INDEX = 3;

    /**
     * 各个Tab对应的Fragment标签
     */
    private static final String FRAGMENT_TAG_CASHIER = "cashier";
    private static final String FRAGMENT_TAG_TABLE = "table";
    private static final String FRAGMENT_TAG_BILL = "order";
    private static final String FRAGMENT_TAG_MINE = "mine";

    // Time in milliseconds of the last back press that has not yet been confirmed; zero means
    // there is none.
    private long exitTime;
    // Fragment most recently shown by showFragment; onActivityResult forwards results only while
    // it is an OrderTabFragment.
    private Fragment mCurShowFragment;
    private int curIndex = CASHIER_INDEX;
    private List<View> tabList = new ArrayList<>();

    // A second back press within this many milliseconds of the first one exits the app.
    private static final int MAX_EXIT_TIME = 3 * 1000;
    // Supplies the view model, the cashier and mine tab fragments, and the prepare step run on
    // every start.
    private HomeTabFactory mMainController = new DefaultHomeTabFactory();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_home_new_main_activity);

        if (getIntent() != null && getIntent().hasExtra(KEY_INDEX)) {
            curIndex = getIntent().getIntExtra(KEY_INDEX, 0);
        }

        // The saved index is read second, so it wins over the intent index; after recreation the
        // launching intent still carries its old index, and this keeps the tab the user last
        // picked.
        if (savedInstanceState != null) {
            curIndex = savedInstanceState.getInt(KEY_INDEX);
        }

        // The observers are registered before initHome fills tabList, but LiveData delivers to
        // them only once the activity is started, which is after initView has run.
        subscribeToViewModel();

        initHome(savedInstanceState);
        initSyncService();
        StatisticsHelper.disablePageTracking(this);

        AccountServiceWrapper.getInstance().logout();

        PayTypeHelper payTypeHelper = PayTypeHelper.getInstance();
        payTypeHelper.init(this);

        // The same receiver is registered for two actions; the single unregisterReceiver call in
        // onDestroy removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(dialogReceiver, new IntentFilter("i_a_f_c_p"));
        LocalBroadcastManager.getInstance(this).registerReceiver(dialogReceiver, new IntentFilter("intent.action.next.set"));

        // The prompts run here only when privacy approval is stored and no guidance is pending;
        // otherwise one of the broadcasts handled by dialogReceiver triggers them later.
        SharedPreferences sp = getSharedPreferences("privacy_approval", Context.MODE_PRIVATE);
        boolean privacyConfirmed = sp.getBoolean(AccountDelegate.getInstance().getPrivacyKey(), false);

        if (privacyConfirmed && !GuidanceManager.getInstance().shouldShowGuidance()) {
            if (AppType.isPosApp()) {
                mVm.refreshAccountState();
            } else if (AppType.isCommon()) {
                ZeroRateManager.getInstance().showIfNeeded(this);
            }
        }
    }

    private void subscribeToViewModel() {
        mVm.getSwitcherState().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                updateTableTabVisibility((SwitcherBean) o);
            }

            public void updateTableTabVisibility(SwitcherBean config) {
                // A value of 2 shows the table tab and any other value hides it, the same rule
                // initHome applies to the stored setting.
                boolean tableEntry = config.getShowTableEntry() == 2;
                tabList.get(TABLE_INDEX).setVisibility(tableEntry ? View.VISIBLE : View.GONE);
            }
        });

        mVm.getAccountState().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                showAccountInfoIfRequested((Boolean) o);
            }

            public void showAccountInfoIfRequested(Boolean showAccount) {
                // The LiveData value is unboxed, and the dialog appears only on true.
                if (showAccount) {
                    showAccountInfoDialog();
                }
            }
        });
    }

    private void initHome(Bundle savedInstanceState) {
        initView();
        // On recreation only the tab selection is set, because the FragmentManager restores the
        // fragments itself and adding new ones would duplicate them.
        initDefaultTab(savedInstanceState == null);
        // Sets the table tab's first visibility from stored settings; the switcher observer later
        // overrides it with fresh values.
        boolean tableEntry = SettingConfigStore.getInstance().getShowTableEntry() == 2;
        tabList.get(TABLE_INDEX).setVisibility(tableEntry ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mMainController.prepare();
    }

    @Override
    public HomeViewModel obtainViewModel(Activity activity) {
        // Lets the tab factory build the view model, so one object decides the model and the
        // cashier and mine tabs.
        return mMainController.obtainHomeViewModel(activity);
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setTitleBarVisible(false)
                .setContentMargin(0);
    }

    public void initView() {
        inflaterItem(R.id.tab_cashier, FRAGMENT_TAG_CASHIER);
        inflaterItem(R.id.tab_table, FRAGMENT_TAG_TABLE);
        inflaterItem(R.id.tab_bill, FRAGMENT_TAG_BILL);
        inflaterItem(R.id.tab_mine, FRAGMENT_TAG_MINE);
    }

    // The view's tag doubles as its fragment tag, and the call order in initView fixes each view's
    // index in tabList.
    private void inflaterItem(int menuItemViewId, String tag) {
        View tabItem = findViewById(menuItemViewId);
        tabItem.setOnClickListener(this);
        tabItem.setTag(tag);
        tabList.add(tabItem);
    }

    /**
     * 3秒内连续按两次返回键退出APP
     */
    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // Example: a first press at 10000 ms stores 10000 and shows the tip, and a press at 12000
        // ms (a gap of 2000, not above 3000) exits. A press at 14000 ms instead (a gap of 4000)
        // only restarts the window.
        if (exitTime <= 0 || nowTime - exitTime > ((long) MAX_EXIT_TIME)) {
            exitTime = nowTime;
            ToastUtils.show(ResourceUtils.getContext(), R.string.business_home_exit_tips);
            return;
        }
        stopSyncService();
        ResourceUtils.exitApp();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The index is written before super so the saved state always carries the current tab.
        outState.putInt(KEY_INDEX, curIndex);
        super.onSaveInstanceState(outState);
    }

    private void initDefaultTab(boolean firstLaunch) {
        tabList.get(curIndex).setSelected(true);
        if (firstLaunch) {
            Bundle firstBundle = null;
            if (getIntent() != null && getIntent().hasExtra(KEY_EXTRA_BUNDLE)) {
                firstBundle = getIntent().getBundleExtra(KEY_EXTRA_BUNDLE);
            }
            // An empty previous tag means nothing is hidden, and activityCreate true makes
            // showFragment build a fresh fragment even if one already exists under that tag.
            showFragment(String.valueOf(tabList.get(curIndex).getTag()), "", firstBundle, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSyncService();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialogReceiver);
    }

    /**
     * 当前显示订单Tab时，将结果转给该Fragment
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurShowFragment instanceof OrderTabFragment) {
            mCurShowFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示tagFragment对应的Fragment，并隐藏preTagFragment对应的Fragment
     */
    private void showFragment(String tagFragment, String preTagFragment, Bundle bundle, boolean activityCreate) {
        // Reselecting the current tag is a no-op, which also protects against hiding the fragment
        // that was just shown.
        if (TextUtils.isEmpty(tagFragment)
                || TextUtils.equals(tagFragment, preTagFragment)) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        mCurShowFragment = fragmentManager.findFragmentByTag(tagFragment);
        Fragment preFragment = TextUtils.isEmpty(preTagFragment) ? null : fragmentManager
                .findFragmentByTag(preTagFragment);
        // When activityCreate is true and a fragment already exists under the tag, replace puts a
        // new instance in its place and removes every other fragment in the container. Those other
        // tabs are then not found later and are added again.
        if (activityCreate || null == mCurShowFragment) {
            if (null != mCurShowFragment) {
                mCurShowFragment = createFragment(tagFragment, bundle);
                fragmentManager.beginTransaction().replace(R.id.fragment_content, mCurShowFragment, tagFragment)
                        .commitAllowingStateLoss();
            } else {
                mCurShowFragment = createFragment(tagFragment, bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_content, mCurShowFragment, tagFragment)
                        .commitAllowingStateLoss();
            }
        }

        // Show and hide run as separate transactions committed with state loss allowed, so a tab
        // switch after onSaveInstanceState does not throw.
        fragmentManager.beginTransaction().show(mCurShowFragment)
                .commitAllowingStateLoss();

        if (null != preFragment) {
            fragmentManager.beginTransaction().hide(preFragment).commitAllowingStateLoss();
        }
    }

    // Sends a fixed click event id per tab tag under the same page id; unknown or empty tags send
    // nothing.
    private void statistics(String tagFragment) {
        if (TextUtils.isEmpty(tagFragment)) {
            return;
        }
        switch (tagFragment) {
            case FRAGMENT_TAG_TABLE:
                StatisticsHelper.onClick(this, "b_zozh0cky", null, "c_k8y62jei");
                break;
            case FRAGMENT_TAG_CASHIER:
                StatisticsHelper.onClick(this, "b_9wcdubh2", null, "c_k8y62jei");
                break;
            case FRAGMENT_TAG_BILL:
                StatisticsHelper.onClick(this, "b_ik1supcy", null, "c_k8y62jei");
                break;
            case FRAGMENT_TAG_MINE:
                StatisticsHelper.onClick(this, "b_hvwumfgh", null, "c_k8y62jei");
                break;
            default:
                break;
        }
    }

    /**
     * 根据Tab标签创建对应的Fragment
     */
    private Fragment createFragment(String fragmentType, Bundle bundle) {
        // A null bundle is replaced with an empty one, so the order and mine branches can read it
        // without null checks.
        bundle = (bundle == null ? new Bundle() : bundle);
        switch (fragmentType) {
            case FRAGMENT_TAG_CASHIER:
                return mMainController.createCashierTab();
            case FRAGMENT_TAG_TABLE:
                return new TableListFragment();
            case FRAGMENT_TAG_BILL:
                OrderInnerFragmentNew orderFragment = new OrderInnerFragmentNew();
                // The order fragment receives the bundle only when the bundle carries a
                // fragmentType string; otherwise it keeps no arguments.
                if (bundle.getString("fragmentType") != null) {
                    orderFragment.setArguments(bundle);
                }
                return orderFragment;
            case FRAGMENT_TAG_MINE:
                return mMainController.createMineTab(bundle);
            default:
                // An unknown tag yields a blank fragment instead of failing.
                return new Fragment();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // tabList is empty only if initView has not run, and the index lookups below would fail
        // then.
        if (ListUtils.isListEmpty(tabList)) {
            return;
        }
        // Every tab fragment is removed so the new intent starts from fresh instances with the new
        // extras.
        resetFragment(FRAGMENT_TAG_CASHIER);
        resetFragment(FRAGMENT_TAG_TABLE);
        resetFragment(FRAGMENT_TAG_BILL);
        resetFragment(FRAGMENT_TAG_MINE);

        tabList.get(curIndex).setSelected(false);
        // A missing index extra falls back to the cashier tab.
        curIndex = intent.getIntExtra(KEY_INDEX, CASHIER_INDEX);
        tabList.get(curIndex).setSelected(true);

        Bundle bundle = intent.getBundleExtra(KEY_EXTRA_BUNDLE);
        // activityCreate true forces a new fragment for the chosen tab even if its removal above
        // is still pending.
        showFragment(String.valueOf(tabList.get(curIndex).getTag()), "", bundle, true);

    }

    private void resetFragment(String fragmentType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentType);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already selected does nothing.
        if (v.isSelected()) {
            return;
        }
        v.setSelected(true);
        String v_tag = (String) v.getTag();
        // The previous tag is read from curIndex before curIndex is updated below; reversing the
        // order would pass the new tag as previous and hide nothing.
        showFragment(v_tag, (String) tabList.get(curIndex).getTag(), null, false);
        statistics(v_tag);
        if (tabList.get(curIndex) != null) {
            tabList.get(curIndex).setSelected(false);
        }
        // The new index is found by comparing view identity against tabList.
        for (int i = 0; i < tabList.size(); i++) {
            if (v == tabList.get(i)) {
                curIndex = i;
                break;
            }
        }
    }

    private void initSyncService() {
        // The sync manager is initialised before the service starts, and stopSyncService stops the
        // same service class.
        BusinessSyncManager.getInstance().initSync();
        Intent intent = new Intent(getApplicationContext(), BusinessSyncService.class);
        startService(intent);
    }

    private void stopSyncService() {
        Intent intent = new Intent(getApplicationContext(), BusinessSyncService.class);
        stopService(intent);
    }

    private void showAccountInfoDialog() {
        AlertDialog2 dialog = AlertBuilders.fullBuilder(this)
                .setNegativeButton(R.string.business_home_cashier_account_info_ignore)
                .setPositiveButton(R.string.business_home_cashier_account_info_go_input)
                .setTitle(R.string.business_home_cashier_account_info_title)
                .setMessage(R.string.business_home_cashier_account_info)
                .setOnClickListener(new OnAlertButtonClickListener() {
                    @Override
                    public void onClick(AlertDialog2 dialog, String viewId) {
                        WebRouter.openRoute("/cashCount/check", NewMainActivity.this);
                        dialog.dismiss();
                    }
                }).build();
        DialogUtils.showDialog(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any order id left in statistics by a screen the user came back from.
        StatisticsHelper.setOrderId((String) null);
        // The config-init sync task is scheduled on each resume only for a logged-in, ready
        // account with pay-refund turned off.
        if (AccountDelegate.getInstance().isLoggedIn()
                && AccountDelegate.getInstance().isAccountReady()) {
            if (!PayRefundSwitch.isPayRefundEnabled(this)) {
                BusinessSyncManager.getInstance().scheduleTask(BusinessSyncManager.BusinessTaskID.INIT_CONFIG);
            }
        }
    }

    private BroadcastReceiver dialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // Applies the same rule as the end of onCreate, so these prompts wait while guidance
            // is still to be shown.
            if (GuidanceManager.getInstance().shouldShowGuidance()) {
                return;
            }
            if (AppType.isPosApp()) {
                mVm.refreshAccountState();
            } else if (AppType.isCommon()) {
                ZeroRateManager.getInstance().showIfNeeded(NewMainActivity.this);
            }
        }
    };
}
