/*
 * Queries the payment account, stores its account status on the shared AccountDelegate, and passes
 * the account data on as the task result. The status is written before notifyComplete, so code
 * woken by completion reads the new value. A null response stores status 0 and the task still
 * completes, with a null payload. Both failure callbacks end in notifyError and leave the stored
 * status unchanged.
 */
package com.sankuai.erp.mcashier.business.sync.task;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.api.PaymentApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayAccountDto;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.sync.task.TaskType;

/**
 * PayAccountDto is the payload handed to notifyComplete; it may be null.
 */
public class PayAccountSyncTask extends AbstractSyncTask<PayAccountDto> {
    /**
     * Static hook checked by every PatchProxy guard here; while it reports support, the guarded
     * body is replaced by accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty because the task holds no instance fields.
     */
    @Override
    public void releaseResources() throws Exception {

    }

    /**
     * super(taskType) must run first, so the PatchProxy guard comes after the base task is built.
     */
    public PayAccountSyncTask(TaskType taskType) {
        super(taskType);
        if (PatchProxy.isSupport(new Object[]{taskType}, this, changeQuickRedirect, false, "9e4d13777743d1deaf3bec98ecfd8c07", 6917529027641081856L, new Class[]{TaskType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taskType}, this, changeQuickRedirect, false, "9e4d13777743d1deaf3bec98ecfd8c07", new Class[]{TaskType.class}, Void.TYPE);
        }
    }

    /**
     * Only starts the request; the outcome is reported later through the callback, not by this
     * method's return.
     */
    @Override
    public void doWork() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33b7fe8a06d6f7ab2bc44b5e919cbf3a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33b7fe8a06d6f7ab2bc44b5e919cbf3a", new Class[0], Void.TYPE);
        } else {
            new ObservableCall(PaymentApiHolder.getPaymentApi().queryPayAccount()).setCallback(new ObservableCall.Callback<PayAccountDto>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(PayAccountDto payAccountDto) {
                    if (PatchProxy.isSupport(new Object[]{payAccountDto}, this, changeQuickRedirect, false, "904412f65f64d6b473c29bef2da6bb58", 4611686018427387904L, new Class[]{PayAccountDto.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{payAccountDto}, this, changeQuickRedirect, false, "904412f65f64d6b473c29bef2da6bb58", new Class[]{PayAccountDto.class}, Void.TYPE);
                        return;
                    }
                    // A null response maps to status 0, so a missing account body still overwrites
                    // any earlier status rather than leaving it as it was.
                    AccountDelegate.getInstance().setAccountStatus(payAccountDto != null ? payAccountDto.accountStatus : 0);
                    PayAccountSyncTask.this.notifyComplete(payAccountDto);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1d77d62b58c5090aecf4943a05f9628a", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1d77d62b58c5090aecf4943a05f9628a", new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        PayAccountSyncTask.this.notifyError(throwable);
                    }
                }

                // The server code and message are not used; only the throwable reaches
                // notifyError.
                @Override
                public void onApiFailure(Throwable throwable, int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "e08cd2aa2ea5ecc270f1b33b04a6e0a4", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "e08cd2aa2ea5ecc270f1b33b04a6e0a4", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        PayAccountSyncTask.this.notifyError(throwable);
                    }
                }
            }).execute();
        }
    }
}
