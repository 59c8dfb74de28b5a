package com.sankuai.erp.mcashier.commonmodule.service.locate;

import android.location.Location;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MasterLocator;

/**
 * Keeps the newest location fix of a master locator, which it listens to from its creation on.
 * City id and place names are those the fixes carry in their extras, under the keys the locator
 * writes them (see GearsLocator: "cityid_mt", "province", "city", "district"); -1 and null until a
 * fix names them.
 */
public class LocationCache implements LocationInfo.LocationInfoListener {
    private final MasterLocator masterLocator;
    private volatile Location location;
    private volatile long cityId = -1;
    private volatile String city;
    private volatile String province;
    private volatile String district;

    /**
     * Listening starts here and nothing in this class removes the listener. With a null locator
     * the cache stays empty and getLocation() returns null.
     */
    public LocationCache(MasterLocator masterLocator) {
        this.masterLocator = masterLocator;
        if (masterLocator != null) {
            masterLocator.addListener(this);
        }
    }

    @Override
    public boolean onLocationGot(LocationInfo currentLocation) {
        // An empty report changes nothing.
        if (currentLocation == null || currentLocation.location == null) {
            return false;
        }
        // The location is replaced on every fix even when its extras lack names, so the city and
        // names may come from an earlier fix than the location.
        location = currentLocation.location;
        if (location.getExtras() != null) {
            long id = location.getExtras().getLong("cityid_mt", -1);
            // Only positive ids are taken; a fix with a missing or non-positive id keeps the last
            // known one.
            if (id > 0) {
                cityId = id;
            }
            String name = location.getExtras().getString("city");
            // A missing name keeps the old one, so once set a name never goes back to null.
            if (name != null) {
                city = name;
            }
            // Each field is written on its own, so a reader may briefly see values mixed from two
            // fixes.
            if (location.getExtras().getString("province") != null) {
                province = location.getExtras().getString("province");
            }
            if (location.getExtras().getString("district") != null) {
                district = location.getExtras().getString("district");
            }
        }
        return true;
    }

    /** The newest fix, asking the locator for one when none has come yet; null when there is none. */
    public Location getLocation() {
        // This call may still return null; a later call sees the fix once onLocationGot has stored
        // it.
        if (location == null && masterLocator != null) {
            masterLocator.requestLocation();
        }
        return location;
    }

    public long getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    /** The locator's id for the located place: the city id (-1 while unknown). */
    public long getId() {
        return cityId;
    }

    /** The fixes carry no finer area than the city, so the area id is the city id (-1 while unknown). */
    public long getAreaId() {
        return cityId;
    }
}
