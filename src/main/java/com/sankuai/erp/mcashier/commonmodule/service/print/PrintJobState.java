package com.sankuai.erp.mcashier.commonmodule.service.print;

/**
 * 打印任务的状态
 */
public enum PrintJobState {
    /** 已入队，尚未开始 */
    READY,
    /** 正在打印 */
    START,
    /**
     * Any one printer reaching SUCCESS makes the whole job SUCCESS in printInternal.
     */
    SUCCESS,
    FAILED
}
