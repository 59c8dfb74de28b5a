package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.AccountVerifyCallback;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.fragment.AccountVerifyFragment;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * Session of the takeout (waimai) account verified during the takeout sign-up: the verify step's
 * hook keeps the verified account's token and tells the register screen
 * ("waimai.action.verify.success"); the later steps (shop list, bind, create account) send that
 * token.
 */
public final class WaiMaiSessionHelper {

    /** Takeout sign-in embedded in the register screen: login mode 1 (verify only). */
    private static final int VERIFY_MODE = 1;

    /**
     * Static, so the token lasts as long as the process and is shared by every register screen. A
     * later verify overwrites it.
     */
    private static String sessionToken;

    private static final AccountVerifyCallback VERIFY_USER_HOOK = new AccountVerifyCallback() {
        @Override
        public void onAccountVerifySuccess(FragmentActivity activity, User user) {
            // The base callback runs first. The token is stored before the broadcast, so receivers
            // already see it through getSessionToken.
            super.onAccountVerifySuccess(activity, user);
            // A null user clears the token instead of keeping an earlier one.
            sessionToken = user == null ? null : user.getAccessToken();
            Intent intent = new Intent("waimai.action.verify.success");
            // Restricting the broadcast to this package means only this app's receivers get it.
            intent.setPackage(ResourceUtils.getContext().getPackageName());
            ResourceUtils.getContext().sendBroadcast(intent);
        }
    };

    private WaiMaiSessionHelper() {
    }

    /** Token of the verified takeout account; null until the verify step succeeded. */
    public static String getSessionToken() {
        return sessionToken;
    }

    public static AccountVerifyCallback getVerifyUserHook() {
        return VERIFY_USER_HOOK;
    }

    /** First step of the takeout sign-up: verifying the takeout account. */
    public static Fragment getFirstStepFragment() {
        return AccountVerifyFragment.newInstance(ResourceUtils.getString(R.string.biz_next_step), VERIFY_MODE,
                AccountGlobal.INSTANCE.getVerifyBgsource());
    }
}
