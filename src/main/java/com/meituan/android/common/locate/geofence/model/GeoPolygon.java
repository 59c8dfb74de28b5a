package com.meituan.android.common.locate.geofence.model;

import java.util.List;

/**
 * a polygon shape from GeoFence
 */
public class GeoPolygon extends GeoShape {

	private static final int VERTEX_COUNT_MAX_LIMIT = 20;
	private List<GeoPoint> mPoints;

	/**
	 * constuction a poylgon with a list of {@link GeoPoint}
	 * 
	 * @param pointList
	 *            a point list of polygon,snd the max point 's cout is limit in
	 *            VERTEX_COUNT_MAX_LIMIT
	 * @throws IllegalArgumentException
	 *             if some IllegalArgument
	 */
	public GeoPolygon(List<GeoPoint> pointList) throws IllegalArgumentException {
		// The list is kept, not copied, so later changes to it bypass these checks.
		if (pointList.size() > VERTEX_COUNT_MAX_LIMIT) {
			throw new IllegalArgumentException("too much vertex");
		}
		mPoints = pointList;
		if (!isValid()) {
			throw new IllegalArgumentException("line segment is cross");
		}
	}

	@Override
	public final boolean isValid() {
        // Valid means no two non-adjacent edges cross.
        return isPolygonLineCross();
    }
	
