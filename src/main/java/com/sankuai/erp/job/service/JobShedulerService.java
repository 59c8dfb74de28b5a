/*
 * Runs queued PriorityJobs one at a time inside an Android service. startJob sends each job in an
 * intent, and onStartCommand queues it and calls processNextJob. processNextJob starts the head of
 * the queue unless a job is still running, and stops the service when the queue is empty. The
 * shared callback is the only path back: a job's start sets busy, and its completion or error
 * clears busy and pulls the next job.
 */
package com.sankuai.erp.job.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RestrictTo;
import android.util.Log;

import com.sankuai.erp.job.utils.ServiceForegroundHelper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class JobShedulerService extends Service {
    public JobShedulerService() {
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static boolean serviceRunning =  false;
    /**
     * Static so actions can log without a service reference; it can be replaced by assigning
     * another JobLogger.
     */
    public static JobLogger logger = new JobLogger() {
        @Override
        public void debug(String msg) {
            Log.d("JobShedulerService", msg);
        }

        @Override
        public void error(String error) {
            Log.e("JobShedulerService", error);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        serviceRunning  = true;
    }

    public static void startJob(Context ctx, PriorityJob job) {
        // With no context, the job is dropped without a log entry.
        if (ctx == null) {
            return;
        }

    	Intent intent = new Intent(ctx, JobShedulerService.class);
    	intent.putExtra("priorityjob", job);

        try {
            ServiceForegroundHelper.startService(ctx, intent);
        } catch (Exception e) {
            logger.debug("job service start exception " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceRunning = false;
    }

    /**
     * While busy is set, the current job's isPlaying decides, and busy with no current job counts
     * as running.
     */
    private boolean isJobOngoing() {
        if (!busy.get()) return false;
        if (currentJob != null)
            return currentJob.isPlaying();
        return true;
    }

	PriorityJob currentJob;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 竟然像前台服务发起请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceForegroundHelper.startForeground(this);
        }

    	PriorityJob job = (PriorityJob) intent.getSerializableExtra("priorityjob");

        if (job == null) {
            logger.error("voicejob can not be null");
            return START_REDELIVER_INTENT;
        }

        // The queue polls the smallest item. PlayAction ranks higher priority as smaller and
        // PrioritizedItem breaks ties by arrival, so two priority-2 jobs run in order while a
        // later priority-3 job runs before both.
        jobQueue.offer(new PrioritizedItem<PriorityJob>(job));
        processNextJob();
        return START_REDELIVER_INTENT;
    }

    AtomicBoolean busy = new AtomicBoolean(false);
    JobCallback callback = new JobCallback() {
        @Override
        public void onStart() {
            busy.set(true);
        }

        @Override
        public void onComplete() {
            busy.set(false);
            processNextJob();
        }

        @Override
        public void onError() {
             busy.set(false);
            processNextJob();
        }
    };

    /**
     * Synchronized because it is entered both from onStartCommand and from job callbacks.
     */
    private synchronized void processNextJob() {
        if (isJobOngoing()) {
            if (currentJob != null) {
                logger.debug("a job is on going " + currentJob.toString());
            }
            return;
        }
        PrioritizedItem<PriorityJob> next = jobQueue.poll();
        if (next == null) {
            stopSelf();
            return;
        }
        PriorityJob job = next.payload;
        currentJob = job;
        if (currentJob != null) {
            logger.debug("a job is ready to go " + currentJob.toString());
        }
        job.execute(this, callback);
    }

    private final PriorityBlockingQueue<PrioritizedItem<PriorityJob>> jobQueue =
            new PriorityBlockingQueue<>();

    public interface JobCallback {
        void onStart();

        void onComplete();

        void onError();
    }
}
