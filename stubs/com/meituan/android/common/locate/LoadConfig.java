// Stand-in for the locate SDK: the settings of one location load (string keys and values, e.g. "locationTimeout").
package com.meituan.android.common.locate;

public interface LoadConfig {
    void set(String key, String value);

    String get(String key);
}
