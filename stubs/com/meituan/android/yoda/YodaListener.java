// Stand-in for the verification SDK's result listener: passed with a response code, failed, or cancelled.
package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

public interface YodaListener {
    /**
     * The check passed; responseCode proves it to the server that asked for it.
     */
    void onSuccess(String requestCode, String responseCode);

    void onError(String requestCode, Error error);

    void onCancel(String requestCode);
}
