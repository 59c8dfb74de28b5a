// Stand-in for the locate SDK's master locator: fixes come from the platform LocationManager (last known GPS/network/passive position), no location service is asked.
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MasterLocator {
    private final Context context;
    private final List<LocationInfo.LocationInfoListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LocationInfo last;

    public MasterLocator(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Adds a listener and hands it the newest fix, if there is one. */
    public void addListener(LocationInfo.LocationInfoListener listener) {
        if (listener == null) return;
        listeners.add(listener);
        LocationInfo info = requestLocation();
        if (info != null) listener.onLocationGot(info);
    }

    public void removeListener(LocationInfo.LocationInfoListener listener) {
        listeners.remove(listener);
    }

    /** Reads the newest fix the platform has and tells the listeners; null when there is none (or no permission). */
    public LocationInfo requestLocation() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getAllProviders()) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
            }
        } catch (SecurityException e) {
            return last;
        }
        if (best == null) return last;
        LocationInfo info = new LocationInfo(best);
        last = info;
        for (LocationInfo.LocationInfoListener listener : listeners) {
            listener.onLocationGot(info);
        }
        return info;
    }

    public LocationInfo getLastLocation() {
        return last;
    }
}
