package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the restfulApi field on BindPhonePresenter2 after construction; the presenter uses that
 * field for all network calls.
 */
public final class BindPhonePresenter_MembersInjector implements MembersInjector<BindPhonePresenter2> {
  private static final boolean assertionsDisabled;
  private final Provider<EpassportApi> restfulApiProvider;

  static {
    // Always true, so the null check in the constructor never runs and a null provider is
    // accepted.
    assertionsDisabled = true;
  }

  @Override
  public void injectMembers(BindPhonePresenter2 instance) {
    injectPresenter(instance);
  }

  public BindPhonePresenter_MembersInjector(
      Provider<EpassportApi> restfulApiProvider) {
    if (!assertionsDisabled && restfulApiProvider == null) {
      throw new AssertionError();
    }
    this.restfulApiProvider = restfulApiProvider;
  }

  public static MembersInjector<BindPhonePresenter2> create(
      Provider<EpassportApi> restfulApiProvider) {
    return new BindPhonePresenter_MembersInjector(restfulApiProvider);
  }

  /**
   * Reads a new EpassportApi from the provider on every call; a null instance is rejected with
   * NullPointerException.
   */
  public void injectPresenter(BindPhonePresenter2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.restfulApi = restfulApiProvider.get();
  }
}
