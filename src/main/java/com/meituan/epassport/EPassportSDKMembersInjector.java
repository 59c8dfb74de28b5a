/*
 * Dagger members injector that fills the API field of EPassportSDK. The constructor or create
 * keeps a provider, and each call to injectMembers or injectSdk asks that provider for a value and
 * assigns it to mEPassportApi.
 */
package com.meituan.epassport;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EPassportSDKMembersInjector implements MembersInjector {
  /**
   * Set to true in the static block, so the null check in the constructor never throws and any
   * provider, null included, is stored.
   */
  private static final boolean assertionsDisabled;
  private final Provider<EpassportApi> apiProvider;

  static {
        assertionsDisabled = true;
    }

  @Override
  public void injectMembers(Object instance) {
        // The cast throws ClassCastException when the instance is not an EPassportSDK.
        injectSdk((EPassportSDK)instance);
    }

  public EPassportSDKMembersInjector(Provider<EpassportApi> apiProvider) {
        if (!assertionsDisabled && apiProvider == null) {
            throw new AssertionError();
        } else {
            this.apiProvider = apiProvider;
        }
    }

  public static MembersInjector<EPassportSDK> create(Provider<EpassportApi> apiProvider) {
        return new EPassportSDKMembersInjector(apiProvider);
    }

  public void injectSdk(EPassportSDK ePassportSDK) {
        if (ePassportSDK == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is queried on each injection, not once in the constructor.
            ePassportSDK.mEPassportApi = this.apiProvider.get();
        }
    }
}
