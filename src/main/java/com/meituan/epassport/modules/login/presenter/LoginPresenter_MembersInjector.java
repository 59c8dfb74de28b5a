/*
 * Supplies LoginPresenter with its EpassportApi through dagger's MembersInjector. create wraps a
 * javax.inject Provider, and injectMembers delegates to injectApiService. That method takes a
 * value from the provider on each call and writes it into the presenter's package-private
 * apiService field, throwing NullPointerException for a null presenter.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

public final class LoginPresenter_MembersInjector implements dagger.MembersInjector<LoginPresenter> {
    private final javax.inject.Provider<EpassportApi> restfulApiProvider;

    public LoginPresenter_MembersInjector(javax.inject.Provider<EpassportApi> restfulApiProvider) {
        super();
        assert restfulApiProvider != null;

        this.restfulApiProvider = restfulApiProvider;
    }

    public static dagger.MembersInjector<LoginPresenter> create(javax.inject.Provider<EpassportApi> restfulApiProvider) {
        return new LoginPresenter_MembersInjector(restfulApiProvider);
    }

    public void injectApiService(LoginPresenter instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.apiService = this.restfulApiProvider.get();
    }

    @Override
    public void injectMembers(LoginPresenter instance) {
        this.injectApiService(instance);
    }
}
