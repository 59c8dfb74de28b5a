/*
 * Base of every schedulable job: the scheduler calls execute with its callback, consults isPlaying
 * to tell whether the job still runs, and orders jobs through compareTo.
 */
package com.sankuai.erp.job.service;

import android.content.Context;

import java.io.Serializable;

public abstract class PriorityJob implements Serializable,
        Comparable<PriorityJob> {
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_NORMAL = 2;
    public static final int PRIORITY_HIGH = 3;

    protected abstract void execute(Context context, JobShedulerService.JobCallback callBack);

    /**
     * 判断当前任务是否还在执行
     */
    public abstract boolean isPlaying();
    
    public abstract void enqueue(Context context);

    /**
     * Defaults to PRIORITY_NORMAL; setPriority returns this so it can be chained after
     * construction.
     */
    int mPlayPriority = PRIORITY_NORMAL;

    public int getPriority() {
        return mPlayPriority;
    }

    public PriorityJob setPriority(int priority) {
        this.mPlayPriority = priority;
        return this;
    }
}
