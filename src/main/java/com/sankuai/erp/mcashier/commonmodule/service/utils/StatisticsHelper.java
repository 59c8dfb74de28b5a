/*
 * Routes page and event analytics for activities, fragments and dialogs into the Statistics
 * library, on the channel that getChannelName derives from ecoEnabled. Each tracking call turns
 * its host object into a page key with getPageKey. It then builds a fresh map of common
 * parameters, which holds the account's poi_id and, once setOrderId has stored a non-empty value,
 * local_order_id, and merges any caller parameters over it. Finally it writes a click, view,
 * page-view or disappear record through the channel, and skips the write when Statistics has no
 * channel of that name. ecoEnabled and orderId are static state shared by every call, and the
 * order id stays on all later events until setOrderId replaces or clears it. Every method first
 * asks PatchProxy whether quickRedirect supplies a replacement, and if so dispatches there instead
 * of running its own body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.platform.util.ELog;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 统计工具类
 */
public final class StatisticsHelper {

    /**
     * Redirect hook that every method hands to PatchProxy.isSupport. While it supplies no
     * replacement for a method, that method runs its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Order id merged into each common parameter map as local_order_id. When it is null or empty
     * the key is left out. It is written only by setOrderId and is kept for all later events until
     * replaced.
     */
    private static String orderId;

    /**
     * Chooses the channel name: true gives eco and false gives techportal. Outside debug builds
     * both the static initializer and setEcoEnabled leave it true.
     */
    private static boolean ecoEnabled;

