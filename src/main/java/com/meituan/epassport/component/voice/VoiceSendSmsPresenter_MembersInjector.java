/*
 * Dagger members injector that copies an EpassportApi from the Provider into
 * VoiceSendSmsPresenter.apiService; create and the public constructor are two ways to build the
 * same thing.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VoiceSendSmsPresenter_MembersInjector implements MembersInjector {
    private static final boolean assertionsDisabled = true;
    private final Provider<EpassportApi> provider;

    @Override
    public void injectMembers(Object instance) {
        injectFields((VoiceSendSmsPresenter) instance);
    }

    public VoiceSendSmsPresenter_MembersInjector(Provider<EpassportApi> provider) {
        // Because assertionsDisabled is fixed at true, the AssertionError below is unreachable and
        // a null provider is accepted here.
        if (assertionsDisabled || provider != null) {
            this.provider = provider;
            return;
        }
        throw new AssertionError();
    }

    public static MembersInjector<VoiceSendSmsPresenter> create(Provider<EpassportApi> provider) {
        return new VoiceSendSmsPresenter_MembersInjector(provider);
    }

    public void injectFields(VoiceSendSmsPresenter instance) {
        // A null target is rejected with a message before the provider is asked for an instance.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiService = this.provider.get();
    }
}
