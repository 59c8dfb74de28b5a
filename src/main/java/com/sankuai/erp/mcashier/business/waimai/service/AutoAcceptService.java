/*
 * Runs a polling loop that checks for new orders once a minute while the service exists. onCreate
 * registers two receivers on the application context and schedules a one-shot RTC_WAKEUP alarm
 * that broadcasts "action.lock.wakeup". AlarmReceiver answers each broadcast by calling
 * fetchAndAutoAccept and then scheduling the next alarm, so the chain advances one alarm at a
 * time. PrLoganLogoutReceiver sets skipNextTrigger on a pre-logout broadcast, and
 * fetchAndAutoAccept consumes that flag once. onDestroy unregisters both receivers.
 */
package com.sankuai.erp.mcashier.business.waimai.service;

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
import com.sankuai.erp.mcashier.business.waimai.autoaccept.AutoAcceptManager;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiFeatureChecks;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

public class AutoAcceptService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both receivers are created once in the constructor. The same instances are registered in
     * registerReceivers and must be the ones passed to unregisterReceiver, because a fresh
     * instance would not match the registration.
     */
    private AlarmReceiver alarmReceiver;
    private PrLoganLogoutReceiver logoutReceiver;
    // set on pre-logout so that the next alarm trigger does not fetch orders
    private boolean skipNextTrigger;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null means no client can bind to it.
        return null;
    }

    public AutoAcceptService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "268975707d9abda186c833fe2883d668", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "268975707d9abda186c833fe2883d668", new Class[0], Void.TYPE);
            return;
        }
        // Both inner receivers are non-static, so each holds this service instance. That lets them
        // call its private methods or write skipNextTrigger directly.
        this.alarmReceiver = new AlarmReceiver();
        this.logoutReceiver = new PrLoganLogoutReceiver();
        this.skipNextTrigger = false;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef8e4872875b09dcc734a2aa5f320298", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef8e4872875b09dcc734a2aa5f320298", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.debug("AutoAccept", "onCreate");
        super.onCreate();
        // Receivers are registered before the first alarm is scheduled, so the first wake-up
        // broadcast, 60000 ms later, already has a listener.
        registerReceivers();
        scheduleAlarm();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "374e7d9110cee83a7f4a34116e1bc54e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "374e7d9110cee83a7f4a34116e1bc54e", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.debug("AutoAccept", "onDestroy");
        super.onDestroy();
        // Both receivers are unregistered from the application context, the same context
        // registerReceivers used.
        unregisterReceivers();
    }

    private void scheduleAlarm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bde2dd8d6c614a7e81e2e6ea93d6bdc5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bde2dd8d6c614a7e81e2e6ea93d6bdc5", new Class[0], Void.TYPE);
            return;
        }
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT, so repeated scheduling reuses one PendingIntent rather than
        // stacking several.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, new Intent("action.lock.wakeup"), PendingIntent.FLAG_UPDATE_CURRENT);
        // If the alarm service is unavailable, nothing is scheduled. Only AlarmReceiver
        // reschedules, so the polling chain then stops.
        if (alarmManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat on, AlarmManager.set may defer or batch alarms, so setExact keeps
                // the step at 60000 ms: an alarm scheduled at time t fires at t + 60000 ms and
                // wakes the device if it is asleep.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, broadcast);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, broadcast);
            }
        }
    }

    private void registerReceivers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d12163ae5bda0df4e3996824a3c1bcf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d12163ae5bda0df4e3996824a3c1bcf", new Class[0], Void.TYPE);
            return;
        }
        // The wake-up filter uses the same action string that scheduleAlarm puts into its
        // PendingIntent, so the two strings must stay identical. The pre-logout filter holds only
        // the passport pre-logout action.
        IntentFilter intentFilter = new IntentFilter("passport.action.prelogout");
        getApplication().registerReceiver(this.alarmReceiver, new IntentFilter("action.lock.wakeup"));
        getApplication().registerReceiver(this.logoutReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab360e4402553d1a28321da3bf1734e2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab360e4402553d1a28321da3bf1734e2", new Class[0], Void.TYPE);
            return;
        }
        getApplication().unregisterReceiver(this.alarmReceiver);
        getApplication().unregisterReceiver(this.logoutReceiver);
    }

    private void fetchAndAutoAccept() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86c59c501fa06faf9690858bd718705d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86c59c501fa06faf9690858bd718705d", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.debug("AutoAccept", "onTriggerScheduled");
        // The flag is cleared on the first trigger after a pre-logout, and that trigger returns
        // without fetching, so exactly one tick is skipped. AlarmReceiver still reschedules
        // afterwards, so polling continues.
        if (this.skipNextTrigger) {
            this.skipNextTrigger = false;
            return;
        }
        // If the new-order feature check is off, this tick does nothing, but the alarm chain still
        // continues.
        if (!WaimaiFeatureChecks.isNewOrderEnabled()) {
            return;
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // A partial wake lock with a 1000 ms timeout keeps the CPU running for about one
            // second so the fetch can start on a sleeping device. The timeout releases the lock
            // without an explicit release call.
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock").acquire(1000L);
        }
        LogUtils2.debug("AutoAccept", "fetchNewOrderAndAutoAccept");
        AutoAcceptManager.getInstance().fetchNewOrders();
    }

    public class AlarmReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AlarmReceiver() {
            if (PatchProxy.isSupport(new Object[]{AutoAcceptService.this}, this, changeQuickRedirect, false, "242fc8853b8839a2804da4dd617678fa", 6917529027641081856L, new Class[]{AutoAcceptService.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{AutoAcceptService.this}, this, changeQuickRedirect, false, "242fc8853b8839a2804da4dd617678fa", new Class[]{AutoAcceptService.class}, Void.TYPE);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "39fab7a8a589150f2846bd01781e1ba8", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "39fab7a8a589150f2846bd01781e1ba8", new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // The fetch runs before rescheduling, so the next alarm is 60000 ms after this
            // callback reaches scheduleAlarm, not after the previous alarm time; handling time
            // therefore adds to each interval.
            AutoAcceptService.this.fetchAndAutoAccept();
            AutoAcceptService.this.scheduleAlarm();
        }
    }

    private class PrLoganLogoutReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PrLoganLogoutReceiver() {
            if (PatchProxy.isSupport(new Object[]{AutoAcceptService.this}, this, changeQuickRedirect, false, "1112ec38a2d01b82d4eeb3c475fec1a1", 6917529027641081856L, new Class[]{AutoAcceptService.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{AutoAcceptService.this}, this, changeQuickRedirect, false, "1112ec38a2d01b82d4eeb3c475fec1a1", new Class[]{AutoAcceptService.class}, Void.TYPE);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "db0b697630b194e0cf8d51374933c366", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "db0b697630b194e0cf8d51374933c366", new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if ("passport.action.prelogout".equals(intent.getAction())) {
                // Only the pre-logout action sets the flag; the action check here repeats the
                // filter used at registration.
                AutoAcceptService.this.skipNextTrigger = true;
            }
        }
    }
}
