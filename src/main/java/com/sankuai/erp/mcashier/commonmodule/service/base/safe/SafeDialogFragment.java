/*
 * Wraps a support DialogFragment so that activity launches and deferred work are guarded. Each
 * start call is passed to the superclass only when the intent is non-null, the fragment is
 * attached and the package manager finds at least one matching activity; any exception is logged
 * instead of thrown. On each resume it first commits the transactions held in its queue, then runs
 * a pending dismiss through the guard.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.safe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate.DialogDismissGuard;
import com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate.IntentResolutionChecker;
import com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate.PendingTransactionQueue;
import com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate.ResumedCommitter;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

public class SafeDialogFragment extends DialogFragment implements ResumedCommitter {

    /**
     * Holds transactions deferred while this fragment was not resumed; onResume commits them.
     */
    private PendingTransactionQueue transactionQueue;
    private DialogDismissGuard dismissGuard;

    public SafeDialogFragment() {
        this.transactionQueue = new PendingTransactionQueue();
        this.dismissGuard = new DialogDismissGuard();
    }

    /**
     * Lets the queue decide whether to commit now (true) or hold the transaction (false).
     */
    @Override
    public boolean isCommitterResumed() {
        return isResumed();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The queue is flushed after super.onResume so the base lifecycle work is done first; the
        // dismiss check then runs after the held transactions are committed.
        transactionQueue.flushPending();
        dismissGuard.dismissIfPending(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // With a null intent or a detached fragment, the call is silently ignored and nothing is
        // logged.
        if (intent != null
                && getHost() != null
                && getActivity() != null) {
            // An intent with no matching activity is dropped before the framework can throw
            // ActivityNotFoundException.
            if (IntentResolutionChecker.canResolveIntent(getActivity().getPackageManager(), intent)) {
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
        if (intent != null
                && getHost() != null
                && getActivity() != null) {
            if (IntentResolutionChecker.canResolveIntent(getActivity().getPackageManager(), intent)) {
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
        // These variants check only the activity; a dropped launch means no result ever arrives
        // for this request code.
        if (intent != null && getActivity() != null) {
            if (IntentResolutionChecker.canResolveIntent(getActivity().getPackageManager(), intent)) {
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
            if (IntentResolutionChecker.canResolveIntent(getActivity().getPackageManager(), intent)) {
                try {
                    super.startActivityForResult(intent, requestCode, options);
                } catch (Exception e) {
                    LogUtils2.verbose(new Throwable(e));
                }
            }
        }
    }
}
