/*
 * Lets the user turn a default payment-type entry on or off and choose which enabled payment group
 * it uses. On create it first shows the state cached in SettingConfigStore. It then fetches the
 * setting and a qualification record together, caches both, and about 500 ms later fills the list
 * with only the enabled payment groups. Every change from the switch or the list goes through
 * submit, which sends the group code plus an entry flag (2 when the switch is on, 1 when off). On
 * success the values are stored and the screen is redrawn; on failure it is redrawn from the
 * stored config, returning to the last saved state.
 */
package com.sankuai.erp.mcashier.business.setting;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payrefund.api.PaymentApi;
import com.sankuai.erp.mcashier.business.payrefund.dto.QualificationRecordResult;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.setting.adapter.PayTypeListAdapter;
import com.sankuai.erp.mcashier.business.setting.api.SettingService;
import com.sankuai.erp.mcashier.business.setting.bean.SettingConfigDto;
import com.sankuai.erp.mcashier.business.setting.bean.UpdateOftenUsePayDto;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SharedPrefsUtils;
import com.sankuai.erp.mcashier.commonmodule.service.widget.CustomSwitch;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

/**
 * 常用支付方式设置
 * 路由 mcashier://erp.mcashier/mine/often_use_pay_type_setting
 */
@Route(value = {"mcashier://erp.mcashier/mine/often_use_pay_type_setting"})
public class OftenUsePayTypeSettingActivity extends BaseActivity {
    private static final String TAG = OftenUsePayTypeSettingActivity.class.getName();
    // Preference key under which the POS app keeps whether Alipay or WeChat was picked, since
    // submit sends both to the server as the scan group.
    public static final String OFTEN_POS_SCAN_TYPE = "OFTEN_POS_SCAN_TYPE";
    private RecyclerView mRecyclerView;
    private PayTypeListAdapter mAdapter;
    // Checked state mirrors the entry flag: checked corresponds to flag 2, unchecked to flag 1.
    private CustomSwitch mCustomSwitch;
    // Wraps the group list; visible only while the switch is on.
    private View mPayListHolder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_mine_often_use_pay_type_setting_activity);
        mCustomSwitch = (CustomSwitch) findViewById(R.id.business_mine_setting_often_switch);
        mRecyclerView = (RecyclerView) findViewById(R.id.business_mine_setting_often_list);
        mPayListHolder = findViewById(R.id.business_mine_setting_often_holder);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setTitle(R.string.business_mine_setting_use_often);
        mAdapter = new PayTypeListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Showing the cached config before loadData gives the page a valid state while the
        // requests are in flight; the adapter listener is attached afterwards, but loadData is
        // asynchronous so no selection can arrive first.
        updateUI();
        loadData();
        mAdapter.setListener(new PayTypeListAdapter.OnGroupSelectListener() {
            @Override
            public void onGroupSelected(McashierPayTypeGroup mcashierPayTypeGroup) {
                statisticsWriteModelClick("b_6nvsrmns");
                // The flag follows the current switch, so picking a group while the switch is off
                // still saves the group but keeps the entry closed (flag 1).
                int type = 1;
                if (mCustomSwitch.isChecked()) {
                    type = 2;
                }
                submit(type, mcashierPayTypeGroup);
            }
        });
    }


    private void updateUI(boolean isOpen, McashierPayTypeGroup group) {
        // Detaching the listener first is required: setChecked below would otherwise fire
        // onCheckedChanged and call submit on every redraw, including the redraws submit itself
        // triggers.
        mCustomSwitch.setOnCheckedChangeListener(null);
        if (isOpen) {
            mCustomSwitch.setChecked(true);
            mPayListHolder.setVisibility(View.VISIBLE);
        } else {
            mCustomSwitch.setChecked(false);
            mPayListHolder.setVisibility(View.GONE);
        }
        // A null group leaves the adapter's current selection untouched.
        if (group != null) {
            mAdapter.setSelectedGroup(group);
        }
        mCustomSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    statisticsWriteModelClick("b_25m7ehaf");
                    mPayListHolder.setVisibility(View.VISIBLE);
                    // Sends whatever the adapter currently has selected, which may be null; submit
                    // then sends a null code.
                    submit(2, mAdapter.getSelectedGroup());
                } else {
                    statisticsWriteModelClick("b_22rx2wid");
                    mPayListHolder.setVisibility(View.GONE);
                    submit(1, mAdapter.getSelectedGroup());
                }
            }
        });
    }

    private void updateUI() {
        // Reads the persisted state; used on create, after loading, and to roll back after a
        // failed submit.
        updateUI(SettingConfigStore.getInstance().isDefaultPayTypeEntry(), SettingConfigStore.getInstance().getDefaultPayTypeGroup());
    }


    private void loadData() {
        showProgressDialog(R.string.biz_dialog_loading, true);
        String raxePoiId = AccountDelegate.getInstance().getPoiId();
        String userId = AccountServiceWrapper.getInstance().getUserId();
        String superId = AccountDelegate.getInstance().getBizAccountId();
        Observable<SettingConfigDto> settingObservable = SettingService.getInstance().getSettingApi().getSetting(raxePoiId, userId, superId);
        Observable<QualificationRecordResult> qualificationObservable = RetrofitManager.getDefault().create(PaymentApi.class).queryQualificationRecordStatus();
        // zip waits for both requests and combines one result from each; if either fails the
        // combined call fails and loadFail closes the page.
        Observable combineObservable = Observable.zip(settingObservable, qualificationObservable, new Func2<SettingConfigDto, QualificationRecordResult, SettingConfigDto>() {
            @Override
            public SettingConfigDto call(SettingConfigDto settingConfigDto, QualificationRecordResult qualificationRecordResult) {
                // Each qualification field is stored under a key prefixed with the business
                // account id, so different accounts on one device keep separate values; a null
                // result skips this caching but the setting is still saved.
                if (qualificationRecordResult != null) {
                    SharedPrefsUtils.putCommonBoolean(OftenUsePayTypeSettingActivity.this, AccountDelegate.getInstance().getBizAccountId() + "s_k_q_N_S_D", qualificationRecordResult.isNeedShowDialog());
                    SharedPrefsUtils.putCommonString(OftenUsePayTypeSettingActivity.this, AccountDelegate.getInstance().getBizAccountId() + "s_k_q_d_C", qualificationRecordResult.getContent());
                    SharedPrefsUtils.putCommonInt(OftenUsePayTypeSettingActivity.this, AccountDelegate.getInstance().getBizAccountId() + "s_k_q_tr_s", qualificationRecordResult.getTradeStatus());
                    SharedPrefsUtils.putCommonInt(OftenUsePayTypeSettingActivity.this, AccountDelegate.getInstance().getBizAccountId() + "s_k_q_au_s", qualificationRecordResult.getAuditStatus());
                }
                // Saved inside the zip function so that the later updateUI call reads the fresh
                // values rather than the cached ones.
                SettingConfigStore.getInstance().saveSettingConfig(settingConfigDto);
                return settingConfigDto;
            }
        });
        new ObservableCall<SettingConfigDto>(combineObservable)
                .bindActivity(this)
                .setCallback(new ObservableCall.Callback<SettingConfigDto>() {
                    @Override
                    public void onSuccess(final SettingConfigDto configDto) {

                        // The group list is loaded 500 ms after success; the progress dialog stays
                        // up until handleGroups dismisses it.
                        ResourceUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Observing with the activity as owner ties delivery to its
                                // lifecycle; each emission replaces the adapter data and redraws
                                // the switch again.
                                PayTypeHelper.getInstance().loadPayTypes(false, true).observe(OftenUsePayTypeSettingActivity.this, new Observer<List<McashierPayTypeGroup>>() {
                                    @Override
                                    public void onChanged(List<McashierPayTypeGroup> mcashierPayTypeGroups) {
                                        handleGroups(mcashierPayTypeGroups);
                                    }

                                    public void handleGroups(List<McashierPayTypeGroup> payTypeGroups) {
                                        // Keeps only groups the helper reports as enabled, in
                                        // order; e.g. groups A, B, C with B disabled leave A and C
                                        // in the list.
                                        List<McashierPayTypeGroup> enableGroups = new ArrayList<>();
                                        for (McashierPayTypeGroup groups : payTypeGroups) {
                                            if (PayTypeHelper.getInstance().isGroupEnabled(groups)) {
                                                enableGroups.add(groups);
                                            }
                                        }
                                        mAdapter.setNewData(enableGroups);
                                        // With a null config the switch keeps the state drawn in
                                        // onCreate.
                                        if (configDto != null) {
                                            updateUI();
                                        }
                                        dismissProgressDialog();
                                    }
                                });
                            }
                        }, 500L);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        loadFail();
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int i, String s) {
                        loadFail();
                    }
                })
                .execute();
    }

    private void loadFail() {
        dismissProgressDialog();
        ToastUtils.show(ResourceUtils.getContext(), R.string.common_loading_error);
        // The page is closed because it cannot show a reliable state without the loaded config.
        finish();
    }

    private void submit(final int deafultPayTypeEntry, final McashierPayTypeGroup mcashierPayTypeGroup) {
        Integer code = null;
        // With no group the code stays null and a null code is sent with the flag.
        if (mcashierPayTypeGroup != null) {
            code = mcashierPayTypeGroup.getCode();
            //POS支付宝扫 微信扫 快捷键合一
            if (code != null && AppType.isPosApp() && (code.intValue() == McashierPayTypeGroup.ALIPAY.getCode() || code.intValue() == McashierPayTypeGroup.WECHAT.getCode())) {
                PreferenceHelper.getAlternatePreferences().edit().putInt(OFTEN_POS_SCAN_TYPE, code).apply();
                code = McashierPayTypeGroup.SCAN.getCode();
            }
        }
        showProgressDialog(R.string.common_submit_ing, true);
        // Final copy so the callback can use the possibly replaced code.
        final Integer finalCode = code;
        Observable<Object> observable = SettingService.getInstance().getSettingApi().setOftenPaymentType(new UpdateOftenUsePayDto(finalCode, deafultPayTypeEntry));
        new ObservableCall<Object>(observable).bindActivity(this).setCallback(new ObservableCall.Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Stores the sent code (SCAN on POS), but the adapter below gets the original
                // group, so the list keeps highlighting the Alipay or WeChat entry the user
                // actually tapped.
                SettingConfigStore.getInstance().saveDefaultPayType(finalCode, deafultPayTypeEntry);
                updateUI(deafultPayTypeEntry == 2, mcashierPayTypeGroup);
                dismissProgressDialog();
                //触发一次同步
                BusinessSyncManager.getInstance().requestSync(null);
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(ResourceUtils.getContext(), R.string.common_submit_error);
                // The user already flipped the switch or changed the selection, so redrawing from
                // the stored config undoes that change on screen.
                updateUI();
                dismissProgressDialog();
            }

            @Override
            public void onApiFailure(Throwable throwable, int i, String s) {
                ToastUtils.show(ResourceUtils.getContext(), R.string.common_submit_error);
                updateUI();
                dismissProgressDialog();
            }
        }).execute();
    }

    @Override
    public int getPageBgColor() {
        return R.color.business_home_tab_background;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The click event is logged after the default back handling has run.
        statisticsWriteModelClick("b_q6kmq0nh");
    }

    @Override
    public void onResume() {
        // The page-view event is recorded before the base resume runs.
        statisticsPv();
        super.onResume();
    }

    @Override
    public String getCid() {
        return "c_mgxg5u2i";
    }
}
