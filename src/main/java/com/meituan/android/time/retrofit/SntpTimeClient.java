/*
 * Builds one shared Retrofit client that uses a Gson converter and a raw call factory supplied by
 * the caller. It turns SntpTimeService into a Call that fetches the network time as an
 * SntpNetWorkResult. The Call is returned unexecuted, so the caller chooses whether to run it
 * synchronously or asynchronously.
 */
package com.meituan.android.time.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class SntpTimeClient {
	private static volatile SntpTimeClient instance;
	private Retrofit retrofit;

	private SntpTimeClient(RawCall.Factory callFactory){
		retrofit = new Retrofit.Builder()
				.baseUrl("http://api.mobile.example/").callFactory(callFactory).addConverterFactory(
				GsonConverterFactory.create())
				.build();
	}

	/**
	 * Double-checked locking on the volatile field means only the first caller's factory is ever
	 * used; factories passed on later calls are ignored.
	 */
	public static SntpTimeClient getInstance(RawCall.Factory callFactory){
		if (instance == null) {
			synchronized (SntpTimeClient.class) {
				if (instance == null) {
					instance = new SntpTimeClient(callFactory);
				}
			}
		}
		return instance;
	}

	public Call<SntpNetWorkResult> fetchNetTime() {
		SntpTimeService sntpTimeService = retrofit.create(SntpTimeService.class);
		return sntpTimeService.getStandardNetTime();
	}
}
