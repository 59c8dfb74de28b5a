/*
 * Checked exception with a fixed message, thrown by the dispatcher's validate when the task is
 * null.
 */
package com.sankuai.erp.mcashier.commonmodule.service.sync.exception;

import com.meituan.robust.ChangeQuickRedirect;

//不支持的任务类型
public class UnSupportedTaskTypeException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UnSupportedTaskTypeException() {
        super("unsupported task type!");
    }
}
