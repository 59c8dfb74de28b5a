/*
 * Tracks start commands until a matching end command arrives, and reports those that get no end
 * within their scope. doExecute routes each command to onStartCommand or onEndCommand. A start
 * stores a CheckEndTask in the store for its scope and records its key and scope in
 * allStartedCommands, which onEndCommand uses to find and drop the task. Timed scopes are posted
 * to the main handler. Page, session and lifetime tasks are run by the lifecycle callbacks when
 * their page stops, the app goes to background, or the last visible page is destroyed. Running a
 * task reports the command and clears its key.
 */
package com.meituan.android.common.sniffer.monitor.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.sniffer.Reporter;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.common.sniffer.annotation.type.SnifferScope;
import com.meituan.android.common.sniffer.bean.MonitorArgs;
import com.meituan.android.common.sniffer.bean.MonitorConfig;
import com.meituan.android.common.sniffer.behavior.AppActiveBus;
import com.meituan.android.common.sniffer.handler.MainHandler;
import com.meituan.android.common.sniffer.monitor.AbsIMonitor;
import com.meituan.android.common.sniffer.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Trace类型事件的监测者实现<br><br>
 * 该类管理了用户给定的所有Start型标识, 根据{@link SnifferScope}<br>
 * 在不同的生命周期里分发不同的{@link CheckEndTask}任务<br>
 * 若在指定生命周期结束前注册的任务没有收到对应的End心跳则会触发上报<br><br>
 */
public class TraceMonitorImpl extends AbsIMonitor<MonitorConfig.Command> {

    /**
     * Page key (text followed by index) of the page most recently created or started; PAGE-scope
     * starts are filed under it.
     */
    private StringBuilder lastCreatedPage = null;

    /**
     * Key of the currently resumed page, cleared when the app goes to background; a PAGE start is
     * dropped while it is null.
     */
    private StringBuilder resumedPage = null;

    /**
     * Shares the resumed page's builder but is not cleared on background, so onDestroyed can still
     * tell whether the destroyed page was the last one shown.
     */
    private StringBuilder lastVisiblePage = null;

    /**
     * UNSPECIFIED and FIXED_TIME tasks that are posted to the handler, keyed by command key; a
     * later start with the same key replaces the entry and removes the earlier post from the handler.
     */
    private Map<String, CheckEndTask> pendingTasks = new HashMap<>();

    /**
     * PAGE-scope tasks per page key; the whole list is run and dropped when that page stops.
     */
    private Map<String, ArrayList<CheckEndTask>> pageScopeTasks = new HashMap<>();

    /**
     * SESSION-scope tasks by command key, all run when the app goes to background; a repeated
     * start replaces the earlier task.
     */
    private Map<String, CheckEndTask> sessionScopeTasks = new HashMap<>();

    /**
     * LIFETIME-scope tasks by command key, all run when the last visible page is destroyed.
     */
    private Map<String, CheckEndTask> lifetimeScopeTasks = new HashMap<>();

    /**
     * Command key to the scope it was started in, so an end command knows which store to search; a
     * key missing here means the end is ignored.
     */
    private Map<String, SnifferScope> allStartedCommands = new HashMap<>();

    public TraceMonitorImpl(AppActiveBus lifecycleCallback, MainHandler mainHandler) {
        super(lifecycleCallback);
        this.mainHandler = mainHandler;
        lifecycleCallback.registerLifecycleCallback(this);
    }

    private final MainHandler mainHandler;

    @Override
    protected void doExecute(final MonitorArgs monitorArgs) {
        try {
            if (monitorArgs.command instanceof MonitorConfig.EndCommand) {
                onEndCommand(monitorArgs.methodNumber, (MonitorConfig.EndCommand) monitorArgs.command);
            } else if (monitorArgs.command instanceof MonitorConfig.StartCommand) {
                onStartCommand(monitorArgs.methodNumber, (MonitorConfig.StartCommand) monitorArgs.command, monitorArgs.args, monitorArgs.exts);
            }
        } catch (Exception e) {
            // Any failure while handling a command goes to the crash reporter instead of reaching
            // the caller.
            Reporter.reportCrash(e);
        }
    }

    @Override
    public void onCreated(String text, int index, Bundle bundle) {
        // Builds the page key by appending the index to the text, e.g. "Home" and 2 give "Home2";
        // the other lifecycle callbacks build keys the same way so lookups match.
        lastCreatedPage = new StringBuilder(text).append(index);
    }

    @Override
    public void onStarted(String text, int index) {
        // A start also counts as the latest created page, so a page returning to the foreground
        // becomes the target for new PAGE-scope starts.
        lastCreatedPage = new StringBuilder(text).append(index);
    }

