/*
 * Sets BindPhonePresenter's package-private api field from a Provider of EpassportApi, as a Dagger
 * MembersInjector. A null presenter is rejected with a NullPointerException.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BindPhonePresenterMembersInjector implements MembersInjector<BindPhonePresenter> {
    private final Provider<EpassportApi> restfulApiProvider;

    public BindPhonePresenterMembersInjector(Provider<EpassportApi> restfulApiProvider) {
        // This check runs only when JVM assertions are enabled.
        assert restfulApiProvider != null;
        this.restfulApiProvider = restfulApiProvider;
    }

    public static MembersInjector<BindPhonePresenter> create(Provider<EpassportApi> restfulApiProvider) {
        return new BindPhonePresenterMembersInjector(restfulApiProvider);
    }

    @Override
    public void injectMembers(BindPhonePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection calls get() on the provider, so the provider decides whether
            // presenters share one api instance.
            instance.api = this.restfulApiProvider.get();
        }
    }
}
