/*
 * Sets the EpassportApi field of an AbsAccountPresenter through Dagger's MembersInjector
 * interface, taking a fresh value from the provider on each call.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbsAccountPresenter_MembersInjector implements MembersInjector<AbsAccountPresenter> {
  private final Provider<EpassportApi> mPassportApiProvider;

  public AbsAccountPresenter_MembersInjector(Provider<EpassportApi> mPassportApiProvider) {  
    this.mPassportApiProvider = mPassportApiProvider;
  }

  public static MembersInjector<AbsAccountPresenter> create(Provider<EpassportApi> mPassportApiProvider) {  
      return new AbsAccountPresenter_MembersInjector(mPassportApiProvider);
  }

  @Override
  public void injectMembers(AbsAccountPresenter instance) {  
    // A null target fails at once with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPassportApi = mPassportApiProvider.get();
  }

  /**
   * Static form that sets only mPassportApi, with no null check on the instance.
   */
  public static void injectMPassportApi(AbsAccountPresenter instance, Provider<EpassportApi> mPassportApiProvider) {  
    instance.mPassportApi = mPassportApiProvider.get();
  }
}
