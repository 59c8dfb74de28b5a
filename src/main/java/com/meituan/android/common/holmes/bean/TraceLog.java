/*
 * One trace event: sequence, method id, thread, version, time and flags. It is serialized as part
 * of Data's trace log lists. Its transient fields (processId, taskType, taskId) exist only in
 * memory and do not appear in JSON.
 */
package com.meituan.android.common.holmes.bean;

public class TraceLog {

    /**
     * 序号
     */
    public long seq;

    /**
     * 被执行方法的Id
     */
    public String methodNumber;

    /**
     * 进程ID
     */
    public transient int processId;

    /**
     * 线程ID
     */
    public long threadId;

    /**
     * 线程名称
     */
    public String threadName;

    /**
     * 版本名称
     */
    public String versionName;

    /**
     * 时间点
     */
    public long time;

    /**
     * 标签
     */
    public String tag;

    /**
     * 任务类型，默认为-1
     */
    public transient int taskType = -1;

    // 任务Id，默认为-1
    public transient int taskId = -1;

    /**
     * 是否为本地日志
     */
    public boolean localLog;


    /**
     * The full constructor; it sets seq and time explicitly.
     */
    public TraceLog(long seq, String methodNumber, int processId, long threadId, String threadName, String versionName, long time) {
        this.seq = seq;
        this.methodNumber = methodNumber;
        this.processId = processId;
        this.threadId = threadId;
        this.threadName = threadName;
        this.versionName = versionName;
        this.time = time;
    }

    /**
     * This shorter form leaves seq and time at 0, tag null, localLog false, and taskType and
     * taskId at -1.
     */
    public TraceLog(String methodNumber, String versionName, int processId, long threadId, String threadName) {
        this.methodNumber = methodNumber;
        this.versionName = versionName;
        this.processId = processId;
        this.threadId = threadId;
        this.threadName = threadName;
    }
}
