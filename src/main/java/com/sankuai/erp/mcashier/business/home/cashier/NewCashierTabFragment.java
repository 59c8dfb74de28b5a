/*
 * A fragment that shows the cashier home tab: a notice banner, cashier entry buttons, a
 * pending-orders card for delivery and self-service ordering, and a card with today's trade
 * totals. First it fills the cards from locally stored settings and preferences. When the account
 * is logged in and bound to a store, it also subscribes to a HomeViewModel shared with the host
 * activity and to two app-wide LiveEventBus keys, and redraws each card as new values arrive. Taps
 * on the entry points either open a router path or, when the degrade configuration marks the
 * feature as degraded, show a tip or open a web route instead. Each method first asks PatchProxy
 * whether a patch is registered; if so, the patched code runs and the body is skipped.
 */
package com.sankuai.erp.mcashier.business.home.cashier;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.LifeCycleFragment;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.BannerBean;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.SelfOrderState;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.SwitcherBean;
import com.sankuai.erp.mcashier.business.home.cashier.source.vm.BaseViewModel;
import com.sankuai.erp.mcashier.business.home.cashier.source.vm.HomeViewModel;
import com.sankuai.erp.mcashier.business.home.cashier.view.PendingOrdersCard;
import com.sankuai.erp.mcashier.business.home.cashier.view.TodayTradeCard;
import com.sankuai.erp.mcashier.business.income.dto.IncomeSummaryVO;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.data.appconfig.DegradeBean;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.PoiInfoDto;
import com.sankuai.erp.mcashier.commonmodule.business.provider.appconfig.DegradeFeatureManager;
import com.sankuai.erp.tuan.bus.LiveEventBus;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SharedPrefsUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.banner.CommonBanner;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.refreshlayout.ErpRefreshLayout;
import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;
import com.sankuai.erp.widget.refreshlayout.listener.OnRefreshListener;

import java.util.List;

/**
 * The views and the ViewModel are reached through fields. Anonymous listeners use the static
 * helpers below to reach them, so those fields must stay in place while any listener can still
 * fire.
 */
public class NewCashierTabFragment extends LifeCycleFragment {
    /**
     * PatchProxy reads this hook in every method here. While it holds no patch, isSupport returns
     * false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG;

    static {
        // When a patch takes the static initializer, TAG is left null, and every debug log that
        // uses TAG then carries a null tag.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "185ddfa6694ab2babbc0a63d8f0f6ddf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "185ddfa6694ab2babbc0a63d8f0f6ddf", new Class[0], Void.TYPE);
            TAG = null;
        } else {
            TAG = NewCashierTabFragment.class.getSimpleName();
        }
    }

    /**
     * The view fields below are assigned in onContentViewReady. The update methods use them
     * directly with no null check, so no update may run before that method has.
     */
    private CommonBanner banner;
    private PendingOrdersCard pendingOrdersCard;
    private TodayTradeCard todayTradeCard;
    private ErpRefreshLayout refreshLayout;
    private TextView poiNameView;
    private ImageView notifyDot;
    private ImageView notifyIcon;
    /**
     * One listener is shared by every clickable view, and it picks the action by the clicked
     * view's id. It is built in the constructor, so it exists before onContentViewReady attaches
     * it.
     */
    private DebouncedClickListener clickListener;

