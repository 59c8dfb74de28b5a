/*
 * Runs the business module's start-up steps when the application is created. It first refuses to
 * run on a device that fails ApkLegalityChecker: it logs an error, shows a toast in the main
 * process and exits the app one second later. Otherwise, database listeners, lifecycle tracking,
 * role, sandbox refresh, print manager and router registration run synchronously, in the main
 * process only. Push tunnels are set up in every process. A background task then runs app
 * initialisation in every process and, in the main process, sets up printers, starts services and
 * registers push handlers. getDependencies and getPriority tell the AppDelegate host which
 * delegates this one needs and its priority number.
 */
package com.sankuai.erp.mcashier.business;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.kdxflibs.KdxfLibs;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.order.OrderConfigListener;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.business.payrefund.PayRefundDelegate;
import com.sankuai.erp.mcashier.business.payrefund.service.PayResultService;
import com.sankuai.erp.mcashier.business.payrefund.service.RefundResultService;
import com.sankuai.erp.mcashier.business.payrefund.uploader.RefundUploadManager;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.business.push.McashierPushConfig;
import com.sankuai.erp.mcashier.business.push.token.TokenBinder;
import com.sankuai.erp.mcashier.business.push.constance.BusinessType;
import com.sankuai.erp.mcashier.business.push.constance.McashierMsgType;
import com.sankuai.erp.mcashier.business.push.handler.DefaultPushHandler;
import com.sankuai.erp.mcashier.business.push.handler.impl.MsgDispatchHandler;
import com.sankuai.erp.mcashier.business.push.handler.impl.NotifyMsgHandler;
import com.sankuai.erp.mcashier.business.push.handler.impl.SyncMsgHandler;
import com.sankuai.erp.mcashier.business.push.xmd.XmdTunnelConfig;
import com.sankuai.erp.mcashier.business.selforder.push.PollSelfOrderMsgService;
import com.sankuai.erp.mcashier.business.selforder.push.SelfOrderPushHandler;
import com.sankuai.erp.mcashier.business.goods.service.GoodsDbService;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.business.update.ActivityLifecycleTracker;
import com.sankuai.erp.mcashier.business.waimai.push.WmOrderPushHandler;
import com.sankuai.erp.mcashier.business.waimai.service.AutoAcceptService;
import com.sankuai.erp.mcashier.commonmodule.CommonModuleDelegate;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.service.db.DbListenerRegistry;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrinterConst;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.commonmodule.service.sandbox.SandboxManager;
import com.sankuai.erp.mcashier.platform.delegate.AppDelegate;
import com.sankuai.erp.mcashier.platform.util.AppInitializer;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.tuan.setting.SettingsManager;
import com.sankuai.erp.xpush.XPushManager;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.tunnel.xmd.XmdTunnel;

import java.util.ArrayList;
import java.util.List;

