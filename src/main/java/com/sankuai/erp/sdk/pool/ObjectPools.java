/*
 * Fixed-size object pools that keep objects in an array used as a stack: acquire pops the most
 * recently released object, and release pushes one while room remains. SimplePool does no locking.
 * SynchronizedPool runs both calls under one private lock so several threads can share a pool.
 */
package com.sankuai.erp.sdk.pool;

public final class ObjectPools {

    /**
     * 线程安全的对象池
     *
     * @param <T> 将被缓存的对象类型
     */
    public static class SynchronizedPool<T> extends SimplePool<T> {

        private final Object lock = new Object();

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T element) {
            synchronized (lock) {
                return super.release(element);
            }
        }
    }

    /**
     * 对象池
     *
     * @param <T> 将被缓存的对象类型
     */
    public static class SimplePool<T> {
        private final Object[] items;
        private int size;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            items = new Object[maxPoolSize];
        }

        /**
         * 从池中获取一个对象
         *
         * @return 获取到的对象，没有可用对象时将会返回 null
         */
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (size > 0) {
                // The top of the stack is size - 1. With size 3, items[2] is returned, its slot is
                // nulled so the pool drops its reference, and size falls to 2.
                final int lastPooledIndex = size - 1;
                T instance = (T) items[lastPooledIndex];
                items[lastPooledIndex] = null;
                size--;
                return instance;
            }
            return null;
        }

        /**
         * 将对象添加到池中
         *
         * @return 添加成功时返回 true,添加失败时返回 false
         */
        public boolean release(T instance) {
            // This is an identity (==) scan of the live slots. Storing one object twice would let
            // two callers acquire the same instance, so a repeated release throws instead.
            if (contains(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }

            if (size < items.length) {
                items[size] = instance;
                size++;
                return true;
            }

            // When the pool is full, the object is not stored and the caller remains its only
            // holder.
            return false;
        }

        private boolean contains(T instance) {
            for (int i = 0; i < size; i++) {
                if (items[i] == instance) {
                    return true;
                }
            }
            return false;
        }
    }
}
