/*
 * Loads every pay type group from the payment API, caches the list in the PayTypeHelper singleton
 * and completes with that same list. Caching happens before notifyComplete, so listeners already
 * see the cached groups. Network failures and API failures both end in notifyError. API failures
 * also log the server message at warn level under a class-name tag, and this logging runs only
 * after the error has been reported.
 */
package com.sankuai.erp.mcashier.business.sync.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.api.PaymentApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.sync.task.TaskType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.util.List;

/**
 * The task result is the full list of pay type groups that the API returns.
 */
public class PayTypeSyncTask extends AbstractSyncTask<List<McashierPayTypeGroup>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag used only by onApiFailure.
     */
    private static final String TAG;

    static {
        // The static initializer has its own PatchProxy guard, with no instance, so it passes null
        // as the target and true as the static flag.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3741bbc99ae74417c04e84b427e5b1d3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3741bbc99ae74417c04e84b427e5b1d3", new Class[0], Void.TYPE);
            TAG = null;
        } else {
            // The fully qualified class name becomes the tag when no patch handles this
            // initializer.
            TAG = PayTypeSyncTask.class.getName();
        }
    }

    /**
     * Nothing to release: the task has no instance fields.
     */
    @Override
    public void releaseResources() throws Exception {
    }

    public PayTypeSyncTask(TaskType taskType) {
        super(taskType);
        // Runs only after the base class has been built with taskType.
        if (PatchProxy.isSupport(new Object[]{taskType}, this, changeQuickRedirect, false, "e5c2c78669faf9338881c16f6fee2052", 6917529027641081856L, new Class[]{TaskType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taskType}, this, changeQuickRedirect, false, "e5c2c78669faf9338881c16f6fee2052", new Class[]{TaskType.class}, Void.TYPE);
        }
    }

    /**
     * Returns right after starting the request; completion or error arrives later through the
     * callback.
     */
    @Override
    public void doWork() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a84328743586ac75bc28ac6ef7bc3dcd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a84328743586ac75bc28ac6ef7bc3dcd", new Class[0], Void.TYPE);
        } else {
            new ObservableCall(PaymentApiHolder.getPaymentApi().getAllPayTypeList()).setCallback(new ObservableCall.Callback<List<McashierPayTypeGroup>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(List<McashierPayTypeGroup> list) {
                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "cf8988129b8afb81ad73fe843a26c7a5", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "cf8988129b8afb81ad73fe843a26c7a5", new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    // The groups are cached before notifyComplete so anything reacting to
                    // completion reads the new cache, not the old one.
                    PayTypeHelper.getInstance().cacheGroups(list);
                    PayTypeSyncTask.this.notifyComplete(list);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1cfc7247b8a7aa8124ec28b5fee1d62d", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1cfc7247b8a7aa8124ec28b5fee1d62d", new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        PayTypeSyncTask.this.notifyError(throwable);
                    }
                }

                // Unlike onFailure, this path also has the server's code and message; the message
                // is logged and the code is not used.
                @Override
                public void onApiFailure(Throwable throwable, int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "5b6ffb8de5f813aaf2b77bfdf5102644", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "5b6ffb8de5f813aaf2b77bfdf5102644", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    PayTypeSyncTask.this.notifyError(throwable);
                    // Runs after notifyError, so the warning is written even after the base class
                    // has been told of the failure.
                    LogUtils2.warn(TAG, message, throwable);
                }
            }).execute();
        }
    }
}
