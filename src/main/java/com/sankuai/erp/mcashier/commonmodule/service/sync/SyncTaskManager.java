/*
 * Accepts SyncTask instances and registers each one with the TaskDispatcher this manager creates;
 * unregisterTask asks that dispatcher to drop a task type again. What happens after registration,
 * such as running the task, is up to the dispatcher. The two declared registration exceptions are
 * caught for each task, so submitTasks does not pass them on to its caller.
 */
package com.sankuai.erp.mcashier.commonmodule.service.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.sync.dispatch.TaskDispatcher;
import com.sankuai.erp.mcashier.commonmodule.service.sync.exception.DuplicateTaskTypeException;
import com.sankuai.erp.mcashier.commonmodule.service.sync.exception.UnSupportedTaskTypeException;
import com.sankuai.erp.mcashier.commonmodule.service.sync.task.SyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.sync.task.TaskType;

/**
 * 任务管理器类，接收任务提交并交给任务分发器
 */
public final class SyncTaskManager {

    public static ChangeQuickRedirect quickRedirect;
    private static String TAG;
    private TaskDispatcher dispatcher;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "9aca4eff5461a717d22f0f11a2e83e04", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "9aca4eff5461a717d22f0f11a2e83e04", new Class[0], Void.TYPE);
        } else {
            TAG = SyncTaskManager.class.getSimpleName();
        }
    }

    public SyncTaskManager() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "da1ec73643dcf869127a388a661e9a01", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "da1ec73643dcf869127a388a661e9a01", new Class[0], Void.TYPE);
            return;
        }
        dispatcher = new TaskDispatcher();
    }

    /**
     * 提交同步任务给任务管理器，由其进行分发和执行
     */
    public void submitTasks(SyncTask... tasks) {

        if (PatchProxy.isSupport(new Object[]{tasks}, this, quickRedirect, false, "33ca35200d7735d16a8c6815cb9f5b25", 4611686018427387904L, new Class[]{SyncTask[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tasks}, this, quickRedirect, false, "33ca35200d7735d16a8c6815cb9f5b25", new Class[]{SyncTask[].class}, Void.TYPE);
            return;
        }
        // A call with no arguments returns without touching the dispatcher. An explicit null array
        // is not checked and fails with a NullPointerException on length.
        if (tasks.length == 0) {
            return;
        }
        dispatchTasks(tasks);
    }

    /**
     * 注销任务类型：取消并移除该类型正在执行的任务
     */
    public void unregisterTask(TaskType taskType) {

        if (PatchProxy.isSupport(new Object[]{taskType}, this, quickRedirect, false, "7c1ef470a7dae4938905321e3d98dba3", 4611686018427387904L, new Class[]{TaskType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taskType}, this, quickRedirect, false, "7c1ef470a7dae4938905321e3d98dba3", new Class[]{TaskType.class}, Void.TYPE);
        } else {
            dispatcher.unregister(taskType);
        }
    }

    private void dispatchTasks(SyncTask... tasks) {

        if (PatchProxy.isSupport(new Object[]{tasks}, this, quickRedirect, false, "7fad013c7d22aa8f0be71a678844e7dd", 4611686018427387904L, new Class[]{SyncTask[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tasks}, this, quickRedirect, false, "7fad013c7d22aa8f0be71a678844e7dd", new Class[]{SyncTask[].class}, Void.TYPE);
            return;
        }
        // Tasks are registered one at a time in argument order. When register throws
        // DuplicateTaskTypeException or UnSupportedTaskTypeException, that task is skipped without
        // a log and the rest are still registered. Any other exception propagates and ends the
        // loop, leaving the tasks before it registered.
        for (SyncTask task : tasks) {
            try {
                dispatcher.register(task);
            } catch (DuplicateTaskTypeException | UnSupportedTaskTypeException e) {
            }
        }
    }
}
