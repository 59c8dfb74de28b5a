/*
 * Fills the mPassportApi field of a V2LoginAccountPresenter from a Dagger Provider of
 * EpassportApi: create wraps the provider, and injectMembers asks it for an instance on each call
 * and assigns it.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class V2LoginAccountPresenter_MembersInjector implements MembersInjector<V2LoginAccountPresenter> {
    private final Provider<EpassportApi> mPassportApiProvider;

    public V2LoginAccountPresenter_MembersInjector(Provider<EpassportApi> mPassportApiProvider) {
        this.mPassportApiProvider = mPassportApiProvider;
    }

    public static MembersInjector<V2LoginAccountPresenter> create(Provider<EpassportApi> mPassportApiProvider) {
        return new V2LoginAccountPresenter_MembersInjector(mPassportApiProvider);
    }

    @Override
    public void injectMembers(V2LoginAccountPresenter instance) {
        // Rejects a null target up front so the failure names its cause instead of surfacing as a
        // bare field-access error.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPassportApi = this.mPassportApiProvider.get();
    }
}
