/*
 * Binds once to the device service in the package that VendorSelector picks, and keeps the
 * IDeviceService that the connection callback delivers. Callers call bind first, then use
 * isConnected or getCustomDisplay; until the callback has run, getCustomDisplay returns null.
 */
package com.meituan.pos.holygrail.opensdk.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meituan.pos.holygrail.vendor.VendorInfo;
import com.meituan.pos.holygrail.vendor.VendorSelector;
import com.meituan.pos.holygrail.opensdk.sdk.digitalcustomdisplay.DigitalCustomDisplay;
import com.meituan.pos.holygrail.sdk.IDeviceService;
import com.meituan.pos.holygrail.sdk.display.DisplayService;

public class DeviceServiceManager {

    private static volatile DeviceServiceManager instance;
    private Context context;
    private IDeviceService deviceService;
    /**
     * Once true, bind returns true straight away without binding again.
     */
    private boolean bound = false;
    private boolean connected = false;
    private DisplayService displayService;

    private DeviceServiceManager() {
    }

    public static DeviceServiceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceServiceManager.class) {
                if (instance == null) {
                    instance = new DeviceServiceManager();
                }
            }
        }
        return instance;
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs on the main thread; asInterface gives either a local object or a Proxy over the
            // service binder.
            deviceService = IDeviceService.Stub.asInterface(service);
            connected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // displayService is cleared here, so a cached display binder from the old
            // connection is not reused.
            displayService = null;
            deviceService = null;
            connected = false;
        }
    };

    public boolean bind(Context context) {
        if (bound) {
            return true;
        }
        // Keeping the application context ties the binding to the process rather than to a
        // caller's component.
        this.context = context.getApplicationContext();
        Intent intent = new Intent("meituan_pos_device_service");
        VendorInfo vendorInfo = VendorSelector.select();
        intent.setPackage(vendorInfo.getPackageName());
        // setPackage limits resolution to the chosen vendor package; false means no matching
        // service was bound.
        bound = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public boolean isConnected() {
        return connected;
    }

    public DigitalCustomDisplay getCustomDisplay() {
        if (deviceService == null) {
            return null;
        }
        // The display binder is fetched once per connection and then reused; if the fetch throws,
        // nothing is cached and the next call tries again.
        if (displayService == null) {
            try {
                displayService = DisplayService.DisplayServiceStub.asInterface(deviceService.getDisplayServiceBinder());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Each call returns a new wrapper, and all of them share the cached DisplayService.
        return new DigitalCustomDisplay(displayService);
    }
}
