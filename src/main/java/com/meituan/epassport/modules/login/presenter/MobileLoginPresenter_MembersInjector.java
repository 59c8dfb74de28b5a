/*
 * Fills MobileLoginPresenter's injected restfulApi field from a Provider; both of the presenter's
 * requests depend on that field. The constructor and create keep the provider, and injectMembers
 * calls get() once per injection.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MobileLoginPresenter_MembersInjector
    implements MembersInjector<MobileLoginPresenter> {
  private final Provider<EpassportApi> restfulApiProvider;

  public MobileLoginPresenter_MembersInjector(Provider<EpassportApi> restfulApiProvider) {
    // Checked only when assertions are enabled.
    assert restfulApiProvider != null;
    this.restfulApiProvider = restfulApiProvider;
  }

  public static MembersInjector<MobileLoginPresenter> create(
      Provider<EpassportApi> restfulApiProvider) {
    return new MobileLoginPresenter_MembersInjector(restfulApiProvider);
  }

  @Override
  public void injectMembers(MobileLoginPresenter instance) {
    // A null instance is rejected with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.restfulApi = restfulApiProvider.get();
  }
}
