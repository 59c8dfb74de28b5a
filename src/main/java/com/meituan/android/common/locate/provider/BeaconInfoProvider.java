/*
 * Scans for Bluetooth LE iBeacon advertisements, parses each into uuid, major, minor, transmit
 * power and an estimated distance, and keeps a short-lived list of recently seen beacons that
 * addBeaconInfoForLocate writes into a JSON object. On Lollipop and later a batched ScanCallback
 * relays each result to the legacy LeScanCallback, so both API paths end in onReceiveBLEInfo on
 * the LocateThreadPool. The beacon list is shared between those pool tasks and callers, and each
 * method that touches it is synchronized on the provider. Entries older than five seconds are
 * pruned after each insert and before each read.
 */
package com.meituan.android.common.locate.provider;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LogUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class BeaconInfoProvider {
	/**
	 * Age limit in milliseconds, measured with SystemClock.elapsedRealtime, beyond which a beacon
	 * is dropped or left out of the output.
	 */
	private static final int BEACON_TIMEOUT = 5000;
	private LinkedList<BeaconInfo> beaconList = new LinkedList<BeaconInfo>();
	private Context context;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothAdapter.LeScanCallback mLegacyCallback;
	private ScanCallback mLollipopCallback;
	private static final String TAG = "BeaconInfoProvider ";
	
	/**
	 * Wall-clock time of the first advertisement received; zero means none yet, and the value is
	 * only logged.
	 */
	private long firstGetTime = 0;
	
	public BeaconInfoProvider(Context context) {
		// The legacy callback is built on API 18 and up; it hands each advertisement to the thread
		// pool, so parsing does not run on the Bluetooth callback thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            try {
                mBluetoothAdapter = bluetoothManager.getAdapter();
            } catch (Throwable throwable) {
				LogUtils.log(this.getClass(), throwable);
			}
			
            try {
	            mLegacyCallback = new BluetoothAdapter.LeScanCallback() {
	                @Override
	                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                        LocateThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                onReceiveBLEInfo(device, rssi, scanRecord);
                            }
                        });
	                }
	            };
            } catch (Throwable th) { }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                mLollipopCallback = new ScanCallback() {
                    // Toggles between 1 and 0 on each batch, so the first batch is processed, the
                    // second ignored, the third processed, and so on.
                    int time = 0;

                    @Override
                    // Callback when batch results are delivered.
                    public void onBatchScanResults(final List<ScanResult> results) {
                        time = (time+1)%2;
                        if(time == 0){
                            return;
                        }
                        LocateThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                // The Lollipop path relies on the legacy callback for parsing;
                                // without it the batch is dropped.
                                if (mLegacyCallback == null) {
                                    return;
                                }
                                if (results == null) {
                                    return;
                                }
                                LogUtils.d("BeaconInfoProvider onBatchScanResults" + results.size());
                                for (ScanResult result : results) {
                                    mLegacyCallback.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                                }
                            }
                        });
                    }
                };
            } catch(Throwable th) {}
        }
	}

	private void onReceiveBLEInfo(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// The iBeacon prefix is searched at offsets 2 to 5, where bytes startByte+2 and
		// startByte+3 must be 0x02 and 0x15; the bounds check keeps both reads inside the record.
		int startByte = 2;
		boolean patternFound = false;
		if(firstGetTime == 0) {
			firstGetTime = System.currentTimeMillis();
			LogUtils.d(TAG + "firstGetTime : " + firstGetTime);
		}

		LogUtils.d(TAG + "scanRecord size" + scanRecord.length);
		while (startByte <= 5 && startByte + 3 < scanRecord.length) {
			if (    ((int) scanRecord[startByte + 2] & 0xff) == 0x02 && //Identifies an iBeacon
					((int) scanRecord[startByte + 3] & 0xff) == 0x15) { //Identifies correct data length
				patternFound = true;
				break;
			}
			startByte++;
		}
		if(!patternFound){
			LogUtils.d(TAG + "beacon pattern not found");
		}
		
		if (patternFound) {
			//Convert to hex String
			if(startByte+24>=scanRecord.length) {
				LogUtils.d(TAG + "beacon byte is too short,"
                        + "start" + startByte + "size" + scanRecord.length
                );
				return;
			}
			// Bytes startByte+4 through startByte+19 form the 16-byte UUID, rendered as 32
			// uppercase hex digits and split 8-4-4-4-12.
			byte[] uuidBytes = new byte[16];
			System.arraycopy(scanRecord, startByte+4, uuidBytes, 0, 16);
			String hexString = bytesToHex(uuidBytes);

			//Here is your UUID
			String uuid =  hexString.substring(0,8) + "-" +
					hexString.substring(8,12) + "-" +
					hexString.substring(12,16) + "-" +
					hexString.substring(16,20) + "-" +
					hexString.substring(20,32);

			//Here is your Major value
			int major = (scanRecord[startByte+20] & 0xff) * 0x100 + (scanRecord[startByte+21] & 0xff);
			//Here is your Minor value
			int minor = (scanRecord[startByte+22] & 0xff) * 0x100 + (scanRecord[startByte+23] & 0xff);
			
			// Major and minor above are big-endian 16-bit values, so bytes 0x01 0x02 give 258;
			// txPower keeps the byte's sign, so 0xC5 reads as -59.
			int txPower = (int) scanRecord[startByte+24]; //this one is signed

			double distance = calculateAccuracy(txPower,rssi);
			
			//update beacon list
			addOrUpdateBeacon(uuid,major,minor,txPower,rssi,distance);
			// Pruning after each insert stops the list from keeping beacons that are no longer
			// heard.
			updateBeaconList();

		}
	}
	
	/**
	 * Scanning starts asynchronously on the thread pool, so the true result only means the request
	 * was queued, not that a scan began.
	 */
	public boolean start() {
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothAdapter == null) {
                    return;
                }
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // A 5000 ms report delay makes results arrive in batches at
                        // onBatchScanResults; the null filter list scans every advertiser.
                        ScanSettings settings =
                                new ScanSettings.Builder()
                                        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                                        .setReportDelay(5000)
                                        .build();

                        BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                        if (bluetoothLeScanner != null)
                            bluetoothLeScanner.startScan(null, settings, mLollipopCallback);
                    } catch (Throwable th) {
                        LogUtils.log(this.getClass(), th);
                    }
                } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    try {
                        mBluetoothAdapter.startLeScan(mLegacyCallback);
                    } catch (Throwable th) {
                        LogUtils.log(this.getClass(), th);
                    }
                }
            }
        });
		return true;
	}
	
	/**
	 * Mirrors start for the same API level, is likewise queued on the thread pool, and stops the
	 * scan through the same callback object that started it.
	 */
	public void stop() {
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothAdapter == null) {
                    return;
                }
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                        if (bluetoothLeScanner != null)
                            bluetoothLeScanner.stopScan(mLollipopCallback);
                    } catch (Throwable th) {
                        LogUtils.log(this.getClass(), th);
                    }
                } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    try {
                        mBluetoothAdapter.stopLeScan(mLegacyCallback);
                    } catch (Throwable th) {
                        LogUtils.log(this.getClass(), th);
                    }
                }
            }
        });
    }
	
	/**
	 * This method is used to calculate the distance from the beacon to the device 
	 * (approximately) given the stationary 1 metre RSSI value &amp; the current RSSI value
	 */	
	protected static double calculateAccuracy(int txPower, double rssi) {
		
		// A zero reading or zero calibrated power gives no usable ratio, so -1 marks an unknown
		// distance.
		if (rssi == 0) {
			return -1.0; // if we cannot determine accuracy, return -1.
		} else if (txPower == 0) {
			return -1.0; // if we cannot determine accuracy, return -1.
		}

		// Both values are usually negative dBm, so the ratio grows as the signal weakens: rssi -30
		// with txPower -60 gives 0.5, and 0.5^10 rounds to 0.000977 m; rssi -59 with txPower -59
		// gives 0.89976 + 0.111 = 1.01076 m.
		double ratio = rssi*1.0/txPower;
		double accuracy = 0.0;
		if (ratio < 1.0) {
			accuracy = Math.pow(ratio,10);
		}
		else {
			accuracy =  (0.89976)*Math.pow(ratio,7.7095) + 0.111;    
		}
		try {
            DecimalFormat decimalFormat = new DecimalFormat("#.######", new DecimalFormatSymbols(Locale.US));
            if (!Double.isInfinite(accuracy)) {
                // Rounds to six decimals by going through a string; US symbols keep a dot
                // separator whatever the device locale.
                accuracy = Double.parseDouble(decimalFormat.format(accuracy));
            } else {
                // An infinite result is reported as the same -1 unknown value.
                accuracy = -1.0;
            }
        } catch (Exception e) {
            accuracy = -1.0;
            LogUtils.d("calculateAccuray exception: " + e.getMessage());
        }

		return accuracy;
	}
	
	final static char[] hexArray = "0123456789ABCDEF".toCharArray();
	private static String bytesToHex(byte[] bytes) {
	    char[] hexChars = new char[bytes.length * 2];
	    int v;
	    for ( int j = 0; j < bytes.length; j++ ) {
	        v = bytes[j] & 0xFF;
	        // High nibble first, then low nibble, so 0xAB becomes "AB" and every byte yields
	        // exactly two characters.
	        hexChars[j*2] = hexArray[v >>> 4];
	        hexChars[j*2 + 1] = hexArray[v & 0x0F];
	    }
	    return new String(hexChars);
	}
	
	/**
	 * Prunes expired beacons, then writes the rest under the "beacons" key of content; it returns
	 * false and adds nothing when the list is empty.
	 */
	public synchronized boolean addBeaconInfoForLocate(JsonObject content) {
		updateBeaconList();
		if(beaconList.size() == 0){
			LogUtils.d(TAG + "beaconinfo is null");
			return false;
		}
		JsonArray beaconArray = new JsonArray();
		long currTime = SystemClock.elapsedRealtime();
		for(BeaconInfo beacon : beaconList) {
			JsonObject beaconObj = new JsonObject();
			beaconObj.addProperty("uuid", beacon.uuid);
			beaconObj.addProperty("minor", beacon.minor);
			beaconObj.addProperty("major", beacon.major);
			beaconObj.addProperty("dist", beacon.distance);
			beaconObj.addProperty("rssi", beacon.rssi);
			beaconObj.addProperty("txpower", beacon.txPower);
			// The loop stops at the first beacon whose age reaches BEACON_TIMEOUT, leaving out
			// that beacon and every later one; pruning removes only ages above the limit, so an
			// entry aged exactly 5000 ms can reach this point, and true is still returned with a
			// shorter or empty array.
			if(currTime - beacon.updateTime >= BEACON_TIMEOUT) {
				break;
			}
			beaconObj.addProperty("age", currTime - beacon.updateTime);
			beaconArray.add(beaconObj);
		}
		content.add("beacons", beaconArray);
		return true;
	}
	
	/**
	 * A repeat sighting refreshes only updateTime and distance, while rssi and txPower keep their
	 * first values; new beacons are appended, so the list stays in order of first sighting.
	 */
	private synchronized void addOrUpdateBeacon(String uuid,int major,int minor,int txPower,int rssi,double distance) {
		long currTime = SystemClock.elapsedRealtime();
		boolean found = false;
		for(BeaconInfo beacon : beaconList) {
			if(beacon.isSameBeacon(uuid, major, minor)) {
				found = true;
				beacon.updateTime = currTime;
				beacon.distance = distance;
			}
		}
		if(!found) {
			beaconList.add(new BeaconInfo(currTime,uuid,major,minor,txPower,rssi,distance));
		}
		LogUtils.d(TAG + "addOrUpdateBeacon size: " + beaconList.size());
	}
	
	private synchronized void updateBeaconList() {
		// Deletes through the iterator, which lets entries be removed from the LinkedList during
		// iteration without a ConcurrentModificationException.
		long currTime = SystemClock.elapsedRealtime();
		Iterator<BeaconInfo> it = beaconList.iterator();
		while(it.hasNext()) {
			BeaconInfo beacon = it.next();
			if(currTime - beacon.updateTime > BEACON_TIMEOUT) {
				LogUtils.d(TAG + "updateBeaconlist currTime: " + currTime + "updateTime: " + beacon.updateTime);
				it.remove();
			}
		}
		LogUtils.d(TAG + "updateBeaconlist size: " + beaconList.size());
	}
}
