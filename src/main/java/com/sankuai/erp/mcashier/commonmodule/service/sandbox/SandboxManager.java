/*
 * Keeps a process-wide sandbox code, read from the "sand_box" entry of the "sp_mcashier_strategy"
 * preferences at construction and then refreshed from the network. Refreshes run on the RxJava io
 * scheduler through refreshAsync, which reaches requestSandboxCode via the static
 * fetchSandboxStatus. startPeriodicRefresh triggers one refresh at once and then re-posts itself
 * hourly through scheduleRefresh, and a login-success broadcast triggers another. The field
 * sandboxCode is the shared state: getSandboxCode returns it, and each successful request
 * overwrites both it and the stored preference. Every method first asks PatchProxy.isSupport and,
 * when that reports a redirect, hands the call to PatchProxy.accessDispatch instead of running its
 * own body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.sandbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;
import com.sankuai.erp.mcashier.commonmodule.service.sandbox.api.SandboxApiClient;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public final class SandboxManager {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Supplies the SandboxManager instance; its create() is the only place the private constructor
     * is called, so callers obtain the manager through getInstance.
     */
    private static LazySingleton<SandboxManager> instanceProvider;

    static {

        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "46faa436971d73d0fe6efb52245a67ba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "46faa436971d73d0fe6efb52245a67ba", new Class[0], Void.TYPE);
        } else {
            instanceProvider = new LazySingleton<SandboxManager>() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public SandboxManager create() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4c9acf0308bb594a6581fbdfd6d1968a", 4611686018427387904L, new Class[0], SandboxManager.class)) {
                        return (SandboxManager) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4c9acf0308bb594a6581fbdfd6d1968a", new Class[0], SandboxManager.class);
                    }
                    return new SandboxManager();
                }
            };
        }
    }

    /**
     * Registered in the constructor for "passport.action.login.success". On that action it calls
     * refreshAsync, so a newly logged-in account gets its code, because requestSandboxCode skips
     * the network while logged out.
     */
    private BroadcastReceiver loginReceiver;
    private SharedPreferences preferences;
    /**
     * Last known code. It is null until the preference holds a value or a request succeeds, and it
     * becomes null again if a response body is null.
     */
    private String sandboxCode;


    private SandboxManager() {

        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a86b6e911e5bd6e1adad5f7a17dc9e78", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a86b6e911e5bd6e1adad5f7a17dc9e78", new Class[0], Void.TYPE);
            return;
        }


        this.loginReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect quickRedirect;

            public void onReceive(Context context, Intent intent) {

                if (PatchProxy.isSupport(new Object[]{context, intent}, this, quickRedirect, false, "48a048a8df2806231feba37dea1a4eda", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, quickRedirect, false, "48a048a8df2806231feba37dea1a4eda", new Class[]{Context.class, Intent.class}, Void.TYPE);
                } else if (TextUtils.equals(intent.getAction(), "passport.action.login.success")) {
                    SandboxManager.this.refreshAsync();
                }
            }
        };
        // The preferences are opened and the cached code is read before startPeriodicRefresh runs.
        // getSandboxCode therefore returns the stored value at once while the first request is
        // pending, and saveSandboxCode finds preferences already set.
        this.preferences = ResourceUtils.getContext().getSharedPreferences("sp_mcashier_strategy", Context.MODE_PRIVATE);
        this.sandboxCode = this.preferences.getString("sand_box", null);
        startPeriodicRefresh();
        IntentFilter loginIntentFilter = new IntentFilter();
        loginIntentFilter.addAction("passport.action.login.success");
        // The receiver is registered after the first refresh is queued, so each later login
        // broadcast starts a separate refresh of its own.
        ResourceUtils.getContext().registerReceiver(this.loginReceiver, loginIntentFilter);
    }

    public static SandboxManager getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "0d00aea1211f994354f54047dc095486", 4611686018427387904L, new Class[0], SandboxManager.class)) {
            return (SandboxManager) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "0d00aea1211f994354f54047dc095486", new Class[0], SandboxManager.class);
        }
        return instanceProvider.get();
    }

    /**
     * Returns the in-memory value without blocking or refreshing; callers may see null or an older
     * code until a refresh completes.
     */
    public String getSandboxCode() {
        return this.sandboxCode;
    }

    private void saveSandboxCode(String sandbox) {

        if (PatchProxy.isSupport(new Object[]{sandbox}, this, quickRedirect, false, "bda4d996b0a62fd3a84c3ed8509426ae", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sandbox}, this, quickRedirect, false, "bda4d996b0a62fd3a84c3ed8509426ae", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.sandboxCode = sandbox;
        // apply() writes to disk asynchronously, so the field changes at once while the stored
        // copy may be updated later.
        this.preferences.edit().putString("sand_box", sandbox).apply();
    }

    private boolean requestSandboxCode() {

        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "48cca1f3143ca36a9c7d9b78ca02e365", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "48cca1f3143ca36a9c7d9b78ca02e365", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Logged out counts as success: no request is made, the current code is kept, and true is
        // returned.
        if (!AccountDelegate.getInstance().isLoggedIn()) {
            return true;
        }
        try {
            // execute() blocks the calling thread until the response arrives, which is why
            // refreshAsync moves this call onto the io scheduler.
            this.sandboxCode = SandboxApiClient.getInstance().getApi().getAbTestStrategy(true).execute().body();
            saveSandboxCode(this.sandboxCode);
            return true;
        } catch (Exception e2) {
            LogUtils2.verbose(e2);
            return false;
        }
    }

    public void refreshAsync() {

        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c630553a7669c16922547b0e48ea95a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c630553a7669c16922547b0e48ea95a4", new Class[0], Void.TYPE);
        } else {
            // Moving the request to Schedulers.io() means callers, including the broadcast
            // receiver, do not wait for the network.
            ResourceUtils.runOnScheduler(rx.schedulers.Schedulers.io(), new rx.functions.Action0() {
                public static ChangeQuickRedirect quickRedirect;

                public void call() {

                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "775402e46daa7103de0119760afba002", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "775402e46daa7103de0119760afba002", new Class[0], Void.TYPE);
                    } else {
                        SandboxManager.fetchSandboxStatus(SandboxManager.this);
                    }
                }
            });
        }
    }

    private void startPeriodicRefresh() {

        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "29c3d8ab7a3a3883c6795f4275738904", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "29c3d8ab7a3a3883c6795f4275738904", new Class[0], Void.TYPE);
            return;
        }
        // Each call refreshes now and posts the next call, so one constructor call starts an
        // endless chain. The first refresh runs at 0 h; after 3,600,000 ms (60 × 60 × 1000, one
        // hour) scheduleRefresh calls this method again, so refreshes follow at 1 h, 2 h and so
        // on.
        refreshAsync();
        // 一小时后再次刷新
        ResourceUtils.postDelayed(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f11d380a4d7b2ea258b99d7292d01437", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f11d380a4d7b2ea258b99d7292d01437", new Class[0], Void.TYPE);
                } else {
                    SandboxManager.scheduleRefresh(SandboxManager.this);
                }
            }
        }, 3600000L);
    }

    /**
     * Forwards to the private requestSandboxCode of the given instance. The parameter shares the
     * class name, so inside this method SandboxManager means the instance, not the type.
     */
    public static boolean fetchSandboxStatus(SandboxManager SandboxManager) {
        return SandboxManager.requestSandboxCode();
    }

    /**
     * Forwards to the private startPeriodicRefresh of the given instance; each outside call starts
     * an additional, parallel hourly chain.
     */
    public static void scheduleRefresh(SandboxManager SandboxManager) {
        SandboxManager.startPeriodicRefresh();
    }
}
