/*
 * Keeps a map of sync tasks keyed by task type and starts each task on a TaskExecutor as soon as
 * it is registered. register checks that no live entry shares the type id and that the task is
 * non-null, then stores the task and hands it to runAsync. The Runnable removes the entry when
 * execute returns or throws, so a type can be registered again once its task finishes or is
 * unregistered. unregister cancels a task that is still present and drops its entry.
 */
package com.sankuai.erp.mcashier.commonmodule.service.sync.dispatch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.executor.TaskExecutor;
import com.sankuai.erp.mcashier.commonmodule.service.sync.exception.DuplicateTaskTypeException;
import com.sankuai.erp.mcashier.commonmodule.service.sync.exception.UnSupportedTaskTypeException;
import com.sankuai.erp.mcashier.commonmodule.service.sync.task.SyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.sync.task.TaskType;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

//任务调度
public class TaskDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Live tasks by type. An entry exists from register until the task's execute ends or
     * unregister removes it.
     */
    private Map<TaskType, SyncTask> tasks;
    /**
     * Runs each registered task through execute(Runnable).
     */
    private TaskExecutor executor;

    public TaskDispatcher() {
        // When PatchProxy reports a patch for this method, the call goes to the patch and the body
        // below is skipped. The same guard opens every method in this document.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa3e376cca3d359c8609372b3f5edd0c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa3e376cca3d359c8609372b3f5edd0c", new Class[0], Void.TYPE);
            return;
        }
        tasks = new ConcurrentHashMap<>();
        executor = new TaskExecutor();
    }

    //注册要执行的任务
    public void register(final SyncTask task) throws DuplicateTaskTypeException, UnSupportedTaskTypeException {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "1309ce8d171794678a8177cbac14ae4f", 4611686018427387904L, new Class[]{SyncTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "1309ce8d171794678a8177cbac14ae4f", new Class[]{SyncTask.class}, Void.TYPE);
            return;
        }
        // The duplicate check runs before the put, so a DuplicateTaskTypeException leaves the map
        // and the executor untouched.
        ensureUnique(task.getTaskType());
        validate(task);
        // The task is stored before it is handed to the executor, so unregister can find and
        // cancel it while it runs.
        tasks.put(task.getTaskType(), task);
        runAsync(task);
    }

    private void runAsync(final SyncTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "9aee7cf36eef868f7299aeb8f0ecbcfd", 4611686018427387904L, new Class[]{SyncTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "9aee7cf36eef868f7299aeb8f0ecbcfd", new Class[]{SyncTask.class}, Void.TYPE);
            return;
        }
        // The anonymous Runnable captures the task and the enclosing dispatcher, and the finally
        // block releases the task's map entry.
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd88c507305081b1e9353386e0416024", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd88c507305081b1e9353386e0416024", new Class[0], Void.TYPE);
                    return;
                }
                try {
                    task.execute();
                } finally {
                    // Removing in finally frees the type id even when execute throws, so the same
                    // type can be registered again.
                    TaskDispatcher.this.tasks.remove(task.getTaskType());
                }
            }
        });
    }

    //释放任务
    public void unregister(TaskType taskType) {
        if (PatchProxy.isSupport(new Object[]{taskType}, this, changeQuickRedirect, false, "f5ee2264aa5d4df363e1282f3ad7524b", 4611686018427387904L, new Class[]{TaskType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taskType}, this, changeQuickRedirect, false, "f5ee2264aa5d4df363e1282f3ad7524b", new Class[]{TaskType.class}, Void.TYPE);
            return;
        }
        // The map is created only in the constructor body, so it can be null only if the
        // constructor took the patch branch and returned early.
        if (tasks == null) {
            return;
        }
        SyncTask task = tasks.get(taskType);
        // A missing entry, because the task already finished or was never registered, is not an
        // error. Only the remove runs.
        if (task != null) {
            task.cancel();
        }
        tasks.remove(taskType);
    }

    private void ensureUnique(TaskType task) throws DuplicateTaskTypeException {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "8c38c88dc66bcc02e81174daf23547d2", 4611686018427387904L, new Class[]{TaskType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "8c38c88dc66bcc02e81174daf23547d2", new Class[]{TaskType.class}, Void.TYPE);
            return;
        }
        // Matches by getId() rather than by key equality. Two distinct TaskType objects that both
        // return id 5 therefore count as duplicates. The check walks every live key.
        Set<TaskType> taskTypes = tasks.keySet();
        for (TaskType taskType : taskTypes) {
            if (taskType.getId() == task.getId()) {
                throw new DuplicateTaskTypeException();
            }
        }
    }

    /**
     * Only a null task is rejected. Any non-null task passes whatever its type.
     */
    private void validate(SyncTask task) throws UnSupportedTaskTypeException {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "4b8295717d922afe5048bdaba83060a1", 4611686018427387904L, new Class[]{SyncTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "4b8295717d922afe5048bdaba83060a1", new Class[]{SyncTask.class}, Void.TYPE);
        } else if (task == null) {
            throw new UnSupportedTaskTypeException();
        }
    }
}
