/*
 * Runs the app's startup initializers in a fixed order and picks them per process. The constructor
 * registers each initializer with a process tag. startTasks() must run first: it records whether
 * this is the main process and calls init() on the caller's thread for each task that matches the
 * process. Tasks whose isAsync() is true are also put on readyQueue, and the run() loop on a
 * background thread drains it, calling postInit() in the same order. The finished flag tells that
 * loop when no more tasks will arrive. stopTasks() and dispatchConfigurationChanged() forward
 * onTerminate and configuration changes to the same subset, using the process flag set by
 * startTasks().
 */
package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;
import android.content.res.Configuration;
import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.lifecycle.ForegroundListener;
import com.sankuai.erp.mcashier.platform.lifecycle.ForegroundMonitor;
import com.sankuai.erp.mcashier.platform.util.LaunchTimer;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class TaskScheduler extends ForegroundMonitor implements ForegroundListener, Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Application application;
    /**
     * Holds tasks whose init() has run and that still need postInit() on the background thread; it
     * is filled by startTasks and drained by run().
     */
    private BlockingQueue<Task> readyQueue;
    /**
     * Stays false until startTasks runs, so hooks forwarded before that treat this process as a
     * non-main one.
     */
    private boolean isMainProcess;
    /**
     * Volatile because startTasks sets it on the caller's thread and run() reads it on the pool
     * thread.
     */
    private volatile boolean finished;
    /**
     * Registration order is the order in which init, postInit, onTerminate and configuration
     * changes are delivered.
     */
    private LinkedList<Task> tasks;

    public TaskScheduler(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "0ce6a60c6a797bb778aceec035806862", 6917529027641081856L, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "0ce6a60c6a797bb778aceec035806862", new Class[]{Application.class}, Void.TYPE);
            return;
        }
        this.tasks = new LinkedList<>();
        this.application = application;
        registerTasks();
        // The queue is sized after registerTasks, so its capacity equals the number of tasks and
        // each task fits once per startTasks call.
        this.readyQueue = new ArrayBlockingQueue<>(this.tasks.size());
    }

    /**
     * Tags the initializer "p.m", so it runs only in the main process.
     */
    private void addMainProcessTask(InitTask initTask) {
        if (PatchProxy.isSupport(new Object[]{initTask}, this, changeQuickRedirect, false, "019a7cab9d630f5ca1ed6340aca5d6cc", 4611686018427387904L, new Class[]{InitTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{initTask}, this, changeQuickRedirect, false, "019a7cab9d630f5ca1ed6340aca5d6cc", new Class[]{InitTask.class}, Void.TYPE);
        } else {
            addTask("p.m", initTask);
        }
    }

    /**
     * Tags the initializer "p.a", so it runs in every process, main included.
     */
    private void addAllProcessTask(InitTask initTask) {
        if (PatchProxy.isSupport(new Object[]{initTask}, this, changeQuickRedirect, false, "d95c444ec0cf69710d4d7be529cbfba3", 4611686018427387904L, new Class[]{InitTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{initTask}, this, changeQuickRedirect, false, "d95c444ec0cf69710d4d7be529cbfba3", new Class[]{InitTask.class}, Void.TYPE);
        } else {
            addTask("p.a", initTask);
        }
    }

    private void addTask(String processName, InitTask initTask) {
        if (PatchProxy.isSupport(new Object[]{processName, initTask}, this, changeQuickRedirect, false, "46945daeb830d7f23cf1451e5e8aa63d", 4611686018427387904L, new Class[]{String.class, InitTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{processName, initTask}, this, changeQuickRedirect, false, "46945daeb830d7f23cf1451e5e8aa63d", new Class[]{String.class, InitTask.class}, Void.TYPE);
            return;
        }
        Task task = new Task();
        task.processName = processName;
        task.initializer = initTask;
        this.tasks.add(task);
    }

    private void registerTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c40e2c9e7da41a8a4f2017003dc20ab", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c40e2c9e7da41a8a4f2017003dc20ab", new Class[0], Void.TYPE);
            return;
        }
        // AppSetupInit comes first so that BaseConfig's channel and device settings exist before
        // the later initializers run their init().
        addAllProcessTask(new AppSetupInit(this.application));
        addAllProcessTask(new CommonServiceInit(this.application));
        addAllProcessTask(new RobustInit(this.application));
        addMainProcessTask(new RouterInitializer(this.application));
        addMainProcessTask(new YodaInit(this.application));
        addAllProcessTask(new NetworkInitializer(this.application));
        addAllProcessTask(new MonitorInitializer(this.application));
        addAllProcessTask(new AppStatisticsInit(this.application));
        addAllProcessTask(new StatisticsInit(this.application));
        addMainProcessTask(new HolmesInit(this.application));
        addMainProcessTask(new MetricsInit(this.application));
        addMainProcessTask(new ProtectInitializer(this.application));
    }

    /**
     * The background loop is started before any init() runs, so postInit of early async tasks can
     * overlap with init of later ones.
     */
    public void startTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f877fd5c69e58e6f600d6aeebce88212", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f877fd5c69e58e6f600d6aeebce88212", new Class[0], Void.TYPE);
            return;
        }
        // Cached here and read by run(), stopTasks and dispatchConfigurationChanged.
        this.isMainProcess = ResourceUtils.isMainProcess();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this);
        Iterator<Task> it = this.tasks.iterator();
        while (it.hasNext()) {
            Task next = it.next();
            // In the main process both "p.m" and "p.a" tasks match, since runsInMainProcess also
            // accepts all-process tasks.
            if (this.isMainProcess) {
                if (next.runsInMainProcess()) {
                    next.initializer.init();
                    // A task is queued only after its init() returns, so its postInit can never
                    // start before its init.
                    if (next.initializer.isAsync()) {
                        this.readyQueue.add(next);
                    }
                    // Launch-time steps are logged only in the main process, one per initializer,
                    // named by its class.
                    LaunchTimer.logStep(next.initializer.getClass().getSimpleName());
                }
            } else if (!next.runsInAllProcesses() && !next.runsInOtherProcess()) {
            } else {
                // In other processes only "p.a" or "p.o" tasks run; main-only tasks are skipped.
                next.initializer.init();
                if (next.initializer.isAsync()) {
                    this.readyQueue.add(next);
                }
            }
        }
        // Set only after every matching task is queued, so once run() sees it true no further task
        // can arrive.
        this.finished = true;
    }

    /**
     * Calls onTerminate on the same task subset that startTasks initialised, in registration
     * order.
     */
    public void stopTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00a1685b4b24085da4b15252b1bd2b5a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00a1685b4b24085da4b15252b1bd2b5a", new Class[0], Void.TYPE);
            return;
        }
        Iterator<Task> it = this.tasks.iterator();
        while (it.hasNext()) {
            Task next = it.next();
            if (this.isMainProcess) {
                if (next.runsInMainProcess()) {
                    next.initializer.onTerminate();
                }
            } else if (next.runsInAllProcesses() || next.runsInOtherProcess()) {
                next.initializer.onTerminate();
            }
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f22c4025f9204da9ed58bab303e9f2f2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f22c4025f9204da9ed58bab303e9f2f2", new Class[0], Void.TYPE);
        } else {
            try {
                while (true) {
                    // The 100 ms timeout lets the loop check the finished flag again even when
                    // nothing new arrives.
                    Task poll = this.readyQueue.poll(100L, TimeUnit.MILLISECONDS);
                    if (poll == null) {
                        // An empty poll before finished is set just loops again, because
                        // startTasks may still be adding tasks.
                        if (this.finished) {
                            return;
                        }
                    } else {
                        // Repeats the process check from startTasks; only matching tasks are
                        // queued, so it passes for each task taken here.
                        if (this.isMainProcess) {
                            if (poll.runsInMainProcess()) {
                                poll.initializer.postInit();
                            }
                        } else if (poll.runsInAllProcesses() || poll.runsInOtherProcess()) {
                            poll.initializer.postInit();
                        }
                        // Exits once startTasks is done and nothing is left; for example, with two
                        // queued tasks the loop returns right after the second postInit if
                        // finished is already true.
                        if (this.finished && this.readyQueue.isEmpty()) {
                            return;
                        }
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop, and tasks still queued do not get postInit.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    /**
     * Forwards the configuration to each task matching this process, in registration order, on the
     * caller's thread.
     */
    public void dispatchConfigurationChanged(Configuration configuration) {
        if (PatchProxy.isSupport(new Object[]{configuration}, this, changeQuickRedirect, false, "7602f16ad99e80208ad688c189afb631", 4611686018427387904L, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{configuration}, this, changeQuickRedirect, false, "7602f16ad99e80208ad688c189afb631", new Class[]{Configuration.class}, Void.TYPE);
            return;
        }
        Iterator<Task> it = this.tasks.iterator();
        while (it.hasNext()) {
            Task next = it.next();
            if (this.isMainProcess) {
                if (next.runsInMainProcess()) {
                    next.initializer.onConfigurationChanged(configuration);
                }
            } else if (next.runsInAllProcesses() || next.runsInOtherProcess()) {
                next.initializer.onConfigurationChanged(configuration);
            }
        }
    }

    /**
     * Pairs an initializer with the process tag that decides where its hooks run.
     */
    private static class Task {
        public static ChangeQuickRedirect changeQuickRedirect;
        public InitTask initializer;
        public String processName;

        public Task() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5920fc66e2c9549aa33cbb43329890b2", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5920fc66e2c9549aa33cbb43329890b2", new Class[0], Void.TYPE);
            }
        }

        public boolean runsInMainProcess() {
            // True for "p.m" and for "p.a", so all-process tasks also count as main-process tasks.
            return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d37fcf88f8c9603f17eb89000a4776f7", 4611686018427387904L, new Class[0], Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d37fcf88f8c9603f17eb89000a4776f7", new Class[0], Boolean.TYPE)).booleanValue() : "p.m".equals(this.processName) || runsInAllProcesses();
        }

        public boolean runsInAllProcesses() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "652bcd698489950bfece3ca28a0ff400", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "652bcd698489950bfece3ca28a0ff400", new Class[0], Boolean.TYPE)).booleanValue();
            }
            return "p.a".equals(this.processName);
        }

        public boolean runsInOtherProcess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ae9df20855d1989da2f309a08a2d15d", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ae9df20855d1989da2f309a08a2d15d", new Class[0], Boolean.TYPE)).booleanValue();
            }
            // "p.o" marks a task for processes other than the main one only.
            return "p.o".equals(this.processName);
        }
    }
}
