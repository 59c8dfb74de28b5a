/*
 * Runs a background service that, while the self-order config allows it, starts a message pull
 * about once a minute. Starting it registers two application-level receivers and then fetches the
 * self-order config. The config callback either stops the service or arms an exact one-shot
 * wake-up alarm whose broadcast this service receives itself. Each alarm broadcast starts
 * SelfOrderNewMsgProcessService, unless a pre-logout broadcast asked to skip one tick, and then
 * re-arms the alarm, so polling is a chain of one-shot alarms. Stopping the service unregisters
 * both receivers, so the next alarm broadcast has no listener and the chain ends.
 */
package com.sankuai.erp.mcashier.business.selforder.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.selforder.bean.config.SelfOrderConfigResponse;
import com.sankuai.erp.mcashier.business.selforder.bean.config.SelfOrderIsOpen;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

// 自助点餐消息轮询服务：配置开启时，每分钟通过闹钟广播触发一次消息拉取
public class PollSelfOrderMsgService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the static initializer below, unless a patch takes over that initializer.
     */
    private static String TAG;
    /**
     * Holds the in-flight config task only until one of its callbacks fires; unregisterListener
     * detaches the listener and nulls this field.
     */
    private AbstractSyncTask<SelfOrderConfigResponse> configRequest;
    private AbstractSyncTask.TaskListener<SelfOrderConfigResponse> configListener;   // kept here: the task holds it weakly
    /**
     * Both receivers are created with the service instance and registered in onCreate; onDestroy
     * must unregister exactly these instances.
     */
    private AlarmReceiver alarmReceiver;
    private PreLogoutReceiver preLogoutReceiver;
    /**
     * Written by PreLogoutReceiver and read and cleared by handleWakeupPoll. Both receivers are
     * registered without a handler, so their onReceive runs on the main thread and needs no
     * locking.
     */
    private boolean skipNextPoll;

    static {
        // When a patch is present for this method, the call is dispatched to it and the original
        // body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1a83c4143c40173faeb88c07185904f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1a83c4143c40173faeb88c07185904f4", new Class[0], Void.TYPE);
        } else {
            TAG = PollSelfOrderMsgService.class.getSimpleName();
        }
    }

    public PollSelfOrderMsgService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a227388bec2042838756dc105a1684eb", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a227388bec2042838756dc105a1684eb", new Class[0], Void.TYPE);
            return;
        }
        // Receivers are built here, not in onCreate, so that registerReceivers and
        // unregisterReceivers always see non-null instances.
        alarmReceiver = new AlarmReceiver();
        preLogoutReceiver = new PreLogoutReceiver();
        skipNextPoll = false;
    }

    // 启动服务
    public static void startPollService() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "01828443b698a2c5af302728bc65ebc3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "01828443b698a2c5af302728bc65ebc3", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "PollSelfOrderMsgService : startService");
        // Uses the application-wide context from ResourceUtils, so callers need no context of
        // their own. A failure to start is only printed, never rethrown to the caller.
        try {
            Intent i = new Intent(ResourceUtils.getContext(), PollSelfOrderMsgService.class);
            ResourceUtils.getContext().startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of startPollService; stopping leads to onDestroy, which unregisters the
     * receivers and so ends the alarm chain.
     */
    public static void stopPollService() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "39d19cc5e137ed31aff63c12c370f284", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "39d19cc5e137ed31aff63c12c370f284", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "stopService");
        try {
            Intent i = new Intent(ResourceUtils.getContext(), PollSelfOrderMsgService.class);
            ResourceUtils.getContext().stopService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fa1140810ea92bc21619e55f3c057d4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fa1140810ea92bc21619e55f3c057d4", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "onCreate");
        super.onCreate();
        // Registration happens once per service instance, because onCreate runs only when the
        // service is first created, not on each repeated start.
        registerReceivers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "c3f9ea89291d0510af96692f1399f832", 4611686018427387904L, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "c3f9ea89291d0510af96692f1399f832", new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        LogUtils2.info(TAG, "onStartCommand");

        // Every start command fetches the config again, so a repeated startPollService re-checks
        // whether polling is still allowed before an alarm is armed.
        requestDcConfig();

        return super.onStartCommand(intent, flags, startId);
    }

    private void requestDcConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7bd5550aafbd8b41427408d7952ac61a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7bd5550aafbd8b41427408d7952ac61a", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "requestDcConfig");
        // The listener is also stored in configListener so that it stays reachable while the
        // request is pending; the returned task is kept so its listener can be removed later.
        configRequest = BusinessSyncManager.getInstance().requestSelfOrderConfig(configListener = new AbstractSyncTask.TaskListener<SelfOrderConfigResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete(SelfOrderConfigResponse response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "3f4a32a1943def1901e35fb737f00d46", 4611686018427387904L, new Class[]{SelfOrderConfigResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "3f4a32a1943def1901e35fb737f00d46", new Class[]{SelfOrderConfigResponse.class}, Void.TYPE);
                    return;
                }
                LogUtils2.info(TAG, "requestDcConfig success");
                // Detaching first means that each request delivers at most one outcome to this
                // service, whichever callback runs.
                unregisterListener(this);

                // Two config values decide the outcome: the open flag and the code type.
                int isOpenDcCode = response.getBusinessConfig().getBusinessSettingTO().getIsOpenDcCode();
                int dcCodeType = response.getBusinessConfig().getBusinessSettingTO().getDcCodeType();

                LogUtils2.info(TAG, "isOpen->" + isOpenDcCode + " dcCode-->" + dcCodeType);

                // Polling stops if the feature is marked closed or the code type is 2. For
                // example, isOpen open with type 1 arms the first alarm, while type 2 calls
                // stopSelf even when open.
                if (isOpenDcCode == SelfOrderIsOpen.CLOSE.getValue() || dcCodeType == 2) {
                    stopSelf();
                } else {
                    // normal operate
                    scheduleWakeupAlarm();
                }
            }

            @Override
            public void onCancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2818ea5f0f5230508c4eed472a7ad119", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2818ea5f0f5230508c4eed472a7ad119", new Class[0], Void.TYPE);
                } else {
                    LogUtils2.info(TAG, "requestDcConfig onCancel");
                    unregisterListener(this);
                    // A cancelled or failed config fetch is treated like a closed feature: the
                    // service stops and no alarm is armed.
                    stopSelf();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "bae6a8a7c44cfe6a06f17429fedaaef3", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "bae6a8a7c44cfe6a06f17429fedaaef3", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    LogUtils2.error(TAG, "requestDcConfig error ", throwable);
                    unregisterListener(this);
                    stopSelf();
                }
            }
        });
    }

    // region 取消回调监听
    private void unregisterListener(AbstractSyncTask.TaskListener<SelfOrderConfigResponse> listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "d8f8a2e93c8406e1ada9f25e47e064c3", 4611686018427387904L, new Class[]{AbstractSyncTask.TaskListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "d8f8a2e93c8406e1ada9f25e47e064c3", new Class[]{AbstractSyncTask.TaskListener.class}, Void.TYPE);
            return;
        }
        // A null task means the listener was already detached, so a second call does nothing.
        if (configRequest != null) {
            configRequest.removeListener(listener);
            configRequest = null;
        }
    }

    // endregion

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported.
        return null;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "247f35d2ac1defcb2d0329c4040c7941", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "247f35d2ac1defcb2d0329c4040c7941", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "onDestroy");
        super.onDestroy();
        // Without this, the receivers registered on the application context would outlive the
        // service and keep reacting to alarm and pre-logout broadcasts.
        unregisterReceivers();
    }

    // region 定时拉起消息
    private void scheduleWakeupAlarm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec17cddc0417116ec8f736cf4c46333d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec17cddc0417116ec8f736cf4c46333d", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "triggerScheduledTask");
        // One-shot alarm: it fires once and is re-armed by AlarmReceiver after each poll, not set
        // as a repeating alarm.
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // 60 * 1000 = 60000 ms, so the alarm fires one minute after the current wall-clock time.
        final int elapsedTime = 60 * 1000;
        final int requestCode = 0;
        // The same request code 0 and action each time yield a matching PendingIntent, so
        // re-arming replaces any pending alarm instead of stacking a second one;
        // FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode,
                new Intent("action.wakeup.pull.selforder"), PendingIntent.FLAG_UPDATE_CURRENT);
        if (am != null) {
            // From KitKat on, plain set() may be batched and delayed, so setExact is used to keep
            // the one-minute interval; older versions deliver set() on time anyway.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + elapsedTime,
                        pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + elapsedTime,
                        pendingIntent);
            }
        }
    }

    // endregion

    private void registerReceivers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52a66e6195432d1c665c62a5a4edf09b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52a66e6195432d1c665c62a5a4edf09b", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "startReceiver");
        // This action must match the Intent used in scheduleWakeupAlarm, or the alarm broadcast
        // would reach no receiver.
        IntentFilter filter = new IntentFilter("action.wakeup.pull.selforder");
        getApplication().registerReceiver(alarmReceiver, filter);

        // A pre-logout broadcast only sets a flag; it neither stops the service nor cancels the
        // alarm.
        IntentFilter preLogoutFilter = new IntentFilter("passport.action.prelogout");
        getApplication().registerReceiver(preLogoutReceiver, preLogoutFilter);
    }

    private void unregisterReceivers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2faf5026a87632d73e4e7e7844b415d2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2faf5026a87632d73e4e7e7844b415d2", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "stopReceiver");
        // Called only from onDestroy, matching the single registration in onCreate.
        getApplication().unregisterReceiver(alarmReceiver);
        getApplication().unregisterReceiver(preLogoutReceiver);
    }

    /**
     * Inner class so it can call the service's polling and scheduling methods directly.
     */
    public class AlarmReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AlarmReceiver() {
            if (PatchProxy.isSupport(new Object[]{PollSelfOrderMsgService.this}, this, changeQuickRedirect, false, "10047e805bdb609dad49a828cbf45f5b", 6917529027641081856L, new Class[]{PollSelfOrderMsgService.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{PollSelfOrderMsgService.this}, this, changeQuickRedirect, false, "10047e805bdb609dad49a828cbf45f5b", new Class[]{PollSelfOrderMsgService.class}, Void.TYPE);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "29cdbc0c7ca98b8fe0935e66b72acad6", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "29cdbc0c7ca98b8fe0935e66b72acad6", new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // Polling happens before re-arming; the alarm is re-armed even when the poll is
            // skipped, so a skipped tick delays the next pull by one minute rather than ending the
            // chain.
            handleWakeupPoll();
            scheduleWakeupAlarm();
        }
    }

    private void handleWakeupPoll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f90b5d8681e8385f805f2d5df7dbcbb1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f90b5d8681e8385f805f2d5df7dbcbb1", new Class[0], Void.TYPE);
        } else {
            LogUtils2.info(TAG, "onTriggerScheduled");
            // The flag skips exactly one tick. For example, a pre-logout broadcast at 10:00:30
            // makes the 10:01 tick return early, and the 10:02 tick polls again.
            if (skipNextPoll) {
                skipNextPoll = false;
                return;
            } // 即将登出时跳过本次拉取
            PowerManager mPowerMgr = (PowerManager) getSystemService(POWER_SERVICE);
            if (mPowerMgr != null) {
                // The partial wake lock keeps the CPU running but not the screen; acquire(1000)
                // releases it by itself after 1000 ms, so there is no explicit release call.
                PowerManager.WakeLock mWakeLock = mPowerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
                // 拉取时保持 cpu 运行
                mWakeLock.acquire(1000);// 最长保持1s
            }
            LogUtils2.info(TAG, "pollSelforderNewmsglist");
            // The actual message fetch runs in a separate service; this service only decides when
            // to trigger it.
            SelfOrderNewMsgProcessService.startService2();
        }
    }

    /**
     * Private inner class because it only writes the service's skipNextPoll flag.
     */
    private class PreLogoutReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PreLogoutReceiver() {
            if (PatchProxy.isSupport(new Object[]{PollSelfOrderMsgService.this}, this, changeQuickRedirect, false, "7eb876c8a2567a7f3a425622db2cf67f", 6917529027641081856L, new Class[]{PollSelfOrderMsgService.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{PollSelfOrderMsgService.this}, this, changeQuickRedirect, false, "7eb876c8a2567a7f3a425622db2cf67f", new Class[]{PollSelfOrderMsgService.class}, Void.TYPE);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "db8c6aa061db1da52c074d397c152bff", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "db8c6aa061db1da52c074d397c152bff", new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // The action is checked again, because onReceive can be invoked with an intent whose
            // action this filter did not register.
            if ("passport.action.prelogout".equals(intent.getAction())) {
                skipNextPoll = Boolean.TRUE;
            }
        }
    }

}
