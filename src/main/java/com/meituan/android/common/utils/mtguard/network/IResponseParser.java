/*
 * Receives the outcome of each BaseReporter.post request from its OkHttp callback.
 */
package com.meituan.android.common.utils.mtguard.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface IResponseParser {
    boolean onResponse(Response response);

    boolean onError(Call call, IOException e);
}
