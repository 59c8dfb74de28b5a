package com.sankuai.erp.mcashier.business.home.cashier.source.vm;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.business.home.bean.HomeConstants;
import com.sankuai.erp.mcashier.business.home.cashier.source.CashierDataSource;
import com.sankuai.erp.mcashier.business.home.cashier.source.api.PayApiClient;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.AccountState;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.BannerBean;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.SelfOrderPendingOrdersBean;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.SelfOrderState;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.SwitcherBean;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.WaimaiPendingOrderBean;
import com.sankuai.erp.mcashier.business.home.cashier.source.common.Error;
import com.sankuai.erp.mcashier.business.home.cashier.source.inter.CashierCallback;
import com.sankuai.erp.mcashier.business.income.dto.IncomeSummaryVO;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.business.selforder.bean.config.SelfOrderBusinessConfig;
import com.sankuai.erp.mcashier.business.selforder.bean.config.SelfOrderConfigResponse;
import com.sankuai.erp.mcashier.business.selforder.bean.config.SelfOrderIsOpen;
import com.sankuai.erp.mcashier.business.selforder.push.PollSelfOrderMsgService;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.business.waimai.pojo.BindingInfoTO;
import com.sankuai.erp.mcashier.commonmodule.business.data.appconfig.DegradeBean;
import com.sankuai.erp.mcashier.business.setting.bean.SettingConfigDto;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.PoiInfoDto;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SharedPrefsUtils;

/**
 * 首页（收银Tab、主页面）共用的数据：开关、降级配置、公告、今日交易、待处理订单、门店信息、商户入驻状态。
 * 由 Activity 持有，各 Tab 通过 ViewModelProviders 取到同一个实例。
 */
public class HomeViewModel extends BaseViewModel {

    private final MutableLiveData<SwitcherBean> switcherState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> accountState = new MutableLiveData<>();
    private final MutableLiveData<DegradeBean> degrade = new MutableLiveData<>();
    private final MutableLiveData<SelfOrderState> selfOrderState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> waimaiState = new MutableLiveData<>();
    private final MutableLiveData<BannerBean> banner = new MutableLiveData<>();
    private final MutableLiveData<IncomeSummaryVO> incomeSummary = new MutableLiveData<>();
    private final MutableLiveData<Integer> waimaiOrderNum = new MutableLiveData<>();
    private final MutableLiveData<Integer> selfOrderNum = new MutableLiveData<>();
    private final MutableLiveData<Boolean> bannerLoaded = new MutableLiveData<>();
    private final MutableLiveData<PoiInfoDto> poiInfo = new MutableLiveData<>();

    private final CashierDataSource dataSource = CashierDataSource.getInstance();
    // kept here: the sync tasks hold their listeners weakly
    private AbstractSyncTask.TaskListener<SettingConfigDto> settingConfigListener;
    private AbstractSyncTask.TaskListener<PoiInfoDto> poiInfoListener;

    public HomeViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<SwitcherBean> getSwitcherState() {
        return switcherState;
    }

    public MutableLiveData<Boolean> getAccountState() {
        return accountState;
    }

    public MutableLiveData<DegradeBean> getDegrade() {
        return degrade;
    }

    public MutableLiveData<SelfOrderState> getSelfOrderState() {
        return selfOrderState;
    }

    public MutableLiveData<Boolean> getWaimaiState() {
        return waimaiState;
    }

    public MutableLiveData<BannerBean> getBanner() {
        return banner;
    }

    public MutableLiveData<IncomeSummaryVO> getIncomeSummary() {
        return incomeSummary;
    }

    public MutableLiveData<Integer> getWaimaiOrderNum() {
        return waimaiOrderNum;
    }

    public MutableLiveData<Integer> getSelfOrderNum() {
        return selfOrderNum;
    }

    public MutableLiveData<Boolean> getBannerLoaded() {
        return bannerLoaded;
    }

    public MutableLiveData<PoiInfoDto> getPoiInfo() {
        return poiInfo;
    }

    /**
     * 下拉刷新 / 回到首页：重新拉取降级配置、外卖与自助点餐状态、待处理订单数、公告和今日交易。
     */
    public void refreshAll() {
        refreshDegrade();
        refreshWaimaiState();
        refreshSelfOrderState();
        refreshBanner();
        refreshIncomeSummary();
    }

    private void refreshDegrade() {
        dataSource.loadDegradeStrategy(new CashierCallback<DegradeBean>() {
            @Override
            public void onSuccess(DegradeBean result) {
                degrade.setValue(result);
            }

            @Override
            public void onError(int code, String msg) {
                // 没有拿到降级配置时按未降级处理，首页的检查照常进行
                degrade.setValue(degrade.getValue());
            }

            @Override
            public void onFinish() {
                degrade.setValue(degrade.getValue());
            }
        });
    }

