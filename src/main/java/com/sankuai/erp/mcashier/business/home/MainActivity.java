/*
 * Hosts the app's home screen: four bottom tabs (cashier, income, order, mine), each backed by a
 * fragment that is looked up or created by tag and swapped in the fragment_content container. Tab
 * clicks, new intents and restored state all set curIndex, then call showFragment, which also
 * writes a page-view event for the shown tab. onCreate also starts the sync service, registers two
 * receivers and subscribes to self-order events; onDestroy undoes all of these. After the guide is
 * dismissed, a qualifications dialog may appear, and its dismissal leads to the self-order dialog.
 */
package com.sankuai.erp.mcashier.business.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dianping.nvnetwork.util.j;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.guide.Guide;
import com.sankuai.erp.mcashier.business.income.presentation.fragment.FlowListFragment;
import com.sankuai.erp.mcashier.business.order.OrderManager;
import com.sankuai.erp.mcashier.business.order.OrderTabFragment;
import com.sankuai.erp.mcashier.business.selforder.push.SelfOrderPushPlaceholder;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncService;
import com.sankuai.erp.mcashier.commonmodule.business.common.ActivityRouter;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SharedPrefsUtils;
import com.sankuai.erp.mcashier.commonmodule.service.widget.CustomNewTabView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.CustomDialog;
import com.sankuai.erp.mcashier.platform.util.AppInfoUtil;
import com.sankuai.erp.mcashier.platform.util.Logger;
import com.sankuai.erp.mcashier.platform.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Opened through this route, which lists the interceptor named PrivacyInterceptor.
 */