    @Override
    public void onResumed(String text, int index) {
        resumedPage = new StringBuilder(text).append(index);
        // Both fields refer to the same builder; onBackground only nulls resumedPage and leaves
        // lastVisiblePage set.
        lastVisiblePage = resumedPage;
    }

    @Override
    public void onStopped(String text, int index) {
        // 页面生命周期结束
        String page = text.concat(String.valueOf(index));
        ArrayList<CheckEndTask> tasks = pageScopeTasks.get(page);
        if (tasks != null) {
            for (CheckEndTask task : tasks) {
                if (Sniffer.isDebugMode()) {
                    Log.e("IMonitor", "page stopped, trace command failed");
                }
                // Running the task reports the start command as one that never received its end.
                task.run();
                allStartedCommands.remove(task.command.key);
            }
            // The page's list is dropped after all its tasks ran, so a later end for those keys is
            // ignored.
            pageScopeTasks.remove(page);
        }
    }

    @Override
    public void onDestroyed(String text, int index) {
        String page = text.concat(String.valueOf(index));
        // Only destroying the last resumed page ends the lifetime scope; destroying any other page
        // leaves lifetime tasks waiting.
        if (TextUtils.equals(page, lastVisiblePage == null ? "" : lastVisiblePage.toString())) {
            for (CheckEndTask task : lifetimeScopeTasks.values()) {
                if (Sniffer.isDebugMode()) {
                    Log.e("IMonitor", "session ended, trace command failed");
                }
                task.run();
                allStartedCommands.remove(task.command.key);
            }
            lifetimeScopeTasks.clear();
        }
    }

    @Override
    public void onBackground(boolean isBackground) {
        // Returning to foreground does nothing; only entering background ends the session.
        if (!isBackground) return;
        // 会话生命周期结束
        resumedPage = null;
        for (CheckEndTask task : sessionScopeTasks.values()) {
            task.run();
            allStartedCommands.remove(task.command.key);
        }
        sessionScopeTasks.clear();
    }

    private void onStartCommand(String methodNumber, MonitorConfig.StartCommand command, Object[] currentArgs, Map<String, String> customInfo) {
        switch (command.scope) {
            case UNSPECIFIED:
                // Delay 0 means the check runs on the handler's next turn unless an end removes it
                // first.
                postTask(new CheckEndTask(methodNumber, command, currentArgs, customInfo), 0);
                break;
            case FIXED_TIME:
                // A negative timeout posts no task.
                if (command.timeout >= 0) {
                    postTask(new CheckEndTask(methodNumber, command, currentArgs, customInfo), command.timeout);
                }
                break;
            case PAGE:
                // PAGE starts need a resumed page; otherwise the method returns before the key is
                // recorded, so the matching end will be ignored.
                if (resumedPage != null && lastCreatedPage != null) {
                    String page = lastCreatedPage.toString();
                    ArrayList<CheckEndTask> tasks = pageScopeTasks.get(page);
                    if (tasks == null) {
                        tasks = new ArrayList<>();
                        pageScopeTasks.put(page, tasks);
                    }
                    // The task is filed under the last created page, which may differ from the
                    // resumed page; endWithPageScopeTask searches both.
                    tasks.add(new PageScopeCheckTask(methodNumber, command, page, currentArgs, customInfo));
                } else {
                    return;
                }
                break;
            case SESSION:
                sessionScopeTasks.put(command.key, new CheckEndTask(methodNumber, command, currentArgs, customInfo));
                break;
            case LIFETIME:
                lifetimeScopeTasks.put(command.key, new CheckEndTask(methodNumber, command, currentArgs, customInfo));
                break;
            default:
                break;
        }
        // Recorded last, so the key maps to the scope of its newest start, and the end looks only
        // in that scope's store.
        allStartedCommands.put(command.key, command.scope);
        if (Sniffer.isDebugMode()) {
            Log.i("IMonitor", "start command " + GsonUtil.getCommandGson().toJson(command));
        }
    }

    private void onEndCommand(String methodNumber, MonitorConfig.EndCommand command) {
        // 根据key找出指定类型的任务标识
        String key = command.key;
        SnifferScope scope = allStartedCommands.get(key);
        if (scope == null) {
            if (Sniffer.isDebugMode()) {
                Log.i("IMonitor", "ignore command " + GsonUtil.getCommandGson().toJson(command));
            }
            return;
        }
        // 根据类型查询任务标识并结束
        boolean end = false;
        switch (scope) {
            case UNSPECIFIED:
            case FIXED_TIME:
                // Both timed scopes share pendingTasks, so one lookup covers them.
                end = endWithPendingTask(key);
                break;
            case PAGE:
                end = endWithPageScopeTask(key);
                break;
            case SESSION:
                end = endWithSessionScopeTask(key);
                break;
            case LIFETIME:
                end = endWithLifetimeScopeTask(key);
                break;
            default:
                break;
        }
        // The key stays recorded when no task was found in the scope's store.
        if (end) {
            allStartedCommands.remove(key);
            if (Sniffer.isDebugMode()) {
                Log.i("IMonitor", "end command " + GsonUtil.getCommandGson().toJson(command));
            }
        }
    }

