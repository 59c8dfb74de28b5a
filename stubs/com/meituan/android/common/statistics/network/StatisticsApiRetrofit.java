// Stand-in for the statistics SDK: holds the transport the app hands to the statistics client.
package com.meituan.android.common.statistics.network;

import com.sankuai.meituan.retrofit2.raw.RawCall;

public class StatisticsApiRetrofit {
    private static volatile RawCall.Factory callFactory;

    public static void setCallFactory(RawCall.Factory factory) {
        callFactory = factory;
    }

    public static RawCall.Factory getCallFactory() {
        return callFactory;
    }
}