    static {
        // Runs once when the class loads, so the channel choice is settled before any tracking
        // call reads it. A debug build restores the value setEcoEnabled persisted, and reads false
        // when none was ever saved. Any other build is pinned to true.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "8741c2c88c49b610c779a17114035810", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "8741c2c88c49b610c779a17114035810", new Class[0], Void.TYPE);
        } else if (DebugHelper.isDebuggable()) {
            // Only debug builds may switch away from the eco channel
            ecoEnabled = PreferenceHelper.getGlobalPreferences().getBoolean("eocnl", false);
        } else {
            ecoEnabled = true;
        }
    }

    /**
     * Returns the channel name that every tracking call passes to Statistics. It reads the field
     * on each call, so a setEcoEnabled change applies to the very next event, with no restart
     * needed.
     */
    public static String getChannelName() {
        return PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "64cf487cbdaab054615708a33e922c83", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "64cf487cbdaab054615708a33e922c83", new Class[0], String.class) : ecoEnabled ? "eco" : "techportal";
    }

    /**
     * Stores the flag in memory and also persists it under the preference key that the static
     * initializer reads, so a debug build keeps the choice across restarts. apply() commits the
     * preference write asynchronously.
     */
    public static void setEcoEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "59597668acc384ce821d19532cebeccd", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "59597668acc384ce821d19532cebeccd", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        ecoEnabled = enabled;
        PreferenceHelper.getGlobalPreferences().edit().putBoolean("eocnl", enabled).apply();
        // Outside debug builds the value is still persisted, but the in-memory flag is reset to
        // true afterwards. For example, setEcoEnabled(false) there leaves getChannelName returning
        // eco.
        if (!DebugHelper.isDebuggable()) {
            ecoEnabled = true;
        }
    }

    /**
     * Reports the in-memory flag, which in a non-debug build can differ from the persisted
     * preference.
     */
    public static boolean isEcoEnabled() {
        return PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "d0da246be438fcc2ef7753c4a2ce10e6", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "d0da246be438fcc2ef7753c4a2ce10e6", new Class[0], Boolean.TYPE)).booleanValue() : ecoEnabled;
    }

    /**
     * Shorthand for the three-argument overload with null params, so only the common parameters
     * become the page's value labels.
     */
    public static void trackActivityPage(Activity activity, String pageName) {
        if (PatchProxy.isSupport(new Object[]{activity, pageName}, null, quickRedirect, true, "da43ad8a6a996ebc01a0f4fc0d6b48b3", 4611686018427387904L, new Class[]{Activity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, pageName}, null, quickRedirect, true, "da43ad8a6a996ebc01a0f4fc0d6b48b3", new Class[]{Activity.class, String.class}, Void.TYPE);
        } else {
            trackActivityPage(activity, pageName, null);
        }
    }

    /**
     * Configures the activity's page entry in Statistics rather than writing an event. It sets the
     * entry's default channel, renames the page, and then stores the merged common and caller
     * parameters as the page's value labels.
     */
    public static void trackActivityPage(Activity activity, String pageName, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{activity, pageName, params}, null, quickRedirect, true, "9bb0993686ac6ec53e062d4beacb89c4", 4611686018427387904L, new Class[]{Activity.class, String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, pageName, params}, null, quickRedirect, true, "9bb0993686ac6ec53e062d4beacb89c4", new Class[]{Activity.class, String.class, Map.class}, Void.TYPE);
            return;
        }
        String pageKey = getPageKey(activity);
        Statistics.setDefaultChannelName(pageKey, getChannelName());
        Statistics.resetPageName(pageKey, pageName);
        Map<String, Object> builtParams = buildCommonParams();
        // Caller entries are put after the common ones, so a caller key overrides the common
        // value. For example, params {poi_id: 7} replaces the account's poi_id. Null params leaves
        // the common map as built.
        if (params != null) {
            builtParams.putAll(params);
        }
        Statistics.setValLab(pageKey, builtParams);
    }

    /**
     * Unlike the activity variant, this registers the page with addPageInfo instead of
     * resetPageName, sets the channel only afterwards, and attaches no caller parameters.
     */
    public static void trackFragmentPage(Fragment fragment, String pageName) {
        if (PatchProxy.isSupport(new Object[]{fragment, pageName}, null, quickRedirect, true, "8a093f51e61cb92135c6fd1ec5eddb6f", 4611686018427387904L, new Class[]{Fragment.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, pageName}, null, quickRedirect, true, "8a093f51e61cb92135c6fd1ec5eddb6f", new Class[]{Fragment.class, String.class}, Void.TYPE);
            return;
        }
        String pageKey = getPageKey(fragment);
        Statistics.addPageInfo(pageKey, pageName);
        Statistics.setDefaultChannelName(pageKey, getChannelName());
        Statistics.setValLab(pageKey, buildCommonParams());
    }

    /**
     * Same steps as trackFragmentPage, keyed by the dialog instead of a fragment.
     */
    public static void trackDialogPage(Dialog dialog, String pageName) {
        if (PatchProxy.isSupport(new Object[]{dialog, pageName}, null, quickRedirect, true, "ae46da70a330f2fa78bb17f956633e5b", 4611686018427387904L, new Class[]{Dialog.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, pageName}, null, quickRedirect, true, "ae46da70a330f2fa78bb17f956633e5b", new Class[]{Dialog.class, String.class}, Void.TYPE);
            return;
        }
        String pageKey = getPageKey(dialog);
        Statistics.addPageInfo(pageKey, pageName);
        Statistics.setDefaultChannelName(pageKey, getChannelName());
        Statistics.setValLab(pageKey, buildCommonParams());
    }

    /**
     * Context variant with no extra parameters. An Activity argument lands here, since Activity is
     * a Context.
     */
    public static void onClick(Context context, String modelId, String eventName) {
        if (PatchProxy.isSupport(new Object[]{context, modelId, eventName}, null, quickRedirect, true, "303d24794e46dcbe4ea632e7e49dcf9d", 4611686018427387904L, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, modelId, eventName}, null, quickRedirect, true, "303d24794e46dcbe4ea632e7e49dcf9d", new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else {
            writeClick(context, modelId, null, eventName);
        }
    }

    /**
     * Fragment variant with no extra parameters.
     */
    public static void onClick(Fragment fragment, String modelId, String eventName) {
        if (PatchProxy.isSupport(new Object[]{fragment, modelId, eventName}, null, quickRedirect, true, "842a646d4891ce8e1127d67de9653d81", 4611686018427387904L, new Class[]{Fragment.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, modelId, eventName}, null, quickRedirect, true, "842a646d4891ce8e1127d67de9653d81", new Class[]{Fragment.class, String.class, String.class}, Void.TYPE);
        } else {
            writeClick(fragment, modelId, null, eventName);
        }
    }

    public static void onClick(Context activity, String modelId, Map<String, Object> params, String eventName) {
        if (PatchProxy.isSupport(new Object[]{activity, modelId, params, eventName}, null, quickRedirect, true, "694c8a51003430e7b62f0771be41d6af", 4611686018427387904L, new Class[]{Context.class, String.class, Map.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, modelId, params, eventName}, null, quickRedirect, true, "694c8a51003430e7b62f0771be41d6af", new Class[]{Context.class, String.class, Map.class, String.class}, Void.TYPE);
        } else {
            writeClick(activity, modelId, params, eventName);
        }
    }

    public static void onClick(Fragment fragment, String modelId, Map<String, Object> params, String eventName) {
        if (PatchProxy.isSupport(new Object[]{fragment, modelId, params, eventName}, null, quickRedirect, true, "4bfbafbb18f252efe2d5ce2370d4ca52", 4611686018427387904L, new Class[]{Fragment.class, String.class, Map.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, modelId, params, eventName}, null, quickRedirect, true, "4bfbafbb18f252efe2d5ce2370d4ca52", new Class[]{Fragment.class, String.class, Map.class, String.class}, Void.TYPE);
        } else {
            writeClick(fragment, modelId, params, eventName);
        }
    }

    public static void onClick(Dialog dialog, String modelId, Map<String, Object> params, String eventName) {
        if (PatchProxy.isSupport(new Object[]{dialog, modelId, params, eventName}, null, quickRedirect, true, "b4bf7932c365a8a42f5b6a24487dedcc", 4611686018427387904L, new Class[]{Dialog.class, String.class, Map.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, modelId, params, eventName}, null, quickRedirect, true, "b4bf7932c365a8a42f5b6a24487dedcc", new Class[]{Dialog.class, String.class, Map.class, String.class}, Void.TYPE);
        } else {
            writeClick(dialog, modelId, params, eventName);
        }
    }

    /**
     * Java picks this overload only when the argument's static type is none of Context, Fragment
     * or Dialog. Every onClick overload ends in writeClick, so the recorded click is the same
     * either way.
     */
    public static void onClick(Object obj, String modelId, Map<String, Object> params, String eventName) {
        if (PatchProxy.isSupport(new Object[]{obj, modelId, params, eventName}, null, quickRedirect, true, "3363bd6aa8f0ea524c8ac2e64f17c6a5", 4611686018427387904L, new Class[]{Object.class, String.class, Map.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj, modelId, params, eventName}, null, quickRedirect, true, "3363bd6aa8f0ea524c8ac2e64f17c6a5", new Class[]{Object.class, String.class, Map.class, String.class}, Void.TYPE);
        } else {
            writeClick(obj, modelId, params, eventName);
        }
    }

    /**
     * Shared body of all onClick overloads. The channel is looked up by the current name on each
     * call. When Statistics returns null, the click is dropped without building parameters and
     * without any error.
     */
    private static void writeClick(Object object, String modelId, Map<String, Object> params, String eventName) {
        if (PatchProxy.isSupport(new Object[]{object, modelId, params, eventName}, null, quickRedirect, true, "b7446af4b01b53e1ce1da39e082d3574", 4611686018427387904L, new Class[]{Object.class, String.class, Map.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object, modelId, params, eventName}, null, quickRedirect, true, "b7446af4b01b53e1ce1da39e082d3574", new Class[]{Object.class, String.class, Map.class, String.class}, Void.TYPE);
            return;
        }
        String pageKey = getPageKey(object);
        Channel channel = Statistics.getChannel(getChannelName());
        if (channel != null) {
            Map<String, Object> clickParams = buildCommonParams();
            if (params != null) {
                clickParams.putAll(params);
            }
            // The click is written under the host's page key, so it is tied to whatever page the
            // track*Page methods set up for that same host.
            channel.writeModelClick(pageKey, modelId, clickParams, eventName);
        }
    }

    /**
     * Context variant with no extra parameters, so only the common parameters are sent.
     */
    public static void trackViewEvent(Context context, String modelId, String eventName) {
        if (PatchProxy.isSupport(new Object[]{context, modelId, eventName}, null, quickRedirect, true, "65a99b7e3ccd0925458592655193adf3", 4611686018427387904L, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, modelId, eventName}, null, quickRedirect, true, "65a99b7e3ccd0925458592655193adf3", new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else {
            writeViewEvent(context, modelId, null, eventName);
        }
    }

    public static void trackViewEvent(Context context, String modelId, Map<String, Object> params, String eventName) {
        if (PatchProxy.isSupport(new Object[]{context, modelId, params, eventName}, null, quickRedirect, true, "ba407c9917a226d539bbbfc7d367734e", 4611686018427387904L, new Class[]{Context.class, String.class, Map.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, modelId, params, eventName}, null, quickRedirect, true, "ba407c9917a226d539bbbfc7d367734e", new Class[]{Context.class, String.class, Map.class, String.class}, Void.TYPE);
        } else {
            writeViewEvent(context, modelId, params, eventName);
        }
    }

    public static void trackViewEvent(Fragment fragment, String modelId, Map<String, Object> params, String eventName) {
        if (PatchProxy.isSupport(new Object[]{fragment, modelId, params, eventName}, null, quickRedirect, true, "0f79943ff84ef6176d85d855ff8f6d48", 4611686018427387904L, new Class[]{Fragment.class, String.class, Map.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, modelId, params, eventName}, null, quickRedirect, true, "0f79943ff84ef6176d85d855ff8f6d48", new Class[]{Fragment.class, String.class, Map.class, String.class}, Void.TYPE);
        } else {
            writeViewEvent(fragment, modelId, params, eventName);
        }
    }

    public static void trackViewEvent(Dialog dialog, String modelId, Map<String, Object> params, String eventName) {
        if (PatchProxy.isSupport(new Object[]{dialog, modelId, params, eventName}, null, quickRedirect, true, "ac28926c156278e7c1b576b5e4b77f48", 4611686018427387904L, new Class[]{Dialog.class, String.class, Map.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, modelId, params, eventName}, null, quickRedirect, true, "ac28926c156278e7c1b576b5e4b77f48", new Class[]{Dialog.class, String.class, Map.class, String.class}, Void.TYPE);
        } else {
            writeViewEvent(dialog, modelId, params, eventName);
        }
    }

    /**
     * Shared body of the trackViewEvent overloads, writing a model-view record. It takes the same
     * steps as writeClick: derive the key, skip when the named channel is absent, and merge caller
     * params over the common ones.
     */
    private static void writeViewEvent(Object object, String modelId, Map<String, Object> params, String eventName) {
        if (PatchProxy.isSupport(new Object[]{object, modelId, params, eventName}, null, quickRedirect, true, "a2b095c381866fbfb265fead3c4da4c1", 4611686018427387904L, new Class[]{Object.class, String.class, Map.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object, modelId, params, eventName}, null, quickRedirect, true, "a2b095c381866fbfb265fead3c4da4c1", new Class[]{Object.class, String.class, Map.class, String.class}, Void.TYPE);
            return;
        }
        String pageKey = getPageKey(object);
        if (Statistics.getChannel(getChannelName()) != null) {
            Map<String, Object> clickParams = buildCommonParams();
            if (params != null) {
                clickParams.putAll(params);
            }
            // The channel is fetched again by name for the write itself, after the null check
            // above.
            Statistics.getChannel(getChannelName()).writeModelView(pageKey, modelId, clickParams, eventName);
        }
    }

    /**
     * Turns off automatic page identification and automatic PV for this activity's key. Unlike
     * disableAllPageTracking, it leaves the automatic PD setting untouched.
     */
    public static void disablePageTracking(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, quickRedirect, true, "040cafe518fa0c635342e3f0d97fe570", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, quickRedirect, true, "040cafe518fa0c635342e3f0d97fe570", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        String pageKey = getPageKey(activity);
        Statistics.disablePageIdentify(pageKey);
        Statistics.disableAutoPV(pageKey);
    }

    /**
     * Same as disablePageTracking plus disableAutoPD, so all three automatic page behaviours are
     * off for the key.
     */
    public static void disableAllPageTracking(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, quickRedirect, true, "e5465382b123d119b879503723c57e76", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, quickRedirect, true, "e5465382b123d119b879503723c57e76", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        String pageKey = getPageKey(activity);
        Statistics.disablePageIdentify(pageKey);
        Statistics.disableAutoPV(pageKey);
        Statistics.disableAutoPD(pageKey);
    }

    /**
     * Fragment variant with no extra parameters.
     */
    public static void trackFragmentPageView(Fragment fragment, String pageName) {
        if (PatchProxy.isSupport(new Object[]{fragment, pageName}, null, quickRedirect, true, "25df767292204925659dd9ab768f43fa", 4611686018427387904L, new Class[]{Fragment.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, pageName}, null, quickRedirect, true, "25df767292204925659dd9ab768f43fa", new Class[]{Fragment.class, String.class}, Void.TYPE);
        } else {
            writePageView(fragment, pageName, null);
        }
    }

    public static void trackDialogPageView(Dialog dialog, String pageName) {
        if (PatchProxy.isSupport(new Object[]{dialog, pageName}, null, quickRedirect, true, "2c9d36bcbb818b603f2cace5093ae613", 4611686018427387904L, new Class[]{Dialog.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, pageName}, null, quickRedirect, true, "2c9d36bcbb818b603f2cace5093ae613", new Class[]{Dialog.class, String.class}, Void.TYPE);
        } else {
            writePageView(dialog, pageName, null);
        }
    }

    /**
     * Only the activity variant accepts caller parameters for an explicit page view.
     */
    public static void trackActivityPageView(Activity activity, String pageName, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{activity, pageName, params}, null, quickRedirect, true, "c24419ed11a456776af6071f8d46120a", 4611686018427387904L, new Class[]{Activity.class, String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, pageName, params}, null, quickRedirect, true, "c24419ed11a456776af6071f8d46120a", new Class[]{Activity.class, String.class, Map.class}, Void.TYPE);
        } else {
            writePageView(activity, pageName, params);
        }
    }

    /**
     * Shared body of the track*PageView methods. It writes an explicit page view under the host's
     * key, with pageName and the merged parameters, and writes nothing when the channel is
     * missing.
     */
    private static void writePageView(Object object, String pageName, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{object, pageName, params}, null, quickRedirect, true, "ed5f90103bfe5decc8ac72c33fa35c9c", 4611686018427387904L, new Class[]{Object.class, String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object, pageName, params}, null, quickRedirect, true, "ed5f90103bfe5decc8ac72c33fa35c9c", new Class[]{Object.class, String.class, Map.class}, Void.TYPE);
            return;
        }
        String pageKey = getPageKey(object);
        Channel channel = Statistics.getChannel(getChannelName());
        if (channel != null) {
            Map<String, Object> clickParams = buildCommonParams();
            if (params != null) {
                clickParams.putAll(params);
            }
            channel.writePageView(pageKey, pageName, clickParams);
        }
    }

    /**
     * Fragment variant with no extra parameters.
     */
    public static void trackFragmentDisappear(Fragment fragment, String pageName) {
        if (PatchProxy.isSupport(new Object[]{fragment, pageName}, null, quickRedirect, true, "7b45b3a7e6ce74322e1de1c1ef7efce6", 4611686018427387904L, new Class[]{Fragment.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, pageName}, null, quickRedirect, true, "7b45b3a7e6ce74322e1de1c1ef7efce6", new Class[]{Fragment.class, String.class}, Void.TYPE);
        } else {
            writePageDisappear(fragment, pageName, null);
        }
    }

    public static void trackActivityDisappear(Activity activity, String pageName, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{activity, pageName, params}, null, quickRedirect, true, "98f8a6572426507dd6931dccefcab66f", 4611686018427387904L, new Class[]{Activity.class, String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, pageName, params}, null, quickRedirect, true, "98f8a6572426507dd6931dccefcab66f", new Class[]{Activity.class, String.class, Map.class}, Void.TYPE);
        } else {
            writePageDisappear(activity, pageName, params);
        }
    }

    /**
     * Mirrors writePageView but records that the page disappeared, using the same key derivation,
     * channel check and parameter merge.
     */
    private static void writePageDisappear(Object object, String pageName, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{object, pageName, params}, null, quickRedirect, true, "c39e542bdef2823dbc67e4eee8237368", 4611686018427387904L, new Class[]{Object.class, String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object, pageName, params}, null, quickRedirect, true, "c39e542bdef2823dbc67e4eee8237368", new Class[]{Object.class, String.class, Map.class}, Void.TYPE);
            return;
        }
        String pageKey = getPageKey(object);
        Channel channel = Statistics.getChannel(getChannelName());
        if (channel != null) {
            Map<String, Object> clickParams = buildCommonParams();
            if (params != null) {
                clickParams.putAll(params);
            }
            channel.writePageDisappear(pageKey, pageName, clickParams);
        }
    }

    /**
     * Every tracking method derives its page key here, from the host object via
     * AppUtil.generatePageInfoKey, so all of them key a given host the same way.
     */
    public static String getPageKey(Object object) {
        return PatchProxy.isSupport(new Object[]{object}, null, quickRedirect, true, "1766fad087e53a8202be8b6c0a97777b", 4611686018427387904L, new Class[]{Object.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{object}, null, quickRedirect, true, "1766fad087e53a8202be8b6c0a97777b", new Class[]{Object.class}, String.class) : AppUtil.generatePageInfoKey(object);
    }

    /**
     * Builds a new HashMap on each call, so callers can merge into it without touching other
     * events' maps.
     */
    public static Map<String, Object> buildCommonParams() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "8771989aced793e5dd11dafa6b9a90ff", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "8771989aced793e5dd11dafa6b9a90ff", new Class[0], Map.class);
        }
        Map<String, Object> commonParams = new HashMap<>();
        // poi_id is put unconditionally, whatever the account returns.
        commonParams.put("poi_id", AccountDelegate.getInstance().getPoiId());
        // TextUtils.isEmpty treats null and "" alike, so in both cases the map holds only poi_id.
        if (!TextUtils.isEmpty(orderId)) {
            commonParams.put("local_order_id", orderId);
        }
        // Logs the current order id, null included, each time parameters are built.
        ELog.d("orderId " + orderId);
        return commonParams;
    }

    /**
     * Sets the order id attached to every later event until the next call. For example,
     * setOrderId("") followed by a click yields a map with poi_id plus the caller's entries and no
     * local_order_id.
     */
    public static void setOrderId(String newOrderId) {
        if (PatchProxy.isSupport(new Object[]{newOrderId}, null, quickRedirect, true, "0e9c28aad1e315fa9a0463476432b2ba", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newOrderId}, null, quickRedirect, true, "0e9c28aad1e315fa9a0463476432b2ba", new Class[]{String.class}, Void.TYPE);
            return;
        }
        orderId = newOrderId;
        ELog.d("setCurrentOrderId " + newOrderId);
    }
}
