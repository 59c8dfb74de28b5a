package com.meituan.android.common.locate.util;

/**
 * Coordinate checks and distances for the locate part.
 */
public final class LocationUtils {
    /**
     * Equatorial radius in metres. Distances treat the earth as a sphere of this radius.
     */
    private static final double EARTH_RADIUS_M = 6378137.0;

    private LocationUtils() {
    }

    /** Whether the coordinates are a real position (in range, and not 0,0). */
    public static boolean locCorrect(double latitude, double longitude) {
        // NaN compares false with every bound, so it has to be rejected before the range check.
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            return false;
        }
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            return false;
        }
        // 0,0 is inside the range but counts as no position.
        return !(latitude == 0 && longitude == 0);
    }

    /** Great-circle distance in metres between two points (haversine). */
    public static double meterDistanceBetweenPoints(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Example: two points one degree of latitude apart on the same meridian give about 111,319
        // m.
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
