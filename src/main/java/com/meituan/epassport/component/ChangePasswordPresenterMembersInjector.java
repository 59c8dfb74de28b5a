/*
 * Injects an EpassportApi into ChangePasswordPresenter's package-private apiService field. create
 * wraps a Provider, and on each injection the field is filled from the provider's get.
 * assertionsOff is set to true in the static block, so the constructor never throws for a null
 * provider.
 */
package com.meituan.epassport.component;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChangePasswordPresenterMembersInjector implements MembersInjector {
    private final Provider<EpassportApi> apiServiceProvider;
    // Assertions are always treated as disabled, so the provider check below never runs.
    private static final boolean assertionsOff;
    static {
        assertionsOff = true;
    }

    @Override
    public void injectMembers(Object instance) {
        // An instance that is not a ChangePasswordPresenter fails here with a ClassCastException.
        injectApiService((ChangePasswordPresenter)instance);
    }

    public ChangePasswordPresenterMembersInjector(Provider<EpassportApi> apiServiceProvider) {
        if(!assertionsOff && apiServiceProvider == null) {
            throw new AssertionError();
        } else {
            this.apiServiceProvider = apiServiceProvider;
        }
    }

    public static MembersInjector<ChangePasswordPresenter> create(Provider<EpassportApi> apiServiceProvider) {
        return new ChangePasswordPresenterMembersInjector(apiServiceProvider);
    }

    public void injectApiService(ChangePasswordPresenter instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get is called on every injection, so whether presenters share one api object depends
            // on the provider.
            instance.apiService = this.apiServiceProvider.get();
        }
    }
}