@Route(value = "mcashier://erp.mcashier/main", interceptors = {"PrivacyInterceptor"})
public class MainActivity extends BaseActivity implements View.OnClickListener, Guide.OnGuideListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    // Used both as the intent extra for the starting tab and as the saved-state key, so both paths
    // restore the same index.
    public static final String KEY_TAB_INDEX = "index";
    public static final String KEY_EXTRA_BUNDLE = "intent_key_extra";
    // Must match the position of tab_order in initView, where it is the third inflaterItem call,
    // because the self-order badge is looked up by this index.
    public static final int FRAGMENT_INDEX_ORDER = 2;

    // Window in milliseconds for the second back press that exits the app.
    private static final int MAX_EXIT_TIME = 3000;
    private static final String FRAGMENT_TAG_CASHIER = "cashier";
    private static final String FRAGMENT_TAG_INCOME = "income";
    private static final String FRAGMENT_TAG_ORDER = "order";
    private static final String FRAGMENT_TAG_MINE = "mine";

    private static final String ACTION_KNB_MATERIEL = "action.knb.materiel";
    private static final String ACTION_KNB_QUALIFICATIONS = "action.knb.qualifications";

    // The fragment most recently shown by showFragment; onActivityResult reads it to decide
    // whether to forward results.
    private Fragment mCurShowFragment;
    // Time of the last back press that showed the exit hint; 0 means no such press yet.
    private long exitTime;
    // Tab views in initView order (cashier, income, order, mine); curIndex and the fixed indexes
    // 0, 2 and 3 index into it.
    private List<View> tabList;
    private int curIndex = 0;

    // Last dialog created by the dialog helpers; onResume skips the KnbRouter check while it is
    // showing.
    private Dialog mCurrentShowDialog;

    private Subscription mSelfOrderSubscription;

    private BroadcastReceiver mPrivacyApprovalCheckerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("i_a_f_c_p")) {
                }
            }
        }
    };

    // Registered context-wide rather than through LocalBroadcastManager, so it must be removed
    // with unregisterReceiver in onDestroy. The materiel action refreshes and then checks, while
    // the qualifications action only refreshes.
    private BroadcastReceiver mKNBDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(ACTION_KNB_MATERIEL)) {
                    new KnbRouter().refresh(MainActivity.this);
                    new KnbRouter().checkWithContext((Context) MainActivity.this);
                } else if (intent.getAction().equals(ACTION_KNB_QUALIFICATIONS)) {
                    new KnbRouter().refreshWithContext((Context) MainActivity.this);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_home_main_activity);
        initView();
        // A tab index passed in the intent selects the first tab; it must lie in 0..3, because
        // tabList.get(curIndex) would throw otherwise.
        if (getIntent() != null && getIntent().hasExtra(KEY_TAB_INDEX)) {
            curIndex = getIntent().getIntExtra(KEY_TAB_INDEX, 0);
        }

        // Saved state wins over the intent, so after recreation the user returns to the tab they
        // last had open.
        if (savedInstanceState != null) {
            curIndex = savedInstanceState.getInt(KEY_TAB_INDEX);
        }

        initGuide();
        // Fragments are created only on a fresh start; after recreation the FragmentManager
        // restores them itself, and only the tab highlight is reapplied.
        initDefaultTab(savedInstanceState == null);
        initSyncService();
        initReceiver();
        subscribeSelfOrderEvent();

        // Automatic page tracking is turned off because showFragment writes a page view for each
        // tab it shows.
        Statistics.disablePageIdentify(AppUtil.generatePageInfoKey(this));
        Statistics.disableAutoPV(AppUtil.generatePageInfoKey(this));
        AccountDelegate.getInstance().getToken2();
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        // The home screen has no title bar and passes 0 as the status bar colour.
        return super.getBaseContentParams().setTitleBarVisible(false).setStatusBarColor(0);
    }

    /**
     * 初始化view
     */
    public void initView() {
        // initView must run before initDefaultTab, since tabList is built here and read there.
        tabList = new ArrayList<>();
        inflaterItem(R.id.tab_cashier, FRAGMENT_TAG_CASHIER);
        inflaterItem(R.id.tab_turnover, FRAGMENT_TAG_INCOME);
        inflaterItem(R.id.tab_order, FRAGMENT_TAG_ORDER);
        inflaterItem(R.id.tab_mine, FRAGMENT_TAG_MINE);
    }

    private void initGuide() {
        // Releasing first clears any state left by an earlier instance before this activity
        // registers as listener for onDismissGuide, toCashierPage and toMinePage.
        Guide.getInstance().release();
        Guide.getInstance().setGuideListener((Guide.OnGuideListener) this);
    }

    /**
     * 设置tab的tag以及Click
     */
    private void inflaterItem(int id, String mark) {
        View tabView = findViewById(id);
        tabView.setOnClickListener(this);
        // The tag is the fragment tag that showFragment and createFragment switch on.
        tabView.setTag(mark);
        tabList.add(tabView);
    }

    private void initDefaultTab(boolean isFirstCreate) {
        tabList.get(curIndex).setSelected(true);
        if (isFirstCreate) {
            Bundle bundle = null;
            if (getIntent() != null && getIntent().hasExtra(KEY_EXTRA_BUNDLE)) {
                bundle = getIntent().getBundleExtra(KEY_EXTRA_BUNDLE);
            }
            // Shows the fragment with an empty old tag, so nothing is hidden. The reCreate flag is
            // set, so a fragment already registered under that tag is replaced.
            showFragment(String.valueOf(tabList.get(curIndex).getTag()), "", bundle, true);
        }
    }

    private void initSyncService() {
        // The manager is initialised before the service starts. The application context is used,
        // so the service is not bound to this activity; stopSyncService stops it on destroy or
        // exit.
        BusinessSyncManager.getInstance().init();
        Intent serviceIntent = new Intent(getApplicationContext(), BusinessSyncService.class);
        getApplicationContext().startService(serviceIntent);
    }

    private void initReceiver() {
        // The privacy receiver goes through LocalBroadcastManager and the KNB receiver through the
        // activity context; unRegisterReceiver mirrors each mechanism.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPrivacyApprovalCheckerReceiver, new IntentFilter("i_a_f_c_p"));
        IntentFilter intentFilter = new IntentFilter(ACTION_KNB_MATERIEL);
        intentFilter.addAction(ACTION_KNB_QUALIFICATIONS);
        registerReceiver(mKNBDataReceiver, intentFilter);
    }

    private void stopSyncService() {
        Intent serviceIntent = new Intent(getApplicationContext(), BusinessSyncService.class);
        getApplicationContext().stopService(serviceIntent);
    }

    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPrivacyApprovalCheckerReceiver);
        unregisterReceiver(mKNBDataReceiver);
    }

    private void initMineTab() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_MINE);
        if (fragment == null) {
            fragment = createFragment(FRAGMENT_TAG_MINE, null);
            fragmentManager.beginTransaction().add(R.id.fragment_content, fragment, FRAGMENT_TAG_MINE)
                    .commitAllowingStateLoss();
        }
    }

    // The removal is committed asynchronously, so a findFragmentByTag in the same pass may still
    // return the fragment.
    private void resetFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void showFragment(String tag, String oldTag, Bundle bundle, boolean reCreate) {
        // Returns when the tag is empty or the tab is already shown; for example, clicking "order"
        // while "order" is current does nothing.
        if (TextUtils.isEmpty(tag) || TextUtils.equals(tag, oldTag)) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        mCurShowFragment = fragmentManager.findFragmentByTag(tag);
        Fragment oldFragment = TextUtils.isEmpty(oldTag) ? null : fragmentManager.findFragmentByTag(oldTag);
        // When reCreate is set and a fragment exists, replace removes every fragment in the
        // container before adding the new one. When no fragment exists, it is added. When reCreate
        // is false and a fragment exists, the cached instance is reused as is.
        if (reCreate || mCurShowFragment == null) {
            if (mCurShowFragment != null) {
                mCurShowFragment = createFragment(tag, bundle);
                fragmentManager.beginTransaction().replace(R.id.fragment_content, mCurShowFragment, tag)
                        .commitAllowingStateLoss();
            } else {
                mCurShowFragment = createFragment(tag, bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_content, mCurShowFragment, tag)
                        .commitAllowingStateLoss();
            }
        }
        // Show and hide run as separate transactions, each with commitAllowingStateLoss, so calls
        // after onSaveInstanceState do not throw.
        fragmentManager.beginTransaction().show(mCurShowFragment).commitAllowingStateLoss();
        if (oldFragment != null) {
            fragmentManager.beginTransaction().hide(oldFragment).commitAllowingStateLoss();
        }
        String viewId = AppUtil.generatePageInfoKey(this);
        // Each tab writes its own page-view id; an unknown tag writes nothing.
        switch (tag) {
            case FRAGMENT_TAG_CASHIER:
                Statistics.getChannel().writePageView(viewId, "c_k8y62jei", null);
                break;
            case FRAGMENT_TAG_INCOME:
                Statistics.getChannel().writePageView(viewId, "c_ss58l7x1", null);
                break;
            case FRAGMENT_TAG_ORDER:
                Statistics.getChannel().writePageView(viewId, "c_3jsq5lie", null);
                break;
            case FRAGMENT_TAG_MINE:
                Statistics.getChannel().writePageView(viewId, "c_5p2y2wse", null);
                break;
        }
    }

    private Fragment createFragment(String tag, Bundle bundle) {
        // A null bundle is replaced so every branch can put arguments without null checks.
        if (bundle == null) {
            bundle = new Bundle();
        }
        switch (tag) {
            case FRAGMENT_TAG_CASHIER:
                CashierTabFragment cashierTabFragment = new CashierTabFragment();
                // The cashier flag is true only when both the per-account preference, keyed by
                // account id plus a suffix, and the permission check are true.
                boolean isQualified = SharedPrefsUtils.getCommonBoolean(this, AccountDelegate.getInstance().getBizAccountId() + "s_k_c_applied");
                boolean isOpenStock = PermissionManager.hasPermission(4503599627370496L);
                bundle.putBoolean("b_k_s_t", isQualified && isOpenStock);
                cashierTabFragment.setArguments(bundle);
                return cashierTabFragment;
            case FRAGMENT_TAG_INCOME:
                FlowListFragment flowListFragment = new FlowListFragment();
                bundle.putBoolean("exclude_cash", false);
                bundle.putString("title", getResources().getString(R.string.business_income_flow));
                flowListFragment.setArguments(bundle);
                return flowListFragment;
            case FRAGMENT_TAG_ORDER:
                OrderTabFragment orderTabFragment = new OrderTabFragment();
                // The order tab gets arguments only when the bundle carries a fragmentType string;
                // otherwise it is created without arguments.
                if (bundle.getString("fragmentType") != null) {
                    orderTabFragment.setArguments(bundle);
                }
                return orderTabFragment;
            case FRAGMENT_TAG_MINE:
                MineTabFragment mineTabFragment = new MineTabFragment();
                mineTabFragment.setArguments(bundle);
                return mineTabFragment;
            default:
                // An unknown tag yields an empty Fragment rather than null, so the later show
                // transaction still has a fragment.
                return new Fragment();
        }
    }

    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        // Exits only on a second press within 3000 ms. For example, a press at t=10000 sets
        // exitTime and shows the hint. A press at 12500 (difference 2500) stops the sync service
        // and exits. A press at 14000 instead (difference 4000) resets exitTime and shows the hint
        // again.
        if (exitTime > 0 && time - exitTime <= MAX_EXIT_TIME) {
            stopSyncService();
            AppInfoUtil.exitApp();
        } else {
            exitTime = time;
            ToastUtil.show(getString(R.string.business_home_exit_tips));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the order tab receives forwarded results, and only while it is the fragment last
        // shown.
        if (mCurShowFragment != null && mCurShowFragment instanceof OrderTabFragment) {
            mCurShowFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every tab fragment is removed so the target tab is rebuilt with the new intent's bundle.
        resetFragment(FRAGMENT_TAG_CASHIER);
        resetFragment(FRAGMENT_TAG_INCOME);
        resetFragment(FRAGMENT_TAG_ORDER);
        resetFragment(FRAGMENT_TAG_MINE);
        tabList.get(curIndex).setSelected(false);
        // A missing index extra falls back to the cashier tab (0).
        curIndex = intent.getIntExtra(KEY_TAB_INDEX, 0);
        tabList.get(curIndex).setSelected(true);
        ((CustomNewTabView) tabList.get(curIndex)).setUnreadMsg(false, 0);
        ((CustomNewTabView) tabList.get(curIndex)).setTipDotVisibility(false);
        Bundle bundle = intent.getBundleExtra(KEY_EXTRA_BUNDLE);
        // Passes an empty old tag, since the previous fragments are being removed rather than
        // hidden.
        showFragment(String.valueOf(tabList.get(curIndex).getTag()), "", bundle, true);
    }

    @Override
    public void onClick(View v) {
        // A click on the selected tab is ignored, which also makes performClick on it a no-op.
        if (v.isSelected()) return;
        if (v instanceof CustomNewTabView) {
            CustomNewTabView customNewTabView = (CustomNewTabView) v;
            customNewTabView.setUnreadMsg(false, 0);
            customNewTabView.setTipDotVisibility(false);
        }
        // Must run before curIndex is updated, because the old tag is read from
        // tabList.get(curIndex).
        showFragment((String) v.getTag(), (String) tabList.get(curIndex).getTag(), null, false);
        v.setSelected(true);
        if (tabList.get(curIndex) != null) {
            tabList.get(curIndex).setSelected(false);
        }
        // curIndex is found by identity search over tabList, so a view not in the list leaves
        // curIndex unchanged.
        for (int i = 0; i < tabList.size(); i++) {
            if (v == tabList.get(i)) {
                curIndex = i;
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The KNB check is skipped while the guide or a tracked dialog is on screen, so it does
        // not stack on top of them.
        if (Guide.getInstance().isShowing()) return;
        if (mCurrentShowDialog != null && mCurrentShowDialog.isShowing()) return;
        new KnbRouter().check(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate to reselect the same tab after recreation.
        outState.putInt(KEY_TAB_INDEX, curIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes initGuide, initSyncService, initReceiver and subscribeSelfOrderEvent in turn.
        Guide.getInstance().release();
        stopSyncService();
        unRegisterReceiver();
        if (mSelfOrderSubscription != null && !mSelfOrderSubscription.isUnsubscribed()) {
            mSelfOrderSubscription.unsubscribe();
        }
    }

    private void fetchQualificationsRecord() {
        // The flag and the dialog text are both stored under keys that start with the current
        // account id, so each account has its own state.
        boolean showQualificationsRecord = SharedPrefsUtils.getCommonBoolean(this, AccountDelegate.getInstance().getBizAccountId() + "s_k_q_N_S_D");
        if (showQualificationsRecord) {
            String dialogContent = SharedPrefsUtils.getString(this, "common_perference", AccountDelegate.getInstance().getBizAccountId() + "s_k_q_d_C");
            showQualificationsRecordDialog(dialogContent);
        } else {
            showSelfOrderDialogIfNeed();
        }
    }

    private void showSelfOrderDialogIfNeed() {
        // Nothing is shown or broadcast for a logged-out user.
        if (!AccountDelegate.getInstance().isLoggedIn()) {
            return;
        }
        if (MaterielDialog.needBroadcast()) {
            LocalBroadcastManager.getInstance(AppInfoUtil.getContext()).sendBroadcast(new Intent("a_k_s_t"));
        }
        //对自点餐弹窗
        if (OrderManager.getInstance().shouldSkipSelfOrderDialog()) {
            return;
        }
        SelfOrderDialog dialog = new SelfOrderDialog(this);
        mCurrentShowDialog = dialog;
        // mCurrentShowDialog is set even when the dialog is not shown. markShown runs only after
        // show, so needShow can stop it from appearing again.
        if (dialog.needShow()) {
            dialog.show();
            dialog.markShown();
        }
    }

    private void showMaterielDialogIfNeed() {
        if (!AccountDelegate.getInstance().isLoggedIn()) {
            return;
        }

        MaterielDialog dialog = new MaterielDialog(this);
        mCurrentShowDialog = dialog;
        if (dialog.needShow()) {
            dialog.show();
            dialog.markShown();
        }
        if (MaterielDialog.needBroadcast()) {
            LocalBroadcastManager.getInstance(AppInfoUtil.getContext()).sendBroadcast(new Intent("a_k_s_t"));
        }
    }

    private void showQualificationsRecordDialog(String dialogContent) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.business_home_qualifications_dialog_center, null);
        TextView tvCenter = (TextView) contentView.findViewById(R.id.tv_center);
        tvCenter.setText(dialogContent);
        QualificationsDialog qualificationsDialog = new QualificationsDialog(this, contentView);
        mCurrentShowDialog = qualificationsDialog;
        // The button closes the dialog and then opens the cash-count check route; closing also
        // fires the dismiss listener below.
        qualificationsDialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                ActivityRouter.open("/cashCount/check", MainActivity.this);
            }
        });

        // Chains the dialogs: when this one closes for any reason, the self-order dialog may
        // follow.
        qualificationsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showSelfOrderDialogIfNeed();
            }
        });
        // An exception from show is printed and swallowed, so a failure does not crash the
        // activity.
        try {
            qualificationsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismissGuide() {
        // Entry to the dialog chain: the qualifications record if flagged, otherwise the
        // self-order dialog.
        fetchQualificationsRecord();
    }

    /**
     * 则展示首页tab 自点餐小红点
     */
    private void subscribeSelfOrderEvent() {
        // The subscription is kept so onDestroy can unsubscribe it, and events are delivered on
        // the main thread because they touch views.
        mSelfOrderSubscription = j.a().a(SelfOrderPushPlaceholder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SelfOrderPushPlaceholder>() {
                    @Override
                    public void call(SelfOrderPushPlaceholder selfOrderPushEvent2) {
                        // Events that arrive while the activity is finishing or destroyed are
                        // dropped.
                        if (!MainActivity.this.isFinishing() && !MainActivity.this.isDestroyed()) {
                            CustomNewTabView orderTab = ((CustomNewTabView) tabList.get(FRAGMENT_INDEX_ORDER));
                            // Clears the unread count and shows only the tip dot on the order tab;
                            // clicking that tab clears the dot again.
                            orderTab.setUnreadMsg(false, 0);
                            orderTab.setTipDotVisibility(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged.
                        Logger.error(TAG, throwable.getMessage());
                    }
                });
    }

    @Override
    public void toCashierPage() {
        // Goes through onClick like a user tap, so it does nothing if the cashier tab is already
        // selected.
        tabList.get(0).performClick();
    }

    @Override
    public void toMinePage() {
        // Index 3 is the mine tab, the fourth inflaterItem call in initView.
        tabList.get(3).performClick();
    }
}
