/*
 * Sends SMS verification codes with a 60-second cooldown per phone number. sendVerifyCode checks
 * the format and the cooldown, then requestSms picks an endpoint by type and runs the call. Only a
 * completed send records the time, both in the static map and in SharedPreferences, so the
 * cooldown applies across instances and restarts. A returned requestCode triggers a YodaConfirm
 * challenge, and passing it repeats requestSms.
 */
package com.sankuai.erp.mcashier.settle.lib.verification;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.settle.lib.settle.api.SettleGatewayApiProvider;
import com.sankuai.erp.mcashier.settle.lib.verification.api.VerifyApiProvider;
import com.sankuai.erp.mcashier.settle.lib.verification.bean.SMSSentReq;
import com.sankuai.erp.mcashier.settle.lib.verification.bean.SMSSentRsp;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PhoneVerifier {
    /**
     * Maps each phone number to its last successful send time in milliseconds; the cooldown check
     * reads it, and only a completed send updates it.
     */
    private static HashMap<String, Long> lastSendTimes = new HashMap<>();
    private static SharedPreferences preferences = ResourceUtils.getContext().getSharedPreferences("verify_phone_time", Context.MODE_PRIVATE);

    static {
        //从sp中获取中上次发送的手机号码和时间
        lastSendTimes.putAll((Map<? extends String, ? extends Long>) preferences.getAll());
    }

    /**
     * The type passed to onError is a local code, or the server's own code on an API failure. The
     * local codes are 64 for a bad format, 48 for the cooldown, 32 for a cancelled challenge, 17
     * for a challenge error and 16 for a network failure.
     */
    public interface VerifyCallback {
        void onSuccess();

        void onError(int type, String msg);
    }

    public void sendVerifyCode(final FragmentActivity activity, final int type, final String phone, final VerifyCallback callback) {
        Long lastSendTime = lastSendTimes.get(phone);
        // Format is checked before the cooldown, so an invalid number reports 64 even if it was
        // sent recently.
        if (!isValidPhone(phone)) {
            callback.onError(64, null);
        } else if (lastSendTime != null && System.currentTimeMillis() - lastSendTime <= 60 * 1000) {
            // 同一号码 60 秒内不重复发送
            callback.onError(48, null);
        } else {
            // Reached only when no send is recorded or more than 60000 ms have passed; a retry
            // exactly 60000 ms after the last send is still refused.
            requestSms(activity, type, phone, callback);
        }
    }

    private void requestSms(final FragmentActivity activity, final int type, final String phone, final VerifyCallback callback) {
        SMSSentReq req = new SMSSentReq();
        req.mobile = phone;

        rx.Observable<SMSSentRsp> call;
        // Type 3 goes to the settle gateway with the raw phone as a query. Type 1 and any other
        // value use the verify API with the SMSSentReq body.
        switch (type) {
            case 1:
                call = VerifyApiProvider.getVerifyApi().sendSMS(req);
                break;
            case 3:
                call = SettleGatewayApiProvider.getSettleGatewayApi().sendMsg(phone);
                break;
            default:
                call = VerifyApiProvider.getVerifyApi().sendSMS(req);
        }

        new ObservableCall<SMSSentRsp>(call).setCallback(new ObservableCall.Callback<SMSSentRsp>() {
            @Override
            public void onSuccess(SMSSentRsp smsSentRsp) {
                // An empty requestCode means the code went out. Only then does the cooldown start,
                // so challenged or failed attempts do not block a retry.
                if (TextUtils.isEmpty(smsSentRsp.requestCode)) {
                    lastSendTimes.put(phone, System.currentTimeMillis());
                    preferences.edit().putLong(phone, System.currentTimeMillis()).apply();
                    callback.onSuccess();
                } else {
                    // 返回 requestCode 时先完成 yoda 验证，通过后重新发送
                    try {
                        com.meituan.android.yoda.YodaConfirm.getInstance(activity, new com.meituan.android.yoda.YodaResponseListener() {
                            @Override
                            public void onYodaResponse(String s, String s1) {
                                // Passing the challenge repeats the whole request, which can
                                // return another requestCode and start the cycle again.
                                requestSms(activity, type, phone, callback);
                            }

                            @Override
                            public void onCancel(String s) {
                                callback.onError(32, null);
                            }

                            @Override
                            public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                                // The challenge error's code is delivered as the message string.
                                callback.onError(17, String.valueOf(error.code));
                            }
                        }).startConfirm(smsSentRsp.requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Transport failures report type 16 with the exception's message.
                callback.onError(16, throwable.getMessage());
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String msg) {
                // API-level failures pass the server's code and message straight through.
                callback.onError(code, msg);
            }
        }).execute();
    }

    /**
     * 验证手机号是否合法
     *
     * @param phone 需要校验的手机号
     */
    private boolean isValidPhone(String phone) {
        // Eleven digits starting with 1 whose second digit is 3, 4, 5, 7 or 8. For example,
        // 13812345678 passes, while 16812345678 and 1381234567 fail.
        String jurisdiction = "^1[34578]\\d{9}$";
        return Pattern.compile(jurisdiction).matcher(phone).matches();
    }
}
