/*
 * Lazily created singleton that keeps the host's required params and copies them into a fresh
 * AccountParams handed to AccountGlobal. It also sets the theme's ERP mode from the part type and
 * exposes the fingerprint and UUID as observables. init must run before either observable is
 * subscribed, since both read the stored params.
 */
package com.meituan.epassport.constants;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.theme.ThemeHolder;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class EPassportConfig {

    private static EPassportConfig instance;

    private EPassportSDK.IRequiredParams params;

    public void init(EPassportSDK.IRequiredParams params) {
        this.params = params;
        AccountParams accountParams = new AccountParams();
        accountParams.setAppKey(params.getAppKey());
        accountParams.setAppSecret(params.getAppSecret());
        accountParams.setPlatform("android");
        accountParams.setBgSource(params.getBgSource());
        accountParams.setAppVersion(params.getAppVersion());
        accountParams.setPartType(params.getPartType());
        accountParams.setBizServicePhone(params.getBizServicePhone());
        accountParams.setSubBrandWaimaiAppKey(params.getSubBrandWaimaiAppKey());
        accountParams.setSubBrandWaimaiAppSecret(params.getSubBrandWaimaiAppSecret());
        // Without logDebug, a second init leaves the first AccountParams in AccountGlobal, but the
        // theme below is still set from this call's part type.
        AccountGlobal.INSTANCE.initAccountParams(accountParams, params.getLogDebug());
        //是否设置为企业登陆
        if (accountParams.getPartType() != 0) {
            ThemeHolder.theme.setErp(true);
        } else {
            ThemeHolder.theme.setErp(false);
        }
    }

    private EPassportConfig() {
    }

    /**
     * Checks, locks, then checks again, so only the first caller inside the lock creates the
     * instance and later calls reuse it.
     */
    public static EPassportConfig getInstance() {
        if (instance == null) {
            synchronized (EPassportConfig.class) {
                if (instance == null) {
                    instance = new EPassportConfig();
                }
            }
        }
        return instance;
    }

    public Observable<String> fingerprintObservable() {
        // Nothing runs until subscription, and each subscriber triggers a fresh getFingerPrint
        // call. It gets one value, with null turned into "", then completion, or onError on
        // IOException. A subscriber already unsubscribed gets nothing.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (!subscriber.isUnsubscribed())
                    try {
                        String fingerprint = params.getFingerPrint();
                        subscriber.onNext(fingerprint == null ? "" : fingerprint);
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        subscriber.onError(e);
                    }
            }
        });
    }

    public Observable<String> uuidObservable() {
        // Same shape as the fingerprint observable, reading getUUID instead.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (!subscriber.isUnsubscribed())
                    try {
                        String uuid = params.getUUID();
                        subscriber.onNext(uuid == null ? "" : uuid);
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        subscriber.onError(e);
                    }
            }
        });
    }
}
