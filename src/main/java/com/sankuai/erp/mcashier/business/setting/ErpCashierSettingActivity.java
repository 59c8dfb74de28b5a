/*
 * Shows the cashier settings screen as a grouped list of rows, each with a title, a route and a
 * status text. onCreate builds the rows with no synced config, filters them by permission and
 * binds them to a RecyclerView adapter. The row list is shared by reference with the adapter, so
 * every edit is followed by a notify call. Returning to the screen starts a settings sync whose
 * result rebuilds every row, and an asynchronous pay-type query fills the cashier-method row in
 * place.
 */
package com.sankuai.erp.mcashier.business.setting;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.bean.MineSettingFunctionUiModel;
import com.sankuai.erp.mcashier.business.order.OrderConfigListener;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.setting.adapter.MineSettingAdapter;
import com.sankuai.erp.mcashier.business.setting.bean.SettingConfigDto;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.business.provider.settings.AutoJumpSettings;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route("mcashier://erp.mcashier/mine/cashier_setting")
public class ErpCashierSettingActivity extends BaseActivity implements AbstractSyncTask.TaskListener<SettingConfigDto> {
    /**
     * Rows shown by the adapter. The same list object is handed to MineSettingAdapter, so it is
     * cleared and refilled rather than replaced.
     */
    private List<MineSettingFunctionUiModel> settingList;
    private MineSettingAdapter mineSettingAdapter;
    private AbstractSyncTask mSyncConfigTask;
    /**
     * Last joined pay-type text, reused when initSettingList rebuilds the rows; null until the
     * first pay-type result arrives.
     */
    private String mPayTypeStr;
    /**
     * True until the first onResume, which is skipped because onCreate has already built the rows.
     */
    private boolean isFirst;

