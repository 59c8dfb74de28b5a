/*
 * Fills AccountLoginPresenter's injected restfulApi field from a Provider; the presenter needs
 * that field before it can send any request. The constructor and create keep the provider, and
 * injectMembers calls get() once per injection.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountLoginPresenter_MembersInjector
    implements MembersInjector<AccountLoginPresenter> {
  private final Provider<EpassportApi> restfulApiProvider;

  public AccountLoginPresenter_MembersInjector(Provider<EpassportApi> restfulApiProvider) {
    // Checked only when assertions are enabled.
    assert restfulApiProvider != null;
    this.restfulApiProvider = restfulApiProvider;
  }

  public static MembersInjector<AccountLoginPresenter> create(
      Provider<EpassportApi> restfulApiProvider) {
    return new AccountLoginPresenter_MembersInjector(restfulApiProvider);
  }

  @Override
  public void injectMembers(AccountLoginPresenter instance) {
    // A null instance is rejected with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.restfulApi = restfulApiProvider.get();
  }
}
