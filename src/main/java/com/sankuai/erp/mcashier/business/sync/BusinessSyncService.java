package com.sankuai.erp.mcashier.business.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the main screen while it is up (and stopped with it), so the sync tasks that
 * BusinessSyncManager runs in the background belong to a process with a started service.
 */
public class BusinessSyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart this service after the process is killed; the main screen
        // starts it again while it is up.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
