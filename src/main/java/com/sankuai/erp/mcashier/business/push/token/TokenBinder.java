package com.sankuai.erp.mcashier.business.push.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.dianping.base.push.pushservice.PushServiceHelper;
import com.sankuai.erp.mcashier.business.push.api.TokenApiProvider;
import com.sankuai.erp.mcashier.business.push.bean.TokenBindBody;
import com.sankuai.erp.mcashier.business.push.bean.TokenBindResult;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 把推送通道的 token 绑定到当前登录的门店(api/v1/messages/devices/tokens/bind)，退出登录前解绑
 */
public final class TokenBinder {
    private static final String TAG = "TokenBinder";
    private static final String PREFS = "push_token_binder";
    private static final String KEY_DEVICE_ID = "device_id";

    private TokenBinder() {
    }

    public static void bind() {
        Context context = ResourceUtils.getContext();
        final String token = PushServiceHelper.getToken(context);
        // Nothing is sent without a token. bind has to be called again once one exists.
        if (TextUtils.isEmpty(token)) {
            LogUtils2.warn("push token is empty");
            return;
        }
        // The token is bound to the current shop, so both a login and a bound shop are required.
        if (!AccountDelegate.getInstance().isLoggedIn() || !AccountDelegate.getInstance().isBindPoi()) {
            LogUtils2.warn("not logged in or no poi bound, push token not bound");
            return;
        }
        TokenBindBody body = new TokenBindBody();
        body.token = token;
        // This may be null before the first successful bind. The server's answer then supplies the
        // id kept for later calls.
        body.deviceID = getDeviceId();
        // Subscribed on the io scheduler. The callbacks run there too, since nothing moves them to
        // the main thread.
        TokenApiProvider.getTokenApi().bind(body)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<TokenBindResult>() {
                    @Override
                    public void call(TokenBindResult result) {
                        // An empty id from the server leaves the stored id unchanged.
                        if (result != null && !TextUtils.isEmpty(result.deviceID)) {
                            saveDeviceId(result.deviceID);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils2.error(TAG, "bind push token failed", throwable);
                    }
                });
    }

    public static void unbind() {
        // Unlike bind, there is no login check here. Only a token is needed.
        String token = PushServiceHelper.getToken(ResourceUtils.getContext());
        if (TextUtils.isEmpty(token)) {
            return;
        }
        TokenBindBody body = new TokenBindBody();
        body.token = token;
        body.deviceID = getDeviceId();
        TokenApiProvider.getTokenApi().unbind(body)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The stored id is cleared only on success. On failure it stays for the
                        // next call.
                        saveDeviceId(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils2.error(TAG, "unbind push token failed", throwable);
                    }
                });
    }

    private static SharedPreferences prefs() {
        return ResourceUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getDeviceId() {
        // Null when no bind has succeeded yet, or after a successful unbind.
        return prefs().getString(KEY_DEVICE_ID, null);
    }

    private static void saveDeviceId(String deviceId) {
        // A null id removes the stored value. apply writes to disk in the background.
        prefs().edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }
}