    private void refreshWaimaiState() {
        dataSource.loadWaimaiBindingState(new CashierCallback<BindingInfoTO>() {
            @Override
            public void onSuccess(BindingInfoTO result) {
                boolean open = result != null && result.poiBinded;
                SharedPrefsUtils.putCommonBoolean(getApplication(), HomeConstants.SP_KEY_WAIMAI_OPEN, open);
                if (result != null) {   // kept where the takeout features (push, auto-accept, orders tab) read them
                    WaimaiConfigManager.getInstance().setPoiBindings(result.poiBinded);
                    WaimaiConfigManager.getInstance().setItemsBindings(result.dishBinded);
                }
                waimaiState.setValue(open);
                if (open) {   // a shop without takeout keeps the card's "去开通": its pending count is asked only once bound
                    refreshWaimaiPendingOrders();
                }
            }

            @Override
            public void onError(int code, String msg) {
                postError(Error.ErrorType.BUSINESS, code, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void refreshSelfOrderState() {
        dataSource.loadSelfOrderConfig(new CashierCallback<SelfOrderConfigResponse>() {
            @Override
            public void onSuccess(SelfOrderConfigResponse result) {
                SelfOrderState state = new SelfOrderState();
                SelfOrderBusinessConfig config = result == null ? null : result.getBusinessConfig();
                if (config != null && config.getBusinessSettingTO() != null) {
                    SelfOrderBusinessConfig.BusinessSettingTOBean setting = config.getBusinessSettingTO();
                    state.setOpen(setting.getIsOpenDcCode() != SelfOrderIsOpen.CLOSE.getValue() && setting.getDcCodeType() != 2);
                    state.setPaymode(setting.getPayModel());
                }
                SharedPrefsUtils.putCommonBoolean(getApplication(), HomeConstants.SP_KEY_SELF_ORDER_OPEN, state.isOpen());
                SharedPrefsUtils.putCommonInt(getApplication(), HomeConstants.SP_KEY_SELF_ORDER_PAY_MODE, state.getPaymode());
                // The account's self-order switch, which the start-up poll reads, follows the shop's config; once it
                // turns on, new self orders are polled for at once (as the start-up does).
                boolean wasOpen = AccountDelegate.getInstance().isSelfOrderEnabled();
                AccountDelegate.getInstance().setSelfOrderEnabled(state.isOpen());
                if (state.isOpen() && !wasOpen && !OrderConfigManager.getInstance().isManualMode()) {
                    PollSelfOrderMsgService.startPollService();
                }
                selfOrderState.setValue(state);
                if (state.isOpen()) {   // the same for self ordering
                    refreshSelfOrderPendingOrders();
                }
            }

            @Override
            public void onError(int code, String msg) {
                postError(Error.ErrorType.BUSINESS, code, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void refreshWaimaiPendingOrders() {
        dataSource.loadWaimaiPendingOrders(new CashierCallback<WaimaiPendingOrderBean>() {
            @Override
            public void onSuccess(WaimaiPendingOrderBean result) {
                if (result != null && result.getNum() != null) {
                    waimaiOrderNum.setValue(result.getNum());
                }
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void refreshSelfOrderPendingOrders() {
        dataSource.loadSelfOrderPendingOrders(new CashierCallback<SelfOrderPendingOrdersBean>() {
            @Override
            public void onSuccess(SelfOrderPendingOrdersBean result) {
                if (result != null && result.getNum() != null) {
                    selfOrderNum.setValue(result.getNum());
                }
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void refreshBanner() {
        dataSource.loadBanners(new CashierCallback<BannerBean>() {
            @Override
            public void onSuccess(BannerBean result) {
                if (result != null) {
                    banner.setValue(result);
                }
                bannerLoaded.setValue(true);
            }

            @Override
            public void onError(int code, String msg) {
                bannerLoaded.setValue(true);
            }

            @Override
            public void onFinish() {
                bannerLoaded.setValue(true);
            }
        });
    }

    private void refreshIncomeSummary() {
        dataSource.loadIncomeSummary(new CashierCallback<IncomeSummaryVO>() {
            @Override
            public void onSuccess(IncomeSummaryVO result) {
                if (result != null) {
                    incomeSummary.setValue(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                postError(Error.ErrorType.BUSINESS, code, msg);
            }

            @Override
            public void onFinish() {
                postError(Error.ErrorType.NETWORK, 0, null);
            }
        });
    }

    /**
     * 同步收银设置，完成后按新设置刷新各入口开关。
     */
    public void refreshSettingConfig() {
        switcherState.setValue(SettingConfigStore.getInstance().buildSwitcherBean());
        BusinessSyncManager.getInstance().syncSettingConfig(settingConfigListener = new AbstractSyncTask.TaskListener<SettingConfigDto>() {
            @Override
            public void onComplete(SettingConfigDto data) {
                switcherState.postValue(SettingConfigStore.getInstance().buildSwitcherBean());
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 先给出缓存的门店信息，再同步最新的。
     */
    public void refreshPoiInfo() {
        PoiInfoDto cached = PoiManager.getInstance().getPoiInfo();
        if (cached != null) {
            poiInfo.setValue(cached);
        }
        BusinessSyncManager.getInstance().syncPoiInfo(poiInfoListener = new AbstractSyncTask.TaskListener<PoiInfoDto>() {
            @Override
            public void onComplete(PoiInfoDto data) {
                poiInfo.postValue(data);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 查询商户入驻信息：还没有填写结算账户信息时通知页面提示去填写。
     */
    public void refreshAccountState() {
        new ObservableCall<>(PayApiClient.getInstance().getPayApi().getAccountState()).setCallback(new ObservableCall.Callback<AccountState>() {
            @Override
            public void onSuccess(AccountState result) {
                accountState.setValue(result != null && result.getAccountInfo() == null);
            }

            @Override
            public void onFailure(Throwable th) {
                postError(Error.ErrorType.NETWORK, 0, null);
            }

            @Override
            public void onApiFailure(Throwable th, int code, String msg) {
                postError(Error.ErrorType.BUSINESS, code, msg);
            }
        }).execute();
    }

    private void postError(Error.ErrorType type, int code, String msg) {
        errorLiveData.postValue(new Error(type, code, msg));
    }
}
