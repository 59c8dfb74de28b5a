/*
 * Base support fragment, built on RxFragment, that guards activity launches and defers fragment
 * transactions until it is resumed. Callers pass transactions to commitTransaction, which commits
 * at once while the fragment is resumed or queues them; onResume commits the queue in order. Each
 * start call needs a non-null intent and an attached activity. By default it also needs a
 * resolvable intent and logs exceptions instead of throwing, while subclasses can set
 * bypassIntentCheck to skip both.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.safe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate.IntentResolutionChecker;
import com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate.PendingTransactionQueue;
import com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate.ResumedCommitter;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.trello.rxlifecycle.components.support.RxFragment;

public class SafeFragment extends RxFragment implements ResumedCommitter {

    private PendingTransactionQueue transactionQueue;
    /**
     * When true, launches skip both the resolution check and the try/catch, so framework
     * exceptions reach the caller.
     */
    protected boolean bypassIntentCheck = false;

    public SafeFragment() {
        this.transactionQueue = new PendingTransactionQueue();
    }

    @Override
    public boolean isCommitterResumed() {
        return isResumed();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Commits everything queued while the fragment was paused or stopped, in the order it was
        // submitted.
        transactionQueue.flushPending();
    }

    /**
     * Use this instead of transaction.commit(): while the fragment is not resumed, the transaction
     * is queued and replayed on the next onResume.
     */
    public void commitTransaction(FragmentTransaction transaction) {
        transactionQueue.commitOrQueue(this, transaction);
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null && getActivity() != null) {
            // The bypass path is outside the try block, so any exception from the launch
            // propagates.
            if (bypassIntentCheck) {
                super.startActivity(intent);
            } else if (IntentResolutionChecker.canResolveIntent(getActivity().getPackageManager(), intent)) {
                try {
                    super.startActivity(intent);
                } catch (Exception e) {
                    LogUtils2.verbose(new Throwable(e));
                }
            }
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (intent != null && getActivity() != null) {
            if (bypassIntentCheck) {
                super.startActivity(intent, options);
            } else if (IntentResolutionChecker.canResolveIntent(getActivity().getPackageManager(), intent)) {
                try {
                    super.startActivity(intent, options);
                } catch (Exception e) {
                    LogUtils2.verbose(new Throwable(e));
                }
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request code is passed through unchanged; a dropped launch delivers no
        // onActivityResult for it.
        if (intent != null && getActivity() != null) {
            if (bypassIntentCheck) {
                super.startActivityForResult(intent, requestCode);
            } else if (IntentResolutionChecker.canResolveIntent(getActivity().getPackageManager(), intent)) {
                try {
                    super.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    LogUtils2.verbose(new Throwable(e));
                }
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent != null && getActivity() != null) {
            if (bypassIntentCheck) {
                super.startActivityForResult(intent, requestCode, options);
            } else if (IntentResolutionChecker.canResolveIntent(getActivity().getPackageManager(), intent)) {
                try {
                    super.startActivityForResult(intent, requestCode, options);
                } catch (Exception e) {
                    LogUtils2.verbose(new Throwable(e));
                }
            }
        }
    }
}
