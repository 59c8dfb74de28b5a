// Stand-in for the verification SDK's one-value callback.
package com.meituan.android.yoda.interfaces;

public interface Callback2<T> {
    void onResult(T result);
}
