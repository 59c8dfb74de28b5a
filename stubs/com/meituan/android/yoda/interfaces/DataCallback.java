// Stand-in for the verification SDK's request callback: the parsed reply or an error, with the request code.
package com.meituan.android.yoda.interfaces;

import com.meituan.android.yoda.retrofit.Error;

public interface DataCallback<T> {
    void onSuccess(String requestCode, T data);

    void onError(String requestCode, Error error);
}