    /**
     * Linear search by command key; a null list, as for a page with no PAGE tasks, yields null.
     */
    private CheckEndTask findTaskByKey(ArrayList<CheckEndTask> list, String key) {
        if (list == null) {
            return null;
        }
        for (CheckEndTask task : list) {
            if (TextUtils.equals(task.command.key, key)) {
                return task;
            }
        }
        return null;
    }

    private boolean endWithPendingTask(String key) {
        // Removing from both the map and the handler keeps the report from running after the end
        // arrived.
        CheckEndTask task = pendingTasks.remove(key);
        if (task != null) {
            mainHandler.remove(task);
            return true;
        }
        return false;
    }

    private boolean endWithPageScopeTask(String key) {
        // Looks first under the last created page, then under the resumed page if it differs.
        // Example: a start filed while "A1" was created and resumed, with an end arriving after
        // "B2" was created but before it was resumed, misses under "B2" and is found under "A1".
        String lastCreatedPageName = lastCreatedPage == null ? "" : lastCreatedPage.toString();
        String resumedPageName = resumedPage == null ? "" : resumedPage.toString();
        ArrayList<CheckEndTask> tasks = pageScopeTasks.get(lastCreatedPageName);
        CheckEndTask task = findTaskByKey(tasks, key);
        if (task != null) {
            tasks.remove(task);
            return true;
        }
        // Equal keys mean the second lookup would only repeat the first.
        if (TextUtils.equals(lastCreatedPageName, resumedPageName)) return false;
        tasks = pageScopeTasks.get(resumedPageName);
        task = findTaskByKey(tasks, key);
        if (task != null) {
            tasks.remove(task);
            return true;
        }
        return false;
    }

    private boolean endWithSessionScopeTask(String key) {
        // True only if a session task existed for the key; the removed task is not run, so no
        // report is made.
        return sessionScopeTasks.remove(key) != null;
    }

    private boolean endWithLifetimeScopeTask(String key) {
        return lifetimeScopeTasks.remove(key) != null;
    }

    private void postTask(CheckEndTask task, long delay) {
        mainHandler.post(task, delay);
        // This is keyed by command key, so a repeated start cancels the older post it replaces.
        CheckEndTask previous = pendingTasks.put(task.command.key, task);
        if (previous != null) {
            mainHandler.remove(previous);
        }
    }

    /**
     * 用来记录一组启动标识以及它的上下文参数
     * 设定一个延时(如果有的话)，将在给定的生命周期范围内
     * 等待接收对应的结束标识，若超时则根据Start标识上报问题
     */
    class CheckEndTask implements Runnable {
        private final String methodNumber;
        private final MonitorConfig.StartCommand command;
        private final Object[] currentArgs;
        private final Map<String, String> exts;

        CheckEndTask(String methodNumber, MonitorConfig.StartCommand command, Object[] currentArgs, Map<String, String> exts) {
            this.methodNumber = methodNumber;
            this.command = command;
            this.currentArgs = currentArgs;
            this.exts = exts;
        }

        @Override
        public void run() {
            try {
                // Clearing both indexes before reporting means an end that arrives afterwards is
                // ignored rather than matched.
                pendingTasks.remove(command.key);
                allStartedCommands.remove(command.key);
                // The first argument to report is always true here; the other values come from the
                // start command and the arguments captured at start.
                report(true, methodNumber, command.business, command.module, command.type, command.describe, currentArgs, exts);
            } catch (Exception e) {
                // Report failures are only printed, so one failing task does not stop a lifecycle
                // callback that runs tasks in a loop.
                e.printStackTrace();
            }
        }
    }

    /**
     * Behaves as its parent, with the page key it was filed under kept alongside.
     */
    class PageScopeCheckTask extends CheckEndTask {
        final String pageKey;

        PageScopeCheckTask(String methodNumber, MonitorConfig.StartCommand command, String pageKey, Object[] currentArgs, Map<String, String> exts) {
            super(methodNumber, command, currentArgs, exts);
            this.pageKey = pageKey;
        }
    }
}
