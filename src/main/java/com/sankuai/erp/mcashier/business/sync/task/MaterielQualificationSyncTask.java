/*
 * Runs one background sync task that fetches two materiel checks for the current POI id and the
 * qualification record status, caches all of them in shared preferences per business account, and
 * completes with one combined QualificationStatus. doWork wraps the Observable built by
 * queryQualification in an ObservableCall and maps its three callbacks onto the base class's
 * notifyComplete and notifyError. The preference writes run inside the zip function, so they are
 * finished before onSuccess fires and before the task reports completion.
 */
package com.sankuai.erp.mcashier.business.sync.task;

import android.content.Context;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.api.PaymentApi;
import com.sankuai.erp.mcashier.business.payrefund.dto.QualificationRecordResult;
import com.sankuai.erp.mcashier.business.tables.api.TablesApi;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.sync.task.TaskType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SharedPrefsUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import rx.Observable;
import rx.functions.Func3;

/**
 * The generic argument makes QualificationStatus the payload that notifyComplete receives on
 * success.
 */
public class MaterielQualificationSyncTask extends AbstractSyncTask<MaterielQualificationSyncTask.QualificationStatus> {
    /**
     * Static hook that PatchProxy.isSupport checks; while it reports support, a guarded method
     * passes its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Java requires super(taskType) to come first, so the PatchProxy guard after it can only add
     * patched work once the base task is already built.
     */
    public MaterielQualificationSyncTask(TaskType taskType) {
        super(taskType);
        if (PatchProxy.isSupport(new Object[]{taskType}, this, changeQuickRedirect, false, "13d548e4d12de61ac4e6a30a8c2b6db6", 6917529027641081856L, new Class[]{TaskType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taskType}, this, changeQuickRedirect, false, "13d548e4d12de61ac4e6a30a8c2b6db6", new Class[]{TaskType.class}, Void.TYPE);
        }
    }

    /**
     * Empty because the task keeps no instance fields of its own to release.
     */
    @Override
    public void releaseResources() throws Exception {

    }

