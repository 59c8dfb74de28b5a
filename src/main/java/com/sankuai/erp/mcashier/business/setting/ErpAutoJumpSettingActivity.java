/*
 * Settings screen for the auto-jump choice, opened through the router path in its Route
 * annotation. onCreate inflates a data-bound layout, binds this activity, and loads the stored
 * settings into a QuickScanSettingState through loadLocalSetting. Only then does it bind that
 * state, so the views start with filled values. The public handlers each update the bound state
 * first and then write the change to AutoJumpSettings. Status 0 is set when the switch is off, and
 * 1 to 3 name the three choices.
 */
package com.sankuai.erp.mcashier.business.setting;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.databinding.AutoJumpSettingBinding;
import com.sankuai.erp.mcashier.commonmodule.business.provider.settings.AutoJumpSettings;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

@Route("mcashier://erp.mcashier/mine/setting/auto_jump")
public class ErpAutoJumpSettingActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reads and writes the stored switch and choice. It is created in loadLocalSetting, so the
     * handlers need onCreate to have run.
     */
    private AutoJumpSettings autoJumpSettingManager;
    private AutoJumpSettingBinding mDataBinding;
    /**
     * State bound into the layout, holding the enabled flag and the selected status; the handlers
     * keep it in step with what they save.
     */
    private QuickScanSettingState mViewModel;

    public ErpAutoJumpSettingActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47d47d6932e85b8603f907b9f7b5296f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47d47d6932e85b8603f907b9f7b5296f", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6a5dcb5317cc9307ecb2741cd2693949", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6a5dcb5317cc9307ecb2741cd2693949", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Inflated with mBaseContentView as the parent for layout parameters but not attached,
        // because setContentView attaches the root on the next line.
        this.mDataBinding = (AutoJumpSettingBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.business_auto_jump_activity, this.mBaseContentView, false);
        setContentView(this.mDataBinding.getRoot());
        this.mDataBinding.setActivity(this);
        // Must run before setSettingState; otherwise the layout would be bound to a null state.
        loadLocalSetting();
        this.mDataBinding.setSettingState(this.mViewModel);
        setTitle(R.string.business_auto_jump);
    }

    @Override
    public void onClickMenuItemLL() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75db8c88a39e81b98dcc133c8f778030", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75db8c88a39e81b98dcc133c8f778030", new Class[0], Void.TYPE);
            return;
        }
        // Records the click, then closes this screen. Choices are saved as they are made, so
        // nothing is written here.
        StatisticsHelper.onClick(this, "b_xpnynimk", "c_2duaj3vv");
        finish();
    }

    private void loadLocalSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a09685c24d351032d574b7d54d41bc38", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a09685c24d351032d574b7d54d41bc38", new Class[0], Void.TYPE);
            return;
        }
        this.mViewModel = new QuickScanSettingState();
        this.autoJumpSettingManager = new AutoJumpSettings();
        // The stored switch and choice are copied into the view model once. After that, the
        // handlers update both the model and the store.
        this.mViewModel.setEnabled(this.autoJumpSettingManager.isSwitchOn());
        this.mViewModel.setStatus(this.autoJumpSettingManager.getChoice());
    }

    public void onSelectRightNow(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "95182e41639867787b58b6651dfcb177", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "95182e41639867787b58b6651dfcb177", new Class[]{View.class}, Void.TYPE);
            return;
        }
        StatisticsHelper.onClick(this, "b_qej2v80z", "c_2duaj3vv");
        // Each of the three choice handlers sets the view model first so the bound views update,
        // then saves the same number: 1 here, 2 in onSelectSoon and 3 in onSelectLater.
        this.mViewModel.setStatus(1);
        saveJumpType(1);
    }

    public void onSelectSoon(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "853d4bd1cc35a93b1877a345af2e85ec", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "853d4bd1cc35a93b1877a345af2e85ec", new Class[]{View.class}, Void.TYPE);
            return;
        }
        StatisticsHelper.onClick(this, "b_dw4ackpc", "c_2duaj3vv");
        this.mViewModel.setStatus(2);
        saveJumpType(2);
    }

    public void onSelectLater(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5731bfe1a48a6e23e65bf8e6835eb2c6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5731bfe1a48a6e23e65bf8e6835eb2c6", new Class[]{View.class}, Void.TYPE);
            return;
        }
        StatisticsHelper.onClick(this, "b_ex4vrmex", "c_2duaj3vv");
        this.mViewModel.setStatus(3);
        saveJumpType(3);
    }

    private void saveJumpType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "94e07a53cdbf9897501d241484524217", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "94e07a53cdbf9897501d241484524217", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Only the choice is written here; the switch flag is written separately, in
            // onCheckedChange when turning off.
            this.autoJumpSettingManager.setChoice(type);
        }
    }

    public void onCheckedChange(CompoundButton buttonView, boolean checked) {
        if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0cbdcc02df2cba30b15ef87a5e795fd8", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0cbdcc02df2cba30b15ef87a5e795fd8", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Checking a switch that is already enabled does nothing, so a repeated checked state
        // neither records a click nor resets the choice to 1.
        if (this.mViewModel.getEnabled() && checked) {
            return;
        }
        // Turning on enables the model, selects choice 1 and saves that choice. For example, a
        // switch that was off with status 0 becomes enabled with status 1.
        if (checked) {
            StatisticsHelper.onClick(this, "b_z8t32q9i", "c_2duaj3vv");
            this.mViewModel.setEnabled(true);
            this.mViewModel.setStatus(1);
            saveJumpType(1);
            return;
        }
        // Turning off clears the status to 0 and stores the switch as off; the stored choice is
        // left as it was.
        StatisticsHelper.onClick(this, "b_wcbagzhy", "c_2duaj3vv");
        this.mViewModel.setEnabled(false);
        this.mViewModel.setStatus(0);
        this.autoJumpSettingManager.setSwitchOn(checked);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba9419e6a16e9427294016a21a3bdabb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba9419e6a16e9427294016a21a3bdabb", new Class[0], Void.TYPE);
            return;
        }
        // The page view is recorded before the base onResume runs.
        StatisticsHelper.trackActivityPage(this, "c_2duaj3vv");
        super.onResume();
    }

    @Override
    public int getPageBgColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.business_home_tab_background;
    }
}
