package com.sankuai.erp.mcashier.commonmodule.service.widget.pickerview.config;

import com.sankuai.erp.mcashier.commonmodule.service.widget.pickerview.data.Type;

/**
 * Settings of a date/time picker: which wheels, the earliest and latest time (0 for no bound),
 * the time shown first and whether wheels wrap around.
 */
public class PickerConfig {
    public final Type type;
    public final boolean cyclic;
    public final long minMillis;
    public final long maxMillis;
    public final long currentMillis;

    /**
     * Only Builder.build() calls this; the fields are final, so a built config never changes.
     */
    private PickerConfig(Builder builder) {
        this.type = builder.type;
        this.cyclic = builder.cyclic;
        this.minMillis = builder.minMillis;
        this.maxMillis = builder.maxMillis;
        this.currentMillis = builder.currentMillis;
    }

    public static class Builder {
        private Type type = Type.ALL;
        private boolean cyclic;
        private long minMillis;
        private long maxMillis;
        /**
         * Taken when the Builder is created, not when build() runs.
         */
        private long currentMillis = System.currentTimeMillis();

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /**
         * Stored as given; nothing here checks that min, current and max are in order.
         */
        public Builder setMinMillis(long minMillis) {
            this.minMillis = minMillis;
            return this;
        }

        public Builder setMaxMillis(long maxMillis) {
            this.maxMillis = maxMillis;
            return this;
        }

        public Builder setCurrentMillis(long currentMillis) {
            this.currentMillis = currentMillis;
            return this;
        }

        public PickerConfig build() {
            return new PickerConfig(this);
        }
    }
}
