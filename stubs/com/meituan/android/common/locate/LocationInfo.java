// Stand-in for the locate SDK: one location fix as the master locator hands it to its listeners.
package com.meituan.android.common.locate;

import android.location.Location;

public class LocationInfo {
    public Location location;

    public LocationInfo(Location location) {
        this.location = location;
    }

    /** Told of each fix; returns whether it took the fix. */
    public interface LocationInfoListener {
        boolean onLocationGot(LocationInfo info);
    }
}
