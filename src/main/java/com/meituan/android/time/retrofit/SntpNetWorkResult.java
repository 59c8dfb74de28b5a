/*
 * Holds the one millisecond time value that the network time response is converted into.
 */
package com.meituan.android.time.retrofit;

public class SntpNetWorkResult {

	public long currentMs;

}
