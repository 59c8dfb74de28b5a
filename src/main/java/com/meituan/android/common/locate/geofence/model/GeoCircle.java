package com.meituan.android.common.locate.geofence.model;

import com.meituan.android.common.locate.util.LocationUtils;

/**
 * a circle shape of GeoFence
 */
public class GeoCircle extends GeoShape {

	/** circle center coordinate **/
	private GeoPoint center; // center
	
	/** circle radius **/
	private double radius; // radius

	/**
	 * construct {@link GeoCircle}
	 * 
	 * @param center
	 *            the circle center of {@link GeoPoint}
	 * @param radius
	 *            the circle radius
	 * @throws IllegalArgumentException if radius<=0
	 */
	public GeoCircle(GeoPoint center, double radius) throws IllegalArgumentException {
		this.center = center;
		this.radius = radius;		
		if(!isValid()){
			throw new IllegalArgumentException("illegal radius");			
		}	
	}

	@Override
	public final boolean isValid() {
        return this.radius > 0;
    }

	/**
	 * check point in the circle
	 * 
	 * @return if isStrict is true, the result come into being just when the
	 *         distance between point with circle center is small than circle
	 *         radius . otherwise ,it is come into being if the distance
	 *         droppde the accuracy is small than circle radius.
	 */
	@Override
	public boolean isInFence(GeoPoint point, boolean isStrict) {

		// Distance in meters from the center; a fix strictly inside the radius is always in.
		double distance = LocationUtils.meterDistanceBetweenPoints(center.getLatitude(), center.getLongitude(), point.getLatitude(),
				point.getLongitude());

		if (distance < this.radius) {
			return true;
		}

		if (isStrict) {
			return false;
		}

		// if the value of accuracy exceed the limit,we use
		// ACCURACY_MAX_LIMIT
		if (distance - (point.getAccuracy() > ACCURACY_MAX_LIMIT ? ACCURACY_MAX_LIMIT : point.getAccuracy()) < this.radius) {
			return true;
		}
		return false;
	}
	
	 @Override
    protected final boolean onCompare(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof GeoCircle) {
            GeoCircle circle  = (GeoCircle) object;
            // Radius compared with exact double equality, center by latitude and longitude only.
            return (this.center.equals(circle.center)) && this.radius == circle.radius;
        }
        return false;
    }
	 
	 /**
	  * @return the circle center {@link GeoPoint}
	  */
	public GeoPoint getCenter() {
		return center;
	}
	
	
	/**
	 * set circle center
	 * @param center
	 */
	public void setCenter(GeoPoint center) {
		this.center = center;
	}
	
	
	 /**
	  * @return the circle radius
	  */
	
	public double getRadius() {
		return radius;
	}
	
	
	/**
	 * set circle radius
	 * @param radius
	 */
	public void setRadius(double radius) {
		// Not rechecked, so a radius of zero or less set here leaves isValid false.
		this.radius = radius;
	}
}
