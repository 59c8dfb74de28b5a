package com.sankuai.erp.mcashier.commonmodule.service.print.device.network;

/**
 * 打印机实时状态（DLE EOT n 的应答解析结果）
 */
public enum PrintDriverStatus {
    /**
     * Only OK marks a print as successful; every other value fails the job.
     */
    OK,
    OFFLINE,
    OPEN_BOX,
    MISS_PAPER,
    CUT_ERROR,
    RECOVERABLE_ERROR,
    FATAL_ERROR
}