	//check each line segment 's cross
	private final boolean isPolygonLineCross(){
		int pcount = mPoints.size();
		GeoPoint crossp1, crossp2, crossp3, crossp4;//cross line
		for(int i=0;i<pcount-1;i++){
			crossp1 = mPoints.get(i);
			crossp2 = mPoints.get(i+1);
			// Starts at i+2 to skip the adjacent edge; stops before j wraps, so the closing edge
			// back to the first vertex is never tested.
			for(int j=i+2;j<=i-2+pcount;j++){//exclude continous
				if(j>=pcount){
					break;
				}
				crossp3 = mPoints.get(j%pcount);
				crossp4 = mPoints.get((j+1)%pcount);
				if(isLineSegmentCross(crossp1, crossp2, crossp3, crossp4)){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @return the raw polygon point list
	 */
	public List<GeoPoint> getRawPointList() {
		return mPoints;
	}

	@Override
	public final boolean isInFence(GeoPoint point, boolean isStrict) {

		GeoPoint pnt_before = mPoints.get(0);
		int count = mPoints.size();
		int counter = 0;
		// Ray cast along increasing X; the pair of vertices includes the closing edge from last to
		// first; an odd number of crossings means inside.
		for (int i = 1; i <= count; i++) {
			GeoPoint pnt_next = mPoints.get(i % count);
			if (point.getLatitude() > min(pnt_before.getY(), pnt_next.getY())) {
				if (point.getY() <= max(pnt_before.getY(), pnt_next.getY())) {
					if (point.getX() <= max(pnt_before.getX(), pnt_next.getX())) {
						if (pnt_before.getY() != pnt_next.getY()) {
							double x_cross = (point.getY() - pnt_before.getY()) * (pnt_next.getX() - pnt_before.getX())
									/ (pnt_next.getY() - pnt_before.getY()) + pnt_before.getX();
							if (pnt_before.getX() == pnt_next.getX() || point.getX() <= x_cross) {
								counter++;
							}
						}

					}
				}
			}
			pnt_before = pnt_next;
		}

		if (counter % 2 != 0) {
			// in the polygon 's area
			return true;
		}
		if (isStrict) {
			return false;
		}

		GeoPoint samplePoint = getSampleGeoPoint(point, (point.getAccuracy() > ACCURACY_MAX_LIMIT) ? ACCURACY_MAX_LIMIT
				: point.getAccuracy());
		// Turns the capped accuracy in meters into a degree distance, so it can be compared with
		// the degree distances to edges below.
		double distance = Math.sqrt(Math.pow((samplePoint.getLatitude() - point.getLatitude()), 2) + Math.pow((samplePoint.getLongitude() - point.getLongitude()), 2));
		for (int i = 0; i < count; i++) {
			GeoPoint p1 = mPoints.get(i);
			GeoPoint p2 = mPoints.get((i + 1) % count);
			// Inside when any edge lies closer than the accuracy distance.
			if (distance > getDistanceFromPoint2Segment(point.getX(), point.getY(), p1.getX(), p1.getY(), p2.getX(), p2.getY())) {
				return true;
			}
		}
		return false;
	}

	@Override
    protected final boolean onCompare(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof GeoPolygon) {
        	GeoPolygon polygon  = (GeoPolygon) object;
        	if(polygon.getRawPointList().size() != this.getRawPointList().size()){
        		return false;
        	}
        	for(int i=0;i<polygon.getRawPointList().size();i++){
        		// Same vertices in the same order; a rotated or reversed list is not equal.
        		if(!polygon.getRawPointList().get(i).equals(this.getRawPointList().get(i))){
        			return false;
        		}
        	}
        	return true;
        }
        return false;
    }
	
	/**
	 * if the quality equal to zero, the current point is on the segment.
	 * 
	 * if the product is less than zero, the point2 is counter clock-wise
	 * 
	 * return true if two line segment is cross
	 */
	private static final boolean isLineSegmentCross(GeoPoint p1, GeoPoint p2, GeoPoint p3, GeoPoint p4) {

		if (max(p1.getX(), p2.getX()) < min(p3.getX(), p4.getX())) {// 去处跳跃点
			return false;
		}
		if (max(p1.getY(), p2.getY()) < min(p3.getY(), p4.getY())) {
			return false;
		}
		if (max(p3.getX(), p4.getX()) < min(p1.getX(), p2.getX())) {
			return false;
		}
		if (max(p3.getY(), p4.getY()) < min(p1.getY(), p2.getY())) {
			return false;
		}

		double c1 = (p3.getX() - p1.getX()) * (p3.getY() - p4.getY()) - (p3.getY() - p1.getY()) * (p3.getX() - p4.getX());
		double c2 = (p3.getX() - p2.getX()) * (p3.getY() - p4.getY()) - (p3.getY() - p2.getY()) * (p3.getX() - p4.getX());
		// Opposite signs mean p1 and p2 lie on opposite sides of line p3p4.
		if (c1 * c2 < 0) {
			return true;
		}

		c1 = (p1.getX() - p3.getX()) * (p1.getY() - p2.getY()) - (p1.getY() - p3.getY()) * (p1.getX() - p2.getX());
		c2 = (p1.getX() - p4.getX()) * (p1.getY() - p2.getY()) - (p1.getY() - p4.getY()) * (p1.getX() - p2.getX());
		if (c1 * c2 < 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * confirm the distance of a point to a segment line. the routines of
	 * project point to line ,the distance is PedalDistance
	 */
	private static final double getDistanceFromPoint2Segment(double x, double y, double x1, double y1, double x2, double y2) {

		// projectratio = (p1p)*(p1p2)/|p1p2|^2
		// when projectratio <= 0, PedalDistance = p1P
		// when projectratio >= 1, PedalDistance = p2P
		double p1p_x = x - x1;
		double p1p2_x = x2 - x1;
		double p1p_y = y - y1;
		double p1p2_y = y2 - y1;
		double qiu_nel = p1p_x * p1p2_x + p1p_y * p1p2_y;
		// The projection falls before p1, so the nearest point is p1.
		if (qiu_nel <= 0) {// 0 or -
			return Math.sqrt(p1p_x * p1p_x + p1p_y * p1p_y);
		}
		double norm2 = p1p2_x * p1p2_x + p1p2_y * p1p2_y;
		// The projection falls past p2, so the nearest point is p2.
		if (qiu_nel >= norm2) {// >=
			p1p_x = x - x2;
			p1p_y = y - y2;
			return Math.sqrt(p1p_x * p1p_x + p1p_y * p1p_y);
		}
		// the center perpendicular foot 's distance

		double projectratio = qiu_nel / norm2;
		double projectPnt_y = y1 + projectratio * p1p2_y;
		double projectPnt_x = x1 + projectratio * p1p2_x;
		p1p_x = x - projectPnt_x;
		p1p_y = y - projectPnt_y;
		return Math.sqrt(p1p_x * p1p_x + p1p_y * p1p_y);
	}

	private static final GeoPoint getSampleGeoPoint(GeoPoint originPoint, double distance) {
		double latitude = originPoint.getLatitude();
		double longitude = originPoint.getLongitude();
		// shift northwards by the distance in meters, converted to degrees of latitude
		latitude = latitude + distance / 6372814.0 * 180.0 / Math.PI;

		return new GeoPoint(latitude, longitude);
	}

	private static final double max(double num1, double num2) {
		return num1 > num2 ? num1 : num2;
	}

	private static final double min(double num1, double num2) {
		return num1 < num2 ? num1 : num2;
	}

}
