// Stand-in for the locate SDK: one location load (the newest fix of the master locator within the strategy's config).
package com.meituan.android.common.locate.loader;

import android.content.Context;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MasterLocator;

public class LocationLoader {
    private final Context context;
    private final MasterLocator masterLocator;
    private final BaseLocationStrategy strategy;

    public LocationLoader(Context context, MasterLocator masterLocator, BaseLocationStrategy strategy) {
        this.context = context;
        this.masterLocator = masterLocator;
        this.strategy = strategy;
    }

    public LocationInfo load() {
        return masterLocator == null ? null : masterLocator.requestLocation();
    }
}
