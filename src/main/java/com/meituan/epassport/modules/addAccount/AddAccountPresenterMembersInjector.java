/*
 * Sets the package-private accountApi field of an AddAccountPresenter from a Provider. It must run
 * before the presenter builds a request.
 */
package com.meituan.epassport.modules.addAccount;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddAccountPresenterMembersInjector implements MembersInjector<AddAccountPresenter> {
    private final Provider<EpassportApi> apiProvider;

    public AddAccountPresenterMembersInjector(Provider<EpassportApi> apiProvider) {
        // The assert only checks when assertions are enabled. Otherwise a null provider is stored
        // and fails later, at injection.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }
    public static MembersInjector<AddAccountPresenter> create(Provider<EpassportApi> apiProvider) {
        return new AddAccountPresenterMembersInjector(apiProvider);
    }

    @Override
    public void injectMembers(AddAccountPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.accountApi = apiProvider.get();
    }

}
