/*
 * Holds fragment transactions until their owner, a ResumedCommitter, is resumed, then commits them
 * in the order they arrived. Both methods are synchronized on the queue, so adding and flushing
 * never interleave.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate;

import android.support.v4.app.FragmentTransaction;

import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class PendingTransactionQueue {

    private List<FragmentTransaction> pendingTransactions;

    public PendingTransactionQueue() {
        this.pendingTransactions = new ArrayList<FragmentTransaction>();
    }

    // Commits right away while the owner is resumed, otherwise keeps it for flushPending().
    public synchronized void commitOrQueue(ResumedCommitter resumedCommitter,
                                           FragmentTransaction transaction) {
        if (resumedCommitter.isCommitterResumed()) {
            try {
                transaction.commit();
            } catch (Exception e) {
                LogUtils2.verbose(new Throwable(e));
            }
        } else {
            // The transaction is stored unchanged; the next flushPending commits it.
            pendingTransactions.add(transaction);
        }
    }

    /**
     * Commits in index order; the first commit that throws ends the loop, the rest are not
     * committed, and the list is still cleared, so none is retried.
     */
    public synchronized void flushPending() {
        if (!pendingTransactions.isEmpty()) {
            try {
                for (int i = 0; i < pendingTransactions.size(); i++) {
                    pendingTransactions.get(i).commit();
                }
            } catch (Exception e) {
                LogUtils2.verbose(new Throwable(e));
            }
            pendingTransactions.clear();
        }
    }
}
