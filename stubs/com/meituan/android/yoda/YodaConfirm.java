// Stand-in for the verification SDK's entry point: starts the check the server asked for by its request code.
package com.meituan.android.yoda;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.callbacks.VerifyCallback;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;

/**
 * Starts verification for a request code handed out by the server: the SDK's VerifyCallback
 * fetches the page data for the code and opens the screen of the first verify method
 * (YodaConfirmActivity); the outcome reaches the listener.
 */
public final class YodaConfirm {

    private final FragmentActivity activity;
    private final YodaResponseListener listener;

    private YodaConfirm(FragmentActivity activity, YodaResponseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static YodaConfirm getInstance(FragmentActivity activity, YodaResponseListener listener) {
        return new YodaConfirm(activity, listener);
    }

    public void startConfirm(String requestCode) {
        com.meituan.android.yoda.util.YodaUtils.init(activity.getApplicationContext());
        NetworkHelper.getInstance().init(activity.getApplicationContext());
        VerifyCallback.create(activity, new YodaListener() {
            @Override
            public void onSuccess(String code, String responseCode) {
                if (listener != null) {
                    listener.onYodaResponse(code, responseCode);
                }
            }

            @Override
            public void onError(String code, Error error) {
                if (listener != null) {
                    listener.onError(code, error);
                }
            }

            @Override
            public void onCancel(String code) {
                if (listener != null) {
                    listener.onCancel(code);
                }
            }
        }).startVerify(requestCode);
    }
}
