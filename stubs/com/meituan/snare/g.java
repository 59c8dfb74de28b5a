// Stand-in for the crash-catch SDK: decides whether a crash is reported.
package com.meituan.snare;

public interface g {
    boolean needReport(int type, Thread thread, Throwable throwable, d handler);
}
