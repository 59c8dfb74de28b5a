package com.meituan.epassport.modules.signup.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Field injector of SignUpPresenter: sets its account API.
 */
public final class SignUpPresenter_MembersInjector implements MembersInjector<SignUpPresenter> {
    private final Provider<EpassportApi> restfulApiProvider;

    public SignUpPresenter_MembersInjector(Provider<EpassportApi> restfulApiProvider) {
        this.restfulApiProvider = restfulApiProvider;
    }

    public static MembersInjector<SignUpPresenter> create(Provider<EpassportApi> restfulApiProvider) {
        return new SignUpPresenter_MembersInjector(restfulApiProvider);
    }

    @Override
    public void injectMembers(SignUpPresenter instance) {
        // Rejects null before touching the provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Every injection asks the provider again; whether that yields a new EpassportApi depends
        // on the provider.
        instance.restfulApi = restfulApiProvider.get();
    }
}
