package com.sankuai.erp.mcashier.business.sync;

import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.sync.task.TaskType;

import rx.Observable;

/**
 * A sync task that makes one request and completes with its answer; the answer is first handed to
 * a store (when given) so listeners see the stored state.
 */
public class ObservableSyncTask<T> extends AbstractSyncTask<T> {

    /** Makes the request when the task runs. */
    public interface Source<T> {
        Observable<T> create();
    }

    /** Keeps the answer. */
    public interface Store<T> {
        void save(T data);
    }

    private final Source<T> source;
    private final Store<T> store;

    public ObservableSyncTask(TaskType taskType, Source<T> source, Store<T> store) {
        super(taskType);
        this.source = source;
        this.store = store;
    }

    @Override
    public void doWork() throws Exception {
        new ObservableCall<>(source.create()).setCallback(new ObservableCall.Callback<T>() {
            @Override
            public void onSuccess(T data) {
                if (store != null) {
                    store.save(data);
                }
                notifyComplete(data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                notifyError(throwable);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                notifyError(throwable);
            }
        }).execute();
    }

    @Override
    public void releaseResources() throws Exception {
    }
}
