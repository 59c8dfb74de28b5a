package com.sankuai.erp.mcashier.commonmodule.service.base.safe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate.IntentResolutionChecker;
import com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate.PendingTransactionQueue;
import com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate.ResumedCommitter;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * RxAppCompatActivity (a lifecycle provider for bindActivity) with the same guards as SafeFragment:
 * fragment transactions wait until the activity is resumed, and an activity is started only when
 * some activity resolves the intent; a failing start is logged, not thrown.
 */
public class SafeActivity extends RxAppCompatActivity implements ResumedCommitter {

    private final PendingTransactionQueue transactionQueue = new PendingTransactionQueue();
    /**
     * Set after super.onResume() and cleared before super.onPause(), so commits wait out the whole
     * paused span.
     */
    private boolean resumed;
    /** When a subclass sets this to true, launches skip the resolution check and the catch. */
    protected boolean bypassIntentCheck = false;

    @Override
    public boolean isCommitterResumed() {
        return resumed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Runs after resumed is set, so the transactions queued while paused are handed on now.
        transactionQueue.flushPending();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /** Commits now when resumed; otherwise on the next onResume(). */
    public void commitTransaction(FragmentTransaction transaction) {
        transactionQueue.commitOrQueue(this, transaction);
    }

    @Override
    public void startActivity(Intent intent) {
        // Routes through the two-argument form so the null and resolution checks run once.
        startActivity(intent, null);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // A null intent is dropped without a log.
        if (intent == null) {
            return;
        }
        // With the bypass, an exception from the start reaches the caller.
        if (bypassIntentCheck) {
            super.startActivity(intent, options);
        } else if (IntentResolutionChecker.canResolveIntent(getPackageManager(), intent)) {
            try {
                super.startActivity(intent, options);
            } catch (Exception e) {
                LogUtils2.verbose(new Throwable(e));
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same routing as startActivity(Intent), with null options.
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent == null) {
            return;
        }
        if (bypassIntentCheck) {
            super.startActivityForResult(intent, requestCode, options);
        } else if (IntentResolutionChecker.canResolveIntent(getPackageManager(), intent)) {
            try {
                super.startActivityForResult(intent, requestCode, options);
            } catch (Exception e) {
                LogUtils2.verbose(new Throwable(e));
            }
        }
    }
}
