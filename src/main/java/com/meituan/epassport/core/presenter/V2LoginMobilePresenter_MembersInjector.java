/*
 * Dagger members injector that sets V2LoginMobilePresenter.mEPassportApi from a
 * Provider<EpassportApi>. create wraps the provider, and injectMembers applies it to one
 * presenter, throwing NullPointerException for a null instance.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class V2LoginMobilePresenter_MembersInjector implements MembersInjector<V2LoginMobilePresenter> {
    private final Provider<EpassportApi> mEPassportApiProvider;

    public V2LoginMobilePresenter_MembersInjector(Provider<EpassportApi> mEPassportApiProvider) {
        this.mEPassportApiProvider = mEPassportApiProvider;
    }

    public static MembersInjector<V2LoginMobilePresenter> create(Provider<EpassportApi> mEPassportApiProvider) {
        return new V2LoginMobilePresenter_MembersInjector(mEPassportApiProvider);
    }

    @Override
    public void injectMembers(V2LoginMobilePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mEPassportApi = this.mEPassportApiProvider.get();
    }

    /**
     * Static variant that takes the provider per call and, unlike injectMembers, does no null
     * check, so a null instance fails on the field write.
     */
    public static void injectMEPassportApi(V2LoginMobilePresenter instance, Provider<EpassportApi> mEPassportApiProvider) {
        instance.mEPassportApi = mEPassportApiProvider.get();
    }
}
