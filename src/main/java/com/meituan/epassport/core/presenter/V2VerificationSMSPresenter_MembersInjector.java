/*
 * Dagger members injector for V2VerificationSMSPresenter. create wraps a Provider<EpassportApi>,
 * and injectMembers calls its get on each injection to fill mEPassportApi, rejecting a null
 * presenter with NullPointerException.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class V2VerificationSMSPresenter_MembersInjector implements MembersInjector<V2VerificationSMSPresenter> {
    private final Provider<EpassportApi> mEPassportApiProvider;

    public V2VerificationSMSPresenter_MembersInjector(Provider<EpassportApi> mEPassportApiProvider) {
        this.mEPassportApiProvider = mEPassportApiProvider;
    }

    public static MembersInjector<V2VerificationSMSPresenter> create(Provider<EpassportApi> mEPassportApiProvider) {
        return new V2VerificationSMSPresenter_MembersInjector(mEPassportApiProvider);
    }

    @Override
    public void injectMembers(V2VerificationSMSPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mEPassportApi = this.mEPassportApiProvider.get();
    }

    /**
     * Static form taking the provider per call; it does not check for a null instance before
     * writing the field.
     */
    public static void injectMEPassportApi(V2VerificationSMSPresenter instance, Provider<EpassportApi> mEPassportApiProvider) {
        instance.mEPassportApi = mEPassportApiProvider.get();
    }
}
