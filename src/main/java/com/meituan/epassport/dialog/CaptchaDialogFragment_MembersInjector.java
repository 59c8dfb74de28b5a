/*
 * Sets the restApi field of a CaptchaDialogFragment from an EpassportApi provider.
 * DaggerAccountComponent creates this injector through create and calls injectMembers from its
 * inject(CaptchaDialogFragment) overload.
 */
package com.meituan.epassport.dialog;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaptchaDialogFragment_MembersInjector implements MembersInjector<CaptchaDialogFragment> {
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private final Provider<EpassportApi> accApiServiceProvider;

    @Override
    public void injectMembers(CaptchaDialogFragment captchaDialogFragment) {
        injectFragment(captchaDialogFragment);
    }

    public CaptchaDialogFragment_MembersInjector(Provider<EpassportApi> provider) {
        // assertionsOff is set to true in the static block, so this branch is taken for any
        // provider, including null, and the AssertionError is never reached.
        if (assertionsOff || provider != null) {
            this.accApiServiceProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    public static MembersInjector<CaptchaDialogFragment> create(Provider<EpassportApi> provider) {
        return new CaptchaDialogFragment_MembersInjector(provider);
    }

    public void injectFragment(CaptchaDialogFragment captchaDialogFragment) {
        if (captchaDialogFragment != null) {
            // The provider is asked again on each call. With the DoubleCheck-wrapped provider that
            // DaggerAccountComponent passes in, every call yields the same EpassportApi.
            captchaDialogFragment.restApi = this.accApiServiceProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
