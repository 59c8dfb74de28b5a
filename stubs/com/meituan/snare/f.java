// Stand-in for the crash-catch SDK: told of each crash a handler takes.
package com.meituan.snare;

public interface f {
    void report(e exception);
}
