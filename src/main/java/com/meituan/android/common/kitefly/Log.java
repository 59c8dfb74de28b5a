package com.meituan.android.common.kitefly;

import java.util.Map;

/**
 * One log entry the logger caches and uploads: the text, its tag, channel, status, time and the
 * optional fields that go with it.
 */
public class Log {
    public String log;
    public String tag;
    public int status;
    public long ts;
    public String reportChannel;
    public Map<String, Object> optional;

    /**
     * Copies the builder's fields as they are. The optional map is shared, not copied, so later
     * changes to it show in the entry.
     */
    private Log(Builder builder) {
        this.log = builder.log;
        this.tag = builder.tag;
        this.status = builder.status;
        this.ts = builder.ts;
        this.reportChannel = builder.reportChannel;
        this.optional = builder.optional;
    }

    public static class Builder {
        private final String log;
        private String tag;
        private int status;
        /**
         * The time defaults to when the builder was made, not when build() runs. ts() overrides
         * it.
         */
        private long ts = System.currentTimeMillis();
        private String reportChannel;
        private Map<String, Object> optional;

        /**
         * The text is fixed here. Status defaults to 0 and the other fields to null.
         */
        public Builder(String log) {
            this.log = log;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder ts(long ts) {
            this.ts = ts;
            return this;
        }

        public Builder reportChannel(String reportChannel) {
            this.reportChannel = reportChannel;
            return this;
        }

        public Builder optional(Map<String, Object> optional) {
            this.optional = optional;
            return this;
        }

        public Log build() {
            return new Log(this);
        }
    }
}
