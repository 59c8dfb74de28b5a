package com.meituan.android.common.locate.geofence.model;

import android.location.Location;

/**
 * a abstract class denote the shape of range of the Geofence
 */
public abstract class GeoShape {
	
	/** max accuracy used in the check location whether in or neat the range **/
	protected static final int ACCURACY_MAX_LIMIT = 200;

	/**
	 * check if the GeoShape is valid
	 * 
	 * @return if the GeoShape is valid
	 */
	public abstract boolean isValid();

	/**
	 * clac if the {@link GeoPoint} inside the GeoShape.
	 * 
	 * @param geoPoint
	 *            the {@link GeoPoint} to be checked
	 * @param isStrict
	 *            whether strict check or not
	 * @return if the geoPoint i nside the GeoShape
	 */
	public abstract boolean isInFence(GeoPoint geoPoint, boolean isStrict);
	
	public boolean isInFence(Location location, boolean isStict){
		// Wraps a Location with its accuracy so non-strict checks can use it.
		return isInFence(new GeoPoint(location), isStict);
	}

	/**
	 * compare if two GeoShape equal
	 * @param object
	 * @return
	 */
    @Override
    public boolean equals(Object object) {
       // Delegates to onCompare; hashCode is not overridden.
       return onCompare(object);
    }
    
    protected abstract boolean onCompare(Object object);
}
