/*
 * Decides whether to show the zero-rate prompt dialog and whether tips are on, based on app type,
 * a permission check, local preferences and a server status request. fetchZeroRateStatus is the
 * only path to the server here: each success stores the tips flag both in showTips and in
 * preferences, and passes the result to an optional callback. showIfNeeded runs its local checks
 * first and fetches only when they all pass, then shows ZeroRateDialog and saves today's date if
 * the server asks for it. shouldShowTips answers from the cached flag and refreshes it at most
 * once every two seconds.
 */
package com.sankuai.erp.mcashier.commonmodule.business.zerorate;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.business.zerorate.api.ZeroRateApiManager;
import com.sankuai.erp.mcashier.commonmodule.business.zerorate.bean.ZeroRateBean;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ELog;

import rx.Observable;

/**
 * Shared through getInstance; the constructor already starts a status request, so getting the
 * instance the first time also causes a network call.
 */
public final class ZeroRateManager {
    public static ChangeQuickRedirect patchRedirect;
    private static ZeroRateManager instance;
    /**
     * Time in ms of the last refresh started by shouldShowTips; it starts at 0, so the first call
     * always refreshes, since the current epoch time is far more than 2000 ms away.
     */
    private long lastCheckTime;
    /**
     * Latest known tips flag: loaded from preferences when the instance is built, then overwritten
     * by each successful fetch; failures leave it unchanged.
     */
    private boolean showTips;