public class AppStartupDelegate extends AppDelegate {
    /**
     * PatchProxy.isSupport reads this hook in every method here except getPriority. When a
     * replacement is reported, accessDispatch runs it and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public AppStartupDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "274aacc1c9cabe51b66634496b0654fa", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "274aacc1c9cabe51b66634496b0654fa", new Class[0], Void.TYPE);
        }
    }
    
    /**
     * Order matters here. The legality check can return before any setup happens. The synchronous
     * main-process steps, including PrintManager.init, finish before the background task that uses
     * them is queued.
     */
    @Override
    public void onApplicationCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee502837933c4cf98c8e1413519d19c7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee502837933c4cf98c8e1413519d19c7", new Class[0], Void.TYPE);
            return;
        }
        ApkLegalityChecker apkLegalityChecker = new ApkLegalityChecker();
        // A false result logs the def_check_flavor_legal error before any other work is attempted.
        if (!apkLegalityChecker.isDeviceLegal()) {
            BusinessTypes.SnifferLogger.logError("def_check_flavor_legal", "Apk is not legal.");
            // Only the main process shows the toast, but every process reaches the delayed exit
            // below.
            if (ResourceUtils.isMainProcess()) {
                apkLegalityChecker.showFlavorCheckToast();
            }
            // The exit is scheduled 1000 ms later rather than run at once, so the toast shown
            // above stays on screen for that time before the process ends.
            ResourceUtils.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                
                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf28410c3886cb91a0f6f4d5afc64afc", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf28410c3886cb91a0f6f4d5afc64afc", new Class[0], Void.TYPE);
                    } else {
                        ResourceUtils.exitApp();
                    }
                }
            }, 1000);
            // Returning here skips every later step, so a failing device gets no database, push,
            // printer or service setup.
            return;
        }
        // Other processes of the app skip the database listeners, activity tracking, permission
        // role and sandbox refresh.
        if (ResourceUtils.isMainProcess()) {
            initDatabase();
            ((Application) getContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
            // PermissionManager receives the account's role as it stands at this moment of
            // start-up.
            PermissionManager.setRole(AccountDelegate.getInstance().getRole());
            SandboxManager.getInstance().refreshAsync();
        }
        // Tunnels are initialised in every process, outside the main-process guards. Handlers are
        // registered and XPushManager is started only later, in the main-process branch of the
        // background task.
        initPushTunnels();
        if (ResourceUtils.isMainProcess()) {
            // PrintManager is initialised synchronously here, before the background task below is
            // queued, and setupPrinters in that task calls into this same manager.
            PrintManager.getInstance().init(getContext());
            // Made here, before any sign-in, so its login receiver fetches the staff list (the cashier's name on receipts).
            PoiManager.getInstance();
            // Makes the SettingsManager instance reachable by other modules through the router
            // under the "module_tuan" key.
            Router.registerService("module_tuan", SettingsManager.getInstance());
        }
        // The remaining setup runs on AsyncTask's shared thread pool, so application creation does
        // not wait for it. Because the task runs in every process, it checks the process itself.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f7dfbedf17f605355345b323d9d57d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f7dfbedf17f605355345b323d9d57d6", new Class[0], Void.TYPE);
                    return;
                }
                // AppInitializer runs in every process, before the main-process steps below.
                AppInitializer.initialize(AppStartupDelegate.this.getContext());
                if (ResourceUtils.isMainProcess()) {
                    // In the main process these steps run one after another on the same pool
                    // thread, in the order written, with printers first and push handlers last.
                    AppStartupDelegate.this.setupPrinters();
                    KdxfLibs.getInstance().init(AppStartupDelegate.this.getContext(), "YOUR_KDXF_APP_ID", DebugHelper.isDebuggable());
                    RefundUploadManager.getInstance().start();
                    AppStartupDelegate.this.startAutoAcceptService();
                    AppStartupDelegate.this.startPollSelfOrder();
                    // Registration comes after initPushTunnels, which already ran synchronously in
                    // onApplicationCreate, so XPushManager has been initialised before
                    // registerPushHandlers calls start.
                    AppStartupDelegate.this.registerPushHandlers();
                }
            }
        });
    }
    
    /**
     * Lists the delegates this one depends on: CommonModuleDelegate, a class loaded by name at
     * runtime, and PayRefundDelegate. If the named class cannot be found, the stack trace is
     * printed and the middle entry of the three-element array is null.
     */
    @Override // com.sankuai.erp.mcashier.platform.delegate.AppDelegate
    public Class[] getDependencies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f45c7ddf4a9b14d3860027ec4007e7a", 4611686018427387904L, new Class[0], Class[].class)) {
            return (Class[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f45c7ddf4a9b14d3860027ec4007e7a", new Class[0], Class[].class);
        }
        Class settleClass = null;
        try {
            settleClass = Class.forName("com.sankuai.erp.mcashier.settle.common.a");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return new Class[]{CommonModuleDelegate.class, settleClass, PayRefundDelegate.class};
    }
    
    /**
     * Polling starts at once only when the account is logged in, self ordering is enabled and the
     * order config is not in manual mode. A listener is then registered to follow later
     * manual-mode changes.
     */
    private void startPollSelfOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df61fa970df49f7a29f8e8f57a4c6afb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df61fa970df49f7a29f8e8f57a4c6afb", new Class[0], Void.TYPE);
            return;
        }
        if (AccountDelegate.getInstance().isLoggedIn() && AccountDelegate.getInstance().isSelfOrderEnabled() && !OrderConfigManager.getInstance().isManualMode()) {
            PollSelfOrderMsgService.startPollService();
        }
        // The listener reacts to manual mode alone: turning it on stops polling and turning it off
        // starts polling. It does not re-check login or the self-order flag.
        OrderConfigManager.getInstance().addListener(new OrderConfigListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override // com.sankuai.erp.mcashier.business.order.OrderConfigListener
            public void onManualModeChanged(boolean enabled) {
                if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "48df11c09702005c9a9da0cad6d17291", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "48df11c09702005c9a9da0cad6d17291", new Class[]{Boolean.TYPE}, Void.TYPE);
                } else if (enabled) {
                    PollSelfOrderMsgService.stopPollService();
                } else {
                    PollSelfOrderMsgService.startPollService();
                }
            }
        });
    }
    
    /**
     * Any exception thrown while building the intent or starting the service is printed and
     * swallowed. The background task then still goes on to self-order polling and push handler
     * registration.
     */
    private void startAutoAcceptService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d076b2d6d32eba2ca9d9d4e823069e4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d076b2d6d32eba2ca9d9d4e823069e4e", new Class[0], Void.TYPE);
            return;
        }
        try {
            Intent intent = new Intent(getContext(), AutoAcceptService.class);
            getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * All three services are registered before DbListenerRegistry.init is called, so each of them
     * is in the registry when init runs.
     */
    private void initDatabase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c3077a01b02954cd7fa5bfa25429f0c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c3077a01b02954cd7fa5bfa25429f0c", new Class[0], Void.TYPE);
            return;
        }
        DbListenerRegistry.getInstance().register(GoodsDbService.getInstance());
        DbListenerRegistry.getInstance().register(PayResultService.getInstance());
        DbListenerRegistry.getInstance().register(RefundResultService.getInstance());
        DbListenerRegistry.getInstance().init();
    }
    
    /**
     * Adds at most one built-in printer, choosing the first matching device check in the order
     * below. It then hands every saved printer to PrintManager and connects them all. Each branch
     * builds a cashier-role printer with paper width 58, saves it through PrinterRepository and
     * then calls unsetNeedAddPosInnerPrinter.
     */
    private void setupPrinters() {
        Printer printer;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2eed9b3e6c3cec1b5b8dd89c0431a53e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2eed9b3e6c3cec1b5b8dd89c0431a53e", new Class[0], Void.TYPE);
            return;
        }
        // The POS and N910 checks share one branch. The inner if picks the address, and the POS
        // address wins when both checks are true.
        if (PrintManager.getInstance().needAddPosInnerPrinter() || PrintManager.getInstance().needAddN910InnerPrinter()) {
            PrintLog.d("打印SDK层--POS上首次启动，添加内置虚拟蓝牙打印机");
            printer = new Printer();
            printer.setRole(PrinterRoleEnum.CASHIER.getValue());
            printer.setName("内置打印机");
            if (PrintManager.getInstance().needAddPosInnerPrinter()) {
                printer.setMacOrIp("00:01:02:03:0A:0B");
            } else if (PrintManager.getInstance().needAddN910InnerPrinter()) {
                printer.setMacOrIp("11:11:11:11:11:11");
            }
            // Both devices in this branch are saved as Bluetooth printers and differ only in
            // address.
            printer.setType(PrinterConst.PRINTER_TYPE_BLUETOOTH);
            printer.setPaperWidth(58);
            PrinterRepository.getInstance().savePrinter(printer);
            PrintManager.getInstance().unsetNeedAddPosInnerPrinter();
        } else if (PrintManager.getInstance().needAddV1InnerPrinter()) {
            printer = new Printer();
            printer.setRole(PrinterRoleEnum.CASHIER.getValue());
            printer.setName("V1内置打印机");
            printer.setMacOrIp("mac");
            printer.setType(PrinterConst.PRINTER_TYPE_SUNMI);
            printer.setPaperWidth(58);
            PrinterRepository.getInstance().savePrinter(printer);
            PrintManager.getInstance().unsetNeedAddPosInnerPrinter();
        } else if (PrintManager.getInstance().needAddQ60InnerPrinter()) {
            printer = new Printer();
            printer.setRole(PrinterRoleEnum.CASHIER.getValue());
            printer.setName("内置打印机");
            printer.setMacOrIp("00:00:00:00:00:01");
            printer.setType(PrinterConst.PRINTER_TYPE_Q60);
            printer.setPaperWidth(58);
            PrinterRepository.getInstance().savePrinter(printer);
            PrintManager.getInstance().unsetNeedAddPosInnerPrinter();
        } else if (PrintManager.getInstance().needAddNewLandInnerPrinter()) {
            printer = new Printer();
            printer.setRole(PrinterRoleEnum.CASHIER.getValue());
            printer.setName("内置打印机");
            printer.setMacOrIp("00:01:02:03:0A:0B");
            printer.setType(PrinterConst.PRINTER_TYPE_BLUETOOTH);
            printer.setPaperWidth(58);
            PrinterRepository.getInstance().savePrinter(printer);
            PrintManager.getInstance().unsetNeedAddPosInnerPrinter();
        } else if (PrintManager.getInstance().needAddWangPosInnerPrinter()) {
            printer = new Printer();
            printer.setRole(PrinterRoleEnum.CASHIER.getValue());
            printer.setName("内置打印机");
            printer.setMacOrIp("00:12:12:12:33:33");
            printer.setType(PrinterConst.PRINTER_TYPE_BLUETOOTH);
            printer.setPaperWidth(58);
            PrinterRepository.getInstance().savePrinter(printer);
            PrintManager.getInstance().unsetNeedAddPosInnerPrinter();
        }
        // This runs whether or not a printer was added above, so every saved printer is reloaded
        // and connected at each main-process start.
        PrintManager.getInstance().updateDeviceList(PrinterRepository.getInstance().getAllPrinters());
        PrintManager.getInstance().connectAll();
    }
    
    /**
     * Builds a single XMD tunnel and initialises XPushManager with McashierPushConfig and a
     * one-item tunnel list. start is not called here; it is called in registerPushHandlers.
     */
    private void initPushTunnels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73fe20d6019a172dbb8e304900ae884b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73fe20d6019a172dbb8e304900ae884b", new Class[0], Void.TYPE);
            return;
        }
        XmdTunnelConfig xmdTunnelConfig = new XmdTunnelConfig();
        XmdTunnel xmdTunnel = new XmdTunnel(xmdTunnelConfig);
        McashierPushConfig mcashierPushConfig = new McashierPushConfig();
        List<IPushTunnel> list = new ArrayList<>();
        list.add(xmdTunnel);
        XPushManager.getInstance().initialize(mcashierPushConfig, list);
    }
    
    /**
     * Maps string keys to handler classes: three business types and two mcashier message types,
     * each turned into a string with String.valueOf, plus one command handler. All are registered
     * before XPushManager.start is called.
     */
    private void registerPushHandlers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26e570115c32b8ccb4789376af64b8a6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26e570115c32b8ccb4789376af64b8a6", new Class[0], Void.TYPE);
            return;
        }
        XPushManager.getInstance().registerMessageHandler(String.valueOf(BusinessType.WM_ORDER.getBusinessType()), WmOrderPushHandler.class);
        XPushManager.getInstance().registerMessageHandler(String.valueOf(BusinessType.MCASHIER_CONFIG_CHANGE.getBusinessType()), MsgDispatchHandler.class);
        XPushManager.getInstance().registerMessageHandler(String.valueOf(BusinessType.WCT_MESSAGE.getBusinessType()), SelfOrderPushHandler.class);
        XPushManager.getInstance().registerMessageHandler(String.valueOf(McashierMsgType.MNS_PUSH.getmCashierTypeIndex()), NotifyMsgHandler.class);
        XPushManager.getInstance().registerMessageHandler(String.valueOf(McashierMsgType.INSTRUCTIONS_PUSH.getmCashierTypeIndex()), SyncMsgHandler.class);
        XPushManager.getInstance().registerCommandHandler(DefaultPushHandler.class);
        XPushManager.getInstance().start();
        // Token binding is posted to run 2000 ms after start is called, rather than right away.
        ResourceUtils.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a7f9b82be8f49e404fb6139446bd74e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a7f9b82be8f49e404fb6139446bd74e", new Class[0], Void.TYPE);
                } else {
                    TokenBinder.bind();
                }
            }
        }, 2000);
    }
    
    /**
     * Fixed priority value reported to the AppDelegate host. Unlike the other methods, it has no
     * PatchProxy check.
     */
    @Override // com.sankuai.erp.mcashier.platform.delegate.AppDelegate
    public int getPriority() {
        return 3;
    }
}
