/*
 * Checks properties of views, named by id in a command, on the page last created when the command
 * is handled, and reports mismatches. doExecute moves work onto the main handler, where postTask
 * files a CheckTask, DelayedCheckTask or IntervalCheckTask under that page's key and posts it only
 * if the page is resumed. Lifecycle callbacks drive the rest: resuming reposts delayed and
 * interval tasks, pausing runs immediate and interval checks, stopping cancels interval polling
 * and clears the page's tasks, and destruction drops the page's entry. A task removes itself from
 * its page's set when its check finishes.
 */
package com.meituan.android.common.sniffer.monitor.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.holmes.db.TraceDBManager;
import com.meituan.android.common.sniffer.Reporter;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.common.sniffer.annotation.type.SnifferBoolean;
import com.meituan.android.common.sniffer.bean.MonitorArgs;
import com.meituan.android.common.sniffer.bean.MonitorConfig;
import com.meituan.android.common.sniffer.behavior.AppActiveBus;
import com.meituan.android.common.sniffer.handler.MainHandler;
import com.meituan.android.common.sniffer.monitor.AbsIMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * View类型事件的监测者实现<br><br>
 * 该类根据命令的作用范围为最近创建的页面注册检查任务<br>
 * 在页面可见时检查指定的控件, 不符合预期时上报
 */
public class ViewMonitorImpl extends AbsIMonitor<MonitorConfig.ViewCommand> {

    /**
     * Tasks per page key (text followed by index); a task leaves its set when its check finishes,
     * the set is emptied on stop, and the entry is removed on destroy.
     */
    private Map<String, Set<CheckTask>> allPagePendingTasks = new HashMap<>();

    private final MainHandler mainHandler;

    /**
     * Key of the page most recently created or started; new tasks are filed under it and skipped
     * while it is null.
     */
    private StringBuilder lastCreatedPage;

    /**
     * Key of the last resumed page; it is not cleared on pause, so postTask compares against the
     * last page that was resumed.
     */
    private StringBuilder resumedPage;

    /**
     * Display density, read once at construction and used to turn expected widths and heights from
     * dp into pixels.
     */
    private final float density;

    public ViewMonitorImpl(AppActiveBus lifecycleCallback, MainHandler mainHandler) {
        super(lifecycleCallback);
        lifecycleCallback.registerLifecycleCallback(this);
        this.mainHandler = mainHandler;
        this.density = Sniffer.getContext().getResources().getDisplayMetrics().density;
    }

