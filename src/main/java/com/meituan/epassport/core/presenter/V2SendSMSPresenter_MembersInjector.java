/*
 * Dagger members injector for V2SendSMSPresenter. After refusing a null presenter, injectMembers
 * asks the Provider for an EpassportApi on every call and stores it in mEPassportApi, and create
 * is the factory that wraps the provider.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class V2SendSMSPresenter_MembersInjector implements MembersInjector<V2SendSMSPresenter> {
    private final Provider<EpassportApi> mEPassportApiProvider;

    public V2SendSMSPresenter_MembersInjector(Provider<EpassportApi> mEPassportApiProvider) {
        this.mEPassportApiProvider = mEPassportApiProvider;
    }

    public static MembersInjector<V2SendSMSPresenter> create(Provider<EpassportApi> mEPassportApiProvider) {
        return new V2SendSMSPresenter_MembersInjector(mEPassportApiProvider);
    }

    @Override
    public void injectMembers(V2SendSMSPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mEPassportApi = this.mEPassportApiProvider.get();
    }

    /**
     * Static form taking the provider as an argument; it skips the null check that injectMembers
     * performs.
     */
    public static void injectMEPassportApi(V2SendSMSPresenter instance, Provider<EpassportApi> mEPassportApiProvider) {
        instance.mEPassportApi = mEPassportApiProvider.get();
    }
}
