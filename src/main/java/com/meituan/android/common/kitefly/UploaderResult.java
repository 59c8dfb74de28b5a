/*
 * Holds an upload's outcome flag and a traffic figure.
 */
package com.meituan.android.common.kitefly;

public class UploaderResult {
    /**
     * true:有返回值
     * false:无返回值
     */
    boolean isResult;
    long traffic;

    UploaderResult() {}
}
