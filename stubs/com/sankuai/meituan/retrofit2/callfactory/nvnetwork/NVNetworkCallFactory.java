// Stand-in for the maker's Retrofit fork: the NVNetwork (Shark tunnel) call factory. The tunnel
// core is not here, so requests go out over plain HTTP (HttpURLConnection) to the same URL.
package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

import com.dianping.nvnetwork.f;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class NVNetworkCallFactory implements RawCall.Factory {

    private final f nvNetwork;
    private final RawCall.Factory transport = UrlConnectionCallFactory.create(30000, 30000);

    protected NVNetworkCallFactory(f nvNetwork) {
        this.nvNetwork = nvNetwork;
    }

    public static NVNetworkCallFactory create(f nvNetwork) {
        if (nvNetwork == null) {
            throw new NullPointerException("nvNetwork == null");
        }
        return new NVNetworkCallFactory(nvNetwork);
    }

    @Override
    public RawCall get(Request request) {
        return transport.get(request);
    }
}
