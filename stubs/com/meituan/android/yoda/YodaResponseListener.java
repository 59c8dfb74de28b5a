// Stand-in for the verification SDK's public result listener (the one host apps pass to YodaConfirm).
package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Result of a verification started with YodaConfirm: the request code with the response code
 * that proves it passed, an error, or a cancel.
 */
public interface YodaResponseListener {

    void onYodaResponse(String requestCode, String responseCode);

    void onError(String requestCode, Error error);

    void onCancel(String requestCode);
}
