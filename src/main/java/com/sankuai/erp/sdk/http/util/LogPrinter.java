package com.sankuai.erp.sdk.http.util;

import com.orhanobut.logger.Logger;

/**
 * Prints one log message under a tag through the configured Logger adapters.
 */
public class LogPrinter {

    private String message = "";

    public LogPrinter message(String message) {
        // A null message becomes "", so print always has text to log.
        this.message = message == null ? "" : message;
        return this;
    }

    /**
     * The message is kept, so print can be called again with another tag.
     */
    public void print(String tag) {
        Logger.t(tag).d(message);
    }
}