    protected String getStackTrace(String methodNumber) {
        // A null or empty result becomes an empty string, so callers always get a non-null value.
        String result = TraceDBManager.getInstance().fetchTrace(methodNumber, 200, 2);
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    protected void doExecute(final MonitorArgs<MonitorConfig.ViewCommand> monitorArgs) {
        // Commands without ids are dropped here, since there would be nothing to look up.
        if (monitorArgs.command == null || monitorArgs.command.id.length == 0) return;
        // Task creation is deferred to the handler, so the page key used is the one current when
        // the runnable runs, not when the command arrived.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 创建检查任务
                switch (monitorArgs.command.scope) {
                    case UNSPECIFIED:
                        // Runs as soon as the handler reaches it, provided the page is resumed.
                        if (lastCreatedPage != null) {
                            postTask(new CheckTask(monitorArgs.methodNumber, monitorArgs.command, lastCreatedPage.toString(), monitorArgs.args, monitorArgs.exts), 0);
                        }
                        break;
                    case FIXED_TIME:
                        // A negative delay skips the command; zero is allowed.
                        if (monitorArgs.command.delay >= 0 && lastCreatedPage != null) {
                            postTask(new DelayedCheckTask(monitorArgs.methodNumber, monitorArgs.command, monitorArgs.command.delay, lastCreatedPage.toString(), monitorArgs.args, monitorArgs.exts), monitorArgs.command.delay);
                        }
                        break;
                    case PAGE:
                        // Polling needs a positive interval; zero or less skips the command.
                        if (monitorArgs.command.interval > 0 && lastCreatedPage != null) {
                            postTask(new IntervalCheckTask(monitorArgs.methodNumber, monitorArgs.command, monitorArgs.command.interval, lastCreatedPage.toString(), monitorArgs.args, monitorArgs.exts), monitorArgs.command.interval);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onCreated(String text, int index, Bundle bundle) {
        // Keys are the text with the index appended, e.g. "Home" and 2 give "Home2", matching the
        // keys tasks are filed under.
        lastCreatedPage = new StringBuilder(text).append(index);
    }

    @Override
    public void onStarted(String text, int index) {
        lastCreatedPage = new StringBuilder(text).append(index);
    }

    @Override
    public void onResumed(String text, int index) {
        resumedPage = new StringBuilder(text).append(index);
        // Only DelayedCheckTask instances, which include IntervalCheckTask, are reposted with
        // their own delay; plain CheckTask entries are not reposted here.
        Set<CheckTask> tasks = allPagePendingTasks.get(resumedPage.toString());
        if (tasks == null || tasks.size() == 0) return;
        for (CheckTask task : tasks) {
            if (task instanceof DelayedCheckTask) {
                mainHandler.post(task, ((DelayedCheckTask) task).delay);
            }
        }
    }

    @Override
    public void onPaused(String text, int index) {
        // 一侧页面生命周期结束
        String page = text + index;
        Set<CheckTask> tasks = allPagePendingTasks.get(page);
        if (tasks == null || tasks.size() == 0) return;
        // 任务执行时会从集合中移除自身, 故遍历副本
        for (CheckTask task : new ArrayList<>(tasks)) {
            // Each task is taken off the handler first, so a check that was already queued does
            // not run a second time after this pass.
            mainHandler.remove(task);
            // Plain and interval tasks run now; a plain DelayedCheckTask stays filed and waits for
            // the next resume to be reposted. An interval task that still lacks views reposts
            // itself, and onStopped removes that post.
            if (task instanceof IntervalCheckTask || !(task instanceof DelayedCheckTask)) {
                task.run();
            }
        }
    }

    @Override
    public void onStopped(String text, int index) {
        // 页面生命周期结束
        String page = text + index;
        Set<CheckTask> tasks = allPagePendingTasks.get(page);
        if (tasks == null) return;
        for (CheckTask task : tasks) {
            // Only interval tasks are taken off the handler here; the clear below unfiles all of
            // the page's tasks, so a later resume reposts none of them.
            if (task instanceof IntervalCheckTask) {
                if (Sniffer.isDebugMode()) {
                    Log.e("IMonitor", "page " + page + " stopped, view check failed");
                }
                mainHandler.remove(task);
            }
        }
        tasks.clear();
    }

    @Override
    public void onDestroyed(String text, int index) {
        String page = text + index;
        // Drops the page's set; a plain or delayed check that still runs for this key then returns
        // without checking.
        allPagePendingTasks.remove(page);
    }

    /**
     * 将任务登记到最近创建的页面下
     * 若该页面当前处于resumed状态则立即按给定延时投递到handler
     *
     * @param task 指定类型的任务
     * @param delay 投递延时(毫秒)
     */
    private void postTask(CheckTask task, long delay) {
        if (lastCreatedPage == null) return;
        String page = lastCreatedPage.toString();
        Set<CheckTask> tasks = allPagePendingTasks.get(page);
        if (tasks == null) {
            tasks = new HashSet<>();
            allPagePendingTasks.put(page, tasks);
        }
        // Tasks use identity equality, so each command adds its own entry even when the ids
        // repeat.
        tasks.add(task);
        // 仅处理resumed页
        String curPage = resumedPage == null ? "" : resumedPage.toString();
        // A task for a page that is not resumed stays filed: onResumed posts it if it is a
        // DelayedCheckTask, and onPaused runs it otherwise.
        if (TextUtils.equals(page, curPage)) {
            mainHandler.post(task, delay);
        }
    }

    private int dpToPx(int dp) {
        // This rounds to the nearest pixel; for example 10 dp at density 2.75 gives 28 px, so an
        // expected width must match that rounded value exactly.
        return Math.round(dp * density);
    }

    /**
     * 用来记录一条View检查命令以及它的上下文参数
     * 在所属页面中查找命令指定Id的控件并检查其属性是否符合预期
     * 不符合预期时根据命令上报问题
     */
    private class CheckTask implements Runnable {
        final String methodNumber;
        final MonitorConfig.ViewCommand command;
        final String pageKey;
        final Object[] currentArgs;
        final Map<String, String> exts;

        CheckTask(String methodNumber, MonitorConfig.ViewCommand command, String pageKey, Object[] currentArgs, Map<String, String> exts) {
            this.methodNumber = methodNumber;
            this.command = command;
            this.pageKey = pageKey;
            this.currentArgs = currentArgs;
            this.exts = exts;
        }

        void checkView(View v) {
            if (Sniffer.isDebugMode()) {
                Log.i("IMonitor", "start check for: " + v);
            }
            // Uses non-short-circuit & so every check runs and logs its own result even after one
            // fails; one report is made for the view if any check failed.
            boolean result = checkBooleanProperty(command.enabled, v.isEnabled(), "enableCheck")
                    & checkBooleanProperty(command.clickable, v.isClickable(), "clickableCheck")
                    & checkIntProperty(dpToPx(command.width), v.getWidth(), "widthCheck")
                    & checkIntProperty(dpToPx(command.height), v.getHeight(), "heightCheck")
                    & checkIntProperty(command.visibility, v.getVisibility(), "visibilityCheck")
                    & checkEmpty(command.empty, v);
            if (!result) fail();
            if (result && Sniffer.isDebugMode()) {
                Log.i("IMonitor", "all check pass: " + v);
            }
        }

        boolean checkIntProperty(int expected, int realValue, String checkTag) {
            // A negative expected value means the property is not checked; visibility is compared
            // as given, width and height after dp conversion.
            if (expected < 0) {
                return true;
            }
            if (expected != realValue) {
                if (Sniffer.isDebugMode()) {
                    Log.e("IMonitor", checkTag + " failed");
                }
                return false;
            }
            if (Sniffer.isDebugMode()) {
                Log.i("IMonitor", checkTag + " passed");
            }
            return true;
        }

        boolean checkBooleanProperty(SnifferBoolean expected, boolean realValue, String checkTag) {
            // NULL means no expectation; TRUE requires the value to be true and FALSE requires it
            // to be false.
            if (expected == SnifferBoolean.NULL) return true;
            if (expected == SnifferBoolean.TRUE && !realValue || expected == SnifferBoolean.FALSE && realValue) {
                if (Sniffer.isDebugMode()) {
                    Log.e("IMonitor", checkTag + " failed");
                }
                return false;
            }
            if (Sniffer.isDebugMode()) {
                Log.i("IMonitor", checkTag + " passed");
            }
            return true;
        }

        boolean checkEmpty(SnifferBoolean expected, View v) {
            if (expected == SnifferBoolean.NULL) return true;
            // Emptiness means empty text for a TextView, no drawable for an ImageView and no
            // children for a ViewGroup; any other view passes.
            if (v instanceof TextView) {
                return checkBooleanProperty(expected, TextUtils.isEmpty(((TextView) v).getText()), "Textview empty");
            } else if (v instanceof ImageView) {
                return checkBooleanProperty(expected, ((ImageView) v).getDrawable() == null, "ImageView empty");
            } else if (v instanceof ViewGroup) {
                return checkBooleanProperty(expected, ((ViewGroup) v).getChildCount() <= 0, "ViewGroup empty");
            }
            return true;
        }

        // 检查命令中指定Id的控件是否符合预期
        protected void checkAllViews() {
            Set<CheckTask> tasks = allPagePendingTasks.get(pageKey);
            // A missing set means the page was destroyed, so nothing is checked.
            if (tasks == null) return;
            // Removing itself first marks the task finished for this page, so a later resume does
            // not repost it.
            tasks.remove(this);
            // Ids with no view are skipped without a report, and a repeated id is checked once per
            // occurrence.
            for (int id : command.id) {
                View v = findViewById(id);
                if (v != null) {
                    checkView(v);
                }
            }
        }

        // 上报错误信息
        void fail() {
            // Reports with the command's fields and the arguments captured when the command
            // arrived.
            report(true, methodNumber, command.business, command.module, command.type, command.describe, currentArgs, exts);
        }

        @Override
        public void run() {
            try {
                checkAllViews();
            } catch (Exception e) {
                // Failures in a check go to the crash reporter rather than propagating out of the
                // handler callback.
                Reporter.reportCrash(e);
            }
        }

    }

    /**
     * 延时检测任务(DelayedCheckTask)<br><br>
     * 实现用户给定某个Id在指定时间是否存在<br>
     * 在给定生命周期开始后启动一个延时，在时间到且宿主Activity都还存活的情况下<br>
     * 检查所有当前的所有Id是否存在，若不符合预期则上报<br>
     * <br>
     */
    private class DelayedCheckTask extends CheckTask {
        /**
         * Delay in milliseconds used when posting and reposting; for IntervalCheckTask it is the
         * polling interval.
         */
        final long delay;

        DelayedCheckTask(String methodNumber, MonitorConfig.ViewCommand command, long delay, String pageKey, Object[] currentArgs, Map<String, String> exts) {
            super(methodNumber, command, pageKey, currentArgs, exts);
            this.delay = delay;
        }
    }

    /**
     * 轮询检测任务(IntervalCheckTask)<br><br>
     * 按指定间隔周期性查找命令中所有Id对应的控件<br>
     * 找到的控件检查一次后不再重复检查<br>
     * 当所有Id全部检查完毕时停止轮询, 页面停止时取消轮询<br>
     */
    private class IntervalCheckTask extends DelayedCheckTask {
        /**
         * Ids whose view has been found and checked; each view is checked at most once per task.
         */
        private final Set<Integer> checkedIds = new HashSet<>();
        /**
         * The command's ids without duplicates, so completion is a size comparison. Example: ids
         * {5, 5, 7} give two unique ids; if only 5 is found on the first pass, 1 of 2 is done and
         * the task reposts itself after the interval.
         */
        private final Set<Integer> uniqueIds = new HashSet<>();

        IntervalCheckTask(String methodNumber, MonitorConfig.ViewCommand command, long interval, String pageKey, Object[] currentArgs, Map<String, String> exts) {
            super(methodNumber, command, interval, pageKey, currentArgs, exts);
            for (int id : command.id) {
                uniqueIds.add(id);
            }
        }

        @Override
        protected void checkAllViews() {
            for (int id : uniqueIds) {
                if (!checkedIds.contains(id)) {
                    View v = findViewById(id);
                    if (v == null) continue;
                    checkedIds.add(id);
                    checkView(v);
                }
            }
            // Once every unique id has been checked the task unfiles itself and stops; otherwise
            // it reposts itself and keeps polling until onStopped takes it off the handler.
            if (checkedIds.size() == uniqueIds.size()) {
                Set<CheckTask> tasks = allPagePendingTasks.get(pageKey);
                tasks.remove(IntervalCheckTask.this);
            } else {
                mainHandler.post(this, delay);
                if (Sniffer.isDebugMode()) {
                    // Logs the number of ids checked followed by the number still missing.
                    Log.i("IMonitor", command.module + " checked " + checkedIds.size() + "/" + (uniqueIds.size() - checkedIds.size()) + ", will try again after " + delay + "ms");
                }
            }
        }
    }

}
