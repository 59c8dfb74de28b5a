package com.sankuai.erp.job.service;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Queue wrapper that keeps jobs of equal priority in first-in, first-out order.
 */
public class PrioritizedItem<E extends Comparable<? super E>>
        implements Comparable {

    public final static AtomicLong sequenceGenerator = new AtomicLong();
    /**
     * A global counter records insertion order across all items.
     */
    final long sequence = sequenceGenerator.getAndIncrement();
    final E payload;

    @SuppressWarnings("unchecked")
    @Override
    public int compareTo(Object other) {
        return compareWith((PrioritizedItem<E>) other);
    }

    public PrioritizedItem(E payload) {
        this.payload = payload;
    }

    /**
     * Compares this {@link PrioritizedItem} with another
     * for order.  Same
     * semantics as the "compareTo()" method of
     * java.lang.Comparable
     */
    public int compareWith(PrioritizedItem<E> other) {
        int priorityRelation =
                payload.compareTo(other.payload);
        // Returns 0 only when both items wrap the same job; otherwise a tie is broken by sequence,
        // so it is never 0.
        if (priorityRelation != 0
                || other.payload == payload)
            return priorityRelation;

        /* for same level of priority break tie by
           sequence number (lower
           sequence number wins) */
        return sequence < other.sequence ? -1 : 1;
    }
}
