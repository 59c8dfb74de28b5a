/*
 * Dagger members injector that fills RebindPhonePresenter.restfulApi from a Provider of
 * EpassportApi; injectMembers hands off to injectPresenter, and create builds the injector.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the restfulApi field on RebindPhonePresenter after construction; the presenter uses that
 * field for all network calls.
 */
public final class RebindPhonePresenter_MembersInjector implements MembersInjector<RebindPhonePresenter> {
  private static final boolean assertionsDisabled;
  private final Provider<EpassportApi> restfulApiProvider;

  static {
    assertionsDisabled = true;
  }

  @Override
  public void injectMembers(RebindPhonePresenter instance) {
    injectPresenter(instance);
  }

  public RebindPhonePresenter_MembersInjector(
      Provider<EpassportApi> restfulApiProvider) {
    if (!assertionsDisabled && restfulApiProvider == null) {
      throw new AssertionError();
    }
    this.restfulApiProvider = restfulApiProvider;
  }

  public static MembersInjector<RebindPhonePresenter> create(
      Provider<EpassportApi> restfulApiProvider) {
    return new RebindPhonePresenter_MembersInjector(restfulApiProvider);
  }

  public void injectPresenter(RebindPhonePresenter instance) {
    // A null instance fails at once, before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider's get() is called once per injection.
    instance.restfulApi = restfulApiProvider.get();
  }
}
