/*
 * Wraps android.util.Log debug, error and info calls behind one static switch that starts off.
 * Nothing is logged until enable(true) is called, and the switch is shared by all callers.
 */
package com.meituan.android.common.performance.utils;

import android.util.Log;

public class LogUtil {
	
	private static boolean sEnable = false;
	
	public static void d(String tag, String msg) {
		if (sEnable) {
			Log.d(tag, msg);
		}
	}
	
	public static void d(String tag, String msg, Throwable throwable) {
		if (sEnable) {
			Log.d(tag, msg, throwable);
		}
	}
	
	public static void e(String tag, String msg) {
		if (sEnable) {
			Log.e(tag, msg);
		}
	}
	
	public static void e(String tag, String msg, Throwable throwable) {
		if (sEnable) {
			Log.e(tag, msg, throwable);
		}
	}
	
	public static void enable(boolean enable) {
		sEnable = enable;
	}
	
	public static void i(String tag, String msg) {
		if (sEnable) {
			Log.i(tag, msg);
		}
	}
	
	public static void i(String tag, String msg, Throwable throwable) {
		if (sEnable) {
			Log.i(tag, msg, throwable);
		}
	}
}
