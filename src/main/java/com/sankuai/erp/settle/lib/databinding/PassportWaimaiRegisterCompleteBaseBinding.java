/*
 * Declares the final view references and the two variables for the registration-complete layout;
 * the concrete binding fills them through the constructor in parameter order. Subclasses implement
 * the setters so that a changed account or activity marks bits and starts a rebind.
 */
package com.sankuai.erp.settle.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.components.erp.lib.waimai.activity.WaimaiBindCompleteActivity;
import com.components.erp.lib.waimai.bean.AccountInfo;
import com.components.erp.platform.view.SteppingProgressBar;

public abstract class PassportWaimaiRegisterCompleteBaseBinding extends ViewDataBinding {
    // views
    public final TextView descText;
    public final TextView phoneText;
    public final Button loginButton;
    public final ImageView imageView;
    public final TextView titleText;
    public final TextView passwordText;
    public final ConstraintLayout resultLayout;
    public final SteppingProgressBar progressBar;
    public final TextView tenantText;
    public final TextView infoText;
    public final TextView accountText;
    public final TextView shopText;
    // variables
    protected AccountInfo accountInfo;
    /**
     * The click listener created by the subclass calls into this for the login button.
     */
    protected WaimaiBindCompleteActivity activity;

    /**
     * The subclass passes 0 for localFieldCount because it observes no fields. The twelve views
     * have to arrive in exactly this parameter order, or they end up in the wrong fields.
     */
    protected PassportWaimaiRegisterCompleteBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                                      TextView descText, TextView phoneText, Button loginButton, ImageView imageView, TextView titleText, TextView passwordText, ConstraintLayout resultLayout, SteppingProgressBar progressBar, TextView tenantText, TextView infoText, TextView accountText, TextView shopText) {
        super(bindingComponent, root, localFieldCount);
        this.descText = descText;
        this.phoneText = phoneText;
        this.loginButton = loginButton;
        this.imageView = imageView;
        this.titleText = titleText;
        this.passwordText = passwordText;
        this.resultLayout = resultLayout;
        this.progressBar = progressBar;
        this.tenantText = tenantText;
        this.infoText = infoText;
        this.accountText = accountText;
        this.shopText = shopText;
    }


    /**
     * A new AccountInfo has to be set here for the texts to change, because its fields are read
     * once per binding pass.
     */
    public abstract void setAccountInfo(AccountInfo accountInfo);

    public abstract void setActivity(WaimaiBindCompleteActivity activity);

}
