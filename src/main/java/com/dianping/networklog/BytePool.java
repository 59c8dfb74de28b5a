package com.dianping.networklog;

import java.util.ArrayDeque;

/**
 * Reuses byte buffers of one size between uploads.
 */
final class BytePool {
    private final int maxCount;
    private final ArrayDeque<byte[]> pool = new ArrayDeque<>();

    BytePool(int maxCount) {
        this.maxCount = maxCount;
    }

    synchronized byte[] obtain(int size) {
        byte[] b = pool.poll();
        // The newest buffer is taken. If it is too small it is dropped, not put back, and a new
        // one is made.
        return b != null && b.length >= size ? b : new byte[size];
    }

    synchronized void recycle(byte[] buffer) {
        // The pool keeps at most maxCount buffers; extra ones are left to the garbage collector.
        if (buffer != null && pool.size() < maxCount) {
            pool.push(buffer);
        }
    }
}
