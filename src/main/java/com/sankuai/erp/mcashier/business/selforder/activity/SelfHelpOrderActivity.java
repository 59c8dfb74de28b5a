/*
 * Loads the store's self-order configuration through a sync task and, depending on the result,
 * shows one of three layouts: a not-configured notice, a pay-first notice, or tabs that switch
 * between a new-order fragment and a waiting-pay fragment. onCreate shows a progress dialog and
 * starts the sync. The listener's callbacks dismiss the dialog and choose the layout, or show an
 * error on failure or cancel. Tab changes swap fragments in one container by hiding the previous
 * tab's fragment and then adding or showing the next one.
 */
package com.sankuai.erp.mcashier.business.selforder.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfHelpTabType;
import com.sankuai.erp.mcashier.business.selforder.bean.config.SelfOrderConfigResponse;
import com.sankuai.erp.mcashier.business.selforder.bean.config.SelfOrderIsOpen;
import com.sankuai.erp.mcashier.business.selforder.fragment.SelfHelpNewOrderFragment;
import com.sankuai.erp.mcashier.business.selforder.fragment.SelfHelpWaitingPayFragment;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.components.erp.lib.base.AccountManager;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.TabLayoutUtils;
import com.sankuai.erp.mcashier.platform.util.AppUtils;
import com.sankuai.erp.mcashier.platform.util.DimenUtils;

import java.util.HashMap;
import java.util.Map;

@Route("/selfhelp/activity")
public class SelfHelpOrderActivity extends BaseActivity {

    public static final String SELF_ORDER_DETAIL = "self_order_detail";
    public static final String SELF_HELP_PUSH_MSG ="push_msg_data";

    /**
     * Fully qualified class name, used as the log tag for every message here.
     */
    private static final String TAG = SelfHelpOrderActivity.class.getName();

    private int mTabNormalColor;
    private int mTabSelectColor;
    /**
     * Kept so that onDestroy can detach mSyncTaskCallBack from the same task it was registered on.
     */
    private AbstractSyncTask<SelfOrderConfigResponse> dcConfigTask;

    private View mTabContainerView;
    private TabLayout mTabLayout;
    /**
     * Each fragment stays null until its tab is first selected; after that it is reused and only
     * hidden or shown.
     */
    private Fragment mNewOrderFragment = null;
    private Fragment mWaitingPayFragment = null;

