package com.meituan.android.common.locate.geofence;

import android.app.PendingIntent;
import android.content.Context;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.geofence.model.GeoShape;
import com.meituan.android.common.locate.loader.LoadConfigImpl;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * request of send notification in fence in and out
 */
public class GeoFenceLoaderBuilder {

	/**
	 * addGeoFence rejects only when the list already holds more than this, so up to 11 fences can
	 * be added.
	 */
	private static final int GEOFENCE_COUNT_MAX_LIMIT = 10;

	public static final int FENCE_EVENT_IN = 0x0001;
	public static final int FENCE_EVENT_OUT = 0x0002;

	private Context context;
    public LocationLoaderFactory locationLoaderFactory;
    private GeoFenceOption mFenceOption;

    /**
     * construct with null arguments if illegal , throw exception and the error message.
     *
     * @param context
     * @param factory
     * @throws IllegalArgumentException
     */
	public GeoFenceLoaderBuilder(Context context, LocationLoaderFactory factory) throws IllegalArgumentException {
		if (context == null || factory == null) {
			throw new IllegalArgumentException("null argument");
		}
		this.context = context;
		this.locationLoaderFactory = factory;
        this.mFenceOption = new GeoFenceOption();
	}

	/**
	 * add a fence range.
	 * 
	 * @param fenceRange
	 * @return
     * @throws IllegalArgumentException
	 */
    public GeoFenceLoaderBuilder addGeoFence(GeoShape fenceRange) throws IllegalArgumentException {
        this.mFenceOption.addGeoFence(fenceRange);
        return this;
    }

	
	/**
	 * remove geofence.
	 * 
	 * @param fenceRange
	 */
    public GeoFenceLoaderBuilder removeGeoFence(GeoShape fenceRange) {
        this.mFenceOption.removeGeoFence(fenceRange);
        return this;
    }

    /**
     *清空所有围栏
     *
     * @return
     */
    public GeoFenceLoaderBuilder clearAllGeoFence() {
        this.mFenceOption.clearAllGeoFence();
        return this;
    }
	
	
	/**
	 * setting circulation interval of gps detect, in milliseconds.
	 * 
	 * @param loopTimeGap
	 * @return
	 * @throws IllegalArgumentException
	 */
    public GeoFenceLoaderBuilder setGpsIntervalTime(long loopTimeGap) throws IllegalArgumentException {
		if(loopTimeGap <= 0){
			throw new IllegalArgumentException("illegal gps argument");
		}
        // Writing into loadConfig makes the loader always use the config-taking factory call,
        // since loadConfig is never null.
        mFenceOption.loadConfig.set("gpsMinTime", String.valueOf(loopTimeGap));
		return this;
	}
	
	/**
	 * a minimum distance interval for location updates in meters. Essentially, the minimum distance that must be travelled
	 * by the device after which its location must be updated.
	 * 
	 * @param minDistance
	 * @return
	 * @throws IllegalArgumentException
	 */
    public GeoFenceLoaderBuilder setGpsMinDistantce(long minDistance) throws IllegalArgumentException {
		if(minDistance <= 0){
            throw new IllegalArgumentException("illegal gps argument");
        }
		
		mFenceOption.loadConfig.set("gpsMinDistance", String.valueOf(minDistance));
		return this;
	}
	


	/**
	 * Set the interested status change PendingIntent object, which will be sent
	 * when the fence status matches the interested one.
	 *
	 * @param eventType
	 *     {@link GeoFenceLoaderBuilder#FENCE_EVENT_IN} or
     *     {@link GeoFenceLoaderBuilder#FENCE_EVENT_OUT}
	 * @param intent
	 * @throws IllegalArgumentException
	 */
	public GeoFenceLoaderBuilder setInterestPendingIntent(PendingIntent intent, int eventType) throws IllegalArgumentException {
		// Accepts only 1, 2 or 3, that is IN, OUT or both.
		if (intent == null || eventType < FENCE_EVENT_IN || eventType > (FENCE_EVENT_IN | FENCE_EVENT_OUT)) {
            throw new IllegalArgumentException("illegal argument");
		}
        mFenceOption.eventType = eventType;
        mFenceOption.pendingIntent = intent;
		return this;
	}

    public GeoFenceLoader build() throws IllegalArgumentException{
        // At least one fence is required; the null checks run after checkValid and cannot catch a
        // null mFenceOption.
        if(!mFenceOption.checkValid() || context == null || locationLoaderFactory == null || mFenceOption == null){
            throw new IllegalArgumentException("illegal argument build");
        }
        return new GeoFenceLoader(context,locationLoaderFactory,mFenceOption);
    }


    /**
     * Shared with the built loader, so builder and loader changes to fences act on the same list.
     */
    static class GeoFenceOption{

        public int eventType;
        public ArrayList<GeoShape> fenceList;
        public LoadConfig loadConfig;
        public PendingIntent pendingIntent;

        public GeoFenceOption(){

            fenceList = new ArrayList<GeoShape>();
            loadConfig = new LoadConfigImpl();
            eventType = 0;
        }

        public boolean checkValid() {
            return fenceList.size() > 0;
        }

        public synchronized void addGeoFence(GeoShape fenceRange) throws IllegalArgumentException {
            if (fenceRange == null) {
                throw new IllegalArgumentException("null argument");
            }

            // Checked before the add, so a list of size 10 still accepts one more.
            if (fenceList.size()>GEOFENCE_COUNT_MAX_LIMIT ) {
                throw new IllegalArgumentException("too much fence in the list");
            }

            // 查看是否已经在队列中
            for (GeoShape range : fenceList) {
                // Duplicates are ignored by shape equality, without error.
                if(range.equals(fenceRange)){
                    return;
                }
            }
            // Invalid shapes are ignored without an exception, unlike null.
            if (!fenceRange.isValid()) {
                return;
            } else {
                fenceList.add(fenceRange);
            }
        }

        public synchronized void clearAllGeoFence(){
            fenceList.clear();
        }

        public synchronized void removeGeoFence(GeoShape fenceRange) {
            if (fenceRange == null) {
                return;
            }
            Iterator<GeoShape> iter = fenceList.iterator();
            if (iter == null) {
                return;
            }
            while (iter.hasNext()) {
                GeoShape range = iter.next();
                // Removes only the first match.
                if(range == fenceRange || range.equals(fenceRange)){
                    iter.remove();
                    break;
                }
            }
            return;
        }
    }
}
