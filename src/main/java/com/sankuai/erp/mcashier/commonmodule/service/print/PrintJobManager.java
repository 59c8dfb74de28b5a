/*
 * Runs print jobs one after another. addPrintJob puts jobs on a PrintJobQueue. startLoop runs a
 * background thread that wakes once a second and, when mCurrentJob is null or has reached SUCCESS
 * or FAILED, dequeues the next job and passes it to PrintManager.printInternal. At most one job is
 * dequeued per tick, so jobs start in FIFO order no faster than once a second. The loop only reads
 * mCurrentJob, so whatever assigns that public field decides when the next job may start.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * 打印task管理类
 */
public class PrintJobManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 当前正在执行的task
     */
    public PrintJob mCurrentJob;

    /**
     * 打印队列
     */
    public PrintJobQueue mPrintJobQueue;

    /**
     * 打印管理类
     */
    public PrintManager mPrintManager;

    /**
     * Starts with an empty queue; printManager is kept for exeJob, and a null one would only
     * surface as a NullPointerException when the first job runs.
     */
    public PrintJobManager(PrintManager printManager) {
        if (PatchProxy.isSupport(new Object[]{printManager}, this, changeQuickRedirect, false, "a7742f14252d181b9e05a9d411b0cb24", 6917529027641081856L, new Class[]{PrintManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{printManager}, this, changeQuickRedirect, false, "a7742f14252d181b9e05a9d411b0cb24", new Class[]{PrintManager.class}, Void.TYPE);
        } else {
            mPrintJobQueue = new PrintJobQueue();
            mPrintManager = printManager;
        }
    }

    /**
     * 添加task
     */
    public void addPrintJob(PrintJob printJob) {
        // Only enqueues; nothing runs until the startLoop thread reaches its next tick, up to
        // about a second later.
        if (PatchProxy.isSupport(new Object[]{printJob}, this, changeQuickRedirect, false, "b2424e41912bbe6436291b275873a32f", 4611686018427387904L, new Class[]{PrintJob.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{printJob}, this, changeQuickRedirect, false, "b2424e41912bbe6436291b275873a32f", new Class[]{PrintJob.class}, Void.TYPE);
        } else {
            mPrintJobQueue.enqueue(printJob);
        }
    }


    /**
     * 执行task,通过打印接口进行打印
     */
    private void exeJob(PrintJob printJob) {
        // Runs on the loop thread; a null job is ignored, otherwise its serial is logged and the
        // job is handed to the print manager.
        if (PatchProxy.isSupport(new Object[]{printJob}, this, changeQuickRedirect, false, "ea4ef87d623bcd36c3521d778a003204", 4611686018427387904L, new Class[]{PrintJob.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{printJob}, this, changeQuickRedirect, false, "ea4ef87d623bcd36c3521d778a003204", new Class[]{PrintJob.class}, Void.TYPE);
        } else if (printJob != null) {
            PrintLog.d("打印SDK层--执行任务:" + printJob.serial);
            mPrintManager.printInternal(printJob);
        }
    }


    /**
     * 扫描并执行打印线程
     */
    public void startLoop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a8e979bdcec274b4cabba070ab7f2a3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a8e979bdcec274b4cabba070ab7f2a3", new Class[0], Void.TYPE);
        } else {
            // Each call starts another endless thread, so calling startLoop twice gives two loops
            // polling the same queue.
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6a2efc9aee0dda9987c1539e0ff4965", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6a2efc9aee0dda9987c1539e0ff4965", new Class[0], Void.TYPE);
                        return;
                    }
                    super.run();
                    while (true) {
                        try {
                            // The one-second sleep paces polling; an interrupt is only printed and
                            // the loop carries on, so interrupting does not stop the thread.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // For example, if the current job's state is SUCCESS, the next job is
                        // dequeued; in any other unfinished state the loop only logs and waits.
                        // When the queue is empty, dequeue returns null and nothing is logged.
                        if (mCurrentJob == null || mCurrentJob.state == PrintJobState.SUCCESS || mCurrentJob.state == PrintJobState.FAILED) {
                            PrintJob printJob = mPrintJobQueue.dequeue();
                            if (printJob != null) {
                                PrintLog.d("打印SDK层--继续执行下一个任务");
                                exeJob(printJob);
                            }
                        } else {
                            PrintLog.d("打印SDK层--没有可以执行的任务或者当前任务未结束");
                        }
                    }

                }

            }.start();
        }
    }



}
