/*
 * Holds the latest cell list, Wi-Fi scan list and cached GPS fix in static fields, so other parts
 * of the locator can read the most recent intermediate results.
 */
package com.meituan.android.common.locate.provider;

import android.location.Location;
import android.net.wifi.ScanResult;

import java.util.List;

/**
 * 保存定位的中间结果: 基站, wifi, gps
 */ 
public class CacheLocationInfoProvider {
    /**
     * Volatile, so a list set on one thread is visible to readers on another; each setter replaces
     * the whole list rather than merging.
     */
    private static volatile List<CellInfo> loaderCellInfo;
    private static volatile List<ScanResult> loaderWifiInfo;


    private static Location gpsCachedLocation;
    /**
     * Stays -1 until a fix is stored, while the location itself starts null.
     */
    private static long gpsCachedLocationGotTime = -1;

    public static void setLastLoaderCellInfo( List<CellInfo> loaderCellInfo ) {
        CacheLocationInfoProvider.loaderCellInfo = loaderCellInfo;
    }

    public static void setLastLoaderWifiInfo( List<ScanResult> loaderWifiInfo ) {
        CacheLocationInfoProvider.loaderWifiInfo = loaderWifiInfo;
    }

    public static List<CellInfo> getLastLoaderCellInfo() {
        return loaderCellInfo;
    }

    public static List<ScanResult> getLastLoaderWifiInfo() {
        return loaderWifiInfo ;
    }

    /**
     * Location and time are written and read under the same class lock, so a wrapper never pairs
     * one fix with another fix's time.
     */
    public static synchronized void setLastGpsCachedLocation( Location gpsCachedLocation, long gpsCachedLocationGotTime ) {
        CacheLocationInfoProvider.gpsCachedLocation = gpsCachedLocation;
        CacheLocationInfoProvider.gpsCachedLocationGotTime = gpsCachedLocationGotTime;
    }

    public static synchronized CachelocationWrapper getGpsCachedLocationWrapper() {
        return new CachelocationWrapper(gpsCachedLocation, gpsCachedLocationGotTime);
    }

    public static class CachelocationWrapper {
        public Location cacheLocation;
        public long time;

        public CachelocationWrapper(Location cacheLocation, long time) {
            this.cacheLocation = cacheLocation;
            this.time = time;
        }
    }


}
