/*
 * Holds one sighting of a beacon, identified by uuid plus major and minor, with its signal
 * readings, estimated distance and the time it was last refreshed.
 */
package com.meituan.android.common.locate.provider;

public class BeaconInfo {
	public long updateTime;
	
	public String uuid; 
	public int major;
	public int minor;
	public int txPower;  //one meters
	public int rssi;
	public double distance;
	
	public BeaconInfo(long createTime, String uuid,int major,int minor,int txPower,int rssi,double distance) {
		this.updateTime = createTime;
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
		this.txPower = txPower;
		this.rssi = rssi;
		this.distance = distance;
	}
	
	public BeaconInfo(BeaconInfo instance) {
		updateTime = instance.updateTime;
		uuid = instance.uuid;
		major = instance.major;
		minor = instance.minor;
		txPower = instance.txPower;
		rssi = instance.rssi;
		distance = instance.distance;
	}
	
	/**
	 * Identity ignores txPower, rssi and distance, so two readings of one beacon at different
	 * strengths still match.
	 */
	public boolean isSameBeacon(String uuid,int major,int minor) {
		return this.uuid.equals(uuid) && this.major == major && this.minor == minor;
	}
	
	
}
