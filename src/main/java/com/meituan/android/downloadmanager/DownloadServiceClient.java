/*
 * Client-side bridge to MultiDownloadService. Each public call is wrapped as a ConnectedTask that
 * runs at once when the binder interface is held, or is queued and replayed from
 * onServiceConnected once binding completes. Starting a download first registers a per-key
 * callback stub with the service, and the stub reposts every service event to the main thread.
 * callbackMap records, per download key, which stub stands for which DownloadCallback, so a
 * callback can be replaced or unregistered later. A disconnect drops the binder, the queued tasks
 * and all callback bookkeeping, so the next call binds again.
 */
package com.meituan.android.downloadmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meituan.android.downloadmanager.callback.DownloadCallback;
import com.meituan.android.downloadmanager.model.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DownloadServiceClient {
    private static DownloadServiceClient sInstance;
    private Context context;
    private IMultiDownloadService service;
    /**
     * Collections.synchronizedList uses the list itself as its lock, so adds from other threads
     * wait while runPendingTasks holds that lock.
     */
    private final List<Runnable> pendingTasks = Collections.synchronizedList(new ArrayList<>());
    /**
     * Both levels are weak-keyed: an entry can vanish once its key string or its DownloadCallback
     * is no longer referenced elsewhere. Updates happen under this object's lock in
     * registerCallback and unregisterCallback.
     */
    private Map<String, Map<DownloadCallback, ICallbackService>> callbackMap = new WeakHashMap<>();

    /**
     * Bound to the main looper, so every DownloadCallback method is delivered on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Must be assigned before runPendingTasks, because the queued tasks call methods on
            // service.
            service = IMultiDownloadService.MultiDownloadServiceStub.asInterface(binder);
            // An optional observer hears of the connection after service is set and before the
            // queued tasks run.
            if (connectionListener != null) {
                connectionListener.onServiceConnected2(name, binder);
            }
            // Because service is now non-null, any task started from inside a replayed task runs
            // directly instead of being queued again.
            runPendingTasks();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (connectionListener != null) {
                connectionListener.onServiceDisconnected2(name);
            }
            // Queued tasks that never ran are discarded, not retried. Registrations are only
            // forgotten locally, since there is no service left to unregister them from.
            service = null;
            pendingTasks.clear();
            for (Map.Entry<String, Map<DownloadCallback, ICallbackService>> entry : callbackMap.entrySet()) {
                entry.getValue().clear();
            }
            callbackMap.clear();
        }
    };

    private DownloadServiceClient(Context context) {
        // The application context is kept, so the singleton does not hold on to whatever Activity
        // or Service was passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * The context argument is only used when the instance is first created.
     */
    public static DownloadServiceClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadServiceClient.class) {
                sInstance = new DownloadServiceClient(context);
            }
        }
        return sInstance;
    }

    /**
     * Binds only while no interface is held; BIND_AUTO_CREATE starts the service if it is not
     * already running.
     */
    private synchronized void bindServiceIfNeeded() {
        if (service == null) {
            Intent intent = new Intent(context, MultiDownloadService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void runPendingTasks() {
        // The lock is held through the whole loop so no add can change the list mid-iteration;
        // clearing afterwards makes each queued task run once.
        synchronized (pendingTasks) {
            for (Runnable runnable : pendingTasks) {
                runnable.run();
            }
            pendingTasks.clear();
        }
    }

    public void cancelDownload(final String key, final DownloadCallback callback) {
        runWhenConnected(new ConnectedTask() {
            @Override
            public void execute() throws RemoteException {
                // The service task is cancelled first, then the local registration is dropped; a
                // null or never-registered callback makes the second step a no-op.
                service.cancelTask(key);
                unregisterCallback(key, callback);
            }
        });
    }

    public void startDownloadWithDetails(String key, String savePath, String tag,
                                         String source, DownloadCallback callback) {
        // Only the key, save path, tag and source are set; every other Request field keeps its
        // default.
        Request request = new Request(key);
        request.setSavePath(savePath);
        request.setTag(tag);
        request.setSource(source);
        startDownloadWithCallback(request, callback);
    }

    public void startDownload(Request request) {
        // With a null callback, registerCallback returns at once, so only the task is added.
        startDownloadWithCallback(request, null);
    }

    public void startDownloadWithCallback(final Request request, final DownloadCallback callback) {
        runWhenConnected(new ConnectedTask() {
            @Override
            public void execute() throws RemoteException {
                // Registering before addTask gives events that the service sends right after the
                // task is added a stub to reach.
                registerCallback(request.getKey(), callback);
                service.addTask(request);
            }
        });
    }

    /**
     * Synchronized on the same lock as unregisterCallback, so terminal events on the main thread
     * and calls from other threads cannot interleave their map updates.
     */
    private synchronized void registerCallback(final String key, final DownloadCallback callback) throws RemoteException {
        if (TextUtils.isEmpty(key) || callback == null) {
            return;
        }
        Map<DownloadCallback, ICallbackService> subCallbacks = callbackMap.get(key);
        if (subCallbacks == null) {
            subCallbacks = new WeakHashMap<>();
            callbackMap.put(key, subCallbacks);
        }
        // Registering the same callback again for the same key replaces its old stub at the
        // service, so each key/callback pair has at most one stub.
        ICallbackService existCallback = subCallbacks.get(callback);
        if (existCallback != null) {
            service.unregisterCallback(key, existCallback);
        }
        // Each stub method runs on a binder thread and only posts to mainHandler; the
        // DownloadCallback is never called directly from the binder thread.
        ICallbackService.CallbackStub stub = new ICallbackService.CallbackStub() {
            @Override
            public void onTotalSize(final long totalBytes) throws RemoteException {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(totalBytes);
                    }
                });
            }

            @Override
            public void onProgress(final long currentBytes, final long totalBytes) throws RemoteException {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgressTotal(currentBytes, totalBytes);
                    }
                });
            }

            @Override
            public void onError(final String errorMessage) throws RemoteException {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(errorMessage);
                        // Terminal events remove the pair from the map and from the service after
                        // the callback runs; a RemoteException here is only printed.
                        try {
                            unregisterCallback(key, callback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onCancelled() throws RemoteException {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTimeout();
                        try {
                            unregisterCallback(key, callback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onComplete() throws RemoteException {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed();
                        try {
                            unregisterCallback(key, callback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Stored so that unregisterCallback can later find this stub from the callback alone.
        subCallbacks.put(callback, stub);
        service.registerCallback(key, stub);
    }

    /**
     * Returns without contacting the service for an empty key, a null callback, or a pair that is
     * not registered. For example, a second unregister of the same pair finds nothing and returns.
     */
    private synchronized void unregisterCallback(final String key, DownloadCallback callback) throws RemoteException {
        if (TextUtils.isEmpty(key) || callback == null) {
            return;
        }
        Map<DownloadCallback, ICallbackService> subCallbacks = callbackMap.get(key);
        if (subCallbacks == null) {
            return;
        }
        ICallbackService callbackService = subCallbacks.remove(callback);
        if (callbackService == null) {
            return;
        }
        service.unregisterCallback(key, callbackService);
    }

    // Runs the task now if bound, otherwise queues it and binds the service
    private void runWhenConnected(final ConnectedTask task) {
        // A RemoteException on either path is printed and swallowed, so callers never learn that a
        // call failed.
        if (service == null) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.execute();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
            bindServiceIfNeeded();
        } else {
            try {
                task.execute();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When set, it is notified after service is assigned on connect, and before the client clears
     * its state on disconnect.
     */
    private ServiceConnectionListener connectionListener;

    public interface ServiceConnectionListener {
        void onServiceConnected2(ComponentName name, IBinder binder);
        void onServiceDisconnected2(ComponentName name);
    }

    /**
     * Work that needs a live service; runWhenConnected catches its RemoteException.
     */
    public interface ConnectedTask {
        void execute() throws RemoteException;
    }
}
