/*
 * Shows a switch for the quick-scan setting and keeps it in step with the server. onCreate binds
 * the views and calls updateUI, which draws the switch from SettingConfigStore; loadConfig then
 * fetches the account's settings, saves them to that store and redraws, or toasts and closes the
 * screen on failure. Toggling the switch calls submit with 2 for on or 1 for off. On success the
 * billing link is shown or hidden and a settings sync starts; on failure updateUI redraws from the
 * store, undoing the toggle. updateUI detaches the switch listener while it sets the checked
 * state, so only user toggles reach submit.
 */
package com.sankuai.erp.mcashier.business.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.setting.api.SettingService;
import com.sankuai.erp.mcashier.business.setting.bean.SettingConfigDto;
import com.sankuai.erp.mcashier.business.setting.bean.UpdateQuickScanDto;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.CustomSwitch;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import rx.Observable;

/**
 * Registered with the router under this URI, so other screens open it by route rather than by
 * class.
 */
@Route("mcashier://erp.mcashier/mine/quick_scan_setting")
public class QuickScanSettingActivity extends BaseActivity {
    /**
     * Read by every PatchProxy check in this class; each anonymous listener below declares its own
     * field of the same name for its own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Toggle whose checked state mirrors the quick-scan flag; updateUI replaces its listener on
     * every call.
     */
    private CustomSwitch mCustomSwitch;
    /**
     * Link to the billing screen, visible only while the switch is on.
     */
    private TextView mTvToGo;

