/*
 * A HandlerThread that runs posted Runnables on its own looper, creating its Handler on the first
 * postTask. Any failure while posting is logged and passed to LogProcessor.reportSelf instead of
 * being thrown.
 */
package com.meituan.android.common.kitefly;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meituan.android.common.kitefly.utils.Logw;

public class OperateThread extends HandlerThread {
    private Handler mWorkerHandler;
    private LogProcessor mLogProcessor;

    OperateThread(String name, LogProcessor logProcessor) {
        super(name);
        mLogProcessor = logProcessor;
    }

    void postTask(Runnable runnable){
        try{
            if(mWorkerHandler==null){
                prepareHandler();
            }
            mWorkerHandler.post(runnable);
        }catch (Throwable throwable){
            Logw.e("FLY_DEBUG","OperateThread postTask",throwable);
            if(mLogProcessor!=null){
                mLogProcessor.reportSelf(throwable);
            }
        }
    }

    /**
     * getLooper returns null while the thread is not started, so start must be called before the
     * first post. That case is reported first.
     */
    void prepareHandler(){
        Looper looper = getLooper();
        if(looper == null && mLogProcessor != null){
            mLogProcessor.reportSelf(new IllegalArgumentException("looper is null" + isAlive()));
        }
        mWorkerHandler = new Handler(looper);
    }
}
