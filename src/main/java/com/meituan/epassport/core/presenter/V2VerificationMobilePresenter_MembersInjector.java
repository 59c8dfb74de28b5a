/*
 * Dagger members injector for V2VerificationMobilePresenter. injectMembers fetches an EpassportApi
 * from the Provider and stores it in mEPassportApi, throwing NullPointerException for a null
 * presenter, and create is the factory that wraps the provider.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class V2VerificationMobilePresenter_MembersInjector implements MembersInjector<V2VerificationMobilePresenter> {
    private final Provider<EpassportApi> mEPassportApiProvider;

    public V2VerificationMobilePresenter_MembersInjector(Provider<EpassportApi> mEPassportApiProvider) {
        this.mEPassportApiProvider = mEPassportApiProvider;
    }

    public static MembersInjector<V2VerificationMobilePresenter> create(Provider<EpassportApi> mEPassportApiProvider) {
        return new V2VerificationMobilePresenter_MembersInjector(mEPassportApiProvider);
    }

    @Override
    public void injectMembers(V2VerificationMobilePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mEPassportApi = this.mEPassportApiProvider.get();
    }

    /**
     * Static form with the provider passed per call; it has no null guard, so a null instance
     * fails on the field write.
     */
    public static void injectMEPassportApi(V2VerificationMobilePresenter instance, Provider<EpassportApi> mEPassportApiProvider) {
        instance.mEPassportApi = mEPassportApiProvider.get();
    }
}
