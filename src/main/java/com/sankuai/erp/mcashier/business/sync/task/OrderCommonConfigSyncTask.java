/*
 * Downloads the common order configuration, stores two of its lists in the OrderConfigManager
 * singleton, and then reports the full result to the sync framework. doWork builds an
 * ObservableCall from the order API. Its callback updates the manager before calling
 * notifyComplete, so anything reacting to completion already sees the new lists. Both failure
 * paths end in notifyError without touching the manager, so the previously stored configuration
 * stays in place.
 */
package com.sankuai.erp.mcashier.business.sync.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderCommonConfigRetData;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.sync.task.TaskType;

/**
 * OrderCommonConfigRetData is the payload passed to notifyComplete on success.
 */
public class OrderCommonConfigSyncTask extends AbstractSyncTask<OrderCommonConfigRetData> {
    /**
     * Static hook checked by every PatchProxy guard in this class; when it reports support, the
     * guarded method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Nothing to release, since the task keeps no instance fields.
     */
    @Override
    public void releaseResources() throws Exception {
    }

    /**
     * The base class is built first with taskType; the PatchProxy guard runs only afterwards.
     */
    public OrderCommonConfigSyncTask(TaskType taskType) {
        super(taskType);
        if (PatchProxy.isSupport(new Object[]{taskType}, this, changeQuickRedirect, false, "5eded31b36bffa3cbaaf77763ddc146d", 6917529027641081856L, new Class[]{TaskType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taskType}, this, changeQuickRedirect, false, "5eded31b36bffa3cbaaf77763ddc146d", new Class[]{TaskType.class}, Void.TYPE);
        }
    }

    /**
     * Returns as soon as the call is started; the result is reported later and asynchronously
     * through the callback's notify calls.
     */
    @Override
    public void doWork() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da533439a5f6d494606e5f58e963ee50", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da533439a5f6d494606e5f58e963ee50", new Class[0], Void.TYPE);
        } else {
            new ObservableCall(OrderApiProvider.getOrderApi().getCommonConfig()).setCallback(new ObservableCall.Callback<OrderCommonConfigRetData>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(OrderCommonConfigRetData orderCommonConfigRetData) {
                    if (PatchProxy.isSupport(new Object[]{orderCommonConfigRetData}, this, changeQuickRedirect, false, "2c5af25e89888a0d94dd890a9666448b", 4611686018427387904L, new Class[]{OrderCommonConfigRetData.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{orderCommonConfigRetData}, this, changeQuickRedirect, false, "2c5af25e89888a0d94dd890a9666448b", new Class[]{OrderCommonConfigRetData.class}, Void.TYPE);
                        return;
                    }
                    // Merchant types go to setSelectedConfigs and pay sources go to
                    // setCommonConfigs, in that order, before completion is reported.
                    OrderConfigManager.getInstance().setSelectedConfigs(orderCommonConfigRetData.getMerchantTypes());
                    OrderConfigManager.getInstance().setCommonConfigs(orderCommonConfigRetData.getPaySources());
                    OrderCommonConfigSyncTask.this.notifyComplete(orderCommonConfigRetData);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "bb916cbbd86f7a62826036c308f50b00", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "bb916cbbd86f7a62826036c308f50b00", new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        OrderCommonConfigSyncTask.this.notifyError(throwable);
                    }
                }

                // Only the throwable is passed on; the server's code and message are dropped, just
                // as onFailure reports it.
                @Override
                public void onApiFailure(Throwable throwable, int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "1bd1841bd085a6a1a92328c0f4abf457", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "1bd1841bd085a6a1a92328c0f4abf457", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        OrderCommonConfigSyncTask.this.notifyError(throwable);
                    }
                }
            }).execute();
        }
    }
}
