/*
 * Lazily created singleton scheduler. When started, it runs the base UploadScheduler startup
 * first, then registers and schedules two upload tasks, PayResultUploader and
 * RefundResultUploadTask, in that order. Each task goes through the same two steps.
 */
package com.sankuai.erp.mcashier.business.payrefund.uploader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支付后置结果上传 {@link UploadScheduler}
 */
public final class RefundUploadManager extends UploadScheduler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RefundUploadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "707d0bfdb597954ceaa33bd69e94b0ed", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "707d0bfdb597954ceaa33bd69e94b0ed", new Class[0], Void.TYPE);
            return;
        }
    }

    private static RefundUploadManager instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static RefundUploadManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4fbef0e5264d537d4a6558df9948c390", 4611686018427387904L, new Class[0], RefundUploadManager.class)) {
            return (RefundUploadManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4fbef0e5264d537d4a6558df9948c390", new Class[0], RefundUploadManager.class);
        }
        if (instance == null) {
            instance = new RefundUploadManager();
        }
        return instance;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "226ec8580642a12ae7b99ebaea827ae6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "226ec8580642a12ae7b99ebaea827ae6", new Class[0], Void.TYPE);
            return;
        }
        // The base start must run before any task is registered or scheduled.
        super.start();

        //支付结果上传
        PayResultUploader.registerAndSchedule();
        // Each task class first runs its own registerAndSchedule, then the same class is passed to
        // scheduleTask.
        scheduleTask(PayResultUploader.class);

        //退款结果上传
        RefundResultUploadTask.registerAndSchedule();
        scheduleTask(RefundResultUploadTask.class);
    }
}
