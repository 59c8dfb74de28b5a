/*
 * Sets the presenter's API field from a provider, so the presenter's constructor needs no API
 * argument; create is the factory for this injector.
 */
package com.meituan.epassport.modules.reset.account;

public final class ChangeAccountPresenter_MembersInjector implements dagger.MembersInjector<ChangeAccountPresenter> {
  private final javax.inject.Provider<com.meituan.epassport.network.restfulapi.EpassportApi> restfulApiProvider;

  public ChangeAccountPresenter_MembersInjector(javax.inject.Provider<com.meituan.epassport.network.restfulapi.EpassportApi> restfulApiProvider) {  
    // Checked only when Java assertions are enabled.
    assert restfulApiProvider != null;
    this.restfulApiProvider = restfulApiProvider;
  }

  public static dagger.MembersInjector<ChangeAccountPresenter> create(javax.inject.Provider<com.meituan.epassport.network.restfulapi.EpassportApi> restfulApiProvider) {  
    return new ChangeAccountPresenter_MembersInjector(restfulApiProvider);
  }

  @Override
  public void injectMembers(ChangeAccountPresenter instance) {  
    if (instance == null) {
      // A null instance fails here with a clear message instead of at the field assignment.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again; whether that returns a shared object depends on the
    // provider.
    instance.restfulApi = restfulApiProvider.get();
  }

}
