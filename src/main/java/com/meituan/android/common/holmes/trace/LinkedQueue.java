/*
 * A bounded queue between trace callers and the producer thread, built on a ConcurrentLinkedQueue
 * with a separate atomic size. offer rejects items once size reaches capacity and wakes a waiting
 * taker. take waits on notEmpty while the queue is empty, then polls. getData swaps in a fresh
 * queue and returns the old one whole.
 */
package com.meituan.android.common.holmes.trace;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 阻塞队列
 *
 */

public class LinkedQueue<T> {


    private volatile ConcurrentLinkedQueue<T> nodes;

    private int capacity;

    private AtomicBoolean isWaiting = new AtomicBoolean(false);

    private final Object notEmpty = new Object();

    /**
     * The size is kept separately because ConcurrentLinkedQueue.size traverses the whole queue. It
     * can briefly differ from the real count, since the increment follows the insert.
     */
    private AtomicInteger size = new AtomicInteger();


    public LinkedQueue(int capacity) {
        this.capacity = capacity;
        nodes = new ConcurrentLinkedQueue<T>();
    }

    public boolean offer(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        final AtomicInteger count = this.size;
        if (count.get() >= capacity) {
            return false;
        }
        boolean offer = nodes.offer(t);
        if (offer) {
            count.incrementAndGet();
        }
        // 判断队列是否阻塞
        if (isWaiting.compareAndSet(true, false)) {
            synchronized (notEmpty) {
                notEmpty.notifyAll();
            }
        }
        return true;
    }


    public T take() throws InterruptedException {
        final AtomicInteger count = this.size;
        if (nodes.isEmpty()) {
            synchronized (notEmpty) {
                isWaiting.set(true);
                if (nodes.isEmpty()) {
                    notEmpty.wait();
                }
            }
        }
        T t = nodes.poll();
        if (t != null) {
            count.decrementAndGet();
        }
        return t;
    }


    public Collection<T> getData() {
        ConcurrentLinkedQueue<T> dataQueue = nodes;
        if (dataQueue.isEmpty()) {
            return null;
        }
        size.getAndSet(0);
        nodes = new ConcurrentLinkedQueue<>();
        return dataQueue;
    }

}