    public ErpCashierSettingActivity() {
        settingList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_mine_help_activity);
        setTitle(R.string.business_home_cashier_setting);
        isFirst = true;
        // Built with a null config, so each SettingConfigStore description is computed without
        // synced data; the adapter does not exist yet, so no notify happens here.
        initSettingList(null);
        // Must follow initSettingList because it filters the rows that call just added.
        dealPermission();
        RecyclerView settingListView = (RecyclerView) findViewById(R.id.setting_list);
        settingListView.setLayoutManager(new LinearLayoutManager(this));
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        mineSettingAdapter = new MineSettingAdapter(this, settingList, settingListView, pageInfoKey, "c_a6cck6rx");
        settingListView.setAdapter(mineSettingAdapter);
    }

    /**
     * Clears and rebuilds all rows in a fixed order: printing, rounding, cashier method, auto
     * jump, payment message, default pay type and, when available, quick scan. Rows of one section
     * share a group id, and only the first row of each section sets the group name. The
     * cashier-method row must stay at position 2, since the pay-type observer updates that index
     * directly.
     */
    private void initSettingList(SettingConfigDto configDto) {
        settingList.clear();

        MineSettingFunctionUiModel printer = new MineSettingFunctionUiModel(
                getString(R.string.business_auto_print_order), WebRouter.buildWebUrlDefault("/cash/print"));
        printer.setGroupId(1);
        printer.setGroupName("基础设置");
        printer.setBid("b_v0bwlpgo");
        printer.setStatusText(
                SettingConfigStore.getInstance().getPrintReceiptTypesDescription(configDto));
        settingList.add(printer);

        MineSettingFunctionUiModel systemOddment = new MineSettingFunctionUiModel(
                getString(R.string.business_system_oddment), WebRouter.buildWebUrlDefault("/cash/round"));
        systemOddment.setGroupId(1);
        systemOddment.setBid("b_6pfy68fe");
        systemOddment.setStatusText(
                SettingConfigStore.getInstance().getOddmentDescription(configDto));
        settingList.add(systemOddment);

        MineSettingFunctionUiModel cashierSetting = new MineSettingFunctionUiModel(
                getString(R.string.business_home_cashier_method), "mcashier://erp.mcashier/cashier/method");
        cashierSetting.setGroupId(1);
        cashierSetting.setBid("b_dmzfovtn");
        // Uses the cached text from the previous pay-type result; getCashierMethod writes the
        // fresh value later.
        cashierSetting.setStatusText(mPayTypeStr);
        settingList.add(cashierSetting);

        MineSettingFunctionUiModel autoJump = new MineSettingFunctionUiModel(
                getString(R.string.business_auto_jump), "mcashier://erp.mcashier/mine/setting/auto_jump");
        autoJump.setGroupId(1);
        autoJump.setBid("b_6wjre2w2");
        AutoJumpSettings autoJumpSettings = new AutoJumpSettings();
        if (autoJumpSettings.isSwitchOn()) {
            autoJump.setStatusText(autoJumpSettings.getChoiceText());
        } else {
            autoJump.setStatusText(getString(R.string.business_close));
        }
        settingList.add(autoJump);

        MineSettingFunctionUiModel paySuccess = new MineSettingFunctionUiModel(
                getString(R.string.business_message_hint), WebRouter.buildWebUrlDefault("/cash/ring"));
        paySuccess.setGroupId(2);
        paySuccess.setGroupName("消息");
        paySuccess.setBid("b_8cmte4iv");
        paySuccess.setStatusText(
                SettingConfigStore.getInstance().getPayedVoiceDescription(configDto));
        settingList.add(paySuccess);

        //常用支付设置
        MineSettingFunctionUiModel defaultPayType = new MineSettingFunctionUiModel(
                getString(R.string.business_quick_order), "mcashier://erp.mcashier/mine/often_use_pay_type_setting");
        defaultPayType.setGroupId(3);
        defaultPayType.setGroupName("点单设置");
        McashierPayTypeGroup payTypeGroup = SettingConfigStore.getInstance().getDefaultPayTypeGroup();
        // Falls back to the not-set label when the entry flag is off or no default group is
        // stored.
        if (SettingConfigStore.getInstance().isDefaultPayTypeEntry() && payTypeGroup != null) {
            defaultPayType.setStatusText(payTypeGroup.getName());
        } else {
            defaultPayType.setStatusText(ResourceUtils.getString(R.string.business_not_set));
        }
        defaultPayType.setBid("b_xtleu77a");
        settingList.add(defaultPayType);

        // The quick-scan row is added only on the smart app type and only when quick scan is
        // available, so the list holds six or seven rows before permission filtering.
        if (AppType.isSmart() && PayTypeHelper.getInstance().isQuickScanAvailable()) {
            //pay码购设置
            MineSettingFunctionUiModel quantityPayset = new MineSettingFunctionUiModel(
                    getString(R.string.business_quick_scan_order), "mcashier://erp.mcashier/mine/quick_scan_setting");
            if (SettingConfigStore.getInstance().isQuickScanEnabled()) {
                quantityPayset.setStatusText(ResourceUtils.getString(R.string.business_open));
            } else {
                quantityPayset.setStatusText(ResourceUtils.getString(R.string.business_close));
            }
            quantityPayset.setBid("b_eepyrezd");
            quantityPayset.setGroupId(3);
            settingList.add(quantityPayset);
        }
        // Null on the first build from onCreate; on rebuilds after a sync it redraws every row.
        if (mineSettingAdapter != null) {
            mineSettingAdapter.notifyDataSetChanged();
        }
        getCashierMethod();
    }

    @Override
    public void onBackPressed() {
        StatisticsHelper.onClick(this, "b_ge96gpxj", "c_a6cck6rx");
        super.onBackPressed();
    }

    /**
     * Observes the pay-type groups with the activity as lifecycle owner and rewrites the
     * cashier-method row on each change.
     */
    private void getCashierMethod() {
        PayTypeHelper.getInstance().getPayTypeGroups(true, true).observe(this, new Observer() {

            void updatePayTypeText(List<McashierPayTypeGroup> payTypeList) {
                StringBuilder sb = new StringBuilder();
                // Joins at most the first three group names with the enumeration comma. For groups
                // A, B, C, D the text is A、B、C, and an empty list gives an empty string.
                for (int i = 0; i < payTypeList.size() && i < 3; i++) {
                    McashierPayTypeGroup optionsNewResp = payTypeList.get(i);
                    if (sb.length() != 0) {
                        sb.append("、");
                    }
                    sb.append(optionsNewResp.getName());
                }
                mPayTypeStr = sb.toString();
                // Patches only position 2, the cashier-method row, and redraws that single item.
                settingList.get(2).setStatusText(mPayTypeStr);
                mineSettingAdapter.notifyItemChanged(2);
            }

            @Override
            public void onChanged(Object payTypeList) {
                updatePayTypeText((List<McashierPayTypeGroup>) payTypeList);
            }
        });
    }

    /**
     * 根据权限处理列表
     */
    private void dealPermission() {
        // The iterator lets rows be removed while the list is walked.
        Iterator<MineSettingFunctionUiModel> iterator = settingList.iterator();
        while (iterator.hasNext()) {
            final MineSettingFunctionUiModel settingFunctionUiModel = iterator.next();
            long mPermission = settingFunctionUiModel.getPermissionId();
            // A negative permission id means the row needs no permission; a non-negative id that
            // is not granted drops the row.
            if (mPermission >= 0 && !PermissionManager.hasPermission(mPermission)) {
                iterator.remove();
            }
            // 自助点单设置项，随手动点单模式显示或隐藏
            if (mPermission >= 0 && PermissionManager.hasPermission(mPermission)
                && mPermission == 9007199254740992L ) {
                // Position recorded before any removal, used later to put the row back in the same
                // place.
                final int index = settingList.indexOf(settingFunctionUiModel);
                LogUtils2.info("selforder","index-->"+index);
                if(OrderConfigManager.getInstance().isManualMerchant()){
                    iterator.remove();
                }
                // Registers a listener that removes the row when manual mode turns on and
                // reinserts it at the saved index when manual mode turns off, refreshing the whole
                // list. The contains checks keep the row from being removed or added twice.
                OrderConfigManager.getInstance().addListener(new OrderConfigListener() {
                    @Override
                    public void onManualModeChanged(boolean isManual) {
                        if(isManual){
                            if(settingList.contains(settingFunctionUiModel)&&mineSettingAdapter!=null){
                                LogUtils2.info("selforder","index-->"+index);
                                settingList.remove(settingFunctionUiModel);
                                mineSettingAdapter.notifyDataSetChanged();

                            }
                        }else{
                            if(!settingList.contains(settingFunctionUiModel) &&mineSettingAdapter!=null){
                                LogUtils2.info("selforder","index-->"+index);
                                settingList.add(index,settingFunctionUiModel);
                                mineSettingAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
            }

        }

    }

    @Override
    public void onResume() {
        StatisticsHelper.trackActivityPage(this, "c_a6cck6rx");
        super.onResume();
        // The first resume follows onCreate, which already built the rows. Later resumes, such as
        // returning from a setting page, sync the config so that changes made there show up.
        if (isFirst) {
            isFirst = false;
        } else {
            mSyncConfigTask = BusinessSyncManager.getInstance().syncSettingConfig(this);
        }
    }

    @Override
    public void onComplete(SettingConfigDto dto) {
        // Rebuilds all rows from the synced config, which also notifies the adapter and queries
        // pay types again.
        initSettingList(dto);
    }

    /**
     * A cancelled or failed sync leaves the current rows as they are.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onDestroy() {
        // Detaches this activity so that a sync finishing after destruction does not call
        // onComplete on it. The task is null when no sync was started.
        if (mSyncConfigTask != null) {
            mSyncConfigTask.removeListener(this);
        }
        super.onDestroy();
    }
}
