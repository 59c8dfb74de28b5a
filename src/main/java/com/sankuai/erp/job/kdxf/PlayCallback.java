/*
 * Receives start, completion and error events from a speech engine.
 */
package com.sankuai.erp.job.kdxf;

public interface PlayCallback {
    void onStart();

    void onComplete();

    void onError();
}
