/*
 * Turns account and push-token broadcasts into push-token registration calls. Login success,
 * account bound and token receipt each call PushTokenRegistrar.register(), while the pre-logout
 * broadcast calls PushTokenRegistrar.unregister(). The receiver keeps no state of its own, so each
 * broadcast is handled on its own in onReceive. Both the constructor and onReceive first ask
 * PatchProxy whether a replacement is installed through changeQuickRedirect, and if one is, they
 * dispatch to it.
 */
package com.sankuai.erp.mcashier.business.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.util.LogUtils;

/**
 * <p>
 *  负责接收以下4个action的广播：
 *  1、"com.dianping.dpmtpush.RECEIVE_TOKEN" 收到push token，调用{@link PushTokenRegistrar#register()}
 *  2、"passport.action.login.success" 用户登录成功，调用{@link PushTokenRegistrar#register()}
 *  3、"passport.action.account.bound" 账号绑定，调用{@link PushTokenRegistrar#register()}
 *  4、"passport.action.prelogout" 用户退出前，调用{@link PushTokenRegistrar#unregister()}
 * </p>
 *
 * <p>
 *  A class receiving 4 broadcasts:
 *  1. "com.dianping.dpmtpush.RECEIVE_TOKEN", push token received, calls {@link PushTokenRegistrar#register()}
 *  2. "passport.action.login.success", calls {@link PushTokenRegistrar#register()}
 *  3. "passport.action.account.bound", calls {@link PushTokenRegistrar#register()}
 *  4. "passport.action.prelogout", calls {@link PushTokenRegistrar#unregister()}
 * </p>
 */
public class PushEventReceiver extends BroadcastReceiver {
    /**
     * Static hook that is handed to every PatchProxy check in this class; the shown code only
     * reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PushEventReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9bb4fbeeac36d80ea72a06dc55ce985",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "f9bb4fbeeac36d80ea72a06dc55ce985", new Class[0], void.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false,
                "4d70bbfd6261e486a2c71ff53d1ddbe3", 4611686018427387904L, new Class[]{Context.class, Intent.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false,
                    "4d70bbfd6261e486a2c71ff53d1ddbe3", new Class[]{Context.class, Intent.class}, void.class);
            // Returning here means a dispatched replacement fully takes the place of the action
            // handling below.
            return;
        }
        String action = intent.getAction();
        // A string switch on a null value throws NullPointerException, so broadcasts without an
        // action are dropped first.
        if (action == null) return;

        switch (action) {
            // This case falls through, so login success and account binding share one register()
            // call.
            case "passport.action.login.success":
            case "passport.action.account.bound":
                PushTokenRegistrar.register();
                break;
            case "com.dianping.dpmtpush.RECEIVE_TOKEN":
                // Of the three register paths, only token receipt is logged.
                LogUtils.log("ACTION_RECEIVE_TOKEN");
                PushTokenRegistrar.register();
                break;
            case "passport.action.prelogout":
                // Unregistering runs on pre-logout, while the account is still signed in.
                PushTokenRegistrar.unregister();
                break;
            // Any other action is ignored.
            default:
                break;
        }
    }
}
