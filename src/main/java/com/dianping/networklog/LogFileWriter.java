package com.dianping.networklog;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes log lines to the day's file. The native encrypting writer is not here, so lines are
 * written as they are; the key is kept for the upload headers only.
 */
final class LogFileWriter {
    private final String key;

    private LogFileWriter(String key) {
        this.key = key;
    }

    static LogFileWriter create(String key) {
        return new LogFileWriter(key);
    }

    /** Writes the bytes (if any), and flushes when asked; a failed write is logged and dropped. */
    void write(boolean flush, OutputStream out, byte[] data) {
        // A null stream is ignored and nothing is written.
        if (out == null) {
            return;
        }
        try {
            if (data != null) {
                out.write(data);
            }
            if (flush) {
                out.flush();
            }
        } catch (IOException e) {
            // Only the stack trace is printed; the caller never learns that the write failed.
            e.printStackTrace();
        }
    }

    /**
     * There is nothing to release here; the stream belongs to the caller.
     */
    void close() {
    }
}
