/*
 * Injects an EpassportApi into a PasswordPresenter by setting its apiService field from a
 * Provider, following Dagger's MembersInjector interface; create only wraps the constructor.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PasswordPresenterMembersInjector implements MembersInjector<PasswordPresenter> {
    private static final boolean assertionsOff;
    private final Provider<EpassportApi> restApiProvider;

    static {
        // Fixed at true, so the constructor's null guard never throws; a null provider fails only
        // later, when injectMembers calls get.
        assertionsOff = true;
    }

    public PasswordPresenterMembersInjector(Provider<EpassportApi> restApiProvider) {
        if (!assertionsOff && restApiProvider == null) {
            throw new AssertionError();
        }
        this.restApiProvider = restApiProvider;
    }

    public static MembersInjector<PasswordPresenter> create(
            Provider<EpassportApi> restApiProvider) {
        return new PasswordPresenterMembersInjector(restApiProvider);
    }

    @Override
    public void injectMembers(PasswordPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get runs on every injection, so each call asks the provider again.
            instance.apiService = this.restApiProvider.get();
        }
    }
}