    public NewCashierTabFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fa16b198d6e7a25791c938141d3d5a4", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fa16b198d6e7a25791c938141d3d5a4", new Class[0], Void.TYPE);
            return;
        }
        // Ids that match no branch fall through and do nothing. A new clickable view therefore
        // needs its own id branch here as well as a setOnClickListener call.
        clickListener = new DebouncedClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d7994082c6ae925858d187a088637ecd", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d7994082c6ae925858d187a088637ecd", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                int id = v.getId();
                if (id == R.id.business_cashier_notify) {
                    StatisticsHelper.onClick(NewCashierTabFragment.this, "b_dpd2tsx9", "c_k8y62jei");
                    // Clearing this preference keeps the dot hidden later too, because
                    // updateNotifyDot reads the same key on each switcher update.
                    SharedPrefsUtils.putCommonBoolean(getContext(), "s_k_n_N_s", false);
                    Router.build("mcashier://erp.mcashier/messages").go(getContext());
                    // INVISIBLE rather than GONE keeps the dot's space in the layout, so the bell
                    // icon does not shift.
                    notifyDot.setVisibility(View.INVISIBLE);
                } else if (id == R.id.receive_money) {
                    StatisticsHelper.onClick(NewCashierTabFragment.this, "b_ix049pz9", null, "c_k8y62jei");
                    Router.build("/billing/receive").go(getContext());
                } else if (id == R.id.open_order) {
                    StatisticsHelper.onClick(NewCashierTabFragment.this, "b_vwlpy4ah", null, "c_k8y62jei");
                    Router.build("/billing").go(getContext());
                } else if (id == R.id.check_voucher) {
                    StatisticsHelper.onClick(NewCashierTabFragment.this, "b_zu6rj0pt", null, "c_k8y62jei");
                    // openScan logs its own click event, so this tap records two events: the one
                    // above and the one inside openScan.
                    openScan();
                } else if (id == R.id.business_home_cashier_card_pending_order_left_rl) {
                    // The navigation or degrade handling runs before the click event is logged.
                    // The other branches log first.
                    openWaimaiEntry();
                    StatisticsHelper.onClick(NewCashierTabFragment.this, "b_1k9udhxv", "c_k8y62jei");
                } else if (id == R.id.business_home_cashier_card_pending_order_right_rl) {
                    openSelfHelp();
                } else if (id == R.id.business_home_cashier_card_today_trade) {
                    // The trade card opens a web report route, and the tap is logged twice with
                    // two different event ids.
                    WebRouter.openRoute("/report/revenue/overview", getContext());
                    StatisticsHelper.onClick(getContext(), "b_21vaw0pw", "c_k8y62jei");
                    StatisticsHelper.onClick(getContext(), "b_mcm2lv21", "c_k8y62jei");
                }
            }
        };
    }

    /**
     * For a store that is not a manual merchant, this takes the current degrade value from the
     * ViewModel and hands it to DegradeFeatureManager. It then opens the self-help page, unless
     * the ordering feature is degraded, in which case handleDegrade decides what to show.
     */
    private void openSelfHelp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10188aa1aec89f891cf685752e694764", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10188aa1aec89f891cf685752e694764", new Class[0], Void.TYPE);
        } else if (OrderConfigManager.getInstance().isManualMerchant()) {
            // self-help ordering is not available for manual merchants
        } else {
            // This reads the LiveData's current value, not a fresh fetch, so it reflects whatever
            // degrade config has arrived so far. It may be null if none has arrived yet.
            DegradeBean degradeBean = (DegradeBean) ((HomeViewModel) this.mVm).getDegrade().getValue();
            DegradeFeatureManager.getInstance().setDegradeBean(degradeBean);
            DegradeBean.Feature feature = DegradeFeatureManager.getInstance().getDiancanFeature();
            if (!feature.isDegrade()) {
                Router.build("/selfhelp/activity").go(getContext());
            } else {
                handleDegrade(feature);
            }
        }
    }

    /**
     * Degrade type 0 shows the feature's tip as a toast. Type 1 opens the feature's route URL as a
     * web route. Any other type does nothing, so the tap appears to have no effect.
     */
    private void handleDegrade(DegradeBean.Feature feature) {
        if (PatchProxy.isSupport(new Object[]{feature}, this, changeQuickRedirect, false, "6b8338c5dc13a655f24d8703f32f9311", 4611686018427387904L, new Class[]{DegradeBean.Feature.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feature}, this, changeQuickRedirect, false, "6b8338c5dc13a655f24d8703f32f9311", new Class[]{DegradeBean.Feature.class}, Void.TYPE);
        } else if (feature.getDegradeType() == 0) {
            LogUtils2.debug(TAG, "degradeStrategyProcess : 降级提示");
            // The application context is used for the toast, so it can still be shown if the
            // fragment has lost its host.
            ToastUtils.showText(ResourceUtils.getApplication(), feature.getTip(), new Object[0]);
        } else if (feature.getDegradeType() == 1) {
            LogUtils2.debug(TAG, "degradeStrategyProcess : 降级访问H5");
            WebRouter.openRoute(feature.getRouteUrl(), getContext());
        }
    }

    /**
     * The voucher entry view is kept as a field, unlike the receive-money and open-order views,
     * which are only local values in onContentViewReady.
     */
    protected View checkVoucherView;

    /**
     * Static bridges from here on let the anonymous observers and listeners reach private fields
     * and methods of the enclosing fragment. Each one simply forwards to the matching instance
     * member.
     */
    public static BaseViewModel getViewModel(NewCashierTabFragment newCashierTabFragment) {
        return newCashierTabFragment.mVm;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void dispatchNotice(NewCashierTabFragment newCashierTabFragment, BannerBean.Notice notice) {
        newCashierTabFragment.openNotice(notice);
    }

    public static void dispatchBanner(NewCashierTabFragment newCashierTabFragment, BannerBean bannerBean) {
        newCashierTabFragment.updateBanner(bannerBean);
    }

    public static void dispatchSelfOrderState(NewCashierTabFragment newCashierTabFragment, SelfOrderState selfOrderState) {
        newCashierTabFragment.updateSelfOrderText(selfOrderState);
    }

    public static void dispatchSwitcher(NewCashierTabFragment newCashierTabFragment, SwitcherBean switcherBean) {
        newCashierTabFragment.updateEntryCards(switcherBean);
    }

    public static void dispatchIncomeSummary(NewCashierTabFragment newCashierTabFragment, IncomeSummaryVO incomeSummaryVO) {
        newCashierTabFragment.updateTodaySummary(incomeSummaryVO);
    }

    public static void dispatchWaimaiNums(NewCashierTabFragment newCashierTabFragment, Integer num) {
        newCashierTabFragment.updateWaimaiNums(num);
    }

    public static void dispatchPermission(NewCashierTabFragment newCashierTabFragment, boolean open) {
        newCashierTabFragment.applyPermission(open);
    }

    /**
     * This returns the same field as getViewModel. Both are used: getViewModel by the refresh
     * listener and this one by the degrade observer.
     */
    public static BaseViewModel getViewModelField(NewCashierTabFragment newCashierTabFragment) {
        return newCashierTabFragment.mVm;
    }

    public static void dispatchSelfOrderNums(NewCashierTabFragment newCashierTabFragment, Integer num) {
        newCashierTabFragment.updateSelfOrderNums(num);
    }

    public static ErpRefreshLayout getRefreshLayout(NewCashierTabFragment newCashierTabFragment) {
        return newCashierTabFragment.refreshLayout;
    }

    public static ImageView getNotifyDot(NewCashierTabFragment newCashierTabFragment) {
        return newCashierTabFragment.notifyDot;
    }

    public static TextView getPoiNameView(NewCashierTabFragment newCashierTabFragment) {
        return newCashierTabFragment.poiNameView;
    }

    public static void openVoucher(NewCashierTabFragment newCashierTabFragment) {
        newCashierTabFragment.openScan();
    }

    public static void openWaimai(NewCashierTabFragment newCashierTabFragment) {
        newCashierTabFragment.openWaimaiEntry();
    }

    public static void openSelfOrder(NewCashierTabFragment newCashierTabFragment) {
        newCashierTabFragment.openSelfHelp();
    }

    /**
     * The base class asks for its ViewModel through this hook. The result is what the methods here
     * read as mVm and cast to HomeViewModel.
     */
    @Override
    public BaseViewModel obtainViewModel(Fragment fragment) {
        return createViewModel(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1ff5cbfc694d32b5f64a28148b9ae5eb", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1ff5cbfc694d32b5f64a28148b9ae5eb", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    public HomeViewModel createViewModel(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "1fa63a720cafb83df17fc874a322dade", 4611686018427387904L, new Class[]{Fragment.class}, HomeViewModel.class)) {
            return (HomeViewModel) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "1fa63a720cafb83df17fc874a322dade", new Class[]{Fragment.class}, HomeViewModel.class);
        }
        // The scope is getActivity(), so every fragment in the same activity that asks for
        // HomeViewModel gets the same instance and the same LiveData values. getActivity() must be
        // non-null at this point.
        return ViewModelProviders.of(getActivity(), new ViewModelProvider.AndroidViewModelFactory(ResourceUtils.getApplication())).get(HomeViewModel.class);
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "03f2c9a5f884d249872a8a50a48aaeeb", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "03f2c9a5f884d249872a8a50a48aaeeb", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false, so the view is only inflated and not yet added; the caller
        // attaches it to the container.
        return layoutInflater.inflate(R.layout.business_home_new_cashier_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "b27c1d1261d0cdf56c65641b7b88bb1a", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "b27c1d1261d0cdf56c65641b7b88bb1a", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Order matters here. The degrade observer is registered before any data work so the
        // package check runs as soon as a degrade value exists. Then local data fills the cards.
        // Only after that are the ViewModel observers and network refreshes set up.
        super.onViewCreated(view, bundle);
        observeDegradeConfig();
        // This runs even when logged out or unbound, so the cards always get a first state from
        // stored settings before any server data.
        initCashierData();
        // With no login or no bound store, no ViewModel observers are attached at all. Banner,
        // counts, trade totals and store name stay at their initial state, and pull-to-refresh has
        // no banner-loaded observer to end it.
        if (AccountDelegate.getInstance().isLoggedIn() && AccountDelegate.getInstance().isPoiBound()) {
            observeViewModel();
            ((HomeViewModel) this.mVm).refreshSettingConfig();
            ((HomeViewModel) this.mVm).refreshPoiInfo();
            return;
        }
        // The log says that, without login or a bound store, the API is not called, so that the
        // calls do not fail.
        LogUtils2.debug(TAG, "onViewCreated : 没有登录或者没有绑定门店，不访问api，防止接口异常");
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "746cfea277cf0be8cb762b007dbfed94", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "746cfea277cf0be8cb762b007dbfed94", new Class[0], Void.TYPE);
            return;
        }
        // The page view is logged before super.onStart(). onResume also logs a page view through
        // reportPageShow while the fragment is visible.
        StatisticsHelper.trackFragmentPage(this, "c_k8y62jei");
        super.onStart();
    }

    /**
     * Page-show and page-hide tracking share one page id, so each show should have a matching
     * hide: onPause, or onHiddenChanged(true).
     */
    private void reportPageShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d7c307522148e98e7b490df4d611f20", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d7c307522148e98e7b490df4d611f20", new Class[0], Void.TYPE);
        } else {
            StatisticsHelper.trackFragmentPage(this, "c_k8y62jei");
        }
    }

    private void reportPageHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6c53d5b322d062948816a5ec958942c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6c53d5b322d062948816a5ec958942c", new Class[0], Void.TYPE);
        } else {
            StatisticsHelper.trackFragmentDisappear(this, "c_k8y62jei");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79b7800b900fc9e1c68a8c2cdebf5ed0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79b7800b900fc9e1c68a8c2cdebf5ed0", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // A tab fragment can be resumed while hidden behind another tab. In that case no page view
        // is logged and no refresh is made; onHiddenChanged does both when the tab is shown.
        if (!isHidden()) {
            // Records a page view for this page id. The hidden-to-shown path in onHiddenChanged
            // makes the same call.
            reportPageShow();
            if (AccountDelegate.getInstance().isLoggedIn() && AccountDelegate.getInstance().isPoiBound()) {
                ((HomeViewModel) this.mVm).refreshAll();
                return;
            }
            LogUtils2.debug(TAG, "onResume : 没有登录或者没有绑定门店，不访问api，防止接口异常");
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66034b54075ddf160edd66d8358b69c2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66034b54075ddf160edd66d8358b69c2", new Class[0], Void.TYPE);
            return;
        }
        // The hidden check mirrors onResume, so a hidden tab does not log a disappear event that
        // has no matching show.
        if (!isHidden()) {
            reportPageHide();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "b8313b1fe778a5e6d54e626798ad238f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "b8313b1fe778a5e6d54e626798ad238f", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // Switching tabs does not pause the fragment, so this is the path that logs show and hide,
        // and that refreshes data on every return to this tab.
        if (hidden) {
            reportPageHide();
        } else {
            reportPageShow();
            if (AccountDelegate.getInstance().isLoggedIn() && AccountDelegate.getInstance().isPoiBound()) {
                ((HomeViewModel) this.mVm).refreshAll();
                return;
            }
            LogUtils2.debug(TAG, "onResume : 没有登录或者没有绑定门店，不访问api，防止接口异常");
        }
    }

    @Override
    public void onContentViewReady(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "44fca3b5de9232323971133164c5cbff", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "44fca3b5de9232323971133164c5cbff", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Every click target gets the same clickListener, which sorts taps by view id. The ids set
        // here must match the branches in onSingleClick.
        this.notifyDot = (ImageView) view.findViewById(R.id.business_cashier_notify_dot);
        this.notifyIcon = (ImageView) view.findViewById(R.id.business_cashier_notify);
        this.notifyIcon.setOnClickListener(this.clickListener);
        this.refreshLayout = (ErpRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh calls refreshAll. The spinner is stopped only by the banner-loaded
        // observer in observeViewModel, when it receives true.
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "44b4fcc27dc31825a24157301f5dee8d", 4611686018427387904L, new Class[]{RefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "44b4fcc27dc31825a24157301f5dee8d", new Class[]{RefreshLayout.class}, Void.TYPE);
                    return;
                }
                // The ViewModel is read through the static getter because this is an anonymous
                // class.
                StatisticsHelper.onClick(NewCashierTabFragment.this, "b_q9vthgpv", "c_k8y62jei");
                ((HomeViewModel) NewCashierTabFragment.getViewModel(NewCashierTabFragment.this)).refreshAll();
            }
        });
        this.poiNameView = (TextView) view.findViewById(R.id.tv_poi_name);
        View receiveMoneyView = view.findViewById(R.id.receive_money);
        View openOrderView = view.findViewById(R.id.open_order);
        receiveMoneyView.setOnClickListener(this.clickListener);
        openOrderView.setOnClickListener(this.clickListener);
        // A field is used here instead of a local, unlike the two entry views just above.
        this.checkVoucherView = view.findViewById(R.id.check_voucher);
        this.checkVoucherView.setOnClickListener(this.clickListener);
        this.banner = (CommonBanner) view.findViewById(R.id.business_home_cashier_banner);
        this.pendingOrdersCard = (PendingOrdersCard) view.findViewById(R.id.business_home_cashier_card_pending_orders);
        this.todayTradeCard = (TodayTradeCard) view.findViewById(R.id.business_home_cashier_card_today_trade);
        // Both halves of the pending-orders card send taps to the shared listener. The left and
        // right container ids choose between the delivery entry and the self-help entry.
        this.pendingOrdersCard.setOnWaimaiClickListener(this.clickListener);
        this.pendingOrdersCard.setOnSelfOrderClickListener(this.clickListener);
        this.todayTradeCard.setOnClickListener(this.clickListener);
    }

    private void initCashierData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6212e956e1b64db3a28c1151646f88c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6212e956e1b64db3a28c1151646f88c", new Class[0], Void.TYPE);
            return;
        }
        // Initial values come from local stores rather than the ViewModel, so the cards have a
        // state before any network response, and also when no observers are attached.
        SwitcherBean switcherBean = SettingConfigStore.getInstance().buildSwitcherBean();
        SelfOrderState selfOrderState = new SelfOrderState();
        // Self-ordering open state and pay mode are read from common preferences. A missing pay
        // mode defaults to 0, which updateSelfOrderText treats as "not pay mode 1".
        selfOrderState.setOpen(SharedPrefsUtils.getCommonBoolean(ResourceUtils.getApplication(), "s_k_s_O_p"));
        selfOrderState.setPaymode(SharedPrefsUtils.getCommonInt(ResourceUtils.getApplication(), "s_k_s_O_p_m", 0));
        // This Boolean is unboxed below, so getCommonBoolean must return a non-null value for this
        // key.
        Boolean waimaiOpen = SharedPrefsUtils.getCommonBoolean(ResourceUtils.getApplication(), "s_k_w_op");
        updateNotifyDot(switcherBean);
        updateEntryCards(switcherBean);
        updateSelfOrderText(selfOrderState);
        // When the stored delivery flag is false, the delivery half is marked closed. When it is
        // true, nothing changes here.
        applyPermission(waimaiOpen.booleanValue());
        // Trade card visibility is set only here, from a permission check. No observer updates it,
        // so a permission change shows up only after the view is created again.
        updateTradeCardPermission();
    }

    private void observeDegradeConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c7309185fe089f0f3b82e6cfd6f52d9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c7309185fe089f0f3b82e6cfd6f52d9", new Class[0], Void.TYPE);
        } else {
            ((HomeViewModel) this.mVm).getDegrade().observe(this, new Observer<DegradeBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // The observer removes itself on the first value it receives, so the package check
                // runs at most once for this view.
                public void onDegradeChanged(DegradeBean degradeBean) {
                    if (PatchProxy.isSupport(new Object[]{degradeBean}, this, changeQuickRedirect, false, "76ed759f42fd886cf2a91e4c99cda688", 4611686018427387904L, new Class[]{DegradeBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{degradeBean}, this, changeQuickRedirect, false, "76ed759f42fd886cf2a91e4c99cda688", new Class[]{DegradeBean.class}, Void.TYPE);
                        return;
                    }
                    ((HomeViewModel) NewCashierTabFragment.getViewModelField(NewCashierTabFragment.this)).getDegrade().removeObserver(this);
                    // When the degrade config turns the package check off, nothing further
                    // happens.
                    if (DegradeFeatureManager.isCheckApkDegraded(degradeBean)) {
                        return;
                    }
                    // A passed check is reported as normal and the app keeps running.
                    if (ResourceUtils.isApkCheckPassed()) {
                        BusinessTypes.SnifferLogger.reportNormal("def_check_apk");
                        return;
                    }
                    // When the check fails, the user sees an error toast and an abnormal report is
                    // sent with the check info. Then a Runnable ends the app after 1000 ms.
                    ToastUtils.showRes(ResourceUtils.getApplication(), R.string.business_home_tab_check_apk_error, new Object[0]);
                    BusinessTypes.SnifferLogger.reportAbnormal("def_check_apk", ResourceUtils.getApkCheckInfo());
                    // the app is closed shortly after the failed package check
                    ResourceUtils.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93e52cf4b0188e6abc392036ae8087ee", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93e52cf4b0188e6abc392036ae8087ee", new Class[0], Void.TYPE);
                            } else {
                                ResourceUtils.exitApp();
                            }
                        }
                    }, 1000L);
                }

                @Override
                public void onChanged(DegradeBean degradeBean) {
                    onDegradeChanged(degradeBean);
                }
            });
        }
    }

    /**
     * Subscribes to each HomeViewModel LiveData and to two event-bus keys, all tied to this
     * fragment's lifecycle. The observers only forward new values to the update methods. It is
     * called only once the login and store checks have passed.
     */
    private void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c05b746bfab059be798890a2efc1c2f9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c05b746bfab059be798890a2efc1c2f9", new Class[0], Void.TYPE);
            return;
        }
        ((HomeViewModel) this.mVm).getSwitcherState().observe(this, new Observer<SwitcherBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSwitcherChanged(SwitcherBean switcherBean) {
                if (PatchProxy.isSupport(new Object[]{switcherBean}, this, changeQuickRedirect, false, "de75cf15b347f64e61dfccd7aeb3bec0", 4611686018427387904L, new Class[]{SwitcherBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{switcherBean}, this, changeQuickRedirect, false, "de75cf15b347f64e61dfccd7aeb3bec0", new Class[]{SwitcherBean.class}, Void.TYPE);
                    return;
                }
                // A switcher change redraws the notice dot from preferences first, then picks
                // which pending-order halves to show.
                NewCashierTabFragment.this.updateNotifyDot(switcherBean);
                NewCashierTabFragment.dispatchSwitcher(NewCashierTabFragment.this, switcherBean);
            }

            @Override
            public void onChanged(SwitcherBean switcherBean) {
                onSwitcherChanged(switcherBean);
            }
        });
        ((HomeViewModel) this.mVm).getSelfOrderState().observe(this, new Observer<SelfOrderState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSelfOrderStateChanged(SelfOrderState selfOrderState) {
                if (PatchProxy.isSupport(new Object[]{selfOrderState}, this, changeQuickRedirect, false, "4140db40131c7df835aa1497f8779737", 4611686018427387904L, new Class[]{SelfOrderState.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{selfOrderState}, this, changeQuickRedirect, false, "4140db40131c7df835aa1497f8779737", new Class[]{SelfOrderState.class}, Void.TYPE);
                } else {
                    NewCashierTabFragment.dispatchSelfOrderState(NewCashierTabFragment.this, selfOrderState);
                }
            }

            @Override
            public void onChanged(SelfOrderState selfOrderState) {
                onSelfOrderStateChanged(selfOrderState);
            }
        });
        ((HomeViewModel) this.mVm).getWaimaiState().observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onWaimaiStateChanged(Boolean bool) {
                if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect, false, "ab4d80084dee06fd91bff6fe77c1c462", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect, false, "ab4d80084dee06fd91bff6fe77c1c462", new Class[]{Boolean.class}, Void.TYPE);
                } else {
                    // The Boolean is unboxed, so a null posted to the delivery state LiveData
                    // would throw here.
                    NewCashierTabFragment.dispatchPermission(NewCashierTabFragment.this, bool.booleanValue());
                }
            }

            @Override
            public void onChanged(Boolean bool) {
                onWaimaiStateChanged(bool);
            }
        });
        ((HomeViewModel) this.mVm).getBanner().observe(this, new Observer<BannerBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onBannerChanged(BannerBean bannerBean) {
                if (PatchProxy.isSupport(new Object[]{bannerBean}, this, changeQuickRedirect, false, "bf1b026d14d0422e714db4b687145982", 4611686018427387904L, new Class[]{BannerBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bannerBean}, this, changeQuickRedirect, false, "bf1b026d14d0422e714db4b687145982", new Class[]{BannerBean.class}, Void.TYPE);
                } else {
                    NewCashierTabFragment.dispatchBanner(NewCashierTabFragment.this, bannerBean);
                }
            }

            @Override
            public void onChanged(BannerBean bannerBean) {
                onBannerChanged(bannerBean);
            }
        });
        ((HomeViewModel) this.mVm).getIncomeSummary().observe(this, new Observer<IncomeSummaryVO>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onIncomeSummaryChanged(IncomeSummaryVO incomeSummaryVO) {
                if (PatchProxy.isSupport(new Object[]{incomeSummaryVO}, this, changeQuickRedirect, false, "84aad0d3d968ec2da23053ab07ae709d", 4611686018427387904L, new Class[]{IncomeSummaryVO.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{incomeSummaryVO}, this, changeQuickRedirect, false, "84aad0d3d968ec2da23053ab07ae709d", new Class[]{IncomeSummaryVO.class}, Void.TYPE);
                } else {
                    NewCashierTabFragment.dispatchIncomeSummary(NewCashierTabFragment.this, incomeSummaryVO);
                }
            }

            @Override
            public void onChanged(IncomeSummaryVO incomeSummaryVO) {
                onIncomeSummaryChanged(incomeSummaryVO);
            }
        });
        ((HomeViewModel) this.mVm).getWaimaiOrderNum().observe(this, new Observer<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onWaimaiOrderNumChanged(Integer num) {
                if (PatchProxy.isSupport(new Object[]{num}, this, changeQuickRedirect, false, "8b2b5c5b4a40a80a714cf3ecd743ca82", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{num}, this, changeQuickRedirect, false, "8b2b5c5b4a40a80a714cf3ecd743ca82", new Class[]{Integer.class}, Void.TYPE);
                } else {
                    NewCashierTabFragment.dispatchWaimaiNums(NewCashierTabFragment.this, num);
                }
            }

            @Override
            public void onChanged(Integer num) {
                onWaimaiOrderNumChanged(num);
            }
        });
        ((HomeViewModel) this.mVm).getSelfOrderNum().observe(this, new Observer<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSelfOrderNumChanged(Integer num) {
                if (PatchProxy.isSupport(new Object[]{num}, this, changeQuickRedirect, false, "59124315ee650305345076e640c6c7be", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{num}, this, changeQuickRedirect, false, "59124315ee650305345076e640c6c7be", new Class[]{Integer.class}, Void.TYPE);
                } else {
                    NewCashierTabFragment.dispatchSelfOrderNums(NewCashierTabFragment.this, num);
                }
            }

            @Override
            public void onChanged(Integer num) {
                onSelfOrderNumChanged(num);
            }
        });
        ((HomeViewModel) this.mVm).getBannerLoaded().observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onBannerLoadedChanged(Boolean bool) {
                if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect, false, "062b2b1d8b9437ed2be43e07ee3031f5", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect, false, "062b2b1d8b9437ed2be43e07ee3031f5", new Class[]{Boolean.class}, Void.TYPE);
                } else if (bool.booleanValue()) {
                    // Only a true value stops the refresh spinner, so a refresh started by pulling
                    // keeps spinning until the banner data reports loaded.
                    NewCashierTabFragment.getRefreshLayout(NewCashierTabFragment.this).finishRefresh();
                }
            }

            @Override
            public void onChanged(Boolean bool) {
                onBannerLoadedChanged(bool);
            }
        });
        // These two keys are shared app-wide through LiveEventBus, so other screens can change
        // the notice dot and the self-order count here.
        LiveEventBus.get().with("l_d_k_n").observe(this, new Observer<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "b991f1dcbab25193c87bb5ecbd670322", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "b991f1dcbab25193c87bb5ecbd670322", new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The event value is cast to Boolean: true shows the dot and false hides it while
                // keeping its space. A post of any other type throws ClassCastException here.
                NewCashierTabFragment.getNotifyDot(NewCashierTabFragment.this).setVisibility(((Boolean) obj).booleanValue() ? View.VISIBLE : View.INVISIBLE);
            }
        });
        LiveEventBus.get().with("l_d_k_S_N").observe(this, new Observer<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "2259008c86a7891e6a8dafbe9b9222eb", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "2259008c86a7891e6a8dafbe9b9222eb", new Class[]{Object.class}, Void.TYPE);
                } else {
                    // The bus value is cast to Integer and goes through the same 999+ capping as
                    // the ViewModel's self-order count.
                    NewCashierTabFragment.dispatchSelfOrderNums(NewCashierTabFragment.this, (Integer) obj);
                }
            }
        });
        ((HomeViewModel) this.mVm).getPoiInfo().observe(this, new Observer<PoiInfoDto>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onPoiInfoChanged(PoiInfoDto poiInfoDto) {
                if (PatchProxy.isSupport(new Object[]{poiInfoDto}, this, changeQuickRedirect, false, "29c9de3fe4dcadbc3bde3ee6809f8d1a", 4611686018427387904L, new Class[]{PoiInfoDto.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{poiInfoDto}, this, changeQuickRedirect, false, "29c9de3fe4dcadbc3bde3ee6809f8d1a", new Class[]{PoiInfoDto.class}, Void.TYPE);
                } else if (poiInfoDto == null) {
                    // A null store info clears the name rather than leaving the previous store's
                    // name visible.
                    NewCashierTabFragment.getPoiNameView(NewCashierTabFragment.this).setText("");
                } else {
                    NewCashierTabFragment.getPoiNameView(NewCashierTabFragment.this).setText(poiInfoDto.getName());
                }
            }

            @Override
            public void onChanged(PoiInfoDto poiInfoDto) {
                onPoiInfoChanged(poiInfoDto);
            }
        });
    }

    /**
     * The switcherBean argument is not read. The dot's visibility comes only from the notice
     * preference, which the notify-icon click clears.
     */
    public void updateNotifyDot(SwitcherBean switcherBean) {
        if (PatchProxy.isSupport(new Object[]{switcherBean}, this, changeQuickRedirect, false, "9e2b00302372b5ffb375283bdf34f021", 4611686018427387904L, new Class[]{SwitcherBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{switcherBean}, this, changeQuickRedirect, false, "9e2b00302372b5ffb375283bdf34f021", new Class[]{SwitcherBean.class}, Void.TYPE);
            return;
        }
        this.notifyDot.setVisibility(SharedPrefsUtils.getCommonBoolean(getContext(), "s_k_n_N_s") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Each entry is shown only when its switcher value is exactly 2. A manual merchant never sees
     * the self-ordering half. Example: delivery 2 and ordering 1 give showWaimai 1 and showDiancan
     * 0, so showWaimaiOnly is called.
     */
    private void updateEntryCards(SwitcherBean switcherBean) {
        if (PatchProxy.isSupport(new Object[]{switcherBean}, this, changeQuickRedirect, false, "c3157c83b07e899c6d12cb5cc767397f", 4611686018427387904L, new Class[]{SwitcherBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{switcherBean}, this, changeQuickRedirect, false, "c3157c83b07e899c6d12cb5cc767397f", new Class[]{SwitcherBean.class}, Void.TYPE);
            return;
        }
        int showWaimai = switcherBean.getShowWaimaiEntry() == 2 ? 1 : 0;
        int showDiancan = 0;
        if (switcherBean.getShowDiancanEntry() == 2) {
            showDiancan = 1;
        }
        // This overrides the switcher value and matches openSelfHelp, which does not open
        // self-help for manual merchants.
        if (OrderConfigManager.getInstance().isManualMerchant()) {
            showDiancan = 0;
        }
        // The four flag combinations map to four card states: none, self-ordering only, delivery
        // only, or both.
        if (showDiancan == 0 && showWaimai == 0) {
            this.pendingOrdersCard.hideCard();
        } else if (showWaimai == 0) {
            this.pendingOrdersCard.showSelfOrderOnly();
        } else if (showDiancan == 0) {
            this.pendingOrdersCard.showWaimaiOnly();
        } else {
            this.pendingOrdersCard.showBothCards();
        }
    }

    /**
     * For manual merchants this always shows the please-wait text. If ordering is closed, the half
     * is shown as closed. If ordering is open with pay mode 1, it shows the please-check text.
     * Open with any other pay mode leaves the current text as it is.
     */
    private void updateSelfOrderText(SelfOrderState selfOrderState) {
        if (PatchProxy.isSupport(new Object[]{selfOrderState}, this, changeQuickRedirect, false, "b69df3f84be7a125464bbf704d87fb1b", 4611686018427387904L, new Class[]{SelfOrderState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selfOrderState}, this, changeQuickRedirect, false, "b69df3f84be7a125464bbf704d87fb1b", new Class[]{SelfOrderState.class}, Void.TYPE);
        } else if (OrderConfigManager.getInstance().isManualMerchant()) {
            this.pendingOrdersCard.setSelfOrderText(getString(R.string.business_home_tab_cashier_please_wait));
        } else if (selfOrderState.isOpen()) {
            if (selfOrderState.getPaymode() == 1) {
                this.pendingOrdersCard.setSelfOrderText(getString(R.string.business_home_tab_cashier_please_check));
            }
        } else {
            this.pendingOrdersCard.showSelfOrderClosed();
        }
    }

    /**
     * Only a closed state changes the card. A true value leaves the delivery half as it was.
     */
    private void applyPermission(boolean open) {
        if (PatchProxy.isSupport(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "843f082f73be97d48c5ff37d047bdba2", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "843f082f73be97d48c5ff37d047bdba2", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!open) {
            this.pendingOrdersCard.showWaimaiClosed();
        }
    }

    private void updateTradeCardPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfb47ae87b33351232108c6a96d65ec4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bfb47ae87b33351232108c6a96d65ec4", new Class[0], Void.TYPE);
        } else if (PermissionManager.hasPermission(18014398509481984L)) {
            // The card is shown or hidden by a permission check that is made only when this method
            // runs.
            this.todayTradeCard.showCard();
        } else {
            this.todayTradeCard.hideCard();
        }
    }

    /**
     * Both values come from the summary with no null check, so incomeSummaryVO must not be null.
     * The amount is formatted by AmountUtils.
     */
    private void updateTodaySummary(IncomeSummaryVO incomeSummaryVO) {
        if (PatchProxy.isSupport(new Object[]{incomeSummaryVO}, this, changeQuickRedirect, false, "2604f0d1e9f48926cffe8ae37a983cd7", 4611686018427387904L, new Class[]{IncomeSummaryVO.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{incomeSummaryVO}, this, changeQuickRedirect, false, "2604f0d1e9f48926cffe8ae37a983cd7", new Class[]{IncomeSummaryVO.class}, Void.TYPE);
            return;
        }
        long todayAmount = incomeSummaryVO.getTodayAmount();
        int todayOrderCount = incomeSummaryVO.getTodayOrderCount();
        this.todayTradeCard.setmTradeAmountText(AmountUtils.formatAmount(todayAmount, false));
        // Counts below 1000 are shown as they are. Example: 999 shows "999", while 1000 or more
        // shows ">1000".
        this.todayTradeCard.setmOrderNumsText(todayOrderCount < 1000 ? String.valueOf(todayOrderCount) : ">" + String.valueOf(1000));
    }

    private void updateWaimaiNums(Integer num) {
        if (PatchProxy.isSupport(new Object[]{num}, this, changeQuickRedirect, false, "04ce71e9f455509964603d41f9d8f0b4", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{num}, this, changeQuickRedirect, false, "04ce71e9f455509964603d41f9d8f0b4", new Class[]{Integer.class}, Void.TYPE);
            return;
        }
        // The cap here differs from the trade card's. Example: 999 shows "999", while 1000 shows
        // "999+". num must not be null, because it is unboxed.
        this.pendingOrdersCard.setWaimaiNums(num.intValue() > 999 ? String.valueOf(999) + "+" : String.valueOf(num));
    }

    private void updateSelfOrderNums(Integer num) {
        if (PatchProxy.isSupport(new Object[]{num}, this, changeQuickRedirect, false, "c0cb56f9fe9b100bd26d23164beb54ab", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{num}, this, changeQuickRedirect, false, "c0cb56f9fe9b100bd26d23164beb54ab", new Class[]{Integer.class}, Void.TYPE);
            return;
        }
        // The same capping as for the delivery count applies: values over 999 become "999+". A
        // null Integer from the ViewModel or the event bus would throw when unboxed.
        this.pendingOrdersCard.setSelfOrderNums(num.intValue() > 999 ? String.valueOf(999) + "+" : String.valueOf(num));
    }

    private void updateBanner(BannerBean bannerBean) {
        if (PatchProxy.isSupport(new Object[]{bannerBean}, this, changeQuickRedirect, false, "4f0ec749e3c5d4fa57cb2659bb7bd2b5", 4611686018427387904L, new Class[]{BannerBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerBean}, this, changeQuickRedirect, false, "4f0ec749e3c5d4fa57cb2659bb7bd2b5", new Class[]{BannerBean.class}, Void.TYPE);
            return;
        }
        // An empty notice list hides the whole banner and returns early. In that case the delegate
        // and adapter are not replaced.
        List<BannerBean.Notice> notices = bannerBean.getNotices();
        if (ListUtils.isListEmpty(notices)) {
            this.banner.setVisibility(View.GONE);
            return;
        }
        // Auto-scrolling is on only when there are two or more notices. A single notice stays
        // still.
        this.banner.setAutoPlayAble(notices.size() > 1);
        this.banner.setData(R.layout.business_banner_layout, notices, null);
        // The delegate and adapter are replaced on every banner update. Each item is cast back to
        // BannerBean.Notice, so the data list must hold only Notice objects.
        this.banner.setDelegate(new CommonBanner.Delegate() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBannerItemClick(CommonBanner commonBanner, View view, Object o, int i) {
                if (PatchProxy.isSupport(new Object[]{commonBanner, view, o, new Integer(i)}, this, changeQuickRedirect, false, "2e8dc6508abc3260c2807b1722e830d6", 4611686018427387904L, new Class[]{CommonBanner.class, View.class, Object.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{commonBanner, view, o, new Integer(i)}, this, changeQuickRedirect, false, "2e8dc6508abc3260c2807b1722e830d6", new Class[]{CommonBanner.class, View.class, Object.class, Integer.TYPE}, Void.TYPE);
                } else if (o != null) {
                    // A tap on a non-null item goes to openNotice, which chooses how to open the
                    // notice's URL from its route type.
                    BannerBean.Notice notice = (BannerBean.Notice) o;
                    NewCashierTabFragment.dispatchNotice(NewCashierTabFragment.this, notice);
                }
            }

            @Override
            public void onBannerScrolled() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1586ce78dd5c9c8d27c6c52422d90a2", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1586ce78dd5c9c8d27c6c52422d90a2", new Class[0], Void.TYPE);
                    return;
                }
                // Each banner scroll is logged as a click event under the page id.
                LogUtils2.debug(NewCashierTabFragment.getLogTag(), "onBannerScrolled");
                StatisticsHelper.onClick(NewCashierTabFragment.this, "b_e09yfet8", "c_k8y62jei");
            }
        });
        // Each item view is filled with the notice's title and content. The ids looked up here
        // must exist in business_banner_layout.
        this.banner.setAdapter(new CommonBanner.Adapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void fillBannerItem(CommonBanner commonBanner, View view, Object o, int i) {
                if (PatchProxy.isSupport(new Object[]{commonBanner, view, o, new Integer(i)}, this, changeQuickRedirect, false, "53940c92fa11da0ff29b7798221f090e", 4611686018427387904L, new Class[]{CommonBanner.class, View.class, Object.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{commonBanner, view, o, new Integer(i)}, this, changeQuickRedirect, false, "53940c92fa11da0ff29b7798221f090e", new Class[]{CommonBanner.class, View.class, Object.class, Integer.TYPE}, Void.TYPE);
                } else if (o != null) {
                    TextView titleView = (TextView) view.findViewById(R.id.business_home_banner_title);
                    TextView contentView = (TextView) view.findViewById(R.id.business_home_banner_content);
                    BannerBean.Notice notice = (BannerBean.Notice) o;
                    titleView.setText(notice.getTitle());
                    contentView.setText(notice.getContent());
                }
            }
        });
        // The banner is shown again here, after the early return may have hidden it when an
        // earlier list was empty.
        this.banner.setVisibility(View.VISIBLE);
    }

    /**
     * Route type 0 uses the in-app router. Types 1 and 3 use WebRouter routes, with and without
     * params. Type 2 opens a plain web page.
     */
    private void openNotice(BannerBean.Notice notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, changeQuickRedirect, false, "317aa924af28228f13b558935a47ccf3", 4611686018427387904L, new Class[]{BannerBean.Notice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, changeQuickRedirect, false, "317aa924af28228f13b558935a47ccf3", new Class[]{BannerBean.Notice.class}, Void.TYPE);
            return;
        }
        int routeType = notice.getRouteType();
        String routeUrl = notice.getRouteUrl();
        // A notice with no URL returns before the click is logged, so a tap on it records nothing.
        if (TextUtils.isEmpty(routeUrl)) {
            return;
        }
        // Route types outside 0–3 open nothing, but the click event below is still recorded.
        if (routeType == 0) {
            Router.build(routeUrl).go(getContext());
        } else if (routeType == 1) {
            WebRouter.openRoute(routeUrl, getContext());
        } else if (routeType == 2) {
            WebRouter.openWebPage(routeUrl, getContext());
        } else if (routeType == 3) {
            WebRouter.openRouteWithoutParams(routeUrl, getContext());
        }
        StatisticsHelper.onClick(this, "b_pliyiucq", "c_k8y62jei");
    }

    /**
     * This follows the same degrade flow as openSelfHelp, using the group-buying feature. With no
     * degrade it opens the scan route; otherwise handleDegrade decides.
     */
    private void openScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3f73e30c73b62515b69c637ba34000c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3f73e30c73b62515b69c637ba34000c", new Class[0], Void.TYPE);
            return;
        }
        // The current degrade LiveData value is pushed into DegradeFeatureManager before the
        // feature is read. If the value is replaced, the next tap picks up the new one.
        DegradeBean degradeBean = (DegradeBean) ((HomeViewModel) this.mVm).getDegrade().getValue();
        DegradeFeatureManager.getInstance().setDegradeBean(degradeBean);
        DegradeBean.Feature feature = DegradeFeatureManager.getInstance().getTuangouFeature();
        if (!feature.isDegrade()) {
            Router.build("/tuan/scan").go(getContext());
        } else {
            handleDegrade(feature);
        }
        // The event is logged whether the scan opened or a degrade path ran.
        StatisticsHelper.onClick(this, "b_2xr1v96k", "c_k8y62jei");
    }

    /**
     * This follows the same degrade check as openScan, using the delivery feature, and logs no
     * event itself. The caller in onSingleClick logs the delivery click afterwards.
     */
    private void openWaimaiEntry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a724863e2b3b0bdd2fbb5766db4cb754", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a724863e2b3b0bdd2fbb5766db4cb754", new Class[0], Void.TYPE);
            return;
        }
        DegradeBean degradeBean = (DegradeBean) ((HomeViewModel) this.mVm).getDegrade().getValue();
        DegradeFeatureManager.getInstance().setDegradeBean(degradeBean);
        DegradeBean.Feature feature = DegradeFeatureManager.getInstance().getWaimaiFeature();
        if (!feature.isDegrade()) {
            Router.build("/waimai/entry").go(getContext());
        } else {
            handleDegrade(feature);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "438d912bef0646862d2da737faf92b7a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "438d912bef0646862d2da737faf92b7a", new Class[0], Void.TYPE);
            return;
        }
        // No cleanup is needed here, because every LiveData and event-bus observer was registered
        // with this fragment as lifecycle owner.
        super.onDestroy();
    }
}
