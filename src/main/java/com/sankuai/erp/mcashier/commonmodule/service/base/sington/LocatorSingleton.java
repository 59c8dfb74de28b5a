/*
 * Keeps one LocationCache for the app, created lazily on the master locator, whose location
 * callback also passes each fix on to other consumers. When a location arrives, the cache's own
 * handling runs first. Then the latitude and longitude go into the statistics environment, and the
 * position and city id are written into the shared AnalyseInfos object. getLocator() returns that
 * single cache on every call.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.sington;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.locate.LocationCache;
import com.sankuai.erp.mcashier.commonmodule.service.locate.MasterLocatorProvider;

public final class LocatorSingleton {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned in the static initializer. The cache itself, and its master locator lookup, wait
     * until the first getLocator().
     */
    private static LazySingleton<LocationCache> locatorHolder;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "030b730e877a9d1ccc81e547af37d560", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "030b730e877a9d1ccc81e547af37d560", new Class[0], Void.TYPE);
        } else {
            locatorHolder = new LazySingleton<LocationCache>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public LocationCache create() {
                    return createLocationCache();
                }

                public LocationCache createLocationCache() {
                    return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c22e6f9413131455019b3dffd226fe87", 4611686018427387904L, new Class[0], LocationCache.class) ? (LocationCache) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c22e6f9413131455019b3dffd226fe87", new Class[0], LocationCache.class) : new LocationCache(MasterLocatorProvider.getMasterLocator()) {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public boolean onLocationGot(LocationInfo currentLocation) {
                            if (PatchProxy.isSupport(new Object[]{currentLocation}, this, patchRedirect, false, "44298fc6c46ed3bc76f662f0fc7f607a", 4611686018427387904L, new Class[]{LocationInfo.class}, Boolean.TYPE)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[]{currentLocation}, this, patchRedirect, false, "44298fc6c46ed3bc76f662f0fc7f607a", new Class[]{LocationInfo.class}, Boolean.TYPE)).booleanValue();
                            }
                            // super runs first, and its return value is what this method returns;
                            // the updates below never change it. getCityId() is called only after
                            // super has handled the fix.
                            boolean onLocationGot = super.onLocationGot(currentLocation);
                            // currentLocation and its location must be non-null here, or these
                            // reads throw after super has already run. Each value is stored as a
                            // decimal string, so a latitude of 31.2 becomes "31.2", in the channel
                            // obtained with a null argument.
                            Statistics.getChannel(null).updateEnvironment("lat", String.valueOf(currentLocation.location.getLatitude()));
                            Statistics.getChannel(null).updateEnvironment("lng", String.valueOf(currentLocation.location.getLongitude()));
                            // Both writes go to the one shared AnalyseInfos, so every reader of it
                            // sees the newest fix. The two assignments are separate steps, so a
                            // reader between them can see the new location with the old city id.
                            AnalyseInfosSingleton.getAnalyseInfos().location = currentLocation.location;
                            AnalyseInfosSingleton.getAnalyseInfos().cityId = getCityId();
                            return onLocationGot;
                        }
                    };
                }
            };
        }
    }

    public static LocationCache getLocator() {
        return PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "acf484e005f08ede3a87416659333cf7", 4611686018427387904L, new Class[0], LocationCache.class) ? (LocationCache) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "acf484e005f08ede3a87416659333cf7", new Class[0], LocationCache.class) : locatorHolder.get();
    }
}
