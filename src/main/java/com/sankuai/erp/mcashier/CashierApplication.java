/*
 * Sets up the process-wide application. SafeApplication calls attachContext while the context is
 * attached, getRequiredClasses to name AppStartupDelegate as its one required class, and
 * initDebugTools for debug-only tooling. attachContext runs in a fixed order: the superclass,
 * logging switched off, screen adaptation, the icon ids, ResourceUtils setup, launch timing
 * limited to the main process, the app type, then the notification workaround. Every method first
 * asks PatchProxy whether a replacement is registered on changeQuickRedirect2; if so, it
 * dispatches there instead of running its own body.
 */
package com.sankuai.erp.mcashier;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.MasterRouter;
import com.sankuai.erp.mcashier.business.AppStartupDelegate;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.safe.SafeApplication;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.HuaweiCrashFixer;
import com.sankuai.erp.mcashier.commonmodule.service.utils.ScreenAdapter;
import com.sankuai.erp.mcashier.platform.util.ELog;
import com.sankuai.erp.mcashier.platform.util.LaunchTimer;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;
import com.squareup.leakcanary.LeakCanary;

import org.greenrobot.greendao.query.QueryBuilder;

@MasterRouter
public class CashierApplication extends SafeApplication {
    public static ChangeQuickRedirect changeQuickRedirect2;

    public CashierApplication() {
        // No return follows the dispatch here because the constructor has no body of its own to
        // skip.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "c03d0d56317399f62aa39e25ac85b2fe", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "c03d0d56317399f62aa39e25ac85b2fe", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.base.safe.SafeApplication
    public Class[] getRequiredClasses() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "e9789a49ec9dbc9395d2196f5371db5b", 4611686018427387904L, new Class[0], Class[].class)) {
            return (Class[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "e9789a49ec9dbc9395d2196f5371db5b", new Class[0], Class[].class);
        }
        return new Class[]{AppStartupDelegate.class};
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.base.safe.SafeApplication
    public void attachContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect2, false, "5d474b3b72b42851f3172e3e4fd96ddd", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect2, false, "5d474b3b72b42851f3172e3e4fd96ddd", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.attachContext(context);
        // Passing false installs ELog.NullPrinter and turns greenDAO's SQL and value logging off,
        // so startup logging stays silent from this point on.
        configureLogging(false);
        ScreenAdapter.setupScreenAdapter(this);
        // These ViewUtils fields receive the icon resource ids; keep them in step with
        // the resources they point to.
        ViewUtils.appIconRes = R.mipmap.mcashier_ic_launcher;
        ViewUtils.smallIconRes = R.mipmap.notification_icon;
        ViewUtils.largeIconRes = R.drawable.business_about_us_icon;
        // Initialised ahead of the isMainProcess call just after it, so LaunchTimer records only
        // in the main process and stays off in any other process of the app.
        ResourceUtils.init(this);
        LaunchTimer.setEnabled(ResourceUtils.isMainProcess());
        AppType.setAppType("common");
        HuaweiCrashFixer.fixHuaweiNotificationError(BusinessTypes.defaultBusiness);
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.base.safe.SafeApplication
    public void initDebugTools() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "073fadbf52ba540bb8ab8ff5ebf607f1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "073fadbf52ba540bb8ab8ff5ebf607f1", new Class[0], Void.TYPE);
        } else if (DebugHelper.isDebuggable() && !LeakCanary.isInAnalyzerProcess((Context) this)) {
            LeakCanary.install(this);
        }
    }

    // The flag selects the log printer and switches greenDAO query logging.
    private void configureLogging(boolean enableLog) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, when forwarded to
        // PatchProxy.
        if (PatchProxy.isSupport(new Object[]{new Byte(enableLog ? (byte) 1 : 0)}, this, changeQuickRedirect2, false, "87d96b309acd6d0076f6ce3648839231", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enableLog ? (byte) 1 : 0)}, this, changeQuickRedirect2, false, "87d96b309acd6d0076f6ce3648839231", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        ELog.addPrinter(enableLog ? new ELog.LogcatPrinter() : new ELog.NullPrinter());
        // Both greenDAO flags are static, so the value set here applies to every QueryBuilder in
        // the process.
        QueryBuilder.LOG_SQL = enableLog;
        QueryBuilder.LOG_VALUES = enableLog;
    }
}
