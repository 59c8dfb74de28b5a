/*
 * Base for sync tasks. A subclass does its work in doWork and frees resources in releaseResources,
 * while this class keeps weakly referenced listeners and sends them completion, error and cancel
 * events. execute runs doWork but reports nothing itself, so the subclass calls notifyComplete or
 * notifyError when its work ends. cancel releases resources first and then tells each listener
 * onCancel. Listener changes and notifications are synchronized on the task and also use a
 * synchronized list, and each notification loop drops references whose listener has been
 * garbage-collected.
 */
package com.sankuai.erp.mcashier.commonmodule.service.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.sync.task.SyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.sync.task.TaskType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 异步任务抽象类，提供基础任务抽象能力
 */
public abstract class AbstractSyncTask<T> implements SyncTask<T> {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Weak references mean that registering a listener does not keep it alive. A collected
     * listener stops receiving events, and its empty entry is removed on the next notify or
     * cancel.
     */
    private List<WeakReference<TaskListener<T>>> listeners;
    private TaskType taskType;

    public AbstractSyncTask(TaskType taskType) {

        if (PatchProxy.isSupport(new Object[]{taskType}, this, quickRedirect, false, "b45dc6e342eb176adf027a3be623bdff", 6917529027641081856L, new Class[]{TaskType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taskType}, this, quickRedirect, false, "b45dc6e342eb176adf027a3be623bdff", new Class[]{TaskType.class}, Void.TYPE);
            return;
        }
        // Fixed for the task's lifetime and returned unchanged by getTaskType.
        this.taskType = taskType;
        this.listeners = Collections.synchronizedList(new ArrayList());
    }

    /**
     * 开始执行任务，任务的具体实现由子类对任务进行实现
     */
    @Override
    public void execute() {

        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "13408d0fc105626a7439d07d94263eff", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "13408d0fc105626a7439d07d94263eff", new Class[0], Void.TYPE);
            return;
        }
        // Any Exception from doWork is discarded without logging or notifying anyone, so listeners
        // hear of a failure only if the subclass calls notifyError itself. Errors and other
        // non-Exception Throwables are rethrown to the caller.
        try {
            doWork();
        } catch (Exception e) {
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * 取消当前任务，并回收相关资源
     */
    @Override
    public synchronized void cancel() {

        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bdd800a61320dbe9f6484bc29d3f920f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bdd800a61320dbe9f6484bc29d3f920f", new Class[0], Void.TYPE);
            return;
        }
        try {
            // Resources are released before listeners are told. If releaseResources throws, the
            // loop never runs, no onCancel is delivered and the exception is dropped.
            releaseResources();
            Iterator<WeakReference<TaskListener<T>>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<TaskListener<T>> listener = iterator.next();
                // A cleared reference is removed instead of being called, so dead entries do not
                // pile up in the list.
                if (listener.get() == null) {
                    iterator.remove();
                } else {
                    listener.get().onCancel();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does the task's work; its Exceptions are swallowed by execute, so an outcome reaches
     * listeners only through notifyComplete or notifyError.
     */
    public abstract void doWork() throws Exception;

    public abstract void releaseResources() throws Exception;

    /**
     * 通知任务全部执行完成
     */
    public synchronized void notifyComplete(T data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, "776a0bab5f74a64313e5c0f3775b789e", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, "776a0bab5f74a64313e5c0f3775b789e", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // If a listener throws, the loop stops there: listeners later in the list miss this event,
        // and the exception is only logged at verbose level.
        try {
            Iterator<WeakReference<TaskListener<T>>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<TaskListener<T>> listener = iterator.next();
                if (listener.get() == null) {
                    iterator.remove();
                } else {
                    listener.get().onComplete(data);
                }
            }
        } catch (Exception e) {
            LogUtils2.verbose(e);
        }
    }


    /**
     * 通知当前任务执行发生异常
     */
    public synchronized void notifyError(Throwable e) {

        if (PatchProxy.isSupport(new Object[]{e}, this, quickRedirect, false, "e0c941b6b61f2f6914be3d1dcf996d8d", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, quickRedirect, false, "e0c941b6b61f2f6914be3d1dcf996d8d", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // Same rule as notifyComplete: a throwing listener ends the loop, and the listeners after
        // it do not receive onError.
        try {
            Iterator<WeakReference<TaskListener<T>>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<TaskListener<T>> listener = iterator.next();
                if (listener.get() == null) {
                    iterator.remove();
                } else {
                    listener.get().onError(e);
                }
            }
        } catch (Exception exp) {
            LogUtils2.verbose(exp);
        }
    }

    /**
     * 添加监听器，用以监听特定任务状态
     */
    public synchronized void addListener(TaskListener<T> listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "888ec95c22ba03104df797fe084d37f6", 4611686018427387904L, new Class[]{TaskListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "888ec95c22ba03104df797fe084d37f6", new Class[]{TaskListener.class}, Void.TYPE);
            return;
        }
        if (listener == null) {
            return;
        }
        try {
            // Duplicates are found by identity (==), so adding the same listener twice keeps one
            // entry, and it is notified once per event.
            for (WeakReference<TaskListener<T>> weakRef : listeners) {
                if (weakRef.get() == listener)
                    return;
            }
            listeners.add(new WeakReference<>(listener));
        } catch (Exception e) {
            LogUtils2.verbose(e);
        }
    }

    /**
     * 移除指定任务监听器
     */
    public synchronized void removeListener(TaskListener<T> listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "e862e13860aaf1c46dabe6216165ba76", 4611686018427387904L, new Class[]{TaskListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "e862e13860aaf1c46dabe6216165ba76", new Class[]{TaskListener.class}, Void.TYPE);
            return;
        }
        if (listener == null) {
            return;
        }
        try {
            // Stops at the first entry whose referent is the listener; since addListener rejects
            // duplicates there is at most one. Cleared entries passed on the way stay in the list
            // for the notify loops to prune.
            Iterator iterator = listeners.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (((WeakReference) iterator.next()).get() == listener) {
                    iterator.remove();
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils2.verbose(e);
        }
    }

    @Override
    public TaskType getTaskType() {
        return taskType;
    }

    /**
     * 任务事件监听器，监听任务相关事件，接收来自任务的事件通知
     *
     * @param <T> 任务执行结果
     */
    public interface TaskListener<T> {
        /**
         * All three callbacks run while the task's monitor is held, so a slow callback delays
         * addListener, removeListener and other notifications on the same task.
         */
        void onComplete(T data);

        void onError(Throwable e);

        void onCancel();
    }
}
