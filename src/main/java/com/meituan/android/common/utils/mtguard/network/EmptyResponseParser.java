/*
 * Parser that only logs: non-200 codes are logged at info level, and errors go to
 * MTGuardLog.error, which also forwards them to any crash reporter.
 */
package com.meituan.android.common.utils.mtguard.network;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class EmptyResponseParser implements IResponseParser {

    private final String TAG = "MTGuard";

    @Override
    public boolean onResponse(Response response) {
        if (response == null) {
            return false;
        }
        int ret = response.code();
        if (ret != 200) {
            MTGuardLog.info(TAG, "response code = " + ret);
        }
        // Any non-null response counts as handled, including non-200 ones.
        return true;
    }

    @Override
    public boolean onError(Call call, IOException e) {
        MTGuardLog.error(e);
        return false;
    }
}
