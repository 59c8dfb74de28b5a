/*
 * Debug and error log sink used by the job scheduler and actions.
 */
package com.sankuai.erp.job.service;

public interface JobLogger {
    void debug(String msg);
    void error(String error);
}
