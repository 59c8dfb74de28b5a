/*
 * Keeps payment results in two stores: a database reached through PayResultService and, as a
 * fallback, one JSON list in SharedPreferences. saveRefundResult builds a PayResult and inserts it
 * off the main thread. If that insert fails, or a later updateInDb fails, addToPrefs copies the
 * result into the list instead. saveRefundResult schedules the StoredPayResultUploader task
 * whether the insert succeeds or fails. getAllResults merges both stores for a reader, and delete
 * removes a result from both; every write to the list holds PREFS_LOCK because each one rewrites
 * the whole list.
 */
package com.sankuai.erp.mcashier.business.payrefund.uploader;

import rx.Observable;
import android.content.Context;
import android.content.SharedPreferences;

import com.components.erp.lib.base.ErpContext;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.service.PayResultService;
import com.sankuai.erp.mcashier.business.payrefund.util.ReportUtils;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.PayResult;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.AppUtils;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ErrorSubscriber;
import com.sankuai.erp.mcashier.platform.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 支付结果本地存储，以 PayResult.orderId 为主键，保证相同的 orderId，只存储一条本地数据.
 */
public final class PayResultStore {
    /**
     * Static hook that PatchProxy reads at the start of the guarded methods; a method diverts only
     * when PatchProxy reports support for it.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Serializes the read-modify-write of the stored list in addToPrefs and removeFromPrefs;
     * getAllResults reads the list without taking it.
     */
    private static final Object PREFS_LOCK = new Object();

