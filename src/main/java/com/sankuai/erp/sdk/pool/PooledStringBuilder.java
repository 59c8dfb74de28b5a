/*
 * Reuses StringBuilder wrappers through static synchronized pools. obtain takes one from largePool
 * or makes a new 1024-char one, the caller writes through getBuilder, and recycle empties it and
 * returns it to the pool that matches its starting size. create is the only factory and always
 * passes 1024, so recycle takes the 1024 case.
 */
package com.sankuai.erp.sdk.pool;

public class PooledStringBuilder {

    private static final ObjectPools.SynchronizedPool<PooledStringBuilder> smallPool =
            new ObjectPools.SynchronizedPool<>(20);
    private static final ObjectPools.SynchronizedPool<PooledStringBuilder> mediumPool =
            new ObjectPools.SynchronizedPool<>(20);
    private static final ObjectPools.SynchronizedPool<PooledStringBuilder> largePool =
            new ObjectPools.SynchronizedPool<>(20);

    private final StringBuilder builder;
    private final int size;
    private final int maxCapacity;

    private PooledStringBuilder(int size) {
        builder = new StringBuilder(size);
        this.size = size;
        // recycle leaves out of the pool any builder that has grown past eight times its starting
        // size, for example beyond 8192 chars for a 1024 start.
        this.maxCapacity = size * 8;
    }

    private static PooledStringBuilder create() {
        return new PooledStringBuilder(1024);
    }

    public StringBuilder getBuilder() {
        return builder;
    }

    public static PooledStringBuilder obtain() {
        PooledStringBuilder instance = largePool.acquire();
        return instance != null ? instance : create();
    }

    public void recycle() {
        if (builder.capacity() > maxCapacity) {
            return;
        }
        // setLength(0) keeps the capacity, so reuse avoids reallocating. Recycling the same object
        // twice while it is still pooled throws from release.
        builder.setLength(0);
        switch (size) {
            case 1024:
                largePool.release(this);
                break;
            case 256:
                mediumPool.release(this);
                break;
            case 64:
                smallPool.release(this);
                break;
            default:
        }
    }

}
