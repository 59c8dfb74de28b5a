package com.sankuai.erp.mcashier.business.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SharedPrefsUtils;
import com.sankuai.erp.mcashier.platform.util.AppInfoUtil;

/**
 * 物料申请提示：还没有申请物料的账号首次进入首页时提示一次，可跳到桌贴（收款码物料）页申请。
 */
public class MaterielDialog extends AlertDialog {
    /**
     * This file is shared with SelfOrderDialog through prefs().
     */
    private static final String PREFS = "business_home_dialogs";
    /**
     * Prefixed with the account id, so each account sees the dialog once.
     */
    private static final String KEY_SHOWN = "materiel_dialog_shown";

    private final Activity activity;

    public MaterielDialog(final Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.business_home_materiel_dialog_title);
        setMessage(activity.getString(R.string.business_home_materiel_dialog_message));
        // A null listener makes the button just dismiss the dialog.
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.business_home_dialog_later), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.business_home_materiel_dialog_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Router.build("mcashier://erp.mcashier/tablecard").go(activity);
            }
        });
    }

    /**
     * 已申请物料，且库存功能开启：收银页需要展示更多入口。
     */
    public static boolean needBroadcast() {
        Context context = AppInfoUtil.getContext();
        // The applied flag lives in the common prefs, under the account id plus this suffix, not
        // in this dialog's own file.
        return SharedPrefsUtils.getCommonBoolean(context, AccountDelegate.getInstance().getBizAccountId() + "s_k_c_applied")
                && PermissionManager.hasPermission(4503599627370496L);
    }

    /**
     * 当前账号还没申请物料，也还没看过此提示。
     */
    public boolean needShow() {
        // Only checks. The caller has to call markShown() after showing the dialog, otherwise it
        // appears again next time.
        return !SharedPrefsUtils.getCommonBoolean(activity, AccountDelegate.getInstance().getBizAccountId() + "s_k_c_applied") && !prefs(activity).getBoolean(AccountDelegate.getInstance().getBizAccountId() + KEY_SHOWN, false);
    }

    public void markShown() {
        prefs(activity).edit().putBoolean(AccountDelegate.getInstance().getBizAccountId() + KEY_SHOWN, true).apply();
    }

    static SharedPreferences prefs(Context context) {
        // Opened through the application context, so the activity is not held. Both dialogs read
        // and write the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