    /**
     * Starts the request and returns at once; the outcome reaches the base class only through
     * notifyComplete or notifyError in the callback below.
     */
    @Override
    public void doWork() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dd152337890fe32582ede4abc55584b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dd152337890fe32582ede4abc55584b", new Class[0], Void.TYPE);
            return;
        }
        // Each anonymous callback has its own static changeQuickRedirect and PatchProxy guards,
        // separate from the enclosing task's.
        new ObservableCall(queryQualification()).setCallback(new ObservableCall.Callback<QualificationStatus>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(QualificationStatus qualificationStatus) {
                if (PatchProxy.isSupport(new Object[]{qualificationStatus}, this, changeQuickRedirect, false, "7401518511e5db94d4c47d06e0b66b49", 4611686018427387904L, new Class[]{QualificationStatus.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{qualificationStatus}, this, changeQuickRedirect, false, "7401518511e5db94d4c47d06e0b66b49", new Class[]{QualificationStatus.class}, Void.TYPE);
                } else {
                    MaterielQualificationSyncTask.this.notifyComplete(qualificationStatus);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "b6259d3abd3a279f52e81f9dade17933", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "b6259d3abd3a279f52e81f9dade17933", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    MaterielQualificationSyncTask.this.notifyError(throwable);
                }
            }

            // The server's code and message are dropped and only the throwable is forwarded, so
            // the base class cannot tell this path from onFailure.
            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "5eb776d9d9c8bc446eee47e752c94054", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "5eb776d9d9c8bc446eee47e752c94054", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    MaterielQualificationSyncTask.this.notifyError(throwable);
                }
            }
        }).execute();
    }

    // Combines both materiel checks with the qualification record and caches the results per account.
    private Observable<QualificationStatus> queryQualification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f810416189a5dfd550c365cf6b508af", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f810416189a5dfd550c365cf6b508af", new Class[0], Observable.class);
        }
        // Declared final so the anonymous zip function below can capture it for the preference
        // writes.
        final Context context = ResourceUtils.getContext();
        // Observable.zip emits only after all three requests have produced a value, so a
        // failure in any one of them fails the whole task and nothing is cached. The two materiel
        // checks differ only by type "1" or "2", and the materiel host is used for them but the
        // default host for the qualification record.
        return Observable.zip(RetrofitManager.get(ApiHostConfig.getMaterielHost()).create(TablesApi.class).queryCanApplyMateriel("1", AccountDelegate.getInstance().getPoiId()), RetrofitManager.get(ApiHostConfig.getMaterielHost()).create(TablesApi.class).queryCanApplyMateriel("2", AccountDelegate.getInstance().getPoiId()), RetrofitManager.getDefault().create(PaymentApi.class).queryQualificationRecordStatus(), new Func3<Boolean, Boolean, QualificationRecordResult, QualificationStatus>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Called once, after all three sources have emitted; both Boolean arguments are
            // unboxed with booleanValue(), so each must be non-null.
            @Override
            public QualificationStatus call(Boolean applied, Boolean appliedSelfOrder, QualificationRecordResult qualificationRecordResult) {
                if (PatchProxy.isSupport(new Object[]{applied, appliedSelfOrder, qualificationRecordResult}, this, changeQuickRedirect, false, "7a5f3730b706899b2342fa0d5f12ea0a", 4611686018427387904L, new Class[]{Boolean.class, Boolean.class, QualificationRecordResult.class}, QualificationStatus.class)) {
                    return (QualificationStatus) PatchProxy.accessDispatch(new Object[]{applied, appliedSelfOrder, qualificationRecordResult}, this, changeQuickRedirect, false, "7a5f3730b706899b2342fa0d5f12ea0a", new Class[]{Boolean.class, Boolean.class, QualificationRecordResult.class}, QualificationStatus.class);
                }
                // Each key is the business account id followed by a fixed suffix, so account id
                // 1001 gives "1001s_k_c_applied" and each account keeps its own cached values.
                SharedPrefsUtils.putCommonBoolean(context, AccountDelegate.getInstance().getBizAccountId() + "s_k_c_applied", applied.booleanValue());
                SharedPrefsUtils.putCommonBoolean(context, AccountDelegate.getInstance().getBizAccountId() + "s_k_c_applied_self_order", appliedSelfOrder.booleanValue());
                // The four record fields are stored as read: one boolean, one string and two ints,
                // each under its own account-prefixed key.
                SharedPrefsUtils.putCommonBoolean(context, AccountDelegate.getInstance().getBizAccountId() + "s_k_q_N_S_D", qualificationRecordResult.isNeedShowDialog());
                SharedPrefsUtils.putCommonString(context, AccountDelegate.getInstance().getBizAccountId() + "s_k_q_d_C", qualificationRecordResult.getContent());
                SharedPrefsUtils.putCommonInt(context, AccountDelegate.getInstance().getBizAccountId() + "s_k_q_tr_s", qualificationRecordResult.getTradeStatus());
                SharedPrefsUtils.putCommonInt(context, AccountDelegate.getInstance().getBizAccountId() + "s_k_q_au_s", qualificationRecordResult.getAuditStatus());
                // The returned object carries the whole record, not only the cached fields, so
                // onSuccess gets everything the server sent.
                return new QualificationStatus(applied.booleanValue(), appliedSelfOrder.booleanValue(), qualificationRecordResult);
            }
        });
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing task and can
     * only be created from task code, such as the zip function above.
     */
    public class QualificationStatus {
        public boolean applied;
        public boolean appliedSelfOrder;
        public QualificationRecordResult qualificationRecord;

        public QualificationStatus(boolean applied, boolean appliedSelfOrder, QualificationRecordResult qualificationRecordResult) {
            this.applied = applied;
            this.appliedSelfOrder = appliedSelfOrder;
            this.qualificationRecord = qualificationRecordResult;
        }
    }
}
