/*
 * Identifies a task kind. The dispatcher treats equal ids as duplicates.
 */
package com.sankuai.erp.mcashier.commonmodule.service.sync.task;

public interface TaskType {

    int getId();
}
