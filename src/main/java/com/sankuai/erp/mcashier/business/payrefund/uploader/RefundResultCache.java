/*
 * Keeps refund results in two stores: the database behind RefundResultService and, as a fallback,
 * a JSON list in a SharedPreferences file. insertOrUpdate and updateResult write to the database
 * on an io-scheduler task. When that write throws, they hand the result to addToSP, which upserts
 * it by order id into the JSON list and keeps the list at 200 entries or fewer. On reads,
 * getAllResults joins the SharedPreferences list with the database list, and observeResult asks
 * the database first and then scans the SharedPreferences list. removeResult queues separate
 * deletions from both stores, and the two SharedPreferences writers take the instance lock.
 */
package com.sankuai.erp.mcashier.business.payrefund.uploader;

import android.content.SharedPreferences;

import com.components.erp.lib.base.ErpContext;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.service.RefundResultService;
import com.sankuai.erp.mcashier.business.payrefund.util.RefundLogUtils;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.EmptyUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.PlatformUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class RefundResultCache {
    /**
     * Passed to every PatchProxy.isSupport check in this class. When a check succeeds, the method
     * returns whatever PatchProxy.accessDispatch produces, and its own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Assigned once in the static initializer below, and its create() builds a plain
     * RefundResultCache.
     */
    private static LazySingleton<RefundResultCache> instanceHolder;

    /**
     * Returns whatever instanceHolder.get() yields, so callers share the instance the holder keeps
     * instead of constructing their own.
     */
    public static RefundResultCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "9dc6b3dde68bf36ff60a66f71841ef5f", 4611686018427387904L, new Class[0], RefundResultCache.class)) {
            return (RefundResultCache) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "9dc6b3dde68bf36ff60a66f71841ef5f", new Class[0], RefundResultCache.class);
        }
        return instanceHolder.get();
    }

    static {
        // Sets up the holder when the class is loaded, before getInstance can be called.
        if (!PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "aba42a2a2ade9e1284dae39cfd92d838", 4611686018427387904L, new Class[0], Void.TYPE)) {
            instanceHolder = new LazySingleton<RefundResultCache>() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public RefundResultCache create() {
                    return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "dc61b838b5f595ac5271bbf887f7fe03", 4611686018427387904L, new Class[0], RefundResultCache.class) ? (RefundResultCache) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "dc61b838b5f595ac5271bbf887f7fe03", new Class[0], RefundResultCache.class) : new RefundResultCache();
                }
            };
        } else {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "aba42a2a2ade9e1284dae39cfd92d838", new Class[0], Void.TYPE);
        }
    }

    public RefundResultCache() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a000515e2fe4041f04506ee37c9b1df8", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a000515e2fe4041f04506ee37c9b1df8", new Class[0], Void.TYPE);
            return;
        }
    }

    /**
     * Each call rebuilds the file name from the current host name and ErpContext part key.
     * Different hosts or part keys therefore read and write separate files.
     */
    private SharedPreferences getPrefs() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "dd68cd67d993f4467973c8609308c3a0", 4611686018427387904L, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "dd68cd67d993f4467973c8609308c3a0", new Class[0], SharedPreferences.class);
        }
        String partnerFilterName = ApiHostConfig.getHostName() + ErpContext.getInstance().getPartKey2() + "_refund_result";
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        return PlatformUtils.getContext().getSharedPreferences(partnerFilterName, 0);
    }

    /**
     * Reads the whole fallback list from the one key that addToSP and removeFromSP also write. The
     * result reaches storage again only when one of those methods serializes it back with
     * putString.
     */
    private List<RefundResult> getResultListFromSP() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5fe3338f8c4bb3895d4d41ff73575c0b", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5fe3338f8c4bb3895d4d41ff73575c0b", new Class[0], List.class);
        }
        Type listType = new TypeToken<ArrayList<RefundResult>>() {
        }.getType();
        // A missing key gives getString a null default, and the parse is handed that null as it
        // stands.
        List<RefundResult> list = (List) GsonUtils.fromJsonByType(getPrefs().getString("SP_KEY_REFUND_RESULT_LIST", null), listType);
        // Substitutes an empty ArrayList for a null parse. Callers can then iterate, add and
        // remove without a null check.
        return list != null ? list : new ArrayList();
    }

    /**
     * Returns at once and does the database work on a background task. A failed database write
     * therefore does not reach the caller; it only leads to the SharedPreferences fallback and a
     * log entry.
     */
    public void insertOrUpdate(final RefundResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "c6551b88870852c859575ddfc9bb8e13", 4611686018427387904L, new Class[]{RefundResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "c6551b88870852c859575ddfc9bb8e13", new Class[]{RefundResult.class}, Void.TYPE);
            return;
        }
        if (result == null) {
            return;
        }
        LogUtils2.debug("插入或更新退款结果");
        // The action goes to PlatformUtils.runOn with the RxJava io scheduler, so the caller's
        // thread does no storage work here.
        PlatformUtils.runOn(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void call() {
                if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b5eafab5f536a005580f3031b4b1d1e0", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    try {
                        RefundResultService.getInstance().saveRefundResult(result);
                        RefundLogUtils.log("INSERT_OR_REPLACE_REFUND_RESULT_TO_DB");
                        LogUtils2.debug("插入或更新退款结果，成功");
                    } catch (Exception e) {
                        // Any exception from the database save moves the result into the
                        // SharedPreferences list instead. addToSP queues yet another io task, so
                        // the fallback write happens after this one returns.
                        RefundResultCache.this.addToSP(result);
                        LogUtils2.verbose("插入或更新退款结果，失败", e);
                        // The trade number is logged with the failure, so the failed record can be
                        // matched in the refund log.
                        RefundLogUtils.log("INSERT_OR_REPLACE_REFUND_RESULT_TO_DB", "", result.getTradeNo(), e);
                    }
                } else {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b5eafab5f536a005580f3031b4b1d1e0", new Class[0], Void.TYPE);
                }
            }
        });
    }

    /**
     * Works like insertOrUpdate but calls updateRefundResult. On failure it uses the same
     * fallback, which also upserts by order id, so a failed update still leaves the latest copy in
     * SharedPreferences.
     */
    public void updateResult(final RefundResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "8f0445307d9330e01add1fc1083e2163", 4611686018427387904L, new Class[]{RefundResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "8f0445307d9330e01add1fc1083e2163", new Class[]{RefundResult.class}, Void.TYPE);
            return;
        }
        if (result == null) {
            return;
        }
        LogUtils2.debug("更新退款结果");
        PlatformUtils.runOn(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void call() {
                if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d238bbd44a7fe6cd476d94ffe9b15f60", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    try {
                        RefundResultService.getInstance().updateRefundResult(result);
                        RefundLogUtils.log("UPDATE_REFUND_RESULT_TO_DB");
                        LogUtils2.debug("更新退款结果，成功");
                    } catch (Exception e) {
                        RefundResultCache.this.addToSP(result);
                        LogUtils2.verbose("更新退款结果，失败", e);
                        RefundLogUtils.log("UPDATE_REFUND_RESULT_TO_DB", "", result.getTradeNo(), e);
                    }
                } else {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d238bbd44a7fe6cd476d94ffe9b15f60", new Class[0], Void.TYPE);
                }
            }
        });
    }

    /**
     * Queues the database delete and the SharedPreferences delete as two independent io tasks.
     * Neither waits for the other, and this method returns before either finishes.
     */
    public void removeResult(RefundResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "2631b2606f1c488400157745dfcbc0a5", 4611686018427387904L, new Class[]{RefundResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "2631b2606f1c488400157745dfcbc0a5", new Class[]{RefundResult.class}, Void.TYPE);
            return;
        }
        // A null result passes through here, and each of the two helpers drops it on its own null
        // check.
        deleteFromDB(result);
        removeFromSP(result);
    }

    /**
     * Runs synchronously on the calling thread, including the database load. The SharedPreferences
     * entries come first in the returned list, followed by the database entries.
     */
    public List<RefundResult> getAllResults() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "fb5bf6f685d6d4c7e173c9c1d3af0fe3", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "fb5bf6f685d6d4c7e173c9c1d3af0fe3", new Class[0], List.class);
        }
        // This list is freshly read from storage and is mutable, so appending to it does not
        // change what is stored.
        List<RefundResult> result = getResultListFromSP();
        List<RefundResult> otherSideResult = RefundResultService.getInstance().loadAllRefundResults();
        // Database results are appended only when EmptyUtils.isAllNotEmpty accepts the returned
        // list. Otherwise just the SharedPreferences entries are returned.
        if (EmptyUtils.isAllNotEmpty(otherSideResult)) {
            result.addAll(otherSideResult);
        }
        return result;
    }

    /**
     * The Observable is cold. Nothing is loaded until a subscriber arrives, and then both lookups
     * run on the subscribing thread unless the caller adds subscribeOn. It emits one value, which
     * is null when neither store has an entry for orderId.
     */
    public Observable<RefundResult> observeResult(final long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, quickRedirect, false, "aa004db7c8c3f68bc54a9fe697b466ee", 4611686018427387904L, new Class[]{Long.TYPE}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, quickRedirect, false, "aa004db7c8c3f68bc54a9fe697b466ee", new Class[]{Long.TYPE}, Observable.class);
        }
        // Boxing the id with just lets the database lookup run inside map, and so at subscription
        // time rather than when observeResult is called.
        return Observable.just(Long.valueOf(orderId)).map(new Func1<Long, RefundResult>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public RefundResult call(Long id) {
                if (PatchProxy.isSupport(new Object[]{id}, this, quickRedirect, false, "e986514f14044c9a472d11b66019b510", 4611686018427387904L, new Class[]{Long.class}, RefundResult.class)) {
                    return (RefundResult) PatchProxy.accessDispatch(new Object[]{id}, this, quickRedirect, false, "e986514f14044c9a472d11b66019b510", new Class[]{Long.class}, RefundResult.class);
                }
                // May return null. RxJava 1 passes that null on to the next map, where it triggers
                // the fallback.
                return RefundResultService.getInstance().loadRefundResult(id.longValue());
            }
        }).map(new Func1<RefundResult, RefundResult>() {
            public static ChangeQuickRedirect quickRedirect;

            // Falls back to the SharedPreferences copy when the database has no entry.
            @Override
            public RefundResult call(RefundResult refundResult) {
                return PatchProxy.isSupport(new Object[]{refundResult}, this, quickRedirect, false, "58b5864f2765aa44eb742d2fa21a9b8d", 4611686018427387904L, new Class[]{RefundResult.class}, RefundResult.class) ? (RefundResult) PatchProxy.accessDispatch(new Object[]{refundResult}, this, quickRedirect, false, "58b5864f2765aa44eb742d2fa21a9b8d", new Class[]{RefundResult.class}, RefundResult.class) : refundResult == null ? RefundResultCache.this.queryResult(orderId) : refundResult;
            }
        });
    }

    /**
     * Linear scan that returns the first entry whose order id equals orderId. With entries for
     * order ids 5 and 9, a query for 9 returns the second entry, and a query for 7 returns null.
     */
    private RefundResult queryResult(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, quickRedirect, false, "077e5f29313235ef71dbc51638df7d62", 4611686018427387904L, new Class[]{Long.TYPE}, RefundResult.class)) {
            return (RefundResult) PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, quickRedirect, false, "077e5f29313235ef71dbc51638df7d62", new Class[]{Long.TYPE}, RefundResult.class);
        }
        List<RefundResult> results = getResultListFromSP();
        // An empty stored list short-circuits to null before the loop.
        if (ListUtils.isListEmpty(results)) {
            return null;
        }
        for (RefundResult result : results) {
            if (result.getOrderId() == orderId) {
                return result;
            }
        }
        return null;
    }

    /**
     * Upsert by order id into the SharedPreferences list, done on an io task, so callers on the io
     * thread do not block on it.
     */
    private void addToSP(final RefundResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "b08037e7f1f8eee344055eafc64a0f19", 4611686018427387904L, new Class[]{RefundResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "b08037e7f1f8eee344055eafc64a0f19", new Class[]{RefundResult.class}, Void.TYPE);
            return;
        }
        if (result == null) {
            return;
        }
        LogUtils2.debug("添加退款结果到 sp 中");
        // Because this is queued rather than run inline, several fallback writes for the same
        // order can be pending at once. The lock below makes them apply one at a time.
        PlatformUtils.runOn(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void call() {
                if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3398614a2f36d320e3d3c915641575f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    synchronized (RefundResultCache.this) {
                    try {
                        // Read, change and write run under the instance lock, which removeFromSP
                        // also holds, so overlapping calls do not drop each other's change.
                        List<RefundResult> results = RefundResultCache.this.getResultListFromSP();
                        RefundResult oldResult = null;
                        Iterator<RefundResult> it = results.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            RefundResult item = it.next();
                            // Only the first entry with a matching order id is taken out. Each
                            // write goes through this replace step, so the list holds at most one
                            // entry per order id.
                            if (item.getOrderId() == result.getOrderId()) {
                                oldResult = item;
                                break;
                            }
                        }
                        // Removing the old entry and then adding the new one moves that order to
                        // the end of the list. The end therefore holds the most recently written
                        // result.
                        if (oldResult != null) {
                            results.remove(oldResult);
                        }
                        // Example: with 200 stored entries and a new order id, the size becomes
                        // 201, and the trim below removes index 0, the entry written longest ago,
                        // giving 200 again. With an existing order id, the size stays the same and
                        // nothing is trimmed.
                        results.add(result);
                        // Keep at most 200 entries by dropping the oldest one.
                        if (results.size() > 200) {
                            results.remove(0);
                        }
                        // The whole list is serialized back under the single key. apply() updates
                        // the in-memory preferences at once and writes to disk in the background.
                        RefundResultCache.this.getPrefs().edit().putString("SP_KEY_REFUND_RESULT_LIST", GsonUtils.toJson(results)).apply();
                        LogUtils2.debug("添加退款结果到 sp 中，成功");
                    } catch (Exception e) {
                        // Failures here are only logged. There is no further fallback, so a result
                        // whose database write and SharedPreferences write both fail is kept in
                        // neither store.
                        LogUtils2.verbose("添加退款结果到 sp 中，失败", e);
                    }
                    }
                } else {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3398614a2f36d320e3d3c915641575f4", new Class[0], Void.TYPE);
                }
            }
        });
    }

    /**
     * Deletes by order id, not by object identity. Any stored entry with the same order id is
     * removed, even if its other fields differ from result.
     */
    private void removeFromSP(final RefundResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "da337a708027f49c3172dc951d68ad26", 4611686018427387904L, new Class[]{RefundResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "da337a708027f49c3172dc951d68ad26", new Class[]{RefundResult.class}, Void.TYPE);
            return;
        }
        if (result == null) {
            return;
        }
        LogUtils2.debug("从 sp 中删除退款结果");
        PlatformUtils.runOn(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void call() {
                if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "42168f1fabc46ac90bf8a29745483bb1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    // Takes the same instance lock as addToSP, so a removal cannot interleave with
                    // an upsert's read-modify-write.
                    synchronized (RefundResultCache.this) {
                    try {
                        List<RefundResult> resultList = RefundResultCache.this.getResultListFromSP();
                        // An empty or missing list skips the search entirely and writes nothing.
                        if (!EmptyUtils.isAnyEmpty(resultList)) {
                            RefundResult target = null;
                            Iterator<RefundResult> it = resultList.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                RefundResult item = it.next();
                                if (item.getOrderId() == result.getOrderId()) {
                                    target = item;
                                    break;
                                }
                            }
                            // The list is written back only when a matching entry was found, so
                            // removing an order that is not stored leaves the file untouched.
                            if (target != null) {
                                resultList.remove(target);
                                RefundResultCache.this.getPrefs().edit().putString("SP_KEY_REFUND_RESULT_LIST", GsonUtils.toJson(resultList)).apply();
                                LogUtils2.debug("从 sp 中删除退款结果，成功");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils2.verbose("从 sp 中删除退款结果，失败", e);
                    }
                    }
                } else {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "42168f1fabc46ac90bf8a29745483bb1", new Class[0], Void.TYPE);
                }
            }
        });
    }

    /**
     * Database counterpart of removeFromSP, run on its own io task.
     */
    private void deleteFromDB(final RefundResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "406894a216d9509cc172fcfc8a326e68", 4611686018427387904L, new Class[]{RefundResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "406894a216d9509cc172fcfc8a326e68", new Class[]{RefundResult.class}, Void.TYPE);
            return;
        }
        if (result == null) {
            return;
        }
        LogUtils2.debug("从数据库中删除退款结果");
        PlatformUtils.runOn(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void call() {
                if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "be89051e4fd87e4a58fe37b873c65d11", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    try {
                        // Unlike the insert and update paths, a failure here has no
                        // SharedPreferences fallback. It is logged with the trade number, and the
                        // database row stays.
                        RefundResultService.getInstance().deleteRefundResult(result);
                        RefundLogUtils.log("DELETE_REFUND_RESULT_FROM_DB");
                        LogUtils2.debug("从数据库中删除退款结果，成功");
                    } catch (Exception e) {
                        RefundLogUtils.log("DELETE_REFUND_RESULT_FROM_DB", "", result.getTradeNo(), e);
                        LogUtils2.verbose("从数据库中删除退款结果，失败", e);
                    }
                } else {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "be89051e4fd87e4a58fe37b873c65d11", new Class[0], Void.TYPE);
                }
            }
        });
    }
}