    public ZeroRateManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f47972af9b7d72dd9545e19b60989a83", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f47972af9b7d72dd9545e19b60989a83", new Class[0], Void.TYPE);
            return;
        }
        // Reading the stored flag first lets shouldShowTips answer before the asynchronous fetch
        // below has finished; when nothing is stored the flag is false.
        showTips = PreferenceHelper.getAlternatePreferences().getBoolean("SP_KEY_SHOW_TIPS", false);
        fetchZeroRateStatus(null);
    }

    public static ZeroRateManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b29d7738c485645c0400ea661ec9950e", 4611686018427387904L, new Class[0], ZeroRateManager.class)) {
            return (ZeroRateManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b29d7738c485645c0400ea661ec9950e", new Class[0], ZeroRateManager.class);
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from building two
        // instances.
        if (instance == null) {
            synchronized (ZeroRateManager.class) {
                if (instance == null) {
                    instance = new ZeroRateManager();
                }
            }
        }
        return instance;
    }

    public boolean shouldShowTips() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d6c60a9c6de834d8b22a17ae38f5764b", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d6c60a9c6de834d8b22a17ae38f5764b", new Class[0], Boolean.TYPE);
        }
        // Outside the common app type or without the permission, tips are off and no refresh is
        // started.
        if (!AppType.isCommon()) {
            return false;
        }
        if (!PermissionManager.hasPermission(34920489298034687L)) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Throttle: refresh only when more than 2000 ms have passed since the last refresh, and
        // abs also covers a clock that moved back. For example, after a refresh at 10000, a call
        // at 11500 (gap 1500) reuses the cache, while a call at 12500 (gap 2500) refreshes and
        // moves lastCheckTime to 12500.
        if (Math.abs(lastCheckTime - now) > 2000L) {
            fetchZeroRateStatus(null);
            lastCheckTime = now;
        }
        // The fetch is asynchronous, so this returns the value known before it; a refreshed value
        // is seen only by a later call.
        return showTips;
    }

    public void showIfNeeded(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "2709bdcfd843c57d07aff5cb4d9aba67", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "2709bdcfd843c57d07aff5cb4d9aba67", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Checks run from cheapest to costliest: app type, the two preference checks and the
        // permission are all local, and the server is asked only when every one passes.
        if (!AppType.isCommon()) {
            return;
        }
        //不再弹出
        if (isNotShowAgain()) {
            return;
        }
        //今日弹出过
        if (isShownToday()) {
            return;
        }
        //没有权限
        if (!PermissionManager.hasPermission(34920489298034687L)) {
            return;
        }
        //检查零费率状态
        fetchZeroRateStatus(new ZeroRateCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoaded(ZeroRateBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, patchRedirect, false, "6201ed72809b2189b56cc4d723c28e5b", 4611686018427387904L, new Class[]{ZeroRateBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, patchRedirect, false, "6201ed72809b2189b56cc4d723c28e5b", new Class[]{ZeroRateBean.class}, Void.TYPE);
                    return;
                }
                // The date is saved only when the dialog is really shown; if the server says not
                // to show it, no date is stored and the next call asks the server again.
                if (bean.getZeroRateDialog()) {
                    // context is the parameter of showIfNeeded, captured by this anonymous
                    // callback and used when the response arrives.
                    DialogUtils.showDialog(ZeroRateDialog.newInstance(context));
                    ZeroRateManager.this.saveShowDate();
                }
            }
        });
    }

    /**
     * callback may be null, as it is from the constructor and from shouldShowTips; it runs only on
     * success and before the cached flag is updated, so inside onLoaded showTips still holds the
     * old value.
     */
    private void fetchZeroRateStatus(ZeroRateCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "1659d4433758013c3b60af2088ac06d0", 4611686018427387904L, new Class[]{ZeroRateCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "1659d4433758013c3b60af2088ac06d0", new Class[]{ZeroRateCallback.class}, Void.TYPE);
            return;
        }
        Observable observable = ZeroRateApiManager.getInstance().getZeroRateApi().getZeroRateStatus();
        new ObservableCall<>(observable).setCallback(new ObservableCall.Callback<ZeroRateBean>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(ZeroRateBean zeroRateBean) {
                if (PatchProxy.isSupport(new Object[]{zeroRateBean}, this, patchRedirect, false, "b05dc2681ae22364cae3b26cfb4ac367", 4611686018427387904L, new Class[]{ZeroRateBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{zeroRateBean}, this, patchRedirect, false, "b05dc2681ae22364cae3b26cfb4ac367", new Class[]{ZeroRateBean.class}, Void.TYPE);
                    return;
                }
                if (callback != null) {
                    callback.onLoaded(zeroRateBean);
                }
                //本地数据存储
                PreferenceHelper.getAlternatePreferences()
                        .edit()
                        .putBoolean("SP_KEY_SHOW_TIPS", zeroRateBean.getZeroRateTips())
                        .apply();
                //实例级别存储
                showTips = zeroRateBean.getZeroRateTips();
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "93eab58b04f26f2028ec6420d59e1fcf", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "93eab58b04f26f2028ec6420d59e1fcf", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Failures are only logged: the callback is not called and showTips keeps its old
                // value, so showIfNeeded shows nothing that time.
                ELog.errorOf(throwable);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), errorMsg}, this, patchRedirect, false, "063bc1e3a09d5cdabee97aff790e084f", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), errorMsg}, this, patchRedirect, false, "063bc1e3a09d5cdabee97aff790e084f", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Server-reported errors are logged as warnings with their message; as with other
                // failures, no state changes.
                LogUtils2.warn(ZeroRateManager.class.getName(), errorMsg, throwable);
            }
        }).execute();
    }

    private boolean isNotShowAgain() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8d1626247ab7b8f49ebc4516af8a1698", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8d1626247ab7b8f49ebc4516af8a1698", new Class[0], Boolean.TYPE);
        }
        // False until markNotShowAgain has run once; nothing in this class clears the flag
        // afterwards.
        return PreferenceHelper.getAlternatePreferences().getBoolean("SP_KEY_NOT_SHOW", false);
    }

    public void markNotShowAgain() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "787286e83c3595a17a62a3fa98e2f6f2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "787286e83c3595a17a62a3fa98e2f6f2", new Class[0], Void.TYPE);
            return;
        }
        // Writes the permanent flag to the same preferences and key that isNotShowAgain reads.
        PreferenceHelper.getAlternatePreferences()
                .edit()
                .putBoolean("SP_KEY_NOT_SHOW", true)
                .apply();
    }

    private void saveShowDate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0af5fa7bac65560c025aea31a2877c2d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0af5fa7bac65560c025aea31a2877c2d", new Class[0], Void.TYPE);
            return;
        }
        // Stores today's date in compact day form; isShownToday formats the current time the same
        // way, so the suppression lasts until that day string changes.
        String day = DateUtils.formatCompactDay(DateUtils.currentTime());
        PreferenceHelper.getAlternatePreferences()
                .edit()
                .putString("SP_KEY_SHOW_DATE", day)
                .apply();
    }

    private boolean isShownToday() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e670515c0e186cc03a3a7a922d3f5c13", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e670515c0e186cc03a3a7a922d3f5c13", new Class[0], Boolean.TYPE);
        }
        String day = DateUtils.formatCompactDay(DateUtils.currentTime());
        String showDay = PreferenceHelper.getAlternatePreferences()
                .getString("SP_KEY_SHOW_DATE", null);
        // If no date was ever stored, showDay is null and the result is false; a date saved on an
        // earlier day gives a different string, which is also false.
        return TextUtils.equals(day, showDay);
    }

    /**
     * Receives the server result only on success; neither failure path calls it.
     */
    interface ZeroRateCallback {
        void onLoaded(ZeroRateBean zeroRateBean);
    }
}
