package com.meituan.android.common.locate.geofence.model;

import android.location.Location;

import com.meituan.android.common.locate.util.LocationUtils;

/**
 * a point represent by latitude and longitude
 */
public class GeoPoint {
    /**
     * representer of latitude
     **/
    private double latitude; // Y axis

    /**
     * representer of longitude
     **/
    private double longitude; // X axis

    /**
     * represent the precison of location
     **/
    private double accuracy;

    /**
     * create a point with latitude and longitude
     *
     * @param latitude
     * @param longitude
     * @throws IllegalArgumentException if latitude or longitude illegal
     */
    public GeoPoint(double latitude, double longitude) throws IllegalArgumentException {
        this(latitude, longitude, 0);
    }

    /**
     * create a point with latitude and longitude and accuracy
     *
     * @param location is the format of {@link Location}
     */
    public GeoPoint(Location location) {
        // Location accuracy is kept for the non-strict fence checks.
        this(location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }

    /**
     * create a point with latitude and longitude and accuracy
     *
     * @param latitude
     * @param longitude
     * @param accuray
     * @throws IllegalArgumentException if latitude or longitude illegal
     */
    public GeoPoint(double latitude, double longitude, double accuray) throws IllegalArgumentException {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuray;
        if (!isValid()) {
            throw new IllegalArgumentException("illegal latitude or longitude");
        }
    }

    public final boolean isValid() {
        return LocationUtils.locCorrect(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    // equal to latitude
    public final double getY() {
        return latitude;
    }

    public final double getX() {
        return longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof GeoPoint) {
            // Accuracy is ignored, so points at the same coordinates are equal whatever their
            // accuracy.
            return getLatitude() == ((GeoPoint) object).getLatitude() && this.getLongitude() == ((GeoPoint) object).getLongitude();
        }
        return false;
    }
}
