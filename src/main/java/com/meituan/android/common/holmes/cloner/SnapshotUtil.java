/*
 * Captures a method call's receiver, arguments and return value under the keys "this", "args[i]"
 * and "return" in a Data of TYPE_OBJECT with id "-1". toSnapshot then converts those objects and
 * serializes the Data to JSON with the shared Gson instance.
 */
package com.meituan.android.common.holmes.cloner;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.util.GsonUtil;

public class SnapshotUtil {

    /**
     * Mutates params.data by filling objects, time and errors. A second call converts the objects
     * again and replaces entries with the same keys.
     */
    public static String toSnapshot(SnapshotParams params) {
        HolmesObjectConverter.convertData(params.data);
        return GsonUtil.getGson().toJson(params.data);
    }

    public static class SnapshotParams {
        private Data data;

        public SnapshotParams(Data data) {
            this.data = data;
        }

        public Data getData() {
            return data;
        }

        public static class Builder {
            /**
             * Each Builder owns one Data and build hands that same instance over, so builder calls
             * made after build still change the built params.
             */
            private Data data = new Data("-1", Data.TYPE_OBJECT);

            public Builder addThis(Object object) {
                data.getOriginalObjects().put("this", object);
                return this;
            }

            /**
             * A null array throws NullPointerException. Three args become keys args[0], args[1]
             * and args[2]; null elements are stored and convert to null.
             */
            public Builder addArgs(Object[] args) {
                for (int i = 0; i < args.length; i++) {
                    String key = "args[" + i + "]";
                    data.getOriginalObjects().put(key, args[i]);
                }
                return this;
            }

            public Builder addReturn(Object o) {
                data.getOriginalObjects().put("return", o);
                return this;
            }

            public SnapshotParams build() {
                return new SnapshotParams(data);
            }

        }
    }
}
