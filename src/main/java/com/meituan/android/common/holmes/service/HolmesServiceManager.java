/*
 * A singleton that hands a JSON command string to HolmesService over a bound connection. start
 * stores the string and binds. When the connection arrives, the binder's parse receives the string
 * and the manager unbinds at once, so each start produces one short-lived binding. jsonStr is the
 * state shared between start and the connection callback, and a second start before the connection
 * arrives replaces it.
 */
package com.meituan.android.common.holmes.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.IHolmesBinder;

public class HolmesServiceManager {

    /**
     * Set on connect and cleared on disconnect; it is only used inside the connect callback.
     */
    private IHolmesBinder holmesBinder = null;
    private String jsonStr;

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            holmesBinder = IHolmesBinder.Stub.asInterface(service);
            // A null binder or an empty string skips parse, but the unbind below still runs.
            if (holmesBinder != null && !TextUtils.isEmpty(jsonStr)) {
                try {
                    holmesBinder.parse(jsonStr);
                } catch (RemoteException e) {
                }
            }
            // Unbinding right after the single parse call releases the binding once the command
            // has been handed off.
            unbindService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            holmesBinder = null;
        }
    };

    private HolmesServiceManager() {

    }

    /**
     * The nested holder class is initialised on the first getInstance call, and the JVM runs that
     * initialisation only once, even across threads.
     */
    public static HolmesServiceManager getInstance() {
        return SubHolder.INSTANCE;
    }

    public void start(String jsonStr) {
        // An empty or null string leaves the stored string unchanged and does not bind.
        if (!TextUtils.isEmpty(jsonStr)) {
            this.jsonStr = jsonStr;
            bindService();
        }
    }

    private void bindService() {
        if (Holmes.getContext() == null) {
            return;
        }
        Intent service = new Intent();
        service.putExtra("from_push", true);
        // The explicit class name and package tie the intent to this app's own service; the action
        // and the from_push extra travel with it.
        service.setClassName(Holmes.getContext(), "com.meituan.android.common.holmes.service.HolmesService");
        service.setPackage(Holmes.getContext().getPackageName());
        service.setAction("com.meituan.android.holmes.intent.action.HOLMESERVICE");
        // BIND_AUTO_CREATE creates the service if it is not running. The bind result is not
        // checked, so a failed bind leads to no callback and no parse.
        Holmes.getContext().bindService(service, conn, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        if (Holmes.getContext() == null) {
            return;
        }
        try {
            // unbindService throws when the connection is not currently bound, and that exception
            // is caught and ignored here.
            Holmes.getContext().unbindService(conn);
        } catch (Exception ex) {

        }

    }

    //静态内部类
    private static class SubHolder {
        private static final HolmesServiceManager INSTANCE = new HolmesServiceManager();
    }
}
