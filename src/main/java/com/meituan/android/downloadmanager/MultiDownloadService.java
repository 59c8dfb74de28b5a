/*
 * Bound Android service that keeps download requests, their running tasks and remote listeners in
 * three maps keyed by request id. Clients use the binder to add or cancel tasks, query status and
 * register callbacks. addTask stores the request, posts a notification and hands a DownloadTask to
 * the shared TaskExecutors unless that task is already queued. Tasks report back through the
 * broadcast methods, which fan out to the listeners registered under a key. While a client is
 * bound, a connectivity receiver restarts or stops requests according to their status.
 */
package com.meituan.android.downloadmanager;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.RestrictTo;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.meituan.android.downloadmanager.model.Request;
import com.meituan.android.downloadmanager.util.AppLabelHelper;
import com.sankuai.common.utils.NetworkUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MultiDownloadService extends Service {
    /**
     * Key of the most recently added request, set in addTask and read by getRequestKey; it is one
     * shared value, not one per request.
     */
    private String requestKey;
    private NetBroadcastReceiver netReceiver;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * All three maps are keyed by request.getUniqId(); they are concurrent because binder calls arrive on
     * several threads.
     */
    private Map<String, Request> requests = new ConcurrentHashMap<>();
    private Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private Map<String, RemoteCallbackList<ICallbackService>> callbacks = new ConcurrentHashMap<>();

    IMultiDownloadService.MultiDownloadServiceStub binder = new IMultiDownloadService.MultiDownloadServiceStub() {
        @Override
        public int getRunningCount() {
            return android.os.Process.myPid();
        }

        @Override
        public int getTaskStatus(String requestKey) {
            Request request = requests.get(requestKey);
            // Unknown ids report status 0.
            if (request == null) return 0;
            return request.getStatus();
        }

        @Override
        public void cancelTask(String requestKey) {
            // The task is removed and cancelled first; the request itself stays in the map, is
            // marked with status 4 and has its notification refreshed.
            if (!TextUtils.isEmpty(requestKey)) {
                MultiDownloadService.this.cancelTask(requestKey);
                Request request = requests.get(requestKey);
                if (request != null) {
                    request.setStatus(4);
                    updateNotification(request, null);
                }
            }
        }

        @Override
        public void addTask(Request request) {
            // The service-wide requestKey is updated before the id check, so even a request that
            // is then ignored changes it.
            requestKey = request.getKey();
            String key = request.getUniqId();
            if (TextUtils.isEmpty(key)) return;
            Request oldRequest = requests.get(key);
            // A request without an id is dropped, and a re-added request is ignored while the
            // stored one has status 3.
            if (oldRequest != null && oldRequest.getStatus() == 3) return;
            request.setStatus(1);
            updateNotification(request, null);
            requests.put(key, request);

            int state = request.getStatus();
            if (state == 1
                    || state == 2
                    || state == 6
                    || state == 4
                    || state == 5) {
                // An existing task for the id is reused and is passed to TaskExecutors only when
                // not already queued, so repeated adds do not enqueue it again.
                DownloadTask task = tasks.get(key);
                if (task == null) {
                    task = new DownloadTask(request, MultiDownloadService.this);
                    tasks.put(key, task);
                }
                if (!TaskExecutors.getInstance().isQueued(task)) {
                    TaskExecutors.getInstance().execute(task);
                }
            }
        }

        @Override
        public void setMaxTasks(int maxTasks) {
        }

        @Override
        public void registerCallback(String requestKey, ICallbackService callback) {
            // Listeners are grouped per key in a RemoteCallbackList created on first registration;
            // empty keys and null callbacks are ignored.
            if (TextUtils.isEmpty(requestKey) || callback == null) return;
            RemoteCallbackList<ICallbackService> remoteCallbacks = callbacks.get(requestKey);
            if (remoteCallbacks == null) {
                remoteCallbacks = new RemoteCallbackList<>();
                callbacks.put(requestKey, remoteCallbacks);
            }
            remoteCallbacks.register(callback);
        }

        @Override
        public void unregisterCallback(String requestKey, ICallbackService callback) {
            if (callback == null) return;
            RemoteCallbackList<ICallbackService> remoteCallbacks = callbacks.get(requestKey);
            if (remoteCallbacks != null) {
                remoteCallbacks.unregister(callback);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // A fresh receiver is created and registered on every bind and unregistered in onUnbind,
        // so network changes are handled only between the two.
        netReceiver = new NetBroadcastReceiver();
        registerNetworkReceiver();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        unregisterNetworkReceiver();
        return super.onUnbind(intent);
    }

    /**
     * Removing the task from the map first means a later addTask for the same id builds a fresh
     * DownloadTask. Exceptions from cancel are printed, not thrown.
     */
    void cancelTask(String requestKey) {
        DownloadTask task = tasks.remove(requestKey);
        if (task != null) {
            TaskExecutors.getInstance().removeTask(task);
            try {
                task.cancel();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Unlike cancelTask, this also forgets the request, so getTaskStatus then returns 0 for that
     * id.
     */
    void removeRequest(String requestKey) {
        cancelTask(requestKey);
        requests.remove(requestKey);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public String getRequestKey() {
        return requestKey;
    }

    /**
     * Each broadcast method wraps one callback method in a CallbackInvoker and sends it through
     * broadcast to every listener under requestKey.
     */
    void broadcastLong(String requestKey, final long value) {
        broadcast(requestKey, new CallbackInvoker() {
            @Override
            public void invoke(ICallbackService callback) throws RemoteException {
                callback.onTotalSize(value);
            }
        });
    }

    void broadcastProgress(String requestKey, final long current, final long sum) {
        broadcast(requestKey, new CallbackInvoker() {
            @Override
            public void invoke(ICallbackService callback) throws RemoteException {
                callback.onProgress(current, sum);
            }
        });
    }

    void broadcastString(String requestKey, final String msg) {
        broadcast(requestKey, new CallbackInvoker() {
            @Override
            public void invoke(ICallbackService callback) throws RemoteException {
                callback.onError(msg);
            }
        });
    }

    void broadcastStart(String requestKey) {
        broadcast(requestKey, new CallbackInvoker() {
            @Override
            public void invoke(ICallbackService callback) throws RemoteException {
                callback.onCancelled();
            }
        });
    }

    void broadcastStop(String requestKey) {
        broadcast(requestKey, new CallbackInvoker() {
            @Override
            public void invoke(ICallbackService callback) throws RemoteException {
                callback.onComplete();
            }
        });
    }

    /**
     * Synchronized because a RemoteCallbackList permits only one beginBroadcast at a time. A
     * throwing listener does not stop the rest, and finishBroadcast runs in finally, so the list
     * is released even on failure. Keys with no listeners return at once.
     */
    synchronized void broadcast(String requestKey, CallbackInvoker invoker) {
        RemoteCallbackList<ICallbackService> remoteCallbacks = callbacks.get(requestKey);
        if (remoteCallbacks == null) return;

        try {
            int N = remoteCallbacks.beginBroadcast();

            for (int i = 0; i < N; i++) {
                try {
                    invoker.invoke(remoteCallbacks.getBroadcastItem(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } finally {
            try {
                remoteCallbacks.finishBroadcast();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    public void updateNotification(Request request, String errMsg) {
        if (!request.isShowNotification()) return;

        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        String appTitle = request.getTitle();
        int appIcon = request.getIcon();
        String title = AppLabelHelper.getAppLabel(this);
        // The request's own title wins; the app label is used only when that title is empty.
        title = TextUtils.isEmpty(appTitle) ? title : appTitle;
        notificationBuilder.setContentTitle(title)
                .setAutoCancel(true)
                .setSmallIcon(appIcon == 0 ? android.R.drawable.ic_dialog_info : appIcon);

        // Because the builder is shared, a status outside the listed cases keeps the content text
        // from the previous notify.
        switch (request.getStatus()) {
            case 1:
                // Status 1 shows the request's tip when one is set, otherwise a default text.
                String tipContent = TextUtils.isEmpty(request.getTip()) ? "等待中" : request.getTip();
                notificationBuilder.setContentText(tipContent);
                break;
            case 2:
                notificationBuilder.setContentText("等待wifi网络环境自动开始");
                break;
            case 6:
                notificationBuilder.setContentText("下载失败");
                break;
            case 5:
                notificationBuilder.setContentText("下载完成");
                break;
            case 4:
                notificationBuilder.setContentText("暂停下载");
                break;
            case 3:
                // Status 3 is the only case that shows errMsg.
                notificationBuilder.setContentText(errMsg);
                break;
            default:
                break;
        }

        if (request.getNotifyIntent() != null) {
            notificationBuilder.setContentIntent(request.getNotifyIntent());
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // The id is the hash of the request id, so later updates for the same request replace its
        // notification.
        int id = request.getUniqId().hashCode();
        notificationManager.notify(id, notificationBuilder.build());
    }

    public class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Network type 0 from NetworkUtils takes this branch: requests with status 2 or 6 are
            // restarted through DownloadServiceClient.startDownload.
            int networkType = NetworkUtils.getNetworkType(getApplicationContext());
            if (networkType == 0) {
                Iterator<Request> iterator = requests.values().iterator();
                while (iterator.hasNext()) {
                    Request request = iterator.next();
                    int state = request.getStatus();
                    if (state == 2 || state == 6) {
                        DownloadServiceClient.getInstance(getApplicationContext()).startDownload(request);
                    }
                }
            } else {
                // For any other type, requests with network policy 0 and status 3 are set back to
                // status 2, their notification is refreshed and their running task is cancelled.
                for (Request request : requests.values()) {
                    if (request.getNetworkPolicy() == 0 && request.getStatus() == 3) {
                        request.setStatus(2);
                        updateNotification(request, null);
                        cancelTask(request.getUniqId());
                    }
                }
            }
        }
    }

    /**
     * Lets broadcast stay independent of which ICallbackService method is called; any exception
     * from a listener is caught there, per listener.
     */
    private interface CallbackInvoker {
        void invoke(ICallbackService callback) throws RemoteException;
    }

    /**
     * Subscribes netReceiver to connectivity changes; onBind must create the receiver before this
     * call.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(netReceiver);
    }

}
