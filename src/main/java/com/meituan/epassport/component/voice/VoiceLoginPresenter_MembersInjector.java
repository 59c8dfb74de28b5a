/*
 * Dagger members injector that fills VoiceLoginPresenter.apiService from a Provider; injectMembers
 * casts its untyped argument, so passing any other type throws ClassCastException.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VoiceLoginPresenter_MembersInjector implements MembersInjector {
    private static final boolean assertionsDisabled = true;
    private final Provider<EpassportApi> provider;

    @Override
    public void injectMembers(Object instance) {
        injectFields((VoiceLoginPresenter) instance);
    }

    public VoiceLoginPresenter_MembersInjector(Provider<EpassportApi> provider) {
        // assertionsDisabled is the constant true, so this branch is always taken and the provider
        // is stored even when null.
        if (assertionsDisabled || provider != null) {
            this.provider = provider;
            return;
        }
        throw new AssertionError();
    }

    public static MembersInjector<VoiceLoginPresenter> create(Provider<EpassportApi> provider) {
        return new VoiceLoginPresenter_MembersInjector(provider);
    }

    public void injectFields(VoiceLoginPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get on every injection rather than caching, so the provider decides whether
        // instances are shared.
        instance.apiService = this.provider.get();
    }
}
