/*
 * Provides the EpassportApi proxy. Each get() pulls a Retrofit from the injected provider and
 * passes it to NetworkModule.provideApiService, and a null result throws NullPointerException with
 * the given message.
 */
package com.meituan.epassport.network;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<EpassportApi> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {  
    // These asserts only run when the JVM enables assertions; otherwise a null argument is stored
    // and fails later in get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EpassportApi get() {  
    return Preconditions.checkNotNull(
        module.provideApiService(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EpassportApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiServiceFactory(module, retrofitProvider);
  }
}
