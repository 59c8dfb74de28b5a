/*
 * FIFO store of pending print jobs backed by a ConcurrentLinkedQueue, so producers calling enqueue
 * and the polling loop calling dequeue can use it from different threads without locking; clear
 * discards whatever is still waiting.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 打印task队列
 */
public class PrintJobQueue {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * task队列
     */
    private ConcurrentLinkedQueue<PrintJob> mPrintJobQueue;

    public PrintJobQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e337d850a3e5b6f0a7ec48707e39e1d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e337d850a3e5b6f0a7ec48707e39e1d", new Class[0], Void.TYPE);
        } else {
            mPrintJobQueue = new ConcurrentLinkedQueue<>();
        }
    }


    /**
     * 进入队列
     */
    public void enqueue(PrintJob printJob) {
        if (PatchProxy.isSupport(new Object[]{printJob}, this, changeQuickRedirect, false, "f84421c01177fcc70ecf36cad56841a2", 4611686018427387904L, new Class[]{PrintJob.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{printJob}, this, changeQuickRedirect, false, "f84421c01177fcc70ecf36cad56841a2", new Class[]{PrintJob.class}, Void.TYPE);
        } else {
            PrintLog.d("打印SDK--添加打印任务");
            // ConcurrentLinkedQueue rejects null elements, so enqueue(null) throws
            // NullPointerException after the log line.
            mPrintJobQueue.add(printJob);
        }
    }

    /**
     * 出队列，队列为空时返回null
     */
    public PrintJob dequeue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60489a6a364a8d16fe8772849e7c5638", 4611686018427387904L, new Class[0], PrintJob.class)) {
            return (PrintJob) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60489a6a364a8d16fe8772849e7c5638", new Class[0], PrintJob.class);
        } else if (!mPrintJobQueue.isEmpty()) {
            // isEmpty and poll are separate steps, but poll itself returns null on an empty queue,
            // so a job taken by another thread in between still yields null instead of an
            // exception.
            return mPrintJobQueue.poll();
        } else {
            return null;
        }
    }

    /**
     * 清空队列
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bffc257d60e19be5d81178f91000182", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bffc257d60e19be5d81178f91000182", new Class[0], Void.TYPE);
        } else {
            PrintLog.d("打印SDK--清空打印任务");
            // Pending jobs are dropped without their callbacks being called; the log line is
            // written even when the queue was already empty.
            if (!mPrintJobQueue.isEmpty()) {
                mPrintJobQueue.clear();
            }
        }
    }

}