    /**
     * Decides which tab starts selected when the tabs are built, and which fragment selectTab
     * hides on the next switch.
     */
    private SelfHelpTabType mCurrentTabType = SelfHelpTabType.NEW_ORDER;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_self_help_order_activity);
        setTitle(AppUtils.getString(R.string.business_self_help_order_title));
        initView();
        // Runs after initView because the config callbacks use mTabContainerView and mTabLayout.
        getSelfOrderConfig();

        // Logs the account's store id, tenant and role, which the later branches depend on.
        LogUtils2.info(TAG, "PassportManager.getPoiId " + AccountDelegate.getInstance().getPoiId());
        LogUtils2.info(TAG, "AccountManager.get().getTenantId() " + AccountManager.get().getTenantId());
        LogUtils2.info(TAG, "PassportManager.get().getRole() " + AccountDelegate.getInstance().getRole());
    }

    private void initView() {
        mTabContainerView = findViewById(R.id.fl_self_container);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    /**
     * Clears existing tabs, then adds them in enum order and pre-selects the one matching
     * mCurrentTabType.
     */
    private void showTabView(){
        mTabContainerView.setVisibility(View.VISIBLE);
        mTabLayout.removeAllTabs();
        TabLayout.Tab newOrderTabItem = mTabLayout.newTab().setText(AppUtils.getString(R.string.business_self_help_new_order));
        mTabLayout.addTab(newOrderTabItem, mCurrentTabType == SelfHelpTabType.NEW_ORDER);
        TabLayout.Tab waitingPayTabItem = mTabLayout.newTab().setText(AppUtils.getString(R.string.business_self_help_waiting_pay));
        mTabLayout.addTab(waitingPayTabItem, mCurrentTabType == SelfHelpTabType.WAITING_PAY);
        // The listener is attached only after both tabs are added, so their initial selection
        // fires no callback; the explicit selectTab at the end shows the first fragment instead.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                /* tab 顺序与 SelfHelpTabType 一致 */
                selectTab(SelfHelpTabType.values()[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        TabLayoutUtils.setTabMargins(mTabLayout, 0, DimenUtils.getDimension(R.dimen.dp_20));
        selectTab(mCurrentTabType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps a late sync result from calling into this destroyed
        // activity.
        if (dcConfigTask != null && mSyncTaskCallBack != null) {
            dcConfigTask.removeListener(mSyncTaskCallBack);
        }
    }

    /**
     * The sync is triggered first, then the task is fetched with the listener registered. The
     * result arrives later through onComplete, onError or onCancel, and each of these closes the
     * progress dialog.
     */
    private void getSelfOrderConfig() {
        showProgressDialog(AppUtils.getString(R.string.business_self_help_order_waiting));
        BusinessSyncManager.getInstance().sync(BusinessSyncManager.BusinessTaskID.SELF_ORDERS_DC_CONFIG);
        dcConfigTask = BusinessSyncManager.getInstance().getSelfOrderDcConfigTask(mSyncTaskCallBack);
    }

    private AbstractSyncTask.TaskListener<SelfOrderConfigResponse> mSyncTaskCallBack = new AbstractSyncTask.TaskListener<SelfOrderConfigResponse>() {
        @Override
        public void onComplete(SelfOrderConfigResponse response) {
            handleConfigResponse(response);
        }

        // The store is treated as not set up when the order code is closed or its type is 2,
        // whatever payModel says. Otherwise payModel picks the view: 1 gives pay-first, 2 gives
        // tabs, and 0 or any other value gives not-set. Example: open code, type 1, payModel 2
        // leads to showTabView.
        public void handleConfigResponse(SelfOrderConfigResponse response){
            LogUtils2.info(TAG, "querySelfOrderConfig onSuccess " + response);
            // If the activity is closing, all UI work is skipped, including dismissing the dialog.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            dismissProgressDialog();
            showContent();
            // The getter chain assumes the response carries a business config and a setting
            // object.
            int isOpenDcCode = response.getBusinessConfig().getBusinessSettingTO().getIsOpenDcCode();
            int dcCodeType = response.getBusinessConfig().getBusinessSettingTO().getDcCodeType();
            int payModel = response.getBusinessConfig().getBusinessSettingTO().getPayModel();
            if ((isOpenDcCode == SelfOrderIsOpen.CLOSE.getValue()) || (dcCodeType == 2)) {
                /*未开启点餐码 或者 点餐码类型为 2*/
                showNotSetView();
            } else {
                switch (payModel) {
                    case 0: {
                        /*未设置堂食自助模式*/
                        showNotSetView();
                        break;
                    }
                    case 1: {
                        /*先付款后点餐*/
                        showPayFirstView();
                        break;
                    }
                    case 2: {
                        /*先点餐后付款*/
                        showTabView();
                        break;
                    }
                    default: {
                        showNotSetView();
                        break;
                    }
                }
            }
        }

        // Failure and cancellation both take the same error path.
        @Override
        public void onError(Throwable error) {
            processError();
        }

        @Override
        public void onCancel() {
            processError();
        }
    };

    /**
     * Logs the failure, then shows a network-error toast and the error state, unless the activity
     * is already closing.
     */
    private void processError() {
        LogUtils2.info(TAG, "querySelfOrderConfig processError ");
        if (isFinishing() || isDestroyed()) {
            return;
        }

        dismissProgressDialog();
        com.meituan.erp.widgets.toast.ToastUtils.show(AppUtils.getContext(), R.string.business_self_help_order_network_error);
        showError();
    }

    /**
     * The old tab's fragment is hidden before mCurrentTabType is updated; reversing these two
     * steps would hide the fragment being shown. First call with NEW_ORDER: nothing exists to
     * hide, so the new-order fragment is created and added. A later tap on waiting pay hides
     * new-order and adds waiting-pay. All steps are applied in one transaction.
     */
    private void selectTab(SelfHelpTabType type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction, mCurrentTabType);
        mCurrentTabType = type;
        switch (type) {
            case NEW_ORDER:
                if (mNewOrderFragment == null) {
                    mNewOrderFragment = new SelfHelpNewOrderFragment();
                    transaction.add(R.id.fl_self_help_content, mNewOrderFragment);
                } else {
                    transaction.show(mNewOrderFragment);
                }
                break;
            case WAITING_PAY:
                if (mWaitingPayFragment == null) {
                    mWaitingPayFragment = new SelfHelpWaitingPayFragment();
                    transaction.add(R.id.fl_self_help_content, mWaitingPayFragment);
                } else {
                    transaction.show(mWaitingPayFragment);
                }
                break;
            default:
                break;
        }
        // Commits even after the state has been saved, since the config callback can arrive at any
        // time. If that happens, the change may be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides only the fragment for the given tab, and only if it has been created; a null
     * transaction or type does nothing.
     */
    private void hideFragments(FragmentTransaction transaction, SelfHelpTabType type){
        if (transaction == null || type == null) {
            return;
        }

        switch (type) {
            case NEW_ORDER:
                if (mNewOrderFragment != null) {
                    transaction.hide(mNewOrderFragment);
                }
                break;
            case WAITING_PAY:
                if (mWaitingPayFragment != null) {
                    transaction.hide(mWaitingPayFragment);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the tab area and inflates the pay-first layout from its stub. Its link opens the main
     * screen at index 2, passing a bundle that names the order fragment type, and then closes this
     * activity.
     */
    private void showPayFirstView(){
        // Uses the same page id that the click event below reports as its page.
        StatisticsHelper.trackActivityPageView(this, "c_b5e6da0e", null);
        mTabContainerView.setVisibility(View.GONE);
        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_self_help_order_pay_first);
        View cl = viewStub.inflate();
        View lookUpOrdersTV = cl.findViewById(R.id.tv_self_help_look_up_orders);
        lookUpOrdersTV.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                StatisticsHelper.onClick(SelfHelpOrderActivity.this, "b_6uaiozdf", null, "c_b5e6da0e");
                Bundle bundle = new Bundle();
                bundle.putString("fragmentType", "SelfOrderConst");
                Router.build("mcashier://erp.mcashier/main").with("index", 2).with("intent_key_extra",bundle).go(SelfHelpOrderActivity.this);
                finish();
            }
        });
    }

    /**
     * Hides the tab area and inflates the not-set layout. Only an admin role, compared
     * case-insensitively, gets a working link to the web setup page; other users see a different
     * hint and no link.
     */
    private void showNotSetView(){
        StatisticsHelper.trackActivityPageView(this, "c_efoev165", null);
        mTabContainerView.setVisibility(View.GONE);
        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_self_help_order_not_set);
        View cl = viewStub.inflate();
        if("ADMIN".equalsIgnoreCase(AccountDelegate.getInstance().getRole())){
            View toSetTV = cl.findViewById(R.id.tv_self_help_to_set);
            toSetTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.onClick(SelfHelpOrderActivity.this, "b_ifg0qgga", null, "c_efoev165");
                    // The merchant type is passed only when non-empty, so the web page receives an
                    // empty map if no value is selected.
                    String merchantType = OrderConfigManager.getInstance().getSelectedValuesText();
                    Map<String, String> map = new HashMap<>();
                    if(!TextUtils.isEmpty(merchantType)){
                        map.put("merchantType", merchantType);
                    }
                    WebRouter.openRouteWithParams("/diancan.html", SelfHelpOrderActivity.this, map);
                    // Closes this screen after opening the setup page, so returning does not show
                    // the stale not-set view.
                    finish();
                }
            });
        }else{
            // Non-admins get replacement hint text in place of the setup link, which is hidden.
            TextView toSetTV = (TextView) cl.findViewById(R.id.tv_self_help_not_set_hint1);
            toSetTV.setText(R.string.business_self_help_not_set_hint5);
            View hideTV = cl.findViewById(R.id.tv_self_help_to_set);
            hideTV.setVisibility(View.GONE);
        }
    }
}
