/*
 * A Dagger members injector that fills PicCaptchaDialogFragment's package-private apiService
 * field. It asks the provider for a value on every injectMembers call, so the provider's own
 * scoping decides whether instances are shared.
 */
package com.meituan.epassport.core.error;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PicCaptchaDialogFragmentMembersInjector implements MembersInjector<PicCaptchaDialogFragment> {
    private final Provider<EpassportApi> apiServiceProvider;

    public PicCaptchaDialogFragmentMembersInjector(
            Provider<EpassportApi> apiServiceProvider) {
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<PicCaptchaDialogFragment> create(
            Provider<EpassportApi> apiServiceProvider) {
        return new PicCaptchaDialogFragmentMembersInjector(apiServiceProvider);
    }

    @Override
    public void injectMembers(PicCaptchaDialogFragment instance) {
        // A null target is rejected with an explicit message instead of failing on the field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiService = apiServiceProvider.get();
    }
}