    /**
     * Holds the shared instance; create() runs when singleton.get() first needs an instance.
     */
    private static final LazySingleton<PayResultStore> singleton = new LazySingleton<PayResultStore>() {
        public static ChangeQuickRedirect patchRedirect;
        @Override
        public PayResultStore create() {
            // When PatchProxy reports that a patch covers this method, accessDispatch runs the
            // patched body and its value is returned instead; the same guard opens most methods
            // below.
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f8a6ce9a6b2a625b64de758708be87b2", 4611686018427387904L, new Class[0], PayResultStore.class)) {
                return (PayResultStore) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f8a6ce9a6b2a625b64de758708be87b2", new Class[0], PayResultStore.class);
            }
            return new PayResultStore();
        }
    };

    public PayResultStore() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5a996b6028b1543d4aa4ca581db16fe6", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5a996b6028b1543d4aa4ca581db16fe6", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns the instance held by singleton, so all callers share one store and one
     * PREFS_LOCK-guarded list.
     */
    public static PayResultStore getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "3e8a7f3289b36479b46c665182a66ac2", 4611686018427387904L, new Class[0], PayResultStore.class)) {
            return (PayResultStore) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "3e8a7f3289b36479b46c665182a66ac2", new Class[0], PayResultStore.class);
        }
        return singleton.get();
    }

    private SharedPreferences getPrefs() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0d173a092566b0661a1458fae62630c4", 4611686018427387904L, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0d173a092566b0661a1458fae62630c4", new Class[0], SharedPreferences.class);
        }
        // The file name joins the API host name, ErpContext's getPartKey2() value and a fixed
        // suffix, so each host and part key gets its own list; after either changes, results saved
        // under the old name are no longer read here.
        String prefsName = ApiHostConfig.getHostName()
                + ErpContext.getInstance().getPartKey2()
                + "_pay_result";
        return AppUtils.getContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }


    private List<PayResult> loadSavedResults() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "51307316f2f29e34907c87f66e359fbd", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "51307316f2f29e34907c87f66e359fbd", new Class[0], List.class);
        }
        SharedPreferences sharedPreferences = getPrefs();
        // The whole list is kept as one JSON string under a single key; a missing key gives null
        // here.
        String json = sharedPreferences.getString("SP_KEY_PAY_RESULT_LIST", null);
        // The TypeToken keeps the generic element type, so entries are parsed as PayResult rather
        // than as plain maps.
        Type listOfPayResultType = new TypeToken<ArrayList<PayResult>>() {
        }.getType();
        List<PayResult> savedResult = JsonUtils.fromJsonByType(json, listOfPayResultType);
        // When parsing yields null, an empty list is returned, so callers get a list they can add
        // to directly, as getAllResults and addToPrefs do.
        if (savedResult == null) {
            savedResult = new ArrayList<>();
        }
        return savedResult;
    }

    /**
     * 将支付结果添加到新的本地化方案
     */
    private void addToPrefs(final PayResult payResult) {
        if (PatchProxy.isSupport(new Object[]{payResult}, this, patchRedirect, false, "bb22967f830c9320266a3f2a5837780c", 4611686018427387904L, new Class[]{PayResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payResult}, this, patchRedirect, false, "bb22967f830c9320266a3f2a5837780c", new Class[]{PayResult.class}, Void.TYPE);
            return;
        }
        // A null result is dropped before any background work is queued.
        if (payResult == null) {
            return;
        }
        LogUtils2.debug("添加支付结果到 sp 中");
        // The list update runs as a task on Schedulers.io(), so this method returns before the
        // write happens; callers cannot learn whether it succeeded, because failures are only
        // logged.
        AppUtils.runOn(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a6d7008ca93f43c0c155c53acf73b89c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a6d7008ca93f43c0c155c53acf73b89c", new Class[0], Void.TYPE);
                    return;
                }
                synchronized (PREFS_LOCK) {
                try {
                    // Loading inside the lock matters: apply() updates the in-memory
                    // SharedPreferences at once, so a task that runs next sees this change even
                    // before it reaches disk.
                    List<PayResult> saveResults = loadSavedResults();
                    PayResult targetResult = null;
                    // Entries are matched by orderId; a stored entry for the same order is removed
                    // before the new one is appended, so the list holds one result per order and
                    // the newest sits at the end.
                    for (PayResult item : saveResults) {
                        if (item.getOrderId() == payResult.getOrderId()) {
                            targetResult = item;
                            break;
                        }
                    }
                    if (targetResult != null) {
                        saveResults.remove(targetResult);
                    }
                    saveResults.add(payResult);
                    // The list is capped at 200 entries by dropping index 0, the oldest append.
                    // Example: with 200 results for other orders stored, a new order makes 201 and
                    // the first entry goes; replacing an existing order keeps the size at 200 and
                    // drops nothing.
                    if (saveResults.size() > 200) {
                        saveResults.remove(0);
                    }
                    // The whole list is rewritten under one key on each change, and apply() writes
                    // to disk asynchronously. This read-modify-write holds PREFS_LOCK, so two
                    // tasks running at once on the scheduler do not overwrite each other's
                    // change.
                    getPrefs().edit().putString("SP_KEY_PAY_RESULT_LIST", JsonUtils.toJson(saveResults)).apply();
                    LogUtils2.debug("添加支付结果到 sp 中，成功");
                } catch (Exception e) {
                    LogUtils2.verbose("添加支付结果到 sp 中，失败", e);
                }
                }
            }
        });
    }

    /**
     * 从新的本地化方案中删除支付结果
     */
    private void removeFromPrefs(final PayResult payResult) {
        if (PatchProxy.isSupport(new Object[]{payResult}, this, patchRedirect, false, "93c1225f2c6af3fba9add6c36a7095f6", 4611686018427387904L, new Class[]{PayResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payResult}, this, patchRedirect, false, "93c1225f2c6af3fba9add6c36a7095f6", new Class[]{PayResult.class}, Void.TYPE);
            return;
        }
        if (payResult == null) {
            return;
        }
        LogUtils2.debug("从 sp 中删除支付结果");
        AppUtils.runOn(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "79e140a9e224e7bbc529a386639cb0fb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "79e140a9e224e7bbc529a386639cb0fb", new Class[0], Void.TYPE);
                    return;
                }
                // Same lock as addToPrefs, so a removal and an addition for the same list cannot
                // interleave their load and rewrite.
                synchronized (PREFS_LOCK) {
                try {
                    List<PayResult> saveResults = loadSavedResults();
                    // An empty list, or no entry with this orderId, means no write at all;
                    // returning from inside the synchronized block still releases PREFS_LOCK.
                    if (CollectionUtils.isAnyEmpty(saveResults)) {
                        return;
                    }
                    PayResult targetResult = null;
                    // Only the first entry with a matching orderId is removed, which addToPrefs
                    // keeps as the only one.
                    for (PayResult item : saveResults) {
                        if (item.getOrderId() == payResult.getOrderId()) {
                            targetResult = item;
                            break;
                        }
                    }
                    if (targetResult == null) {
                        return;
                    }
                    saveResults.remove(targetResult);
                    // The shortened list replaces the stored one under the same key.
                    getPrefs().edit().putString("SP_KEY_PAY_RESULT_LIST", JsonUtils.toJson(saveResults)).apply();
                    LogUtils2.debug("从 sp 中删除支付结果，成功");
                } catch (Exception e) {
                    LogUtils2.verbose("从 sp 中删除支付结果，失败", e);
                }
                }
            }
        });
    }

    /**
     * 删除数据库中的支付结果
     */
    private void deleteFromDb(final PayResult payResult) {
        if (PatchProxy.isSupport(new Object[]{payResult}, this, patchRedirect, false, "c98e27fd244b978ab2cde0145a4556f6", 4611686018427387904L, new Class[]{PayResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payResult}, this, patchRedirect, false, "c98e27fd244b978ab2cde0145a4556f6", new Class[]{PayResult.class}, Void.TYPE);
            return;
        }
        // A null result is ignored; otherwise the database delete is queued on Schedulers.io() and
        // this method returns at once.
        if (payResult == null) {
            return;
        }
        LogUtils2.debug("从数据库中删除支付结果");
        AppUtils.runOn(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "78b5132ff38b92279456d3f2a2123225", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "78b5132ff38b92279456d3f2a2123225", new Class[0], Void.TYPE);
                    return;
                }
                try {
                    PayResultService.getInstance().deletePayResult(payResult);
                    ReportUtils.logEvent("BACKGROUND_DELETE_PAY_RESULT_FROM_DB");
                    LogUtils2.debug("从数据库中删除支付结果，成功");
                } catch (Exception e) {
                    // A failed delete is only logged and reported with the result's trade number;
                    // the copy in the preferences list is not touched here.
                    LogUtils2.verbose("从数据库中删除支付结果，失败", e);
                    ReportUtils.logEvent("BACKGROUND_DELETE_PAY_RESULT_FROM_DB",
                            "",
                            payResult.getTradeNo(),
                            e);
                }
            }
        });
    }

    /*------------------------------------------ 公共 API ------------------------------------------*/

    /**
     * 删除支付结果
     */
    public void delete(PayResult payResult) {
        if (PatchProxy.isSupport(new Object[]{payResult}, this, patchRedirect, false, "e2e0a421d1e3f2a86e080ad9ee7225e0", 4611686018427387904L, new Class[]{PayResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payResult}, this, patchRedirect, false, "e2e0a421d1e3f2a86e080ad9ee7225e0", new Class[]{PayResult.class}, Void.TYPE);
            return;
        }
        // Both removals are queued as separate background tasks and neither waits for the other,
        // so the result may leave one store before the other; a failed database delete does not
        // stop the list removal.
        deleteFromDb(payResult);
        removeFromPrefs(payResult);
    }

    /**
     * 获取支付结果，从 SP 和 数据库中同时获取
     */
    public List<PayResult> getAllResults() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "db090d7833e33758b82a43bc1089d990", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "db090d7833e33758b82a43bc1089d990", new Class[0], List.class);
        }
        // Runs on the caller's thread and reads the database synchronously. List entries come
        // first, then all database rows; nothing is merged by orderId, so a result held in both
        // stores appears twice.
        List<PayResult> prefsResults = loadSavedResults();
        List<PayResult> dbResults = PayResultService.getInstance().loadAllPayResults();
        // Only a non-empty database list is appended to the list loaded from preferences.
        if (CollectionUtils.isAllNotEmpty(dbResults)) {
            prefsResults.addAll(dbResults);
        }
        return prefsResults;
    }

    /**
     * 更新支付结果
     */
    public void updateInDb(final PayResult payResult) {
        if (PatchProxy.isSupport(new Object[]{payResult}, this, patchRedirect, false, "d43a990a622ff45c0a05c88adb4c90c5", 4611686018427387904L, new Class[]{PayResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payResult}, this, patchRedirect, false, "d43a990a622ff45c0a05c88adb4c90c5", new Class[]{PayResult.class}, Void.TYPE);
            return;
        }
        // A null result is ignored; the update itself runs later on Schedulers.io().
        if (payResult == null) {
            return;
        }
        LogUtils2.debug("更新支付结果到数据库");
        AppUtils.runOn(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c5abbc818c7b88a4e1636db964843653", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c5abbc818c7b88a4e1636db964843653", new Class[0], Void.TYPE);
                    return;
                }
                try {
                    PayResultService.getInstance().updatePayResult(payResult);
                    ReportUtils.logEvent("UPDATE_PAY_RESULT_TO_DB");
                    LogUtils2.debug("更新支付结果到数据库，成功");
                } catch (Exception e) {
                    // If the database update throws, the result is copied into the preferences
                    // list so it is kept somewhere; this queues one more background task from
                    // inside this one.
                    addToPrefs(payResult);
                    LogUtils2.verbose("更新支付结果到数据库，失败", e);
                    ReportUtils.logEvent("UPDATE_PAY_RESULT_TO_DB",
                            "",
                            payResult.getTradeNo(),
                            e);
                }
            }
        });
    }

    /**
     * 存储支付结果
     *
     * @param payBean      业务相关数据
     * @param tradeNo      流水号
     * @param batchNo      该 PayResult 归属的批次号
     * @param type         结果类型
     * @param merchantType 商户类型
     */
    public void saveRefundResult(PayBean payBean,
                                 String tradeNo,
                                 String batchNo,
                                 int type,
                                 int merchantType) {
        if (PatchProxy.isSupport(new Object[]{payBean, tradeNo, batchNo, new Integer(type), new Integer(merchantType)}, this, patchRedirect, false, "3313ee3cee174104eaf7073e269a3c28", 4611686018427387904L, new Class[]{PayBean.class, String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payBean, tradeNo, batchNo, new Integer(type), new Integer(merchantType)}, this, patchRedirect, false, "3313ee3cee174104eaf7073e269a3c28", new Class[]{PayBean.class, String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A new PayResult is filled from payBean's order fields and the arguments; payBean is read
        // directly, so it must not be null.
        final PayResult payResult = new PayResult();
        payResult.setOrderVersion(payBean.orderVersion);
        payResult.setType(type);
        payResult.setBatchNo(batchNo);
        payResult.setTradeNo(tradeNo);
        payResult.setOrderId(payBean.orderId);
        payResult.setPayed(payBean.needPayAmount);
        payResult.setMerchantType(merchantType);

        LogUtils2.debug("保存支付结果到本地数据库");

        // The insert runs on the Schedulers.io() thread, and the success or error callbacks run on
        // the Android main thread.
        Observable.just(payResult)
                .doOnNext(new Action1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(Object o) {
                        saveToDb((PayResult) o);
                    }

                    // Inserts synchronously on the subscribing Schedulers.io() thread.
                    public void saveToDb(PayResult payResult) {
                        if (PatchProxy.isSupport(new Object[]{payResult}, this, patchRedirect, false, "737d8e2f0c1e5ee8dcb775c0a1ccd22d", 4611686018427387904L, new Class[]{PayResult.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{payResult}, this, patchRedirect, false, "737d8e2f0c1e5ee8dcb775c0a1ccd22d", new Class[]{PayResult.class}, Void.TYPE);
                            return;
                        }
                        PayResultService.getInstance().savePayResult(payResult);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object o) {
                        handleSaved((PayResult) o);
                    }

                    public void handleSaved(PayResult payResult) {
                        if (PatchProxy.isSupport(new Object[]{payResult}, this, patchRedirect, false, "06848b7779afc841d693961f4b772729", 4611686018427387904L, new Class[]{PayResult.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{payResult}, this, patchRedirect, false, "06848b7779afc841d693961f4b772729", new Class[]{PayResult.class}, Void.TYPE);
                            return;
                        }
                        // After a successful insert, RefundUploadManager is asked to schedule the
                        // StoredPayResultUploader task.
                        RefundUploadManager.getInstance()
                                .scheduleTask(StoredPayResultUploader.class);
                        ReportUtils.logEvent("INSERT_OR_REPLACE_PAY_RESULT_TO_DB");
                        LogUtils2.debug("保存支付结果到本地数据库，成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, "17de37d8e77ed7be4fa004b0aba668bd", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, "17de37d8e77ed7be4fa004b0aba668bd", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // On failure, the payResult captured from the enclosing method goes to the
                        // preferences list, and the uploader task is scheduled as on success.
                        addToPrefs(payResult);
                        RefundUploadManager.getInstance()
                                .scheduleTask(StoredPayResultUploader.class);
                        LogUtils2.verbose("保存支付结果到本地数据库，失败", e);
                        // The report carries the tradeNo argument of saveRefundResult along with
                        // the error.
                        ReportUtils.logEvent("INSERT_OR_REPLACE_PAY_RESULT_TO_DB",
                                "",
                                tradeNo,
                                e);
                    }
                });
    }
}
