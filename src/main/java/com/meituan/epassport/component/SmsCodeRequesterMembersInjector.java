/*
 * Dagger members injector for SmsCodeRequester. injectMembers defers to injectFields, which
 * rejects a null instance with NullPointerException and sets apiService from one provider get()
 * per call.
 */
package com.meituan.epassport.component;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings({"unchecked", "RawTypeCanBeGeneric"})
public final class SmsCodeRequesterMembersInjector implements MembersInjector<SmsCodeRequester> {
  private final Provider<EpassportApi> apiProvider;

  public SmsCodeRequesterMembersInjector(Provider<EpassportApi> provider) {
    // This is a Java assert, so the null check runs only when assertions are enabled.
    assert provider != null;
    this.apiProvider = provider;
  }

  @Override
  public void injectMembers(SmsCodeRequester instance) {
    injectFields(instance);
  }

  public static MembersInjector<SmsCodeRequester> create(Provider<EpassportApi> apiProvider) {
    return new SmsCodeRequesterMembersInjector(apiProvider);
  }

  public void injectFields(SmsCodeRequester instance) {
    if (instance == null) {
      throw new NullPointerException ("Cannot inject members into a null reference");
    }
    instance.apiService = apiProvider.get();
  }
}
