/*
 * Submits the captcha code with the given token and request id, then maps the reply to the
 * listener. A parsable nextVerifyMethodId triggers onNextVerify; otherwise response_code, or an
 * empty string if it is missing, goes to onSuccess. Network failures reach onError unchanged.
 */
package com.meituan.android.yoda.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.YodaUtils;

import java.util.HashMap;

public final class CaptchaCallback extends BaseCallback {

  private static final String TAG = "b";
  private String captchaCode;
  private String token;

  public CaptchaCallback(FragmentActivity activity, VerifyListener verifyListener, String captchaCode, String token) {
    super(activity);
    this.listener = verifyListener;
    this.captchaCode = captchaCode;
    this.token = token;
  }

  public void verifyCaptcha(String requestId) {
    HashMap<String, String> params = new HashMap<>();
    params.put("captchacode", captchaCode);
    // Uses tag b and the fixed arguments 1 and "0"; the code is sent under the "captchacode" key.
    NetworkHelper.getInstance().requestAsync(TAG, 1, token, requestId, "0", params, new DataCallback<YodaResult>() {
      @Override
      public void onSuccess(String requestCode, YodaResult yodaResult) {
        // The checks run in order, so a valid next method takes precedence over response_code, and
        // a null data map ends in onSuccess with "".
        if (yodaResult.data != null) {
          Object object = yodaResult.data.get("nextVerifyMethodId");
          if (object != null) {
            // -2147483647 marks an id that could not be parsed
            int verifyMethodId = YodaUtils.parseIntOrDefault(object.toString(), -2147483647);
            // A value such as "abc" parses to the default, so the reply is treated as a plain
            // success.
            if (verifyMethodId != -2147483647) {
              listener.onNextVerify(requestCode, verifyMethodId, null);
              return;
            }
          }
          object = yodaResult.data.get("response_code");
          if (object != null) {
            listener.onSuccess(requestCode, object.toString());
            return;
          }
        }
        listener.onSuccess(requestCode, "");
      }

      @Override
      public void onError(String requestCode, Error error) {
        listener.onError(requestCode, error);
      }
    });
  }
}
