/*
 * Applies side effects for a few server error codes and ignores every other code. For wrong
 * credentials it rewrites the message. For weak-password or risk locks and for a missing phone it
 * opens the matching dialog. Nothing happens when the view's activity is gone, finishing or
 * destroyed. A static flag records the account-hint choice made at the last credentials error.
 */
package com.meituan.epassport.core.error;

import android.os.Build;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.controller.extra.LoginFlags;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.theme.ThemeHolder;

/**
 * 服务器业务异常处理器
 */

public class ServerExceptionHandler {

    /**
     * Static and mutable: each 1001 error sets it to true when the login does not use a merchant
     * id; nothing in this class resets it.
     */
    public static boolean useAccountHint = false;

    public static ServerExceptionHandler getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isServerException(Throwable throwable) {
        return throwable instanceof ServerException;
    }

    public void handleServerException(BaseView<?> view, ServerException e) {
        if (!isActivityAlive(view) || e == null) {
            return;
        }

        switch (e.getErrorCode()) {
            // 账号或密码错误
            case 1001:
                String errorMsg = "账号或密码错误.";
                // The merchant-number wording needs both a nonzero account type and a theme that
                // shows the merchant number.
                if (usesMerchantId(view) && ThemeHolder.theme.showsMerchantNumber()) {
                    errorMsg = "商户编号、账号或密码错误";
                }
                useAccountHint = !usesMerchantId(view);
                e.setMessage(errorMsg);
                break;
            // 弱密码锁定
            case 1006:
                AccountLockedDialogs.showLockedDialog(e.getErrorMsg(), R.string.weak_pwd_call_service_to_unlock, view.getOwnerFragmentManager(), view.getActivity());
                break;
            // 未绑定手机号
            case 1007:
                AccountLockedDialogs.showNoPhoneBindDialog(view.getOwnerFragmentManager());
                break;
            // 风险账号锁定
            case 2015:
                AccountLockedDialogs.showLockedDialog(e.getErrorMsg(), R.string.account_risk_call_service_to_unlock, view.getOwnerFragmentManager(), view.getActivity());
                break;
            default:
                break;
        }
    }

    private boolean usesMerchantId(BaseView<?> view) {
        // Example: when the mode disables the part, the account type is forced to 0 and the result
        // is false; otherwise a configured account type of 2 gives true.
        int accountType = LoginFlags.isPartDisabled(view.mode()) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getAccountType();
        return accountType != 0;
    }

    private boolean isActivityAlive(BaseView<?> view) {
        // Activity.isDestroyed exists only from API 17, so older devices check only isFinishing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return view != null && view.getActivity() != null && !view.getActivity().isFinishing();
        } else {
            return view != null && view.getActivity() != null && !view.getActivity().isFinishing()
                    && !view.getActivity().isDestroyed();
        }
    }

    private static class InstanceHolder {
        static ServerExceptionHandler instance = new ServerExceptionHandler();
    }
}
