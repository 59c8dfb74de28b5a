/*
 * Checks each route for a logged-in account bound to a store and may schedule a follow-up screen.
 * It reads the per-account flag that PrivacyApprovalActivity writes to the privacy_approval
 * preferences; without that flag the follow-up is the guidance welcome page for a bound guidance
 * account, or the privacy page otherwise. With approval stored, it opens model selection only when
 * GuidanceManager.shouldShowGuidance() is true. Each follow-up is posted with a one second delay,
 * and intercept itself returns false on every path.
 */
package com.sankuai.erp.mcashier.commonmodule.business.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Interceptor;
import com.sankuai.erp.component.router.api.RouteInterceptor;
import com.sankuai.erp.component.router.api.RouteRequest;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.GuidanceManager;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

@Interceptor("PrivacyInterceptor")
public class PrivacyRouteInterceptor implements RouteInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrivacyRouteInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d56a4a5f08ca5b4939ffb441b428d58", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d56a4a5f08ca5b4939ffb441b428d58", new Class[0], Void.TYPE);
        }
    }

    @Override
    public boolean intercept(final Context context, RouteRequest request) {
        if (PatchProxy.isSupport(new Object[]{context, request}, this, changeQuickRedirect, false, "fd0b510444e16391cc74c7ce45e21c67", 4611686018427387904L, new Class[]{Context.class, RouteRequest.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, request}, this, changeQuickRedirect, false, "fd0b510444e16391cc74c7ce45e21c67", new Class[]{Context.class, RouteRequest.class}, Boolean.TYPE);
        }
        // Both conditions must hold before the flag is read; otherwise nothing is scheduled.
        if (AccountDelegate.getInstance().isLoggedIn() && AccountDelegate.getInstance().isBindPoi()) {
            SharedPreferences preferences = context.getSharedPreferences("privacy_approval", Context.MODE_PRIVATE);
            // A missing key reads as false, so an account that never answered is treated the same
            // as one that rejected.
            if (!preferences.getBoolean(AccountDelegate.getInstance().getBizAccountId(), false)) {
                // Navigation is deferred by 1000 ms through ResourceUtils.postDelayed instead of
                // running inside intercept; context is final so the runnable can use it later.
                ResourceUtils.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "826966fc795baa01fcfc673e809b41cd", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "826966fc795baa01fcfc673e809b41cd", new Class[0], Void.TYPE);
                            return;
                        }
                        // The follow-up route is built with skipInterceptors(), so it is not fed
                        // back through this check to schedule yet another redirect.
                        Router.build(GuidanceManager.getInstance().isAccountBound()
                                ? "/guidance/welcome" : "mcashier://erp.mcashier/passport/privacy_new")
                                .skipInterceptors().go(context);
                    }
                }, 1000L);
            } else if (GuidanceManager.getInstance().shouldShowGuidance()) {
                ResourceUtils.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77b458ccd1f894ca2d58472d785d6394", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77b458ccd1f894ca2d58472d785d6394", new Class[0], Void.TYPE);
                            return;
                        }
                        // Same one second deferral as the privacy branch, leading to guidance
                        // model selection.
                        Router.build("/guidance/choose/model").skipInterceptors().go(context);
                    }
                }, 1000L);
            }
        }
        // false on every branch; any redirect comes from the delayed runnables, not from this
        // return value.
        return false;
    }
}
