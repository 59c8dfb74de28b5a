package com.components.erp.lib.bean;

/**
 * The device's last known place, offered by the host app for store binding.
 */
public class LocationInfo {

    private double longitude;
    private double latitude;
    private String address;

    /**
     * This constructor leaves both coordinates at 0 and the address null.
     */
    public LocationInfo() {
    }

    /**
     * The order is longitude first, then latitude.
     */
    public LocationInfo(double longitude, double latitude, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }
}