    public QuickScanSettingActivity() {
        // Every method here starts with this PatchProxy check: when changeQuickRedirect supplies a
        // replacement, the call and its packed arguments are dispatched to it and the body that
        // follows is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8796cbc1f31b4109c06fc08c1d49f310", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8796cbc1f31b4109c06fc08c1d49f310", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "789be975984f0a4a05dec420c14d026c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "789be975984f0a4a05dec420c14d026c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_mine_quick_scan_setting_activity);
        // Both views must be found before the click listener, updateUI and the submit callbacks
        // touch them.
        this.mCustomSwitch = (CustomSwitch) findViewById(R.id.business_quick_scan_switch);
        this.mTvToGo = (TextView) findViewById(R.id.business_quick_scan_to_go);
        setTitle(R.string.business_mine_setting_quick_scan);
        this.mTvToGo.setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c7fcbccdfe475b44c202c07a5e3ae99d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c7fcbccdfe475b44c202c07a5e3ae99d", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Logs the tap with a fixed event identifier before leaving.
                QuickScanSettingActivity.this.statisticsWriteModelClick("b_svf19z5q");
                Router.build("/billing").go(QuickScanSettingActivity.this);
                // Finishing after routing removes this screen from the back stack, so Back from
                // billing does not land here.
                QuickScanSettingActivity.this.finish();
            }
        });
        // updateUI first shows whatever the store already holds, so the switch has a state while
        // loadConfig waits on the network; loadConfig then redraws it with the server's answer.
        updateUI();
        loadConfig();
    }

    private void updateUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3827b8886181c8cda52df36b9629a28", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3827b8886181c8cda52df36b9629a28", new Class[0], Void.TYPE);
            return;
        }
        // Detach the listener while syncing the switch so that no submit is triggered.
        this.mCustomSwitch.setOnCheckedChangeListener(null);
        // Switch and link both follow the stored flag: a store reporting enabled gives a checked
        // switch and a visible link, otherwise unchecked and hidden.
        if (SettingConfigStore.getInstance().isQuickScanEnabled()) {
            this.mCustomSwitch.setChecked(true);
            this.mTvToGo.setVisibility(View.VISIBLE);
        } else {
            this.mCustomSwitch.setChecked(false);
            this.mTvToGo.setVisibility(View.GONE);
        }
        // Attached only after setChecked above, so that call never fires it and only a later user
        // toggle does.
        this.mCustomSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "76686506bf098bf26a857370539e4029", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "76686506bf098bf26a857370539e4029", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                } else if (isChecked) {
                    // Turning on sends status 2 and turning off sends status 1; each direction
                    // also logs its own click event.
                    QuickScanSettingActivity.this.statisticsWriteModelClick("b_03af0303");
                    QuickScanSettingActivity.this.submit(2);
                } else {
                    QuickScanSettingActivity.this.statisticsWriteModelClick("b_s1461r7n");
                    QuickScanSettingActivity.this.submit(1);
                }
            }
        });
    }

    private void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e22ac7e26630a834c668aa5d9400d560", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e22ac7e26630a834c668aa5d9400d560", new Class[0], Void.TYPE);
            return;
        }
        // The dialog stays up until onSuccess or loadFail dismisses it.
        showProgressDialog(R.string.biz_dialog_loading, true);
        // The settings request is keyed by the store, user and business account of the current
        // login.
        String poiId = AccountDelegate.getInstance().getPoiId();
        String userId = AccountServiceWrapper.getInstance().getUserId();
        String bizAccountId = AccountDelegate.getInstance().getBizAccountId();
        Observable setting = SettingService.getInstance().getSettingApi().getSetting(poiId, userId, bizAccountId);
        // ObservableCall splits the outcome into success, transport failure and API failure
        // callbacks.
        new ObservableCall<>(setting).bindActivity(this).setCallback(new ObservableCall.Callback<SettingConfigDto>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(SettingConfigDto result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "2dcc179023fc9eb4f633f0ffdb7c2c67", 4611686018427387904L, new Class[]{SettingConfigDto.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "2dcc179023fc9eb4f633f0ffdb7c2c67", new Class[]{SettingConfigDto.class}, Void.TYPE);
                    return;
                }
                // Saved before updateUI runs, because updateUI reads the flag from the store, not
                // from result.
                SettingConfigStore.getInstance().saveSettingConfig(result);
                QuickScanSettingActivity.this.dismissProgressDialog();
                QuickScanSettingActivity.this.updateUI();
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "70dba1add41224eafea2d31b7c3a0eda", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "70dba1add41224eafea2d31b7c3a0eda", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // Transport and API errors take the same path, which ends the screen.
                    QuickScanSettingActivity.this.loadFail();
                }
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), msg}, this, changeQuickRedirect, false, "2850a3d853b9da5ce23db8909fdfb7e3", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), msg}, this, changeQuickRedirect, false, "2850a3d853b9da5ce23db8909fdfb7e3", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                QuickScanSettingActivity.this.loadFail();
            }
        }).execute();
    }

    /**
     * Dismisses the loading dialog, shows a generic loading error and closes the screen, so no
     * toggle can be sent after a failed load.
     */
    private void loadFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "619038d7a7bd20361249fec1fb30ca9f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "619038d7a7bd20361249fec1fb30ca9f", new Class[0], Void.TYPE);
            return;
        }
        dismissProgressDialog();
        ToastUtils.showToast(ResourceUtils.getContext(), R.string.common_loading_error, new Object[0]);
        finish();
    }

    /**
     * Sends the new status to the server. submit never writes SettingConfigStore itself, which is
     * what lets the failure paths restore the earlier switch state from it.
     */
    private void submit(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "84137a5f3e32a0902bebd6e4315bff0d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "84137a5f3e32a0902bebd6e4315bff0d", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        showProgressDialog(R.string.common_submit_ing, true);
        // The DTO carries only the status code, 2 or 1 as chosen by the switch listener.
        UpdateQuickScanDto dto = new UpdateQuickScanDto(status);
        Observable observable = SettingService.getInstance().getSettingApi().setQuickScanSwitch(dto);
        new ObservableCall<>(observable).bindActivity(this).setCallback(new ObservableCall.Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "33ca53e179fd437d5565f2ab826bb06e", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "33ca53e179fd437d5565f2ab826bb06e", new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                QuickScanSettingActivity.this.dismissProgressDialog();
                // The switch already shows the user's choice, so the link's visibility is taken
                // from it rather than from the store.
                if (QuickScanSettingActivity.this.mCustomSwitch.isChecked()) {
                    QuickScanSettingActivity.this.mTvToGo.setVisibility(View.VISIBLE);
                } else {
                    QuickScanSettingActivity.this.mTvToGo.setVisibility(View.GONE);
                }
                // Asks the sync manager to refresh settings with no callback, then writes false to
                // the stored banner-closed flag after every successful change.
                BusinessSyncManager.getInstance().syncSettingConfig(null);
                PreferenceHelper.saveBoolean("save_quick_scan_banner_closed", false);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ac6de9375e479520807c76f1af03d046", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ac6de9375e479520807c76f1af03d046", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // updateUI redraws from the store, which still holds the value from before the
                // toggle. For example, the store says enabled, the user switches off and the
                // request fails: the switch returns to checked and the link reappears. No second
                // submit follows, because the listener is detached while the state is set.
                ToastUtils.showToast(ResourceUtils.getContext(), R.string.common_submit_error, new Object[0]);
                QuickScanSettingActivity.this.dismissProgressDialog();
                QuickScanSettingActivity.this.updateUI();
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), msg}, this, changeQuickRedirect, false, "2c4c2af45b1523b75728802f355d666d", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), msg}, this, changeQuickRedirect, false, "2c4c2af45b1523b75728802f355d666d", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Same rollback as onFailure, here for errors the API reports.
                ToastUtils.showToast(ResourceUtils.getContext(), R.string.common_submit_error, new Object[0]);
                QuickScanSettingActivity.this.dismissProgressDialog();
                QuickScanSettingActivity.this.updateUI();
            }
        }).execute();
    }

    @Override
    public String getCid() {
        // Constant screen identifier handed back to BaseActivity.
        return "c_ijrsxlbj";
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68259264f4fc7daeadd4a7e600859859", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68259264f4fc7daeadd4a7e600859859", new Class[0], Void.TYPE);
            return;
        }
        super.onBackPressed();
        // The back event is logged after the default handling has begun closing the screen.
        statisticsWriteModelClick("b_4eezunra");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fa1923bad5189ad630752de37d36db2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fa1923bad5189ad630752de37d36db2", new Class[0], Void.TYPE);
            return;
        }
        // Logs a page view each time the screen comes to the foreground, including on return from
        // other screens.
        statisticsPv();
        super.onResume();
    }
}
