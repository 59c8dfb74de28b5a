/*
 * Base for audio jobs. execute stores the scheduler's callback and signals the start, and
 * subclasses report the end through onPlayComplete or onPlayError, which forward to that callback.
 */
package com.sankuai.erp.job;

import android.content.Context;

import com.sankuai.erp.job.service.JobShedulerService;
import com.sankuai.erp.job.service.PriorityJob;

public abstract class PlayAction extends PriorityJob {
    JobShedulerService.JobCallback mCallback = null;


    @Override
    protected void execute(Context context, JobShedulerService.JobCallback callback) {
        mCallback = callback;
        mCallback.onStart();
    }

    protected void onPlayComplete() {
        // Reporting an end before execute has run throws, since no callback is stored yet.
        if (mCallback == null)
            throw new RuntimeException("play complete before play execute!");

        mCallback.onComplete();
    }

    protected void onPlayError() {
        if (mCallback == null)
            throw new RuntimeException("play error before play execute!");
        mCallback.onError();
    }

    @Override
    public void enqueue(Context context) {
        JobShedulerService.startJob(context, this);
    }

    @Override
    public int compareTo(PriorityJob o) {
        // Higher priority sorts first: comparing priority 3 with priority 2 returns -1.
        if (getPriority() == o.getPriority()) return 0;
        return getPriority() > o.getPriority() ? -1 : 1;
    }

}
