// Stand-in for the locate SDK: the default loader factory over one master locator.
package com.meituan.android.common.locate;

import android.content.Context;

import com.meituan.android.common.locate.loader.BaseLocationStrategy;
import com.meituan.android.common.locate.loader.LocationLoader;

public class LocationLoaderFactoryImpl implements LocationLoaderFactory {
    protected final MasterLocator masterLocator;

    public LocationLoaderFactoryImpl(MasterLocator masterLocator) {
        this.masterLocator = masterLocator;
    }

    @Override
    public LocationLoader createLoader(Context context, MasterLocator masterLocator, BaseLocationStrategy strategy, LoadConfig config) {
        if (config != null) strategy.setConfig(config);
        return new LocationLoader(context.getApplicationContext(), masterLocator == null ? this.masterLocator : masterLocator, strategy);
    }
}
