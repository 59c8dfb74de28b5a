/*
 * Checked exception that register throws when a live task already has the same type id.
 */
package com.sankuai.erp.mcashier.commonmodule.service.sync.exception;

import com.meituan.robust.ChangeQuickRedirect;

//已存在相同的任务
public class DuplicateTaskTypeException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DuplicateTaskTypeException() {
        super("duplicate task type");
    }
}
