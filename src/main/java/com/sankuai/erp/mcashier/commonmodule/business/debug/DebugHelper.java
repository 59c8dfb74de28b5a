/*
 * Decides whether this client counts as a debug build and, in a debug environment, makes a view
 * open the developer page when it is clicked quickly several times. The debug flag lives in a
 * private "debuggable" preferences file that the static initializer opens once, and a "debug"
 * entry there is combined with a comparison of two BaseConfig values. The click counter and the
 * last-click time are static, so every listener that bindDeveloperEntry installs shares one
 * counter and one timestamp. Each method first asks PatchProxy.isSupport whether a patch should
 * run in place of its own body.
 */
package com.sankuai.erp.mcashier.commonmodule.business.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public final class DebugHelper {

    /**
     * Checked by PatchProxy.isSupport at the top of each method; when that check passes,
     * accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all click listeners installed by bindDeveloperEntry; it is reset only when more
     * than one second passes between clicks.
     */
    private static int clickCount;
    /**
     * Starts at class-load time and is then updated after every click, so the one-second window is
     * measured between consecutive clicks.
     */
    private static long lastClickTime;

    private static SharedPreferences preferences;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1543d6e936c795c5ed235985bc4eb0b7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1543d6e936c795c5ed235985bc4eb0b7", new Class[0], Void.TYPE);
        } else {
            clickCount = 0;
            lastClickTime = System.currentTimeMillis();
            // Opened once when the class loads, so ResourceUtils.getContext() must already return
            // a context the first time DebugHelper is used.
            preferences = ResourceUtils.getContext().getSharedPreferences("debuggable", Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns the value it stores so that it can be used inside an expression.
     */
    public static int setClickCount(int i) {
        clickCount = i;
        return i;
    }

    public static long setLastClickTime(long time) {
        lastClickTime = time;
        return time;
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * Pre-increment: a count of 0 becomes 1, and the new value is returned so the caller can
     * compare it with the threshold.
     */
    public static int incrementClickCount() {
        int i = clickCount + 1;
        clickCount = i;
        return i;
    }

    /**
     * 是否是调试客户端
     */
    public static boolean isDebuggable() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1a25dd315ce1b80c9c33563f8a87f632", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1a25dd315ce1b80c9c33563f8a87f632", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True if the persisted flag from setDebuggable is set, which defaults to false when it
        // was never written, or if the build counts as a debug environment.
        return preferences.getBoolean("debug", false) || isDebugEnvironment();
    }

    public static boolean isDebugEnvironment() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b8f1b98f1386eb93a959e97411941f3a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b8f1b98f1386eb93a959e97411941f3a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // TextUtils.equals treats two nulls as equal, so this is also true when both BaseConfig
        // values are null.
        return TextUtils.equals(BaseConfig.extraInfo, BaseConfig.debugExtraInfo);
    }

    public static void setDebuggable(boolean debuggable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(debuggable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c23adc44a0076e4694683856e25dce95", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(debuggable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c23adc44a0076e4694683856e25dce95", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // apply writes to disk asynchronously, but the in-memory value is visible to
            // isDebuggable at once.
            preferences.edit().putBoolean("debug", debuggable).apply();
        }
    }

    /**
     * Only isDebugEnvironment is checked here, so the persisted debug flag alone does not add the
     * entry, and outside a debug environment the view gets no listener.
     */
    public static void bindDeveloperEntry(final Context context, View view) {
        if (PatchProxy.isSupport(new Object[]{context, view}, null, changeQuickRedirect, true, "21d8f3676defe4eba3a1695a7f4b419f", 4611686018427387904L, new Class[]{Context.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, view}, null, changeQuickRedirect, true, "21d8f3676defe4eba3a1695a7f4b419f", new Class[]{Context.class, View.class}, Void.TYPE);
        } else if (!isDebugEnvironment()) {
        } else {
            // three clicks within one second each open the developer page
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "cf4e4f5d876d6f7905fcb98edaf3c848", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "cf4e4f5d876d6f7905fcb98edaf3c848", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Example: clicks at 0, 400 and 900 ms give counts 1, 2 and 3, and the third
                    // click navigates; a gap over 1000 ms resets the count to 0 before the
                    // increment.
                    if (System.currentTimeMillis() - DebugHelper.getLastClickTime() > 1000) {
                        DebugHelper.setClickCount(0);
                    }
                    // The count is not reset after navigating, so a fourth quick click opens the
                    // page again.
                    if (DebugHelper.incrementClickCount() >= 3) {
                        // Uses the context captured at bind time and bypasses the router's
                        // interceptors.
                        Router.build("mcashier://erp.mcashier/developer/DeveloperActivity").skipInterceptors().go(context);
                    }
                    DebugHelper.setLastClickTime(System.currentTimeMillis());
                }
            });
        }
    }
}
