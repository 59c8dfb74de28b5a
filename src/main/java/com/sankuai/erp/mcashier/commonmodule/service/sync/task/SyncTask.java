/*
 * Work that the dispatcher runs once, can cancel, and keys by its type.
 */
package com.sankuai.erp.mcashier.commonmodule.service.sync.task;

public interface SyncTask<T> {

    void execute();

    void cancel();

    TaskType getTaskType();
}
