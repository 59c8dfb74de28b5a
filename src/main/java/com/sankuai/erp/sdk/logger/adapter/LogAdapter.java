package com.sankuai.erp.sdk.logger.adapter;

/**
 * Interface for handling the data of the log.
 */
public interface LogAdapter {


    /**
     * Append the data into the log.
     *
     * @param priority 日志优先级
     * @param tag tag
     * @param message 日志内容
     * @param tr 异常
     */
    void log(LogPriority priority, String tag, String message, Throwable tr);

    /**
     * Whether loggable
     *
     * @param priority 优先级
     * @param tag tag
     * @return boolean
     */
    boolean isLoggable(LogPriority priority, String tag);
}
