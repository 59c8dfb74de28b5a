/*
 * Declares the data binding for the auto-jump setting screen, holding seven view references and
 * the two bound variables: a QuickScanSettingState and an ErpAutoJumpSettingActivity. A subclass
 * passes the views, already cast from its layout, into the constructor and stores the variables
 * through the two abstract setters.
 */
package com.sankuai.erp.mcashier.business.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.setting.ErpAutoJumpSettingActivity;
import com.sankuai.erp.mcashier.business.setting.QuickScanSettingState;
import com.sankuai.erp.mcashier.commonmodule.service.widget.CustomSwitch;

public abstract class AutoJumpSettingBinding extends ViewDataBinding {
    /**
     * Patch hook: when a redirect is installed here, the constructor hands its arguments to it and
     * returns before any view field below is assigned, so those fields then stay null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound variables; AutoJumpSettingBindingImpl writes them through setActivity and
     * setSettingState.
     */
    protected ErpAutoJumpSettingActivity activity;
    protected QuickScanSettingState settingState;
    public ImageView rightNowIcon;
    public ImageView soonIcon;
    public ImageView laterIcon;
    public LinearLayout switchContainer;
    public CustomSwitch autoJumpSwitch;
    public TextView tvRightNow;
    public TextView tvTitle;

    /**
     * _localFieldCount tells the base class how many observable variables it may register;
     * AutoJumpSettingBindingImpl passes 1, for the setting state.
     */
    public AutoJumpSettingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView rightNowIcon
        , ImageView soonIcon
        , ImageView laterIcon
        , LinearLayout switchContainer
        , CustomSwitch autoJumpSwitch
        , TextView tvRightNow
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        if (PatchProxy.isSupport(new Object[]{_bindingComponent, _root, new Integer(_localFieldCount), rightNowIcon, soonIcon, laterIcon, switchContainer, autoJumpSwitch, tvRightNow, tvTitle}, this, changeQuickRedirect, false, "8703548dd8488f28adc14b9491aae796", 6917529027641081856L, new Class[]{DataBindingComponent.class, View.class, int.class, ImageView.class, ImageView.class, ImageView.class, LinearLayout.class, CustomSwitch.class, TextView.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_bindingComponent, _root, new Integer(_localFieldCount), rightNowIcon, soonIcon, laterIcon, switchContainer, autoJumpSwitch, tvRightNow, tvTitle}, this, changeQuickRedirect, false, "8703548dd8488f28adc14b9491aae796", new Class[]{DataBindingComponent.class, View.class, int.class, ImageView.class, ImageView.class, ImageView.class, LinearLayout.class, CustomSwitch.class, TextView.class, TextView.class}, Void.TYPE);
            return;
        }
        // The views are stored as given, with no null check.
        this.rightNowIcon = rightNowIcon;
        this.soonIcon = soonIcon;
        this.laterIcon = laterIcon;
        this.switchContainer = switchContainer;
        this.autoJumpSwitch = autoJumpSwitch;
        this.tvRightNow = tvRightNow;
        this.tvTitle = tvTitle;
    }
    /**
     * AutoJumpSettingBindingImpl stores the value, sets its dirty bit and requests a rebind.
     */
    public abstract void setSettingState(QuickScanSettingState settingState);
    public abstract void setActivity(ErpAutoJumpSettingActivity activity);

}
