package com.meituan.android.common.locate.geofence;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.geofence.model.GeoShape;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

/**
* A {@link Loader} that watches the location through an instant location loader
* and delivers the geofence status (first locate, enter, leave, stay in, stay out)
* of the configured fences.
*/
public class GeoFenceLoader extends Loader<Integer> {
	/**
	 * Statuses are posted here so deliverResult, which drops calls made off the main thread,
	 * receives them on the main looper.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	private Loader<Location> instantLocationLoader;

	private Context context;
	/**
	 * Set true by initState when loading starts; the first fix after that reports
	 * STATUS_FIRST_LOCATE before its in/out status.
	 */
	private boolean state_isFirstLocate = false;
	private boolean state_isInFence = false;

	private GeoFenceLoaderBuilder.GeoFenceOption mOption;

	public static final int STATUS_FIRST_LOCATE = 0;
	public static final int STATUS_ENTER_FENCE = 1;
	public static final int STATUS_LEAVE_FENCE = 2;
	public static final int STATUS_STAY_IN = 3;
	public static final int STATUS_STAY_OUT = 4;

	/**
	 * @param context
	 *            {@link Context}
	 * @param factory
	 *        the related {@link LocationLoaderFactory}
	 * @param option
	 *            the {@link GeoFenceLoaderBuilder.GeoFenceOption}
	 */
	GeoFenceLoader(Context context, LocationLoaderFactory factory, GeoFenceLoaderBuilder.GeoFenceOption option) {
		super(context);
		this.context = context;
		this.mOption = option;

		if(option.loadConfig == null){
			instantLocationLoader = factory.createLocationLoader(context, LocationLoaderFactory.LoadStrategy.instant);
		}else{
			instantLocationLoader = factory.createLocationLoader(context, LocationLoaderFactory.LoadStrategy.instant,option.loadConfig);
		}
		// Fixes are handed to FakeMainThread, so onLocationGot and its state fields run on that
		// thread, not on the loader's callback thread.
		instantLocationLoader.registerListener(0, new OnLoadCompleteListener<Location>() {

			@Override
			public void onLoadComplete(Loader<Location> loader, final Location location) {
				FakeMainThread.getInstance().post(new Runnable() {
					@Override
					public void run() {
						onLocationGot(location);
					}
				});
			}
		});
	}

	/**
	 * Turns one fix into statuses by comparing it with the previous in/out state, then stores the
	 * new state.
	 */
	private void onLocationGot(Location location) {
		if (location == null || !LocationUtils.isValidLocation(location)) {
			return;
		}

        // Only GPS fixes are converted to Mars coordinates; other providers are used as given, so
        // fences must be in Mars coordinates.
        if (location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
            // Convert GPS coordinates to Mars coordinates
            double[] latlng = LocationUtils.gps2Mars(new double[]{location.getLatitude(), location.getLongitude()});
            location.setLatitude(latlng[0]);
            location.setLongitude(latlng[1]);
        }

		// check the location is whether in list or not
		boolean isInList = isPointInFenceList(location, false);

		// generate action
		if (state_isFirstLocate) {
			// A first fix gives two results: STATUS_FIRST_LOCATE, then STAY_IN or STAY_OUT, never
			// ENTER or LEAVE.
			deliverResultWrapper(STATUS_FIRST_LOCATE);
			if (isInList) {
				deliverResultWrapper(STATUS_STAY_IN);
			} else if (!isInList) {
				deliverResultWrapper(STATUS_STAY_OUT);
			}
		} else {
			// Later fixes map the (previous, current) pair to one status, e.g. out then in gives
			// ENTER, in then in gives STAY_IN.
			if (isInList && !state_isInFence) {
				deliverResultWrapper(STATUS_ENTER_FENCE);
			} else if (!isInList && state_isInFence) {
				deliverResultWrapper(STATUS_LEAVE_FENCE);
			} else if (isInList && state_isInFence) {
				deliverResultWrapper(STATUS_STAY_IN);
			} else if (!isInList && !state_isInFence) {
				deliverResultWrapper(STATUS_STAY_OUT);
			}
		}

		// deal with PendingIntent
		if (mOption.pendingIntent != null
				&& ((isInList && !state_isInFence && isEventInterest(GeoFenceLoaderBuilder.FENCE_EVENT_IN)) 
				|| (!isInList && state_isInFence && isEventInterest(GeoFenceLoaderBuilder.FENCE_EVENT_OUT)))) {
			// send PendingIntent
			try {
				// The intent fires only on a real transition the caller asked for; on a first fix
				// state_isInFence is false, so being inside already counts as entering.
				mOption.pendingIntent.send();
			} catch (Throwable e) {
				LogUtils.log(getClass(), e);
			}
		}

		// These must be updated after the checks above, which read the previous state.
		state_isInFence = isInList;
		state_isFirstLocate = false;
	}

	private final boolean isEventInterest(int eventType) {
		// True only when every bit of eventType is set in the option, e.g. option 3 matches both
		// FENCE_EVENT_IN and FENCE_EVENT_OUT.
		return (mOption.eventType & eventType) == eventType;
	}

	/**
	 * make sure that the result is dealed in main thread
	 * 
	 * @param StatusType
	 *            the status to deliver
	 */
	private void deliverResultWrapper(final int StatusType) {
		// Each status is posted separately, so two results from one fix arrive in order as two
		// main-thread messages.
		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				deliverResult(StatusType);
			}
		});
	}

	private void initState() {
		state_isFirstLocate = true;
		state_isInFence = false;
	}

	/**
	 * a check if out of or in fence range.
	 */
	private boolean isPointInFenceList(Location point, boolean isStrict) {

		// Non-strict check, so a fix counts as inside when its accuracy circle, capped at
		// ACCURACY_MAX_LIMIT, reaches a fence.
		for (GeoShape fenceRange : mOption.fenceList) {
			if (fenceRange.isInFence(point, isStrict)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * add a geofence
	 * 
	 * @param fenceRange
	 * @throws IllegalArgumentException
	 *             if fenceRange is null , or geofence count more than {@link GeoFenceLoaderBuilder#GEOFENCE_COUNT_MAX_LIMIT}
	 */
	public void addGeoFence(GeoShape fenceRange) throws IllegalArgumentException {
		// Changes the shared option list, so it affects the next fix without a restart.
		mOption.addGeoFence(fenceRange);
	}

	/**
	 * remove geofence.
	 * 
	 * @param fenceRange
	 */
	public void removeGeoFence(GeoShape fenceRange) {
		mOption.removeGeoFence(fenceRange);
	}

	/**
	 * Delivers the status only when called on the main thread; exceptions
	 * thrown while delivering are logged.
	 * 
	 * @param data
	 *            the geofence status.
	 * 
	 */
	@Override
	public void deliverResult(Integer data) {
		// Calls from any other thread are silently dropped.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			// catch exception
			try {
				super.deliverResult(data);
			} catch (Throwable e) {
				LogUtils.log(getClass(), e);
			}
		}
	}

	/**
	 * @see Loader#onStartLoading()
	 */
	@Override
	protected void onStartLoading() {
		super.onStartLoading();

		// initialize state
		initState();

		instantLocationLoader.startLoading();
	}

	/**
	 * @see Loader#onStopLoading()
	 */
	@Override
	protected void onStopLoading() {
		super.onStopLoading();

		instantLocationLoader.stopLoading();
	}
}
