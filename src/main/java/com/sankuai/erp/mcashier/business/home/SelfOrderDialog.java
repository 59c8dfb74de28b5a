package com.sankuai.erp.mcashier.business.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.OrderManager;
import com.components.erp.lib.base.AccountDelegate;

/**
 * 自助点餐介绍：每个账号只提示一次，可直接进入自助点餐。
 */
public class SelfOrderDialog extends AlertDialog {
    /**
     * Stored in MaterielDialog's prefs file under the account id plus this key, once per account.
     */
    private static final String KEY_SHOWN = "self_order_dialog_shown";

    private final Activity activity;

    public SelfOrderDialog(final Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.business_home_self_order_dialog_title);
        setMessage(activity.getString(R.string.business_home_self_order_dialog_message));
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.business_home_dialog_later), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.business_home_self_order_dialog_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Router.build("/selfhelp/activity").go(activity);
            }
        });
    }

    public boolean needShow() {
        // The skip rule comes first; the per-account shown flag only matters when it does not
        // apply.
        return !shouldSkip() && !MaterielDialog.prefs(activity).getBoolean(AccountDelegate.getInstance().getBizAccountId() + KEY_SHOWN, false);
    }

    public boolean shouldSkip() {
        return OrderManager.getInstance().shouldSkipSelfOrderDialog();
    }

    /**
     * needShow() never sets this. The caller marks the dialog after showing it.
     */
    public void markShown() {
        MaterielDialog.prefs(activity).edit().putBoolean(AccountDelegate.getInstance().getBizAccountId() + KEY_SHOWN, true).apply();
    }
}
