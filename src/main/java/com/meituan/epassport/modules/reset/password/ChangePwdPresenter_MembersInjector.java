/*
 * Fills the presenter's API field from a provider; create builds the injector and injectMembers
 * does the assignment.
 */
package com.meituan.epassport.modules.reset.password;

public final class ChangePwdPresenter_MembersInjector implements dagger.MembersInjector<ChangePwdPresenter> {
  private final javax.inject.Provider<com.meituan.epassport.network.restfulapi.EpassportApi> restfulApiProvider;

  public ChangePwdPresenter_MembersInjector(javax.inject.Provider<com.meituan.epassport.network.restfulapi.EpassportApi> restfulApiProvider) {  
    // Runs only when Java assertions are enabled; otherwise a null provider shows up only when
    // injectMembers calls it.
    assert restfulApiProvider != null;
    this.restfulApiProvider = restfulApiProvider;
  }

  public static dagger.MembersInjector<ChangePwdPresenter> create(javax.inject.Provider<com.meituan.epassport.network.restfulapi.EpassportApi> restfulApiProvider) {  
    return new ChangePwdPresenter_MembersInjector(restfulApiProvider);
  }

  @Override
  public void injectMembers(ChangePwdPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injectMembers call, and the provider decides whether the API
    // object is shared.
    instance.restfulApi = restfulApiProvider.get();
  }

}
